// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): the result of loading or filling a scene.
package com.ixtavio.mob.template.dynamic.sdk.callback;

import com.ixtavio.mob.template.dynamic.sdk.Scene;

public interface SceneCallback {
    void onSuccess(Scene scene);

    void onFail(int code, String message);
}
