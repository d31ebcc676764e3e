/*
 * Gets the OAID and reports it to an optional callback. If OaidInfo already has a value, in memory
 * or stored, that value is returned at once. Otherwise OaidListener looks up device IDs, and an
 * expired certificate triggers one certificate request, guarded by isRequesting; its completion
 * handler repeats the lookup. Each result is cached and persisted on the main thread before the
 * callback sees it.
 */
package app.device.oaid;

import com.lorretec.kernel.KernelTool;
import com.lorretec.kernel.R;
import com.lorretec.kernel.callback.MdidCallBack;

import java.util.HashMap;

import app.device.cert.CertCallback;
import app.device.core.MainThread;
import app.device.request.CertRequestBuilder;
import ad.mediation.price.CommonUtils;
import kernel.base.AppInfo;

public class OaidManager {
    public static void requestOaid(MdidCallBack mdidCallBack) {
        final MdidCallBack callback = mdidCallBack;
        if (CommonUtils.isNullOrEmpty(OaidInfo.Holder.INSTANCE.getOaid())) {
            new OaidListener(new OaidListener.Callback2() {
                @Override
                public void onResult(String oaid, boolean supported, boolean certExpired) {

                    // The certificate request runs alongside delivering this result, not in place
                    // of it. The callback below still gets whatever oaid came back, even an empty
                    // one.
                    if (certExpired) {
                        AppInfo.log("Core::", "getCertData is 过期");
                        if (!isRequesting) {
                            AppInfo.log("Core::", "getCertData start");
                            isRequesting = true;
                            OaidCompleteCallback completeCallback = new OaidCompleteCallback();
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("reqAppSource", KernelTool.obtain().getAppId());
                            AppInfo.sendRequest(new CertRequestBuilder(9).build().createRequest(hashMap),
                                    new CertCallback(completeCallback));
                        }
                    }
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            String stored;
                            if (CommonUtils.isNotEmpty(oaid)) {
                                stored = OaidInfo.Holder.INSTANCE.oaid = oaid;
                                CommonUtils.putValue(CommonUtils.getStringById(R.string.abc_ajhfdr), stored);
                            }
                            // A null oaid is passed on as an empty string, so this branch never
                            // hands null to the callback.
                            if (callback != null) {
                                String result = oaid;
                                if (result == null) {
                                    result = "";
                                }
                                callback.onSuccess(result);
                            }
                        }
                    });

                }
            }).getDeviceIds(AppInfo.context);
        } else if (callback != null) {
            callback.onSuccess(OaidInfo.Holder.INSTANCE.getOaid());
        }
    }

    /**
     * Set before the certificate request is sent and reset by OaidCompleteCallback on completion,
     * so repeated expiries start only one request at a time.
     */
    public static boolean isRequesting = false;
}
