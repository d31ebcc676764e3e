// Stand-in for an internal of the dynamic ad-template engine (not served by any registry): actions of a node tree.
package com.ixtavio.mob.template.dynamic.engine.api;

import android.view.View;

public interface NodeActionListener {
    void onAction(View view, String actionTag, int[] position);

    void onError(String errorText);
}
