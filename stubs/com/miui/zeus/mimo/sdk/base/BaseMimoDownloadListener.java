// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a download listener.
package com.miui.zeus.mimo.sdk.base;

public interface BaseMimoDownloadListener {
}
