// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): the data keys a scene is filled from; each is also its name in the data map.
package com.ixtavio.mob.template.dynamic.sdk.consts;

import java.util.Arrays;
import java.util.List;

public class Keys {
    public static final List<String> KEYS = Arrays.asList(
            "KEY_AD_TITLE",
            "KEY_AD_DESC",
            "KEY_AD_LOGO_TEXT",
            "KEY_APP_NAME",
            "KEY_APP_VERSION_NAME",
            "KEY_APP_DEVELOPER",
            "KEY_APP_SIZE",
            "KEY_APP_DOWNLOAD_COUNT",
            "KEY_AD_BUTTON_TEXT",
            "KEY_HOST_NAME",
            "KEY_HOST_GREETINGS",
            "KEY_NETWORK_STATUS",
            "KEY_REWARD_TIPS",
            "KEY_VIP_INFO",
            "KEY_FLOAT_TITLE",
            "KEY_FLOAT_DESC",
            "KEY_FLOAT_BTN_TITLE",
            "KEY_AD_IMAGE",
            "KEY_AD_ICON",
            "KEY_AD_LOGO",
            "KEY_HOST_ICON",
            "KEY_FLOAT_ICON",
            "KEY_AD_IMAGE_BACKGROUND",
            "KEY_AD_ICON_BACKGROUND",
            "KEY_AD_ICON_GAUSSIANBLUR",
            "KEY_AD_IMAGE_BORDER",
            "KEY_AD_IMAGE_LIST",
            "KEY_AD_VIDEO",
            "KEY_SHOW_SKIP_TIME",
            "KEY_MUTE_VISIBLE",
            "KEY_VIP_VISIBLE",
            "KEY_FEEDBACK_VISIBLE",
            "KEY_SIXELEMENTE_VISIBLE",
            "KEY_DOWNINFO_VISIBLE",
            "KEY_CLOSE_VISIBLE",
            "KEY_AD_LOGO_VISIBLE");

    public static String getKeyAlias(String key) {
        return key;
    }
}
