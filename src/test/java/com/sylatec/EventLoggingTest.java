/*
 * Checks that each analytics route the app registers writes to the expected log tag.
 * AppApplicationTest.registered pulls the reporter, logger or config object the app stored in an
 * SDK class, and the test calls it directly. AppApplicationTest.logged then returns the messages
 * captured under one tag, joined with a trailing newline each. Ad SDK reporters and
 * EventLogManager's logger are checked first, then the crash and remote-config loggers that keep
 * their package as tag. Next come the Xal helpers, which are gated by FantasyUtils agreement. Last
 * is the crash server host, read from a FlatBuffers file the test writes into filesDir.
 */
package com.sylatec;

import static com.sylatec.AppApplicationTest.logged;
import static com.sylatec.AppApplicationTest.registered;
import static com.sylatec.AppApplicationTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.File;

import org.event.log.EventLogManager;
import org.galvalor.stark.bodensee.StarkEventsReporter;
import org.galvalor.stark.interstitial.bodensee.InterstitialEventsReporter;
import org.galvalor.stark.reward.report.RewardEventsReporter;
import org.hera.crash.HeraCrash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.Neptune;
import org.obvabex.common.utils.FantasyUtils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Events reach the analytics logger each route names (seen in the analytics stand-in's lines). */
@RunWith(RobolectricTestRunner.class)
public class EventLoggingTest {

    /**
     * The current test's Robolectric application, passed as the context to every reporter call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every event carries the single extra k_s=v, so the StarkSDK check can tell that bundle
     * contents are written into the logged line.
     */
    private static Bundle bundle() {
        Bundle b = new Bundle();
        b.putString("k_s", "v");
        return b;
    }

    @Test
    public void adSdkEventsGoToStarkLoggerAndEventLogCallsToTradeLogger() {
        RewardEventsReporter.IEventsReporter reward = registered(RewardEventsReporter.class, "reporter");
        InterstitialEventsReporter.IEventsReporter interstitial = registered(InterstitialEventsReporter.class, "reporter");
        StarkEventsReporter.IEventsReporter stark = registered(StarkEventsReporter.class, "reporter");
        // Ids 101 to 106 are distinct so the loop below can tell that both the plain and the
        // ThenFlush variant of all three reporters reached the same tag.
        reward.logEvent(app, 101, bundle());
        reward.logEventThenFlush(app, 102, bundle());
        interstitial.logEvent(app, 103, bundle());
        interstitial.logEventThenFlush(app, 104, bundle());
        stark.logEvent(app, 105, bundle());
        stark.logEventThenFlush(app, 106, bundle());
        String log = logged("StarkSDK");
        for (int id = 101; id <= 106; id++) {
            // The trailing space stops a longer id from satisfying a shorter one; for example,
            // "event 1010 " would not match "event 101 ".
            assertTrue(log.contains("event " + id + " "));
        }
        assertTrue(log.contains("k_s=v"));

        EventLogManager.Logger logger = registered(EventLogManager.class, "logger");
        logger.logEvent(201, bundle());
        // The package argument does not change the tag: this event still lands under trade_module,
        // and other.pkg stays empty, as asserted below.
        logger.logPackageEvent("other.pkg", 202, bundle());
        logger.logTradeEvent("cat", "buy", "o1");
        logger.onPageStart("home");
        logger.onPageEnd("home");
        log = logged("trade_module");
        assertTrue(log.contains("event 201 "));
        assertTrue(log.contains("event 202 "));
        assertTrue(log.contains("trade cat buy o1"));
        assertEquals("", logged("other.pkg"));
        // Page start and end go to their own tag, one line each, in call order.
        assertEquals("page start home\npage end home\n", logged("AlexAnalytics"));
    }

    @Test
    public void crashAndRemoteConfigEventsKeepTheirPackage() {
        CrashConfig crash = registered(HeraCrash.class, "config");
        // Unlike the trade logger, these two loggers use the package argument as their log tag.
        crash.createEventLogger().logEvent(301, "org.hera.crash", bundle());
        NeptuneConfig neptune = registered(Neptune.class, "config");
        neptune.createEventLogger().logEvent(302, "org.neptune", bundle());
        assertTrue(logged("org.hera.crash").contains("event 301 "));
        assertTrue(logged("org.neptune").contains("event 302 "));
        assertEquals("1.0.1001", neptune.getVersionName());
    }

    @Test
    public void adRequestAndCacheEventsAreSentOnlyAfterConsent() {
        // Arguments map onto bundle fields: 1001 becomes category_s, slot-6 becomes action_s and 3
        // becomes from_source_s. The leading number is not checked.
        XalLoggerUtils.logXalAdRequestOperation(1, 1001, "slot-6", 3);
        XalLoggerUtils.logXalAdCacheOperation(2, "ok", "img1");
        String log = logged(app.getPackageName());
        assertTrue(log.contains("name_s=game_a_request_info"));
        assertTrue(log.contains("category_s=1001"));
        assertTrue(log.contains("action_s=slot-6"));
        assertTrue(log.contains("from_source_s=3"));
        assertTrue(log.contains("name_s=game_a_cache_info"));
        assertTrue(log.contains("category_s=ok"));
        assertTrue(log.contains("action_s=img1"));

        // The first half logged without any agreement call, so agreement holds at test start.
        // After withdrawing it, neither Xal call logs anything, and only logEventBeforeAgree still
        // reaches the package tag.
        FantasyUtils.setFantasyAgree(app, false);
        // Clearing the captured log makes the count of one cover only the calls made after
        // withdrawal.
        ShadowLog.clear();
        XalLoggerUtils.logXalAdRequestOperation(1, 1001, "slot-6", 3);
        XalLoggerUtils.logXalClick(2, 1);
        AnalyticsUtil.logEventBeforeAgree(400);
        assertEquals(1, ShadowLog.getLogsForTag(app.getPackageName()).size());
        assertTrue(logged(app.getPackageName()).startsWith("event 400 "));
    }

    /**
     * Builds a two-field table. Field 0 is the host format string and field 1 an int. A null
     * format leaves field 0 out entirely, while an empty string writes it as an empty string.
     */
    private static byte[] cloudConfig(String format, int value) {
        FlatBufferBuilder b = new FlatBufferBuilder();
        int s = format == null ? 0 : b.createString(format);
        b.startTable(2);
        if (format != null) {
            b.addOffset(0, s, 0);
        }
        // FlatBuffers writes a scalar only when it differs from the given default 0, so a value of
        // 0 is omitted and a reader sees the default.
        b.addInt(1, value, 0);
        b.finish(b.endTable());
        // sizedByteArray copies out just the finished buffer, ready to be written as the whole
        // file.
        return b.sizedByteArray();
    }

    @Test
    public void crashServerUrlComesFromTheCloudFileElseTheBuiltInHost() throws Exception {
        CrashConfig crash = registered(HeraCrash.class, "config");
        // With no c_f.p2 file in filesDir yet, the built-in host is returned.
        assertEquals("c2.service.example", crash.getServerUrl());
        File file = new File(app.getFilesDir(), "c_f.p2");
        // The format is filled with the int: c%d with 7 gives c7.crash.example.
        write(file, cloudConfig("c%d.crash.example", 7));
        assertEquals("c7.crash.example", crash.getServerUrl());
        // Value 0 is not stored, yet it reads back as 0, so h%d.example still becomes h0.example.
        write(file, cloudConfig("h%d.example", 0));
        assertEquals("h0.example", crash.getServerUrl());
        // An empty or absent format falls back to the built-in host, whatever the int.
        write(file, cloudConfig("", 7));
        assertEquals("c2.service.example", crash.getServerUrl());
        write(file, cloudConfig(null, 7));
        assertEquals("c2.service.example", crash.getServerUrl());
    }
}
