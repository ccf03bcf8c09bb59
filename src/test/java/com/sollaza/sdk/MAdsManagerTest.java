/*
 * Runs the game activity under Robolectric with the stubbed GLink ads and checks MAdsManager end
 * to end: config merging, the banner, the interstitial gate, rewarded-video script callbacks, the
 * exit dialog and main-thread posting. Each launch clears the manager singleton and builds a new
 * activity, so within one test only SharedPreferences, the log and failAds carry over between
 * start() calls. The main looper is paused, so init, ad answers and posted tasks run only when
 * idle() advances it.
 */
package com.sollaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.glink.glinklibrary.manager.GLinkADManager;
import com.xiaoyuanyuan.zidanjiezou.vivo.R;
import com.xiaoyuanyuanvivo.AppActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MAdsManagerTest {

    /**
     * Must equal the app's package name, since a config entry applies only when its bundleName
     * matches it.
     */
    private static final String PACKAGE = "com.xiaoyuanyuan.zidanjiezou.vivo";
    private AppActivity activity;
    private MAdsManager ads;

    @Before
    public void reset() {
        // failAds is static in the stub manager, so a test that sets it would otherwise make ads
        // fail in later tests.
        GLinkADManager.failAds = false;
    }

    // Starts the game as Android does, with a fresh MAdsManager.
    private void launch() throws Exception {
        // Nulling the private static field makes getInstance build a new manager, so flags and
        // counters from an earlier launch are gone.
        Field instance = MAdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup() runs onCreate through onResume, so AppActivity has already called initMadsSdk on
        // the new manager.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ads = MAdsManager.getInstance();
    }

    // Stores the config (when given), starts the game and waits out the init delay.
    private void start(String config) throws Exception {
        if (config != null) {
            prefs().edit().putString("AD_CONTROLLER_DATA", config).commit();
        }
        launch();
        idle(2000);
    }

    private static String game(String fields) {
        // The setting turns interstitials off and the one entry targets this package, so a test
        // can tell entry values from setting values and defaults.
        return "{\"setting\":{\"showInters\":\"0\"},\"game\":[{\"bundleName\":\"" + PACKAGE + "\"," + fields + "}]}";
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sollaza_sdk", 0);
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within the given time and moves the looper clock on;
        // idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static long logged(String msg) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.equals(msg)).count();
    }

    /**
     * Scripts the manager sends to the JS bridge; the stub bridge logs each one, so logged()
     * counts deliveries.
     */
    private static final String REWARDED = "window.VideoCallback(\"1\");";
    private static final String NOT_REWARDED = "window.VideoCallback(\"0\");";

    @Test
    public void start() throws Exception {
        launch();
        // Init waits 2 s: after 1900 ms no banner layout exists, and 100 ms later it is added and
        // each ad type has loaded once.
        idle(1900);
        assertNull(activity.findViewById(R.id.app_layout_banner));
        idle(100);
        assertNotNull(activity.findViewById(R.id.app_layout_banner));
        assertEquals(1, logged("Banner =============== onReady"));
        assertEquals(1, logged("Inters ===================== onReady "));
        assertEquals(1, logged("video ad is ready"));
    }

    @Test
    public void configGameEntryOverridesSetting() throws Exception {
        start(game("\"gid\":\"7\",\"showInters\":\"1\",\"showBanner\":\"0\",\"showBanner_time\":\"0\",\"showInters_time\":\"60\""));
        assertNull(activity.findViewById(R.id.app_layout_banner));
        assertEquals("7", ads.gameBean.getGid());
        assertEquals("1", ads.gameBean.getShowInters());
        // A banner time of "0" from the entry is stored as the 20-second default.
        assertEquals("20", ads.gameBean.getShowBanner_time());
        assertEquals("60", ads.gameBean.getShowInters_time());
    }

    @Test
    public void configOtherGameOrMalformedKeepsDefaults() throws Exception {
        // Only the bundleName differs, so the entry is skipped: showInters comes from the setting,
        // gid stays null and the banner time stays "0".
        start(game("\"gid\":\"7\",\"showBanner_time\":\"30\"").replace(PACKAGE, "other.game"));
        assertEquals("0", ads.gameBean.getShowInters());
        assertNull(ads.gameBean.getGid());
        assertEquals("0", ads.gameBean.getShowBanner_time());
        // Unparseable JSON leaves all GameBean defaults, even showInters "1", because the setting
        // is lost too.
        start("{\"game\":[{");
        assertEquals("1", ads.gameBean.getShowInters());
        assertEquals("0", ads.gameBean.getShowInters_time());
    }

    @Test
    public void bannerShowHide() throws Exception {
        start(null);
        View banner = activity.findViewById(R.id.app_layout_banner);
        ads.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        ads.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    // Waits on real time: the refresh timer's first run is 20 s after init.
    @Test
    public void bannerRefreshStopsAfterFiveFailures() throws Exception {
        start(game("\"showBanner_time\":\"1\""));
        // limit_cnt is private, so it is read by reflection; it is 1 after the first successful
        // load and each failed refresh adds one until it reaches 6.
        Field failures = MAdsManager.class.getDeclaredField("limit_cnt");
        failures.setAccessible(true);
        assertEquals(1, failures.getInt(ads));
        GLinkADManager.failAds = true;
        long begin = System.nanoTime();
        // The refresh timer runs on real time, so the loop sleeps and then idles the looper to
        // deliver the stub banner's posted answer; 40 s caps the wait.
        while (failures.getInt(ads) < 6 && System.nanoTime() - begin < 40e9) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(System.nanoTime() - begin > 19e9);
        assertEquals(6, failures.getInt(ads));
        // With showBanner_time "1" the timer ticks about once a second, so 2.5 s later at least
        // two more ticks log 6 while the count no longer grows.
        long ticks = logged("TimerTaskSave ================= limit_cnt : 6");
        Thread.sleep(2500);
        idle(0);
        assertTrue(logged("TimerTaskSave ================= limit_cnt : 6") >= ticks + 2);
        assertEquals(6, failures.getInt(ads));
    }

    @Test
    public void intersGate() throws Exception {
        start(null);
        // With no config and frequency "0", the first call is refused and bumps the stored counter
        // to 1; the second is allowed and bumps it to 2.
        assertFalse(ads.getIntersFlag());
        assertEquals(1, prefs().getInt("SP_IS_FIRST_GET_INTERS_FLAGA", 0));
        assertTrue(ads.getIntersFlag());
        assertEquals(2, prefs().getInt("SP_IS_FIRST_GET_INTERS_FLAGA", 0));
    }

    @Test
    public void intersGateRules() throws Exception {
        start(game("\"showInters\":\"1\",\"showInters_frequency\":\"2\",\"showInters_time\":\"60\""));
        // With frequency "2" and time "60", calls one to three are refused and the fourth is
        // allowed.
        assertFalse(ads.getIntersFlag());
        assertFalse(ads.getIntersFlag());
        assertFalse(ads.getIntersFlag());
        assertTrue(ads.getIntersFlag());
        ads.showInters();
        idle(0);
        // After a show, calls are refused until the stored show time is more than 60 s old.
        assertFalse(ads.getIntersFlag());
        assertFalse(ads.getIntersFlag());
        assertFalse(ads.getIntersFlag());
        // 61 s since the ad was shown.
        prefs().edit().putLong("SP_INTERS_OR_INTERVIDEO_LOCAL_TIME", System.currentTimeMillis() - 61000).commit();
        assertTrue(ads.getIntersFlag());
        start(game("\"showInters\":\"0\""));
        assertFalse(ads.getIntersFlag());
        GLinkADManager.failAds = true;
        start(game("\"showInters\":\"1\""));
        // No interstitial is ready while loads fail, so the gate refuses even with showInters "1".
        assertFalse(ads.getIntersFlag());
        idle(0);
        assertEquals(2, logged("Inters ===================== onFail： code: -1   msg:no ad"));
    }

    @Test
    public void intersShowRecordsTimeAndReloads() throws Exception {
        start(null);
        // One show logs onShow then onClose, stores the show time and is followed by a fresh load,
        // hence the second onReady.
        ads.showInters();
        idle(0);
        assertEquals(1, logged("Inters ===================== onShow"));
        assertEquals(1, logged("Inters ===================== onClose"));
        assertEquals(2, logged("Inters ===================== onReady "));
        assertTrue(prefs().getLong("SP_INTERS_OR_INTERVIDEO_LOCAL_TIME", 0) > 0);
    }

    @Test
    public void videoReadyLoadsWhenMissing() throws Exception {
        GLinkADManager.failAds = true;
        start(null);
        GLinkADManager.failAds = false;
        // Init's load failed, so no video is ready; the call answers false but starts a load that
        // succeeds once the looper runs.
        assertFalse(ads.getVideoFlag());
        idle(0);
        assertTrue(ads.getVideoFlag());
    }

    @Test
    public void videoRewardReachesScriptOnce() throws Exception {
        start(null);
        ads.showVideo();
        idle(1500);
        assertEquals(1, logged(REWARDED));
        assertEquals(0, logged(NOT_REWARDED));
        assertTrue(ads.getVideoFlag());
    }

    @Test
    public void videoFailureSendsZeroAndNoVideoSendsNothing() throws Exception {
        start(null);
        GLinkADManager.failAds = true;
        // The video from init fails to show and sends "0"; the reload also fails, so the second
        // call finds no video and sends nothing.
        ads.showVideo();
        idle(1500);
        assertEquals(1, logged(NOT_REWARDED));
        ads.showVideo();
        idle(1500);
        assertEquals(1, logged(NOT_REWARDED));
        assertEquals(0, logged(REWARDED));
    }

    @Test
    public void exitConfirms() throws Exception {
        start(null);
        ads.exitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        ads.exitGame();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void runOnMainThreadFromOtherThread() throws Exception {
        start(null);
        Thread[] ranOn = new Thread[1];
        Thread caller = new Thread(() -> ads.runOnMainThread(() -> ranOn[0] = Thread.currentThread()));
        caller.start();
        caller.join();
        // Called from another thread, runOnMainThread only posts; the task runs on the main thread
        // once the looper idles.
        assertNull(ranOn[0]);
        idle(0);
        assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
