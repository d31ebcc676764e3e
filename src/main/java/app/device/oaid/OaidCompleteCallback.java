/*
 * Runs when the certificate request started by OaidManager completes. It clears the in-flight flag
 * and then asks OaidListener for device IDs again. On the main thread, it caches any non-empty
 * OAID in OaidInfo and persists it under the same key that OaidManager uses.
 */
package app.device.oaid;

import com.lorretec.kernel.R;
import com.lorretec.kernel.callback.WorkCallBack;

import app.device.core.MainThread;
import ad.mediation.price.CommonUtils;
import kernel.base.AppInfo;

public class OaidCompleteCallback extends WorkCallBack {
    @Override
    public void onComplete() {
        // Cleared before the new lookup, so a later expiry can send another certificate request
        // even if this lookup yields nothing.
        OaidManager.isRequesting = false;
        new OaidListener(new OaidListener.Callback2() {
            @Override
            public void onResult(String oaid, boolean supported, boolean certExpired) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String stored;
                        if (CommonUtils.isNotEmpty(oaid)) {
                            AppInfo.log("Core::", "getCertData oaid is exit");
                            stored = OaidInfo.Holder.INSTANCE.oaid = oaid;
                            CommonUtils.putValue(CommonUtils.getStringById(R.string.abc_ajhfdr), stored);
                        }
                    }
                });
            }
        }).getDeviceIds(AppInfo.context);
    }
}
