/*
 * Obtains the device OAID through MdidSdkHelper and reports it to one Callback2 as a string plus
 * two flags. getDeviceIds sets up the certificate once, then starts the SDK with this object as
 * its listener. The SDK return code decides whether getDeviceIds reports an empty result itself,
 * while a supplied ID arrives through onSupport.
 */
package app.device.oaid;

import android.content.Context;
import android.util.Log;

import com.lorretec.kernel.KernelTool;
import com.lorretec.kernel.R;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ad.mediation.price.CommonUtils;
import base.text.format.builder.LogPrefixBuilder;

public class OaidListener implements IIdentifierListener {

    public OaidListener.Callback2 callback;
    /**
     * Turns true only when InitCert succeeds. A false result or a caught Error leaves it false, so
     * the next getDeviceIds call tries again.
     */
    public boolean certInitialized = false;

    public OaidListener(OaidListener.Callback2 callback) {
        this.callback = callback;
    }

    /**
     * In this class isOff is always false, and isLimitAdTrackingEnable is true only for code
     * 1008616. oaid is "" whenever no non-empty ID was obtained.
     */
    public interface Callback2 {
        void onResult(String oaid, boolean isOff, boolean isLimitAdTrackingEnable);
    }

    /**
     * 利用SDK提供的初始化方法初始化SDK，返回其结果码。
     */
    public final int initSdk(Context cxt) {
        int errCode;
        errCode = MdidSdkHelper.InitSdk(cxt, true, true, false, false, this);
        return errCode;
    }

    public static String readAssetText(Context context, String fileName) {
        // The reader uses the platform default charset and appends "\n" after every line, so an
        // asset "a\r\nb" comes back as "a\nb\n". A missing or unreadable asset yields "".
        try (InputStream is = context.getAssets().open(fileName)) {
            String text;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            while ((text = reader.readLine()) != null) {
                sb.append(text).append("\n");
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e("123:", "oaid cert open File failed");
        }

        return "";
    }

    /**
     * 获取OAID
     */
    public void getDeviceIds(Context cxt) {
        if (!certInitialized) {
            try {
                // Prefers the non-empty stored string looked up by the resource key, and otherwise
                // reads the asset named after the app package. Only Error is caught, so exceptions
                // thrown by InitCert propagate out of getDeviceIds.
                certInitialized =
                        MdidSdkHelper.InitCert(cxt, CommonUtils.isNotEmptyAndNotNull(CommonUtils.getMmkvStringOrEmpty(CommonUtils.getStringById(R.string.abc_rfg0asd))) ?  CommonUtils.getMmkvStringOrEmpty(CommonUtils.getStringById(R.string.abc_rfg0asd)) : readAssetText(cxt,KernelTool.obtain().getAppPkg() + ""));
            } catch (Error e) {
                e.printStackTrace();
            }

            if (!certInitialized) {
                Log.e("123:", "getDeviceIds: cert init failed");
            }
        }

        long start = System.currentTimeMillis();
        int errorCode = initSdk(cxt);

        long spendTime = System.currentTimeMillis() - start;
        // 根据返回码通知回调
        switch (errorCode) {
            case 1008612:
                if (callback != null) {
                    callback.onResult("", false, false);
                }
                break;
            case 1008613:
                if (callback != null) {
                    callback.onResult("", false, false);
                }
                break;
            case 1008611:
                if (callback != null) {
                    callback.onResult("", false, false);
                }
                break;
            case 1008614:
                break;
            case 1008615:
                if (callback != null) {
                    callback.onResult("", false, false);
                }
                break;
            case 1008616:
                if (callback != null) {
                    callback.onResult("", false, true);
                }
                break;
        }
        Log.d(OaidListener.class.getSimpleName(),
                LogPrefixBuilder.withPrefix("return value: ").append(String.valueOf(errorCode)).toString());
        Log.e("123:", "return value: " + errorCode);
    }

    /**
     * SDK 回调：取得 OAID 后通知回调，OAID 为空时回传空串。
     */
    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier produces no callback at all, whereas a null or empty OAID is reported as
        // "".
        if (idSupplier == null) {
            return;
        }

        String oaid = idSupplier.getOAID();
        idSupplier.getVAID();
        idSupplier.getAAID();

        if (callback != null && oaid != null && !oaid.equals("")) {
            Log.e("123:", "oaid:" + oaid);
            callback.onResult(oaid, false, false);
        } else if (callback != null) {
            callback.onResult("", false, false);
        }
    }
}
