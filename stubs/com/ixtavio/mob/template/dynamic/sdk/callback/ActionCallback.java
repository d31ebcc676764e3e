// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): receiver of a scene's actions.
package com.ixtavio.mob.template.dynamic.sdk.callback;

import android.view.View;

public interface ActionCallback {
    void onAdClick(View view, int[] position);

    void onAdExtClick(View view, int[] position);

    void onCloseClick(View view, int[] position);

    void onVideoClick(View view, int[] position);

    void onInteractiveClick(View view, int[] position);

    void onFeedbackClick(View view, int[] position);

    void onVipClick(View view, int[] position);

    void onEndPageBtnClick(View view, int[] position);

    void onEndPageExtClick(View view, int[] position);

    void onAppSafeClick(View view, int[] position);

    void onAppPermissionClick(View view, int[] position);

    void onAppIntroduceClick(View view, int[] position);

    void onSoundClick(View view, int[] position, boolean on);

    void onError(String errorText);
}
