/*
 * Robolectric tests of the consent store: ConsentUtils' agreement, startup-count, EU and country
 * rules, PrivacyStorage records, the start's record loader, RecordParser, and the host URLs read
 * from fantasy.p2. The store is started once per process, so setUp works in whichever context it
 * holds, waits for its first background load when that started in this test, and then wipes
 * records, prefs, the host file and the phone's country codes. writeHosts writes a FlatBuffers
 * host file that the URL getters reflect straight away, and the agreement test uses it to send
 * reports to a local HttpServer.
 */
package com.zalrelin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.flatbuffers.FlatBufferBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taldario.consent.ConsentHelper;
import com.zalrelin.core.dao.DaoConstants;
import com.zalrelin.core.dao.DataRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.utils.FantasyPref;
import org.obvabex.common.utils.FantasyUtils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The consent store. The app's start runs ConsentHelper.init, which starts
 * the store once per process, with the application of the first test that ran. So the tests work
 * in that application's context, and each first empties the store's records, its prefs and host
 * file, and the SIM and network countries.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentStoreTest {

    private Context context;
    private PrivacyStorage storage;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConsentHelper.init(app);
        // This may be the application of an earlier test rather than app, because the store keeps
        // the context it was first started with.
        context = PrivacyManager.getAppContext();
        storage = PrivacyManager.getInstance().getStorage();
        // Only a store started with this app still has its background load running; waiting for
        // MDS_2003 to reach status 1 keeps that load from writing records after the deletes below.
        if (context == app) {
            awaitStatus("MDS_2003", 1); // a store started in this test loads in the background
        }
        // Records, the fantasy_pref prefs and the host file all outlive a test, so each one is
        // emptied here.
        storage.deleteRecords(storage.getAllRecords());
        context.getSharedPreferences("fantasy_pref", Context.MODE_PRIVATE).edit().clear().commit();
        new File(context.getFilesDir(), "fantasy.p2").delete();
        phone = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // Empty SIM and network countries give the EU and country lookups no phone data until a
        // test sets some.
        phone.setSimCountryIso("");
        phone.setNetworkCountryIso("");
    }

    /** Waits, at most 10 s, until the store's record FDS_1001/did has this status. */
    private void awaitStatus(String did, int status) {
        long deadline = System.currentTimeMillis() + 10000;
        // getStatus returns -1 for a record that is not stored, so the loop also waits while the
        // record is missing.
        while (storage.getStatus("FDS_1001", did) != status) {
            assertTrue("records not written", System.currentTimeMillis() < deadline);
            Thread.yield();
        }
    }

    private static DataRecord record(String fid, String did, int status) {
        DataRecord record = new DataRecord(fid, did);
        record.status = status;
        return record;
    }

    // Agree, passive agree and disagree, stored and posted to the report URL; the startup
    // count freezes once agreed.
    @Test
    public void agreeDisagreeAndPassiveAgreeAreStoredAndReported() throws Exception {
        // The list is synchronized because the handler runs on the server's threads, not the test
        // thread.
        final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch reported = new CountDownLatch(3);
        // Port 0 lets the OS pick a free port, which is then read back from getAddress for the
        // host file.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reports.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + IOUtils.toString(exchange.getRequestBody(), "utf-8"));
                // A 204 with length -1 answers without a body; the latch counts the three reports.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                reported.countDown();
            }
        });
        server.start();
        writeHosts("http://127.0.0.1:" + server.getAddress().getPort(), "/r/2");
        assertTrue(ConsentUtils.needsConsent(context));
        assertFalse(ConsentUtils.isAgreed());
        // Before agreement each call adds one, giving 2; once agreed, the count stays frozen at 2.
        ConsentUtils.incrementStartupCount(context);
        ConsentUtils.incrementStartupCount(context);
        assertEquals(2, ConsentUtils.getStartupCount(context));

        // the flag that LibConfig.onConsentAgree sets
        FantasyUtils.setFantasyAgree(context, true);
        assertTrue(ConsentUtils.isAgreed());
        ConsentUtils.incrementStartupCount(context);
        assertEquals(2, ConsentUtils.getStartupCount(context));

        // The two flags select the stored record: (true, true) gives "agree", (true, false)
        // "passive_agree" and (false, true) "disagree", each replacing the one before.
        ConsentUtils.reportConsent(context, true, true);
        assertEquals("agree", FantasyPref.getString(context, DaoConstants.KEY_CONSENT_RECORD, ""));
        assertFalse(ConsentUtils.needsConsent(context));
        ConsentUtils.reportConsent(context, true, false);
        assertEquals("passive_agree", FantasyPref.getString(context, DaoConstants.KEY_CONSENT_RECORD, ""));
        ConsentUtils.reportConsent(context, false, true);
        assertEquals("disagree", FantasyPref.getString(context, DaoConstants.KEY_CONSENT_RECORD, ""));

        try {
            assertTrue(reported.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        // The reports can arrive in any order, so they are sorted before the compare, which puts
        // them alphabetically: agree, disagree, passive_agree.
        Collections.sort(reports);
        assertEquals(Arrays.asList("POST /r/2 agree", "POST /r/2 disagree", "POST /r/2 passive_agree"), reports);
    }

    // A stored version below the limit (1 with no version map) resets agreement and prompts.
    @Test
    public void storedVersionBelowLimitResetsAgreement() {
        storage.setAgreed(true);
        // Agreement at stored version 0 is reset: the prompt is due again and isAgreed is false.
        assertEquals(0, storage.getVersion(context));
        assertTrue(ConsentUtils.shouldShowPrompt(context));
        assertFalse(ConsentUtils.isAgreed());

        storage.setAgreed(true);
        // At version 1 the same agreement holds and no prompt is due.
        storage.setVersion(1);
        assertFalse(ConsentUtils.shouldShowPrompt(context));
        assertTrue(ConsentUtils.isAgreed());
        // The test ends only once record FDS_1001/DMS_1 has reached status 1, which is written off
        // the test thread.
        awaitStatus("DMS_1", 1);
    }

    // Final flag, then region pref, then the SIM (else network) country, then the default.
    @Test
    public void euFlagResolutionOrder() {
        // With no flag, region, SIM or network data the result is false; resolveEuFlag returns the
        // default it is given, here true.
        assertFalse(ConsentUtils.isEuUser(context));
        assertTrue(ConsentUtils.resolveEuFlag(context, true));
        phone.setNetworkCountryIso("fr");
        assertTrue(ConsentUtils.isEuUser(context));
        // A "us" SIM country outweighs the "fr" network country, and the "EU" region pref
        // outweighs the SIM.
        phone.setSimCountryIso("us");
        assertFalse(ConsentUtils.isEuUser(context));
        FantasyPref.setString(context, "p_k_fan_region", "EU");
        assertTrue(ConsentUtils.isEuUser(context));

        // Once the flag is cached as true, the region pref no longer counts, and a later call with
        // default false still returns true.
        assertTrue(ConsentUtils.resolveAndCacheEuFlag(context, false));
        FantasyPref.setString(context, "p_k_fan_region", "us");
        assertTrue(ConsentUtils.isEuUser(context));
        assertTrue(ConsentUtils.resolveAndCacheEuFlag(context, false));
    }

    // Selected country, then the stored one, then the SIM country, then the locale's.
    @Test
    public void countryCodeOrder() {
        // With no selected, stored or SIM country, the code is the country of the first configured
        // locale.
        assertEquals(context.getResources().getConfiguration().getLocales().get(0).getCountry(),
                ConsentUtils.getCountryCode(context));
        phone.setSimCountryIso("fr");
        // The lower-case SIM country "fr" comes back upper-cased.
        assertEquals("FR", ConsentUtils.getCountryCode(context));
        FantasyPref.setString(context, "p_k_c_co", "IT");
        assertEquals("IT", ConsentUtils.getCountryCode(context));
        FantasyPref.setString(context, "p_k_selected_coun", "ES");
        assertEquals("ES", ConsentUtils.getCountryCode(context));
    }

    // Records saved, read back by status, upserted on (fid, did) and deleted.
    @Test
    public void recordsSavedAndReadBack() {
        DataRecord on = record("FM_271", "D1", 1);
        on.uplTime = 7;
        on.uploadState = 1;
        DataRecord off = record("FM_271", "D2", 0);
        // One record with status 1 and one with status 0 under the same fid, so they split between
        // the active and extra lists.
        storage.saveRecords(new ArrayList<>(Arrays.asList(on, off)));

        assertEquals(2, storage.getAllRecords().size());
        assertEquals(Arrays.asList(on), storage.getActiveRecords());
        assertEquals(Arrays.asList(off), storage.getExtraRecords());
        DataRecord back = storage.getActiveRecords().get(0);
        assertEquals(7, back.uplTime);
        // uplTime is read back as saved, but uploadState comes back 0 even though 1 was saved.
        assertEquals(0, back.uploadState);
        // Saving stamps updateTime, so it is non-zero on the way back.
        assertTrue(back.updateTime > 0);
        assertEquals(1, storage.getStatus("FM_271", "D1"));
        assertEquals(-1, storage.getStatus("FM_271", "D3"));

        // Saving the same (fid, did) with status 1 updates the stored record instead of adding
        // one, so both records are now active.
        storage.saveRecords(Arrays.asList(record("FM_271", "D2", 1)));
        assertEquals(2, storage.getActiveRecords().size());
        storage.deleteRecords(Arrays.asList(on));
        assertEquals(Arrays.asList(off), storage.getAllRecords());
    }

    // The start's background load (the PrivacyManager.NecessaryRecordsLoader that init hands the
    // thread pool) saves the asset's records; for a non-EU user a stored record switched off that
    // the asset lists is switched on again, and the others stay as they are.
    @Test
    public void startLoadSavesTheAssetRecordsAndReactivatesListedOnes() {
        // The loader is run on the test thread instead of the pool; its context field must be set
        // before run().
        PrivacyManager.NecessaryRecordsLoader load = new PrivacyManager.NecessaryRecordsLoader();
        load.context = context;
        assertFalse(ConsentUtils.hasRecordStatus());
        load.run();
        assertEquals(1, ConsentUtils.getRecordStatus());

        // With empty country codes the user is not EU: MDS_2003, switched off, is listed in the
        // asset and is switched on again, while X, not listed, keeps status 0.
        storage.saveRecords(Arrays.asList(record("FDS_1001", "MDS_2003", 0), record("FDS_1001", "X", 0)));
        load.run();
        assertEquals(1, ConsentUtils.getRecordStatus());
        assertEquals(0, storage.getStatus("FDS_1001", "X"));
    }

    // RecordParser: all or nothing; a missing status stays 0; parseActiveRecords forces 1.
    @Test
    public void recordParserIsAllOrNothing() throws Exception {
        List<DataRecord> records = RecordParser.parseRecords(new JSONObject(
                "{\"results\":[{\"f_id\":\"A\",\"d_id\":\"B\",\"status\":2,\"upl_time\":9},{\"f_id\":\"A\",\"d_id\":\"C\"}]}"));
        assertEquals(2, records.size());
        assertEquals(2, records.get(0).status);
        assertEquals(9, records.get(0).uplTime);
        assertEquals(0, records.get(1).status);
        // One entry without d_id makes the whole parse return null, as does a non-numeric status
        // or a missing results array.
        assertNull(RecordParser.parseRecords(new JSONObject(
                "{\"results\":[{\"f_id\":\"A\",\"d_id\":\"B\"},{\"f_id\":\"A\"}]}")));
        assertNull(RecordParser.parseRecords(new JSONObject(
                "{\"results\":[{\"f_id\":\"A\",\"d_id\":\"B\",\"status\":\"on\"}]}")));
        assertNull(RecordParser.parseRecords(new JSONObject("{}")));
        // parseActiveRecords sets status to 1 even where the JSON gives 0.
        assertEquals(1, RecordParser.parseActiveRecords(new JSONObject(
                "{\"results\":[{\"f_id\":\"A\",\"d_id\":\"B\",\"status\":0}]}")).get(0).status);
    }

    // The privacy hosts come from a fantasy.p2 FlatBuffers file, else the fallbacks.
    @Test
    public void privacyHostsFromFantasyP2ElseFallbacks() throws Exception {
        PrivacyManager manager = PrivacyManager.getInstance();
        // With no host file, every URL falls back to the example host, and the report URL is that
        // host plus /host/v1/rp.
        assertEquals("http://privacy-api.example", manager.getServerUrl());
        assertEquals("http://privacy-api.example", manager.getPolicyUrl());
        assertEquals("http://privacy-api.example/host/v1/rp", manager.getReportUrl());

        writeHosts("https://api.test", "/r/2");
        // From the file, the server URL is the API URL, the policy URL is read as is, and the
        // report URL is the API URL followed by the report path.
        assertEquals("https://api.test", manager.getServerUrl());
        assertEquals("https://policy.test/p", manager.getPolicyUrl());
        assertEquals("https://api.test/r/2", manager.getReportUrl());
    }

    /** Writes a fantasy.p2 host config with this API URL and report path. */
    private void writeHosts(String apiUrl, String reportPath) throws Exception {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        // FlatBuffers needs strings built before startTable, since no object can be created while
        // a table is open; the table then holds policy in slot 0, API in slot 1 and report path in
        // slot 2.
        int policy = builder.createString("https://policy.test/p");
        int api = builder.createString(apiUrl);
        int report = builder.createString(reportPath);
        builder.startTable(3);
        builder.addOffset(0, policy, 0);
        builder.addOffset(1, api, 0);
        builder.addOffset(2, report, 0);
        builder.finish(builder.endTable());
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "fantasy.p2"));
        // sizedByteArray returns just the finished buffer's bytes, and the URL getters read the
        // new file without any further call.
        out.write(builder.sizedByteArray());
        out.close();
    }
}
