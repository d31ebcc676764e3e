/*
 * Configures the ATSDK ad SDK and its network adapters, passes load requests to AdLoader, and
 * preloads splash, interstitial and reward video placements. init registers one custom controller
 * per network and then starts ATSDK with the id, key and channel read from KernelTool. The three
 * load methods differ only in which LoadParams fields they fill before AdLoader.execute. pre
 * checks switches, builds lists of placement ids and loads each one that is not ready. Both of its
 * loops share one preloadNum counter, stored through CommonUtils, that caps preloading.
 */
package com.cydetia.core.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorretec.kernel.KernelTool;
import com.lorretec.kernel.model.KernelLuckModel;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.network.baidu.BaiduATInitManager;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.cydetia.core.listener.LuckListener;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;

import adkit.core.common.utils.AdUtils;

import luck.ad.mediation.controller.BaiduCustomController;
import luck.ad.mediation.controller.KsCustomController;
import luck.ad.mediation.controller.TtCustomController;
import luck.ad.mediation.loader.AdLoader;

import app.kernel.luck.LuckIds;

import base.text.format.builder.LogPrefixBuilder;

import ad.mediation.price.CommonUtils;

public class CoreLuck {

    public static void init(Context ctx) {
        String appId = KernelTool.obtain().getTopOnId();
        String appKey = KernelTool.obtain().getTopOnkey();

        Log.e("useMediation", LogPrefixBuilder.begin("gromore switch = ").append(KernelTool.isGromoreSwi()).toString());
        // 0 不使用gromore
        if (KernelTool.isGromoreSwi() == 0) {
            TTATInitManager.getInstance().setUseMediation(false);//穿山甲强制关闭Mediation入口
        }

        //设置各平台的自定义控制器
        TTATInitManager.getInstance().setTtCustomController(new TtCustomController());
        BaiduATInitManager.getInstance().setBaiduATCustomController(new BaiduCustomController());
        KSATInitManager.getInstance().setKSATCustomController(new KsCustomController());

        //屏蔽广点通获取安装列表
        GlobalSetting.setEnableCollectAppInstallStatus(false);

        // ATSDK.init runs after the network controllers and the install-status setting above, so
        // they are already set when the SDK starts.
        ATSDK.init(ctx, appId, appKey);
        ATSDK.integrationChecking(ctx);
        // Network debug logging is switched on with every call of init, whatever the channel.
        ATSDK.setNetworkLogDebug(true);
        ATSDK.setChannel(KernelTool.obtain().getApkChannel());
    }

    /**
     * Fills the listener but no container, so AdLoader gets only the activity, model, load flag
     * and callback.
     */
    public static void loadV(Activity act, KernelLuckModel model, boolean ifOptLoad, LuckListener listener) {
        AdLoader.LoadParams params = new AdLoader.LoadParams(act, model);
        params.ifOptLoad = ifOptLoad;
        params.listener = listener;
        new AdLoader(params).execute();
    }

    /**
     * Fills the container, count and expiry but no listener, so a caller of this path gets no
     * LuckListener callbacks.
     */
    public static void loadN(Activity act, KernelLuckModel model, ViewGroup container, boolean ifOptLoad, int count, int expiredTime) {
        AdLoader.LoadParams params = new AdLoader.LoadParams(act, model);
        params.container = container;
        params.ifOptLoad = ifOptLoad;
        params.count = count;
        params.expiredTime = expiredTime;
        new AdLoader(params).execute();
    }

    /**
     * Fills both the container and the listener.
     */
    public static void loadS(Activity act, KernelLuckModel model, ViewGroup container, boolean ifOptLoad, LuckListener listener) {
        AdLoader.LoadParams params = new AdLoader.LoadParams(act, model);
        params.container = container;
        params.ifOptLoad = ifOptLoad;
        params.listener = listener;
        new AdLoader(params).execute();
    }

    public static void pre(Context ctx) {
        // When this is false, pre returns before loading anything and leaves the preloadNum
        // counter unchanged.
        if (!KernelTool.isKernelAppShow()) {
            return;
        }
        Log.e("new androidx component:","preloadad topon");
        // A splash preload needs both the global splash switch equal to 1 and the switch for the
        // splash id itself.
        if (KernelTool.getKSplashSwitch() == 1 && AdUtils.isSwitchOn(LuckIds.splashLuckId)) {
            ATSplashAd splashAd = new ATSplashAd(ctx, LuckIds.splashLuckId, null);
            if (!splashAd.isAdReady()) {
                HashMap<String, Object> localMap = new HashMap<String, Object>();
                int widthPixels = ctx.getResources().getDisplayMetrics().widthPixels;
                // Each requested size is the screen size plus 100 dp. For example, with a 1080 px
                // width and dpToPx(100) returning 300, key_width becomes 1380.
                localMap.put("key_width", AdUtils.dpToPx(100.0F) + widthPixels);
                int screenHeight = AdUtils.getScreenHeight(ctx);
                localMap.put("key_height", AdUtils.dpToPx(100.0F) + screenHeight);
                splashAd.setLocalExtra(localMap);
                splashAd.loadAd();
                // The request is counted only when a load is actually issued.
                KernelTool.commitReqCount();
            }
        }

        ArrayList<String> interList = new ArrayList<>();
        if (AdUtils.isSwitchOn(LuckIds.interstitialLuckId)) {
            interList.add(LuckIds.interstitialLuckId);
        }
        if (AdUtils.isSwitchOn(LuckIds.fullVideoLuckId)) {
            interList.add(LuckIds.fullVideoLuckId);
        }


        // Default ids are added only when their own switch and isPreloadDefault are both on.
        if (AdUtils.isSwitchOn(LuckIds.defaultInterstitialLuckId) && KernelTool.obtain().isPreloadDefault()) {
            interList.add(LuckIds.defaultInterstitialLuckId);
        }
        if (AdUtils.isSwitchOn(LuckIds.defaultFullVideoLuckId) && KernelTool.obtain().isPreloadDefault()) {
            interList.add(LuckIds.defaultFullVideoLuckId);
        }

        if (interList.size() > 0) {
            for (String item : interList) {
                // 预加载总次数超过 30 次后不再预加载
                int preloadNum = CommonUtils.decodeIntOrZero("preloadNum") + 1;
                CommonUtils.putValue("preloadNum", preloadNum);
                if (preloadNum > 30) {
                    // This return leaves pre entirely, so the reward video loop below is skipped
                    // too.
                    return;
                }
                ATInterstitial interstitialAd = new ATInterstitial(ctx, item);
                // An item whose ad is already ready still uses up one unit of the counter but
                // issues no load.
                if (!interstitialAd.isAdReady()) {
                    interstitialAd.load();
                    KernelTool.commitReqCount();
                }
            }
        }

        ArrayList<String> vList = new ArrayList<>();
        if (AdUtils.isSwitchOn(LuckIds.rewardVideoLuckId)) {
            vList.add(LuckIds.rewardVideoLuckId);
        }
        if (AdUtils.isSwitchOn(LuckIds.defaultRewardVideoLuckId) && KernelTool.obtain().isPreloadDefault()) {
            Log.e("new androidx component:", LogPrefixBuilder.begin("isPreDefaultLuck topon switch ").append(KernelTool.obtain().isPreloadDefault()).toString());
            vList.add(LuckIds.defaultRewardVideoLuckId);
        }

        if (vList.size() > 0) {
            for (String item : vList) {
                // This loop reads and writes the same preloadNum counter, so the interstitial
                // items above count toward the same limit of 30.
                int preloadNum = CommonUtils.decodeIntOrZero("preloadNum") + 1;
                CommonUtils.putValue("preloadNum", preloadNum);
                if (preloadNum > 30) {
                    return;
                }
                ATRewardVideoAd videoAd = new ATRewardVideoAd(ctx, item);
                if (!videoAd.isAdReady()) {
                    videoAd.load();
                    KernelTool.commitReqCount();
                }
            }

        }
    }
}
