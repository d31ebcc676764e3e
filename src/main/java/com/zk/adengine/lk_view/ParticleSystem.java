/*
 * Moves particles along random cubic Bézier curves and shrinks them until they vanish. On a
 * particle's first step, updateParticles picks its duration and curve. Each call then advances
 * elapsed time by the style's speed and puts the particle's square bounds at the current curve
 * point. A particle is dropped from the list once its radius or strength reaches zero. The
 * constructor sets up the blurred fill paint once.
 */
package com.zk.adengine.lk_view;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    public Paint paint;
    public Random random = new Random();

    public ParticleSystem() {
        // 创建粒子画笔
        paint = new Paint();

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID));
    }

    /**
     * Picks x in [0, radius) and sets y = sqrt(r² − x²), so the point lies on the circle up to
     * integer truncation. For radius 5 and x = 3, y = 4, and the random sign flips give one of
     * (±3, ±4) around the center. Radius is clamped to at least 1 because nextInt needs a positive
     * bound.
     */
    public final Point randomPointOnCircle(int centerX, int centerY, int radius) {
        if (radius <= 0) {
            radius = 1;
        }
        // 随机取圆上一点
        int x = random.nextInt(radius);
        int y = (int) Math.sqrt(radius * radius - x * x);
        if (!random.nextBoolean()) {
            x = -x;
        }
        if (!random.nextBoolean()) {
            y = -y;
        }
        return new Point(centerX + x, centerY + y);
    }

    public void updateParticles(List<Particle> particles, ParticleStyle particleStyle) {
        if (particleStyle == null) {
            return;
        }
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            // With chance 14 in 15 the bound is maxDuration/16, otherwise maxDuration/4, and the
            // +1 keeps the duration non-zero. For maxDuration 160 that gives 1–10 or 1–40.
            if (p.duration == 0) {
                p.duration = random.nextInt(random.nextInt(15) != 0 ?
                        particleStyle.maxDuration / 4 / 4 : particleStyle.maxDuration / 4) + 1;
            }
            // The end point lies on a circle of radius duration around the start. Each control
            // point lies within maxDuration/timing of its end of the curve.
            if (p.elapsed == 0) {
                int maxGranularity = (int) (particleStyle.maxDuration / particleStyle.timing.value);
                p.start = new Point((int) p.startX, (int) p.startY);
                p.end = randomPointOnCircle(p.start.x, p.start.y, (int) p.duration);
                p.control1 = randomPointOnCircle(p.start.x, p.start.y, random.nextInt(maxGranularity));
                p.control2 = randomPointOnCircle(p.end.x, p.end.y, random.nextInt(maxGranularity));
            }
            p.elapsed += particleStyle.speed.value;
            float t = p.elapsed / p.duration;

            // 三次贝塞尔插值
            float u = 1 - t;
            float uu = u * u;
            float uuu = uu * u;
            float tt = t * t;
            float ttt = tt * t;
            Point temp = new Point((int) (p.start.x * uuu), (int) (p.start.y * uuu));
            temp.x += 3 * uu * t * p.control1.x;
            temp.y += 3 * uu * t * p.control1.y;
            temp.x += 3 * u * tt * p.control2.x;
            temp.y += 3 * u * tt * p.control2.y;
            temp.x += ttt * p.end.x;
            temp.y += ttt * p.end.y;

            // elapsed equal to duration still shrinks. Past it, the reset zeroes radius and
            // strength, so the check below removes the particle.
            if (p.elapsed <= p.duration) {
                p.radius -= particleStyle.shrink.value;
                p.strength -= particleStyle.shrink.value;
            } else if (p.elapsed >= p.duration) {
                p.elapsed = p.duration = 0;
                p.radius = p.strength = 0;
            }

            p.bounds.left = temp.x;
            p.bounds.top = temp.y;
            p.bounds.right = p.bounds.left + (int) (p.radius);
            p.bounds.bottom = p.bounds.top + (int) (p.radius);

            // Removing through the iterator keeps the loop over the same list valid.
            if (p.radius <= 0 || p.strength <= 0) {
                it.remove();
            }
        }
    }
}
