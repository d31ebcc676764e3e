/*
 * Holds two configs in static fields: the app's own, set by initSelfData, and the server's,
 * fetched within the same call and parsed with Gson into Config. The getters read the server
 * config and fall back to an empty Config until initSelfData runs. The placement lookup searches
 * its list by position id. Reports check the stored agreement flag, so setAgree must run with true
 * before commitReqCount or commitReport sends anything. initSelfData has to run first so
 * AppInfo.context and the app id are in place for every later call.
 */
package com.lorretec.kernel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorretec.kernel.entr.KernelSelfData;
import com.lorretec.kernel.model.KernelLuckModel;
import com.lorretec.kernel.model.KernelPriceModel;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.price.CommonUtils;
import kernel.base.AppInfo;
import kernel.server.KernelServer;

/**
 * The kernel module: keeps the app's own config (KernelSelfData) and the config that the kernel
 * server hands out (ad switches, placements by position id, revenue thresholds), and sends the
 * request counts and reports back to that server once the user has agreed.
 */
public class KernelTool {
    // Position ids of the ad placements. They go through unEncrypt before use.
    public static final String KERNEL_LUCK_SPLASH = "KERNEL_LUCK_SPLASH";
    /**
     * Every position id equals its own constant name.
     */
    public static final String KERNEL_LUCK_INTERSTITIAL = "KERNEL_LUCK_INTERSTITIAL";
    public static final String KERNEL_LUCK_NEW_INTERSTITIAL = "KERNEL_LUCK_NEW_INTERSTITIAL";
    public static final String KERNEL_LUCK_FULLVIDEO = "KERNEL_LUCK_FULLVIDEO";
    public static final String KERNEL_LUCK_REWARDVIDEO = "KERNEL_LUCK_REWARDVIDEO";
    public static final String KERNEL_LUCK_NATIVE = "KERNEL_LUCK_NATIVE";
    public static final String KERNEL_LUCK_DEFAULT_REWARDVIDEO = "KERNEL_LUCK_DEFAULT_REWARDVIDEO";
    public static final String KERNEL_LUCK_DEFAULT_INTERSTITIAL = "KERNEL_LUCK_DEFAULT_INTERSTITIAL";
    public static final String KERNEL_LUCK_DEFAULT_NATIVE = "KERNEL_LUCK_DEFAULT_NATIVE";
    public static final String KERNEL_LUCK_DEFAULT_FULLVIDEO = "KERNEL_LUCK_DEFAULT_FULLVIDEO";
    public static final String KERNEL_NATIVE_RENDER = "KERNEL_NATIVE_RENDER";
    public static final String KERNEL_NATIVE_RENDER2 = "KERNEL_NATIVE_RENDER2";
    public static final String KERNEL_NATIVE_CS_RENDER = "KERNEL_NATIVE_CS_RENDER";

    /** The config as the kernel server sends it (JSON). Absent switches are off. */
    public static class Config {
        /**
         * Gson fills these public fields by name; a key absent from the server JSON keeps its
         * default here: false, 0, an empty list or null.
         */
        public boolean kMarker;
        public boolean appShow;
        public int splashSwitch;
        public int gromoreSwi;
        public List<KernelLuckModel> lucks = new ArrayList<>();
        public KernelPriceModel ttArou;
        public KernelPriceModel behaviors;
    }

    /**
     * Starts with KernelSelfData.target(), so obtain returns a value even before initSelfData.
     */
    private static KernelSelfData selfData = KernelSelfData.target();
    private static Config config = new Config();
    private static final String KEY_AGREE = "kernel_agree";
    /**
     * Kept in memory for the report checks and stored under KEY_AGREE so it survives restarts.
     */
    private static boolean agree = false;

    /** Keeps the app's config, stores it, and fetches the server's config for this app. */
    public static void initSelfData(Application application, KernelSelfData data) {
        // The context is set first, before the build and the fetch.
        AppInfo.context = application;
        selfData = data;
        data.build();
        // The stored agreement is loaded before anything else reads it.
        agree = CommonUtils.decodeBooleanWithDefault(KEY_AGREE, false);
        // Malformed JSON from the server throws out of this call, and a null result is replaced by
        // an empty Config.
        Config fetched = new Gson().fromJson(KernelServer.fetchConfig(data.getAppId(), data.getApkChannel()), Config.class);
        config = fetched != null ? fetched : new Config();
        // A JSON null for lucks would replace the list set in Config, so it is restored here, and
        // the lookup loop can always iterate.
        if (config.lucks == null) {
            config.lucks = new ArrayList<>();
        }
    }

    public static KernelSelfData obtain() {
        return selfData;
    }

    /** The user's agreement to the privacy terms, kept for later starts: nothing is reported before it. */
    public static void setAgree(boolean agree) {
        KernelTool.agree = agree;
        // The flag is updated in memory and persisted together, so this run and later starts
        // agree.
        CommonUtils.putValue(KEY_AGREE, agree);
    }

    public static boolean isKMarker() {
        return config.kMarker;
    }

    public static boolean isKernelAppShow() {
        return config.appShow;
    }

    public static int getKSplashSwitch() {
        return config.splashSwitch;
    }

    public static int isGromoreSwi() {
        return config.gromoreSwi;
    }

    public static KernelLuckModel findKernelLuckModelByPositionId(String positionId) {
        // The first placement with a matching id wins; no match gives null.
        for (KernelLuckModel model : config.lucks) {
            if (TextUtils.equals(model.getPositionId(), positionId)) {
                return model;
            }
        }
        return null;
    }

    public static KernelPriceModel getKKeyTtArou() {
        return config.ttArou;
    }

    public static KernelPriceModel getKKeyBehaviors() {
        return config.behaviors;
    }

    /** Decoder of the position ids: they are kept as they are given. */
    public static String unEncrypt(String text) {
        return text;
    }

    /** Counts one ad request on the server. */
    public static void commitReqCount() {
        if (agree) {
            KernelServer.report(selfData.getAppId(), "req");
        }
    }

    /** Reports an ad-revenue event ("1000", "1004", "1005") to the server. */
    public static void commitReport(String type) {
        // The log line is written whether or not the user has agreed.
        Log.i("KernelTool", "commitReport " + type);
        if (agree) {
            KernelServer.report(selfData.getAppId(), type);
        }
    }
}
