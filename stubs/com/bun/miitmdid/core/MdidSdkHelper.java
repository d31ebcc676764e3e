package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/** Stand-in for the MSA device-id (OAID) SDK, which can't be had here: hands on the id the host has (ANDROID_ID). */
public class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static boolean certValid;

    /** Takes the app's certificate: valid when it is issued for this package. */
    public static boolean InitCert(Context context, String cert) {
        // Only the text is checked here, unlike the SDK, which verifies the certificate itself.
        certValid = cert != null && cert.contains("CERTIFICATE") && cert.contains(context.getPackageName());
        return certValid;
    }

    public static int InitSdk(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID, boolean isDebug, IIdentifierListener listener) {
        if (!certValid) {
            return INIT_ERROR_CERT_ERROR;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String id = androidId == null ? "" : androidId;
        listener.onSupport(new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        });
        return INIT_INFO_RESULT_OK;
    }
}
