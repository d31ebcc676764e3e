// Stand-in for an internal of the MiMo ad SDK (not served by any registry): the landing-page screen, an empty activity here.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
