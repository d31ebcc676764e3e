// Stand-in for an internal of the MiMo ad SDK (not served by any registry): a click's coordinates and view bounds, in pixels.
package com.miui.zeus.mimo.sdk;

public class TouchInfo {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int viewWidth;
    public int viewHeight;
    public int viewOffsetX;
    public int viewOffsetY;
}
