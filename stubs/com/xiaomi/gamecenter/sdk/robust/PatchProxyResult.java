// Stand-in for the hot-patch runtime's result: never supported, so the original code runs.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
