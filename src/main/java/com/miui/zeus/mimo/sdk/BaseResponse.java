/*
 * Parses a JSON response string into a status code, a level and a message, then passes the same
 * parsed object to the subclass through parseExtra so it can read its own fields. Defaults are set
 * before parsing, so a response that lacks a key keeps STATUS_UNKNOWN (-1), level 0 or an empty
 * message. isSuccess compares the status with STATUS_OK (0), and describe builds a text summary of
 * the three common fields.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

import mimo_1011.strings.cipher.XorCipher;
import runtime.support.inline.helper.LogPrefixBuilder;

public abstract class BaseResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String KEY_STATUS = XorCipher.decodeXor(new byte[]{}, "");
    public static final String KEY_MESSAGE = XorCipher.decodeXor(new byte[]{}, "");
    public static final String KEY_LEVEL = XorCipher.decodeXor(new byte[]{}, "");

    public int status;
    public int level;
    public String message;

    public final int getStatus() {
        return this.status;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * A string that is not a JSON object makes the JSONObject constructor throw JSONException, so
     * no instance is created. parseExtra runs inside this constructor, before the subclass's field
     * initializers and constructor body, so a subclass field with an initializer is assigned again
     * afterwards and overwrites what parseExtra set.
     */
    public BaseResponse(String responseJsonString) throws JSONException {
        status = STATUS_UNKNOWN;
        level = 0;
        JSONObject responseObject = new JSONObject(responseJsonString);
        // optInt falls back when the key is absent or not numeric, so parsing "{}" yields status
        // -1, level 0 and message "".
        status = responseObject.optInt(XorCipher.decodeXor(new byte[]{}, ""), STATUS_UNKNOWN);
        message = responseObject.optString(XorCipher.decodeXor(new byte[]{}, ""), "");
        level = responseObject.optInt(XorCipher.decodeXor(new byte[]{}, ""), 0);

        parseExtra(responseObject);
    }

    public abstract boolean isValid();

    /**
     * Only a status of exactly 0 counts as success; the -1 left by a missing status does not.
     */
    public final boolean isSuccess() {
        return this.status == STATUS_OK;
    }

    public String describe() {
        // When the patch proxy reports the call as supported, its result is returned instead of
        // the text built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2335, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder err = new StringBuilder();
        err.append(XorCipher.decodeXor(new byte[]{}, ""));
        err.append(XorCipher.decodeXor(new byte[]{}, "") + KEY_STATUS + XorCipher.decodeXor(new byte[]{}, "") + getStatus() + XorCipher.decodeXor(new byte[]{}, ""));
        err.append(XorCipher.decodeXor(new byte[]{}, "") + KEY_LEVEL + XorCipher.decodeXor(new byte[]{}, "") + getLevel());
        // Status and level are always appended, but the message only when it is non-null and
        // non-empty.
        if (!TextUtils.isEmpty(getMessage())) {
            err.append(XorCipher.decodeXor(new byte[]{}, "") + XorCipher.decodeXor(new byte[]{}, "") + KEY_MESSAGE + XorCipher.decodeXor(new byte[]{}, "") + getMessage() + XorCipher.decodeXor(new byte[]{}, ""));
        }
        return LogPrefixBuilder.appendAndBuild(new byte[]{72}, "", err);
    }

    /**
     * Receives the same JSONObject that was already read for status, message and level.
     */
    public abstract void parseExtra(JSONObject responseObj);

    public static final int STATUS_UNKNOWN = -1;

    public static final int STATUS_OK = 0;
}
