/*
 * Saves a non-empty certificate under a key taken from the kernel's string resources, then always
 * resumes the waiting work.
 */
package app.device.cert;

import android.text.TextUtils;

import com.lorretec.kernel.R;
import com.lorretec.kernel.callback.WorkCallBack;

import ad.mediation.price.CommonUtils;

/** Stores the device-id certificate the kernel server sends, then goes on with the work. */
public class CertCallback {
    public final WorkCallBack callback;

    public CertCallback(WorkCallBack callback) {
        this.callback = callback;
    }

    public void onResponse(String cert) {
        if (!TextUtils.isEmpty(cert)) {
            CommonUtils.putValue(CommonUtils.getStringById(R.string.abc_rfg0asd), cert);
        }
        // Runs even when the certificate is empty, so the work does not stall on this response.
        callback.onComplete();
    }
}
