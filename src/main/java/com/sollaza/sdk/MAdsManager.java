/*
 * Reads the stored ad configuration, starts the ad library, and then runs banner, interstitial and
 * rewarded-video units for a Cocos2d-x game through one shared singleton. The game's script layer
 * drives it by polling getIntersFlag or getVideoFlag and then calling showInters or showVideo.
 * Library callbacks write the shared ready flags and counters that those polls read. Video results
 * go back to the script as a window.VideoCallback call on the GL thread. initMadsSdk must run
 * first, because every other method uses the activity it stores.
 */
package com.sollaza.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollaza.sdk.bean.AdControllerBean;
import com.sollaza.sdk.platform.AppUtils;
import com.sollaza.sdk.platform.LogUtil;
import com.sollaza.sdk.platform.StoreUtils;
import com.glink.glinklibrary.ads.BannerAD;
import com.glink.glinklibrary.ads.InterstitialAD;
import com.glink.glinklibrary.ads.RewardRewardVideoAD;
import com.glink.glinklibrary.base.listener.ADListener;
import com.glink.glinklibrary.base.listener.BannerListener;
import com.glink.glinklibrary.base.listener.InterstitialListener;
import com.glink.glinklibrary.base.listener.RewardVideoListener;
import com.glink.glinklibrary.entity.ADInfo;
import com.glink.glinklibrary.entity.ADType;
import com.glink.glinklibrary.manager.GLinkADManager;
import com.glink.glinklibrary.utils.ADLog;
import com.google.gson.Gson;
import com.xiaoyuanyuan.zidanjiezou.vivo.R;
import com.xiaoyuanyuanvivo.Platform;
import com.xiaoyuanyuanvivo.Sdk;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Holds all ad state in instance fields, so every caller must go through getInstance to see the
 * same flags, counters and ad objects.
 */
public class MAdsManager {

    private static MAdsManager instance = null;
    private Handler mainThreadHandler;

    /**
     * Field initializers run before this body, so the three switches copy defaultsOpen, which is
     * true. The handler is bound to the main looper and is used by runOnMainThread.
     */
    private MAdsManager() {
        isBannerOpen = defaultsOpen;
        isIntersOpen = defaultsOpen;
        isVideosOpen = defaultsOpen;
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static MAdsManager getInstance() {
        if (instance == null) {
            instance = new MAdsManager();
        }
        return instance;
    }

    // *****************************************************************
    private Cocos2dxActivity mainAct;
    private FrameLayout bannerView = null;
    private BannerAD banner;
    private boolean defaultsOpen = true;// 默认的广告开关设置
    private boolean isBannerOpen = defaultsOpen; // 横幅广告开关
    private boolean isIntersOpen = defaultsOpen; // 插屏广告开关
    private boolean isVideosOpen = defaultsOpen; // 视频广告开关
    //banner ad 加载失败次数
    private int limit_cnt = 0;
    //是否手动关闭
    private boolean isCloseBanner = false;
    /**
     * Counts timer ticks skipped after the user closes the banner, and resets once it passes 2.
     */
    private int isCloseBannerCnt = 0;
    private InterstitialAD interstitial = null;
    private RewardRewardVideoAD rewardRewardVideoAD = null;
    // 是否获得视频奖励
    private boolean isRaward = false;
    private boolean isRawardBack = false;


    /**
     * Merged ad settings. Global values come from the stored setting block, and a game entry whose
     * bundle name matches this package overrides them.
     */
    AdControllerBean.GameBean gameBean = new AdControllerBean.GameBean();
    private int showInters_frequency_local = 1;
    private int showInterVideo_frequency_local = 1;
    /**
     * Counts getIntersFlag calls since the last showInters, which resets it to 1, and is compared
     * against the configured interstitial frequency.
     */
    private int intersFlag = 1;

    /**
     * Set only when a video is actually shown, and cleared by PlayVideoCallBack, so one show
     * produces at most one script callback.
     */
    public boolean isFirstPalyVideoCallBack = false;
    /**
     * Mirrors the interstitial listener: set by onReady, and cleared by onFail and onClose.
     */
    private boolean intersIsReady = false;
    private boolean rewardVideoIsReady = false;

    /**
     * 读取广告配置并初始化广告SDK
     */

    public void initMadsSdk(Cocos2dxActivity mAct) {
        ADLog.log_D("=============== init ads");
        mainAct = mAct;
        try {
            //获取配置文件
            Gson gson = new Gson();
            // The config is a JSON string saved in local storage under AD_CONTROLLER_DATA. Any
            // parse or field error lands in the catch below, and gameBean keeps whatever values it
            // already had.
            String ads_controller_data = StoreUtils.getString(mainAct, "AD_CONTROLLER_DATA");

            AdControllerBean adControllerBean = gson.fromJson(ads_controller_data, AdControllerBean.class);
            if (adControllerBean != null) {
                // Global settings are applied first, so a matching game entry in the loop below
                // can override them.
                if (adControllerBean.getSetting() != null) {
                    gameBean.setShowBanner(adControllerBean.getSetting().getShowBanner());
                    gameBean.setShowInters(adControllerBean.getSetting().getShowInters());
                    gameBean.setShowInterVideo(adControllerBean.getSetting().getShowInterVideo());
                }
                // If several entries share this package's bundle name, the last one wins, because
                // each match overwrites every field.
                for (AdControllerBean.GameBean game : adControllerBean.getGame()) {
                    if (game.getBundleName().equals(AppUtils.getPackageName(mainAct))) {
                        gameBean.setShowBanner(game.getShowBanner());
                        gameBean.setShowInters(game.getShowInters());
                        gameBean.setShowInterVideo(game.getShowInterVideo());
                        gameBean.setGid(game.getGid());
                        gameBean.setBundleName(game.getBundleName());
                        gameBean.setName(game.getName());
                        // A banner interval of "0" is stored as "20", so the refresh timer never
                        // gets a zero period.
                        gameBean.setShowBanner_time(game.getShowBanner_time().equals("0") ? "20" : game.getShowBanner_time());
                        gameBean.setShowInters_time(game.getShowInters_time());
                        gameBean.setShowInterVideo_time(game.getShowInterVideo_time());
                        gameBean.setShowInters_frequency(game.getShowInters_frequency());
                        gameBean.setShowInterVideo_frequency(game.getShowInterVideo_frequency());
                        gameBean.setShowStart_time(game.getShowStart_time());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ad units are created only after the library reports success, and then only after a
        // further 2000 ms. On failure nothing is created, and later show calls find null ad
        // objects.
        GLinkADManager.init(mainAct, new ADListener() {
            @Override
            public void Success() {
                ADLog.log_D("=============== init ads suc");
                // Handler() with no argument binds to the looper of the thread running the Success
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initDelay();
                    }
                }, 2000);
            }

            @Override
            public void Failed(String msg) {
                ADLog.log_D("=============== init ads fail");
            }
        });
    }

    private void initDelay() {
        ADLog.log_D("=============== init ads delay");
        // A stored showBanner of "0" turns banners off even when the local switch is on.
        if (isBannerOpen && !gameBean.getShowBanner().equals("0")) {
            initBanner();
            // The refresh timer is started only when banners are enabled, by the switch and the
            // stored config, right after the banner unit exists.
            TimerTaskSave();
        }
        if (isIntersOpen)
            initInters();
        if (isVideosOpen)
            initVideo();
    }

    public void initOhers() {
        mainAct.runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });

    }

    private void initBanner() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(mainAct).inflate(R.layout.activity_banner, null);
        // The inflated layout is added over the game view at full size. The banner itself sits in
        // the app_layout_banner container inside it.
        mainAct.addContentView(view, layoutParams);
        bannerView = view.findViewById(R.id.app_layout_banner);
        // Without the container, no BannerAD is created and the listener is never set up.
        if (bannerView == null) {
            ADLog.log_D("Banner =============== bannerView is null");
            return;
        }
        ADInfo adInfo = new ADInfo();
        adInfo.adType = ADType.BANNER;
        adInfo.adView = bannerView;
        adInfo.adHeigth = 100;
        banner = new BannerAD(mainAct, adInfo, "Banner");
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReady() {
                ADLog.log_D("Banner =============== onReady");
                // A successful load resets the failure count to 1, so the refresh timer keeps
                // going.
                limit_cnt = 1;
            }

            @Override
            public void onFail(String code, String msg) {
                ADLog.log_D("Banner =============== onFail： code: " + code + "   msg:" + msg);

                // Each failed load raises the count. Once it exceeds 5, the refresh timer stops
                // issuing loads.
                limit_cnt++;
            }

            @Override
            public void onClicked() {
                ADLog.log_D("Banner =============== onClicked");
            }

            @Override
            public void onShow() {
                ADLog.log_D("Banner =============== onShow");
            }

            @Override
            public void onClose() {
                ADLog.log_D("Banner =============== onClose");
                // Makes the refresh timer skip reloads for a few ticks after the user closes the
                // banner.
                isCloseBanner = true;
            }
        });


        loadBanner();
    }

    // 加载banner
    private void loadBanner() {
        // The load is posted to the UI thread because loadBanner is also called from the Timer's
        // background thread.
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner.load();
            }
        });
    }

    // 显示Banner广告
    public void showBanner() {
        // Only toggles the container's visibility. Whether a banner is loaded inside it is left to
        // the library.
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
    }


    // 隐藏Banner广告
    public void hideBanner() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * 定时刷新
     */
    public void TimerTaskSave() {
        // Waits 20 s, then repeats every showBanner_time seconds, where "0" means 20. Each tick
        // runs on the Timer thread and either reloads the banner or counts down a user close.
        new Timer().scheduleAtFixedRate(new TimerTask() {
            public void run() {
                ADLog.log_D("TimerTaskSave ================= limit_cnt : " + limit_cnt);
                // Once more than five loads have failed in a row, every tick returns here. No new
                // load starts, so onReady never resets the count.
                if (limit_cnt > 5) {
                    return;
                }
                // After a close, three ticks pass without a load. Ticks one and two raise the
                // count to 1 and 2, tick three reaches 3, which resets the count and the flag, and
                // tick four loads again.
                if (isCloseBanner) {

                    isCloseBannerCnt++;
                    if (isCloseBannerCnt > 2) {
                        isCloseBannerCnt = 0;
                        isCloseBanner = false;
                    }
                } else {
                    loadBanner();
                }
            }
        }, 20 * 1000, Integer.parseInt(gameBean.getShowBanner_time().equals("0") ? "20" : gameBean.getShowBanner_time()) * 1000);
    }

    // 插屏的处理*********************************************************************************
    private void initInters() {
        // The interstitial is created, initialized, given its listener, and then loaded once. The
        // listener reloads it after every close.
        interstitial = new InterstitialAD(mainAct, "Interstitial");
        interstitial.init();
        interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onReady() {
                intersIsReady = true;
                ADLog.log_D("Inters ===================== onReady ");
            }

            @Override
            public void onFail(String code, String msg) {
                intersIsReady = false;
                ADLog.log_D("Inters ===================== onFail： code: " + code + "   msg:" + msg);
            }

            @Override
            public void onClicked() {
                ADLog.log_D("Inters ===================== onClicked");
            }

            @Override
            public void onShow() {
                ADLog.log_D("Inters ===================== onShow");
            }

            @Override
            public void onClose() {
                // Clearing the flag before reloading keeps getIntersFlag and showInters from
                // reporting the ad that was just shown as ready.
                intersIsReady = false;
                loadInters();
                ADLog.log_D("Inters ===================== onClose");
            }
        });
        loadInters();
    }

    // 加载 插屏
    private void loadInters() {
        // The null check covers calls made before initInters has run, or when interstitials are
        // switched off.
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial != null) {
                    interstitial.load();
                }
            }
        });
    }

    /**
     * Holds the stored timestamp, written on the first getIntersFlag call and on every
     * interstitial show.
     */
    private Long interstitialCloseTime;

    /**
     * 通过js 来获取插屏 广告
     */
    public boolean getIntersFlag() {
        // Returns true only when every gate passes: first call done, interstitials enabled,
        // frequency reached, time gap elapsed and ad ready.
        ADLog.log_D("=============== getIntersFlag");
        // The very first call ever, tracked by a stored flag of 0, only records the start time and
        // returns false. From then on the stored flag is 1 until a call gets past the timing gate.
        if (StoreUtils.getInt(mainAct, "SP_IS_FIRST_GET_INTERS_FLAGA", 0) == 0) {
            StoreUtils.putLong(mainAct, "SP_INTERS_OR_INTERVIDEO_LOCAL_TIME", System.currentTimeMillis());
            StoreUtils.putInt(mainAct, "SP_IS_FIRST_GET_INTERS_FLAGA", 1);
            LogUtil.log_E("MAdManager===============getIntersFlag===1");
            return false;
        }
        // A stored showInters of "0" disables interstitials entirely.
        if (gameBean.getShowInters().equals("0")){
            return false;
        }
        LogUtil.log_E(showInters_frequency_local + "==========getIntersFlag===========" + gameBean.getShowInters_frequency());
        // With frequency "2", the first two calls after a show, with intersFlag at 1 and 2, return
        // false. The third call, with intersFlag at 3, goes on to the time check. A frequency of
        // "0" skips this gate.
        if (!gameBean.getShowInters_frequency().equals("0")) {
            if (intersFlag <= Integer.parseInt(gameBean.getShowInters_frequency())) {
                intersFlag++;
                return false;
            }
        }

        // Seconds since the stored timestamp: either the first call or the last show.
        interstitialCloseTime = StoreUtils.getLong(mainAct, "SP_INTERS_OR_INTERVIDEO_LOCAL_TIME", 0L);
        long elapsedSeconds = (System.currentTimeMillis() - interstitialCloseTime) / 1000;
        // Before any call has passed this gate (stored flag 1), the wait is showStart_time. After
        // that (flag 2), it is showInters_time measured from the last show. For example, with
        // showStart_time "30", calls within 30 s of the first call return false.
        if(StoreUtils.getInt(mainAct, "SP_IS_FIRST_GET_INTERS_FLAGA",1)>1) {
            if (elapsedSeconds < Long.parseLong(gameBean.getShowInters_time())) {
                return false;
            }
        }else{
            if(elapsedSeconds < Long.parseLong(gameBean.getShowStart_time())){
                return false;
            }
        }
        // The flag is set to 2 once the timing gate is passed, even if the ad turns out not to be
        // ready below.
        StoreUtils.putInt(mainAct, "SP_IS_FIRST_GET_INTERS_FLAGA", 2);
        // Both the listener flag and the library's own isReady must agree. Otherwise a load is
        // started and the script has to poll again.
        if (interstitial != null && intersIsReady && interstitial.isReady()) {
            return true;
        }
        loadInters();
        return false;
    }

    public void showInters(){
        // Resets the frequency gate as soon as a show is requested, before checking readiness on
        // the UI thread.
        intersFlag = 1;
        ADLog.log_D("=============== showInters");
        mainAct.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (interstitial != null && intersIsReady && interstitial.isReady()) {
                    interstitial.show();
                    // Saving the show time restarts the showInters_time wait that getIntersFlag
                    // checks.
                    StoreUtils.putLong(mainAct, "SP_INTERS_OR_INTERVIDEO_LOCAL_TIME", System.currentTimeMillis());
                    if (Integer.parseInt(gameBean.getShowInters_frequency()) <= showInters_frequency_local) {
                        showInterVideo_frequency_local = 1;
                    }
                    showInters_frequency_local++;
                } else {
                    loadInters();
                }
            }
        });
    }

    /**
     * 视频广告
     */
    private void initVideo() {
        ADLog.log_D("=============== initVideo");
        rewardRewardVideoAD = new RewardRewardVideoAD(mainAct, "Video");
        rewardRewardVideoAD.init();
        rewardRewardVideoAD.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onReward() {
                // The reward result is delivered 1 s later, unless onClose delivers it first. In
                // that case this delayed call finds isFirstPalyVideoCallBack cleared and does
                // nothing.
                isRaward = true;
                ADLog.log_D("video ad is onReward");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayVideoCallBack();
                    }
                }, 1000);
            }

            @Override
            public void onReady() {
                rewardVideoIsReady = true;
                ADLog.log_D("video ad is ready");
            }

            @Override
            public void onFail(String code, String msg) {
                // A failure reports "0" to the script, but only if a show was requested, which
                // PlayVideoCallBack checks.
                isRaward = false;
                rewardVideoIsReady = false;
                PlayVideoCallBack();
                ADLog.log_D("video ad is fail, code: " + code + "    msg:" + msg);
            }

            @Override
            public void onClicked() {
                ADLog.log_D("video ad is onClicked");
            }

            @Override
            public void onShow() {
                ADLog.log_D("video ad is onshow");
                isRawardBack = false;
            }

            @Override
            public void onClose() {
                // If onReward has already fired, this reports "1" right away. If the close comes
                // first, it reports "0", and the later reward is ignored.
                rewardVideoIsReady = false;
                PlayVideoCallBack();
                ADLog.log_D("video ad is onClose");
            }
        });
        loadVideo();
    }

    /**
     * 加载视频
     */
    private void loadVideo() {
        mainAct.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (rewardRewardVideoAD != null) {
                    rewardRewardVideoAD.load();
                }
            }
        });
    }

    /**
     * 通过js 来获取 视频广告
     * 判断是否有视频
     */
    public boolean getVideoFlag() {
        ADLog.log_D("=============== getVideoFlag");
        // Same double readiness check as interstitials. A miss starts a new load and returns
        // false, so the caller is expected to poll again.
        if (rewardRewardVideoAD != null && rewardVideoIsReady && rewardRewardVideoAD.isReady()) {
            return true;
        }
        loadVideo();
        return false;
    }

    /**
     * 播放视频
     */
    public void showVideo() {
        ADLog.log_D("=============== showVideo");
        mainAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the video is not ready, nothing is shown and no callback is sent, because
                // isFirstPalyVideoCallBack stays false.
                if (rewardRewardVideoAD != null && rewardVideoIsReady && rewardRewardVideoAD.isReady()) {
                    if (rewardRewardVideoAD.isReady()) {
                        rewardRewardVideoAD.show();
                        // Set after show() so that the listener's reward, close or fail callbacks
                        // are passed on to the script.
                        isFirstPalyVideoCallBack = true;
                    } else {
                        loadVideo();
                    }
                }
            }
        });
    }

    /**
     * 回调播放视频广告 奖励
     */

    private void PlayVideoCallBack() {
        // Callbacks that arrive without a pending show, such as a load failure before any show or
        // the second of a reward and close pair, are dropped here.
        if (!isFirstPalyVideoCallBack) {
            return;
        }
        if (isRaward) {
            LogUtil.log_E("video ===================== PlayVideoCallBack back two");
            // evalString runs on the Cocos2d-x GL thread, where the script engine lives. The
            // callback gets "1" for a reward and "0" otherwise.
            mainAct.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.VideoCallback(\"1\");");
                }
            });

        } else {
            mainAct.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.VideoCallback(\"0\");");
                }
            });
        }

        // Clearing the pending flag and the reward flag before reloading means the next show
        // starts with no reward.
        isFirstPalyVideoCallBack = false;
        isRawardBack = true;
        isRaward = false;
        loadVideo();
    }


    public void exitGame() {
        ADLog.log_D("=============== MAdsManager 退出");
        // If the Platform singleton reports that it shows its own exit dialog, exit is called
        // directly. Otherwise this class asks the player first.
        if(Platform.getInstance().isShowExitDialog()){
            Sdk.getInstance().exit(mainAct);
        } else {
            // Confirming calls the SDK exit. Cancelling passes a null listener, so the dialog just
            // closes.
            AlertDialog.Builder builder=new AlertDialog.Builder(mainAct);
//        通过builder设置两个按钮的监听事件
            builder.setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 退出游戏
                    Sdk.getInstance().exit(mainAct);
                }
            }).setNegativeButton("取消",null).show();
        }
    }

    /**
     * 在主线程中运行
     */
    public void runOnMainThread(Runnable r) {
        // The handler is created in the constructor, so runnables are posted to the main looper.
        // The activity path is used only when there is no handler.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(r);
        } else if (mainAct != null) {
            mainAct.runOnUiThread(r);
        }
    }
}
