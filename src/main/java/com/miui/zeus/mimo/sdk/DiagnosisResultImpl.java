/*
 * Builds diagnosis results that tie a DiagnosisStep to an outcome: either an informational
 * message, or an error code with error text. Each static factory first asks PatchProxy whether it
 * has a result to supply and returns that result when isSupported is set. Otherwise the factory
 * creates a fresh instance and fills only the fields that match its inputs, leaving the rest at
 * Java defaults (code 0, strings null). ofThrowable turns an exception into message text through
 * formatThrowable, while ofError copies the code and text out of a MimoAdError.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class DiagnosisResultImpl implements DiagnosisResult {
    /**
     * Static hook that every PatchProxy.proxy call below receives; each method passes its own
     * distinct number (1950 to 1955) alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The factories write these public fields directly. Which ones are set tells the kind of
     * result: message for informational outcomes, code and errorMessage for failures.
     */
    public DiagnosisStep step;
    public int code;
    public String message;
    public String errorMessage;

    /**
     * Minimal result with only step set, so getMessage and getErrorMessage return null and getCode
     * returns 0.
     */
    public static DiagnosisResultImpl of(DiagnosisStep step) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{step}, null, changeQuickRedirect, true, 1950,
                new Class[]{DiagnosisStep.class}, DiagnosisResultImpl.class);
        if (proxyResult.isSupported) {
            return (DiagnosisResultImpl) proxyResult.result;
        }
        DiagnosisResultImpl result = new DiagnosisResultImpl();
        result.step = step;
        return result;
    }

    public static DiagnosisResultImpl ofMessage(DiagnosisStep step, String message) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{step, message}, null, changeQuickRedirect, true,
                1952, new Class[]{DiagnosisStep.class, String.class}, DiagnosisResultImpl.class);
        if (proxyResult.isSupported) {
            return (DiagnosisResultImpl) proxyResult.result;
        }
        DiagnosisResultImpl result = new DiagnosisResultImpl();
        result.step = step;
        result.message = message;
        return result;
    }

    /**
     * The text lands in errorMessage, not message, so a caller reading getMessage sees null for
     * results built here.
     */
    public static DiagnosisResultImpl ofCode(DiagnosisStep step, int code, String errorMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{step, new Integer(code), errorMessage}, null,
                changeQuickRedirect, true, 1953, new Class[]{DiagnosisStep.class, int.class, String.class},
                DiagnosisResultImpl.class);
        if (proxyResult.isSupported) {
            return (DiagnosisResultImpl) proxyResult.result;
        }
        DiagnosisResultImpl result = new DiagnosisResultImpl();
        result.step = step;
        result.code = code;
        result.errorMessage = errorMessage;
        return result;
    }

    /**
     * Same shape as ofCode, but the code and text come from the error's ERROR_CODE and ERROR_MSG
     * fields.
     */
    public static DiagnosisResultImpl ofError(DiagnosisStep step, MimoAdError error) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{step, error}, null, changeQuickRedirect, true,
                1954, new Class[]{DiagnosisStep.class, MimoAdError.class}, DiagnosisResultImpl.class);
        if (proxyResult.isSupported) {
            return (DiagnosisResultImpl) proxyResult.result;
        }
        DiagnosisResultImpl result = new DiagnosisResultImpl();
        result.step = step;
        result.code = error.ERROR_CODE;
        result.errorMessage = error.ERROR_MSG;
        return result;
    }

    /**
     * The formatted throwable goes into message rather than errorMessage, and code stays 0, so
     * getCode alone does not tell these results apart from ofMessage results.
     */
    public static DiagnosisResultImpl ofThrowable(DiagnosisStep step, Throwable t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{step, t}, null, changeQuickRedirect, true, 1951,
                new Class[]{DiagnosisStep.class, Throwable.class}, DiagnosisResultImpl.class);
        if (proxyResult.isSupported) {
            return (DiagnosisResultImpl) proxyResult.result;
        }
        DiagnosisResultImpl result = new DiagnosisResultImpl();
        result.step = step;
        result.message = formatThrowable(t);
        return result;
    }

    @Override
    public DiagnosisStep getStep() {
        return step;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Prefers the full stack trace from LogUtils and falls back to t.getMessage() only when that
     * text is empty. A non-empty result gets a four-space indent: an empty trace with the message
     * "timeout" yields "    timeout". When both are empty, the empty or null value is returned
     * without the indent.
     */
    public static String formatThrowable(Throwable t) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{t}, null, changeQuickRedirect, true, 1955,
                new Class[]{Throwable.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String detail = LogUtils.getStackTraceString(t);
        if (TextUtils.isEmpty(detail)) {
            detail = t.getMessage();
        }
        if (!TextUtils.isEmpty(detail)) {
            detail = "    " + detail;
        }
        return detail;
    }
}
