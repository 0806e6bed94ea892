package org.obvabex.common.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sylatec.BannerAdProp;
import com.sylatec.InterstitialAdProp;
import com.sylatec.RemoteConfigListener;
import com.sylatec.RewardAdProp;
import com.taldario.prop.CoexistProp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.bean.RemoteConfigUpdateBean;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.FileUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Prop files (issue 4, job 1): a downloaded copy in the files dir beats the defaults, a cloud value
 * beats both, and a file update reported to the app reloads the locker's prop.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicPropTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private File write(String name, String text) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** What the remote-config client hands the app's listener for one module entry. */
    private void cloudUpdate(String text) {
        RemoteConfigUpdateBean.ConfigUpdateBean entry = new RemoteConfigUpdateBean.ConfigUpdateBean();
        entry.a = text;
        RemoteConfigUpdateBean.ModuleBean module = new RemoteConfigUpdateBean.ModuleBean();
        module.a = "g_trade_game_app_v1";
        module.d = Collections.singletonList(entry);
        RemoteConfigUpdateBean bean = new RemoteConfigUpdateBean();
        bean.c = Collections.singletonList(module);
        new RemoteConfigListener(app).onRemoteConfigUpdate(bean);
    }

    // Nothing else creates these two singletons, so this test's files dir is the one they read.
    @Test
    public void gameAdsFileBeatsDefaultsAndCloudBeatsBoth() throws Exception {
        write("game_ads.prop", "enable=1\ngame.ad.load.timeout.second=-5\ngame.ad.expire.time.second=600\n"
                + "game.breakthrough.fail.show.ad.count=0\ninter.enable=1\ngame.inter.play.time.min=x\n");
        RewardAdProp reward = RewardAdProp.getInstance(app);
        InterstitialAdProp inter = InterstitialAdProp.getInstance(app);
        assertTrue(reward.isAdEnabled());
        assertEquals(30000, reward.getLoadTimeoutMillis());
        assertEquals("600", reward.getExpireTime());
        assertEquals(1, reward.getBreakthroughFailShowCount());
        assertEquals("", reward.getDeadResultSourceStrategy());
        assertTrue(inter.isInterEnabled());
        assertEquals(4, inter.getStartCount());
        assertEquals(2, inter.getPlayTimeMin());

        cloudUpdate("4aXgXDv=0\n28mcEf=7\nPa43POI=-3\nbaKqw16=1\n1GdTXQC=s1\n");
        assertFalse(reward.isAdEnabled());
        assertEquals(7000, reward.getLoadTimeoutMillis());
        assertEquals(1, inter.getStartCount());
        BannerAdProp banner = BannerAdProp.getInstance(app);
        assertTrue(banner.isBannerEnabled());
        assertEquals("s1", banner.getSourceStrategy());
    }

    // CoexistProp.init reads locker_coexist.prop as UTF-8; a reported update reloads it, dropping
    // keys the new copy lacks.
    @Test
    public void reportedFileUpdateReloadsCoexistProp() throws Exception {
        File file = write("locker_coexist.prop", "name=caf\u00e9\n");
        CoexistProp.init(app);
        Field f = CoexistProp.class.getDeclaredField("instance");
        f.setAccessible(true);
        PropFileImpl prop = (PropFileImpl) f.get(null);
        assertEquals("caf\u00e9", prop.get("name"));

        write("locker_coexist.prop", "other=2\n");
        Field e = ThreadPool.class.getDeclaredField("executor");
        e.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) e.get(ThreadPool.getInstance());
        long deadline = System.currentTimeMillis() + 10000;
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            assertTrue("pool busy", System.currentTimeMillis() < deadline);
            Thread.yield();
        }
        long done = pool.getCompletedTaskCount();
        new RemoteConfigListener(app).onFileUpdate("locker_coexist.prop", file.getPath());
        while (pool.getCompletedTaskCount() < done + 1) {
            assertTrue("no reload", System.currentTimeMillis() < deadline);
            Thread.yield();
        }
        assertNull(prop.get("name"));
        assertEquals(2, prop.getInt("other", 0));
    }

    // The newest copy of a file: the downloaded one, else the asset, else none.
    @Test
    public void latestFileIsTheDownloadedCopyElseTheAsset() throws Exception {
        assertTrue(FileUtil.openLatestFile2String(app, "fantasy_necessary.json").contains("MDS_2003"));
        write("fantasy_necessary.json", "copy");
        assertEquals("copy", FileUtil.openLatestFile2String(app, "fantasy_necessary.json"));
        assertNull(FileUtil.openLatestFile2String(app, "game_ads.prop"));
    }
}
