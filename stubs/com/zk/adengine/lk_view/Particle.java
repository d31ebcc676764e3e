// Stand-in for an internal of the ad rendering engine (not served by any registry): one particle's path, size and strength.
package com.zk.adengine.lk_view;

import android.graphics.Point;
import android.graphics.Rect;

public class Particle {
    public float duration;
    public float elapsed;
    public Point start;
    public Point end;
    public Point control1;
    public Point control2;
    public float startX;
    public float startY;
    public float radius;
    public float strength;
    public final Rect bounds = new Rect();
}
