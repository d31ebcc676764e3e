package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA device-id (OAID) SDK, which can't be had here: hands on the id the host has (ANDROID_ID). */
public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
