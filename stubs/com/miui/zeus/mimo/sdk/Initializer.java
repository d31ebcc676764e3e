// Stand-in for an internal of the MiMo ad SDK (not served by any registry): an initializer run at start.
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public interface Initializer {
    void initialize(Application app);
}
