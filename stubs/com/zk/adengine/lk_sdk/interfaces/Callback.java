// Stand-in for an internal of the ad rendering engine (not served by any registry): a parse or property callback.
package com.zk.adengine.lk_sdk.interfaces;

public interface Callback {
    Object parse(Object value);
}
