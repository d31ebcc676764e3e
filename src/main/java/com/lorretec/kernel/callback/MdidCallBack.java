/*
 * Receives the device's OAID through onSuccess.
 */
package com.lorretec.kernel.callback;

/** Receives the device's OAID ("" when there is none). */
public interface MdidCallBack {
    void onSuccess(String oaid);
}
