package com.zalrelin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.flatbuffers.FlatBufferBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sylatec.LibConfig;
import com.zalrelin.core.dao.DaoConstants;
import com.zalrelin.core.dao.DataRecord;
import com.zalrelin.core.dao.RecordDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.FantasyPref;
import org.obvabex.common.utils.FantasyUtils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The consent store (issue 4, jobs 4 to 6). PrivacyManager is a process singleton that outlives
 * each test's Application, so every test first re-runs its init the way ConsentHelper does, with
 * the locker's own ConfigProvider, and empties the record store.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentStoreTest {

    private Application app;
    private PrivacyStorage storage;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        initPrivacyManager();
        storage = PrivacyManager.getInstance().getStorage();
        storage.deleteRecords(storage.getAllRecords());
    }

    /** PrivacyManager.init with the locker's ConfigProvider, then waits for its records load. */
    private void initPrivacyManager() throws Exception {
        Constructor<?> c = Class.forName("com.taldario.consent.ConsentHelper$LockerConfigProvider")
                .getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        long done = idleTaskCount();
        PrivacyManager.init(app, (PrivacyManager.ConfigProvider) c.newInstance(app));
        awaitTasks(done + 1);
    }

    /**
     * Waits until the app's ThreadPool has run every task handed to it so far (tasks handed over
     * just now may not be counted yet) and returns how many it has run.
     */
    private static long idleTaskCount() throws Exception {
        ThreadPoolExecutor pool = pool();
        awaitTasks(pool.getTaskCount());
        return pool.getCompletedTaskCount();
    }

    /** Waits until the app's ThreadPool has run this many tasks in all. */
    private static void awaitTasks(long count) throws Exception {
        ThreadPoolExecutor pool = pool();
        long deadline = System.currentTimeMillis() + 10000;
        while (pool.getCompletedTaskCount() < count) {
            assertTrue("thread pool did not finish", System.currentTimeMillis() < deadline);
            Thread.yield();
        }
    }

    private static ThreadPoolExecutor pool() throws Exception {
        Field f = ThreadPool.class.getDeclaredField("executor");
        f.setAccessible(true);
        return (ThreadPoolExecutor) f.get(ThreadPool.getInstance());
    }

    private static DataRecord record(String fid, String did, int status) {
        DataRecord record = new DataRecord(fid, did);
        record.status = status;
        return record;
    }

    // Job 4: agree, passive agree and disagree, stored and posted to the report URL; the startup
    // count freezes once agreed.
    @Test
    public void agreeDisagreeAndPassiveAgreeAreStoredAndReported() throws Exception {
        final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch reported = new CountDownLatch(3);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reports.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + IOUtils.toString(exchange.getRequestBody(), "utf-8"));
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                reported.countDown();
            }
        });
        server.start();
        writeHosts("http://127.0.0.1:" + server.getAddress().getPort(), "/r/2");
        assertTrue(ConsentUtils.needsConsent(app));
        storage.setAgreed(false);
        assertFalse(ConsentUtils.isAgreed());
        assertFalse(FantasyUtils.isFantasyAgree(app));
        ConsentUtils.incrementStartupCount(app);
        ConsentUtils.incrementStartupCount(app);
        assertEquals(2, ConsentUtils.getStartupCount(app));

        LibConfig.onConsentAgree();
        assertTrue(ConsentUtils.isAgreed());
        Intent agreed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(app.getPackageName() + ".action.FANTASY_AGREE", agreed.getAction());
        assertFalse(agreed.getBooleanExtra("is_europe", true));
        ConsentUtils.incrementStartupCount(app);
        assertEquals(2, ConsentUtils.getStartupCount(app));

        ConsentUtils.reportConsent(app, true, true);
        assertEquals("agree", FantasyPref.getString(app, DaoConstants.KEY_CONSENT_RECORD, ""));
        assertFalse(ConsentUtils.needsConsent(app));
        ConsentUtils.reportConsent(app, true, false);
        assertEquals("passive_agree", FantasyPref.getString(app, DaoConstants.KEY_CONSENT_RECORD, ""));
        ConsentUtils.reportConsent(app, false, true);
        assertEquals("disagree", FantasyPref.getString(app, DaoConstants.KEY_CONSENT_RECORD, ""));

        try {
            assertTrue(reported.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        Collections.sort(reports);
        assertEquals(Arrays.asList("POST /r/2 agree", "POST /r/2 disagree", "POST /r/2 passive_agree"), reports);
    }

    // Job 4: a stored version below the limit (1 with no version map) resets agreement and prompts.
    @Test
    public void storedVersionBelowLimitResetsAgreement() throws Exception {
        storage.setAgreed(true);
        assertEquals(0, storage.getVersion(app));
        assertTrue(ConsentUtils.shouldShowPrompt(app));
        assertFalse(ConsentUtils.isAgreed());

        storage.setAgreed(true);
        long done = idleTaskCount();
        storage.setVersion(1);
        awaitTasks(done + 1);
        assertFalse(ConsentUtils.shouldShowPrompt(app));
        assertTrue(ConsentUtils.isAgreed());
        assertEquals(1, storage.getStatus("FDS_1001", "DMS_1"));
    }

    // Job 4: final flag, then region pref, then the SIM (else network) country, then the default.
    @Test
    public void euFlagResolutionOrder() {
        assertFalse(ConsentUtils.isEuUser(app));
        assertTrue(ConsentUtils.resolveEuFlag(app, true));
        phone.setNetworkCountryIso("fr");
        assertTrue(ConsentUtils.isEuUser(app));
        phone.setSimCountryIso("us");
        assertFalse(ConsentUtils.isEuUser(app));
        FantasyPref.setString(app, "p_k_fan_region", "EU");
        assertTrue(ConsentUtils.isEuUser(app));

        assertTrue(ConsentUtils.resolveAndCacheEuFlag(app, false));
        FantasyPref.setString(app, "p_k_fan_region", "us");
        assertTrue(ConsentUtils.isEuUser(app));
        assertTrue(ConsentUtils.resolveAndCacheEuFlag(app, false));
    }

    // Job 4: selected country, then the stored one, then the SIM country, then the locale's.
    @Test
    public void countryCodeOrder() {
        assertEquals("US", ConsentUtils.getCountryCode(app));
        phone.setSimCountryIso("fr");
        assertEquals("FR", ConsentUtils.getCountryCode(app));
        FantasyPref.setString(app, "p_k_c_co", "IT");
        assertEquals("IT", ConsentUtils.getCountryCode(app));
        FantasyPref.setString(app, "p_k_selected_coun", "ES");
        assertEquals("ES", ConsentUtils.getCountryCode(app));
    }

    // Job 4: records saved, read back by status, upserted on (fid, did) and deleted.
    @Test
    public void recordsSavedAndReadBack() {
        DataRecord on = record("FM_271", "D1", 1);
        on.uplTime = 7;
        on.uploadState = 1;
        DataRecord off = record("FM_271", "D2", 0);
        storage.saveRecords(new ArrayList<>(Arrays.asList(on, off)));

        assertEquals(2, storage.getAllRecords().size());
        assertEquals(Arrays.asList(on), storage.getActiveRecords());
        assertEquals(Arrays.asList(off), storage.getExtraRecords());
        DataRecord back = storage.getActiveRecords().get(0);
        assertEquals(7, back.uplTime);
        assertEquals(0, back.uploadState);
        assertTrue(back.updateTime > 0);
        assertEquals(1, storage.getStatus("FM_271", "D1"));
        assertEquals(-1, storage.getStatus("FM_271", "D3"));

        storage.saveRecords(Arrays.asList(record("FM_271", "D2", 1)));
        assertEquals(2, storage.getActiveRecords().size());
        storage.deleteRecords(Arrays.asList(on));
        assertEquals(Arrays.asList(off), storage.getAllRecords());
    }

    // Job 5: init loads the asset's records; EU users save them again even when active
    // (filterPendingRecords skips only status 0), others only the ones not yet active.
    @Test
    public void initLoadsNecessaryRecords() throws Exception {
        assertFalse(ConsentUtils.hasRecordStatus());
        initPrivacyManager();
        assertEquals(1, ConsentUtils.getRecordStatus());

        Field f = DefaultPrivacyStorage.class.getDeclaredField("database");
        f.setAccessible(true);
        RecordDao dao = (RecordDao) f.get(storage);
        DataRecord sent = record("FDS_1001", "MDS_2003", 1);
        sent.uploadState = 1;
        dao.insert(sent);
        initPrivacyManager();
        assertEquals(1, dao.getRecord("FDS_1001", "MDS_2003").uploadState);

        phone.setSimCountryIso("de");
        initPrivacyManager();
        assertEquals(0, dao.getRecord("FDS_1001", "MDS_2003").uploadState);
        assertEquals(1, storage.getActiveRecords().size());
    }

    // Non-EU load: a stored record switched off that the asset lists is switched on again.
    @Test
    public void nonEuLoadReactivatesListedRecords() throws Exception {
        storage.saveRecords(Arrays.asList(record("FDS_1001", "MDS_2003", 0), record("FDS_1001", "X", 0)));
        initPrivacyManager();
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
        assertNull(RecordParser.parseRecords(new JSONObject(
                "{\"results\":[{\"f_id\":\"A\",\"d_id\":\"B\"},{\"f_id\":\"A\"}]}")));
        assertNull(RecordParser.parseRecords(new JSONObject(
                "{\"results\":[{\"f_id\":\"A\",\"d_id\":\"B\",\"status\":\"on\"}]}")));
        assertNull(RecordParser.parseRecords(new JSONObject("{}")));
        assertEquals(1, RecordParser.parseActiveRecords(new JSONObject(
                "{\"results\":[{\"f_id\":\"A\",\"d_id\":\"B\",\"status\":0}]}")).get(0).status);
    }

    // Job 6: the privacy hosts come from a fantasy.p2 FlatBuffers file, else the fallbacks.
    @Test
    public void privacyHostsFromFantasyP2ElseFallbacks() throws Exception {
        PrivacyManager manager = PrivacyManager.getInstance();
        assertEquals("http://privacy-api.example", manager.getServerUrl());
        assertEquals("http://privacy-api.example", manager.getPolicyUrl());
        assertEquals("http://privacy-api.example/host/v1/rp", manager.getReportUrl());

        writeHosts("https://api.test", "/r/2");
        assertEquals("https://api.test", manager.getServerUrl());
        assertEquals("https://policy.test/p", manager.getPolicyUrl());
        assertEquals("https://api.test/r/2", manager.getReportUrl());
    }

    /** Writes a fantasy.p2 host config with this API URL and report path. */
    private void writeHosts(String apiUrl, String reportPath) throws Exception {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int policy = builder.createString("https://policy.test/p");
        int api = builder.createString(apiUrl);
        int report = builder.createString(reportPath);
        builder.startTable(3);
        builder.addOffset(0, policy, 0);
        builder.addOffset(1, api, 0);
        builder.addOffset(2, report, 0);
        builder.finish(builder.endTable());
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "fantasy.p2"));
        out.write(builder.sizedByteArray());
        out.close();
    }
}
