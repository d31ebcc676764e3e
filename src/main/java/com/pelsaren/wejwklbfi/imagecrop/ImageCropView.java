/*
 * Shows one image scaled to fit the view and lets the user drag the four edges of a crop rectangle
 * over it. It then cuts that rectangle, or a 3×3 grid of it, out of the scaled bitmap. onMeasure
 * stores the view size, which setImgUris needs to scale and centre the decoded file and to set
 * both the image bounds and the starting crop rectangle, so setImgUris must run after measuring.
 * Touches move one crop edge at a time inside the image bounds and redraw. The getters map the
 * crop rectangle from view pixels to bitmap pixels by subtracting imageLeft and imageTop.
 */
package com.pelsaren.wejwklbfi.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import ad.mediation.price.CommonUtils;

public class ImageCropView extends View {
    public int touchDownX;
    public int touchDownY;

    // 0: none, 1: top handle, 2: bottom handle, 3: left handle, 4: right handle
    public int dragMode = 0;

    public int viewWidth;
    public int viewHeight;

    /**
     * Bounds of the scaled bitmap in view pixels, set only by setImgUris; every drag is limited to
     * them.
     */
    public int imageLeft;
    public int imageTop;
    public int imageRight;
    public int imageBottom;
    /**
     * Crop rectangle in view pixels; it starts equal to the image bounds, and after a drag each
     * moved edge lies inside the image and more than handleRadius from the opposite edge.
     */
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;

    /**
     * 10 dp in pixels; handles are drawn with half of it as radius, hit boxes reach 2 or 4 times
     * it from a handle, and it is the minimum gap kept between opposite edges.
     */
    public int handleRadius;

    public Bitmap sourceBitmap;
    public Bitmap scaledBitmap;

    /**
     * Rebuilt as a new list on every getCrop9Bitmap call.
     */
    public ArrayList<Bitmap> cropBitmaps;
    /**
     * Only the value 9 changes anything: onDraw then adds the 3×3 grid lines.
     */
    public int cropType = 1;
    /**
     * Last single crop, kept so recycleBitmaps can release it.
     */
    public Bitmap cropBitmap;

    public Paint borderPaint;
    public Paint gridPaint;
    public Paint handlePaint;

    /**
     * Cuts the crop rectangle into nine tiles in row order, left to right then top to bottom; for
     * a 1020×510 crop each tile is 340×170, at bitmap offsets 0, 340 and 680 across. The floor
     * division drops leftover pixels on the right and bottom, e.g. a 1000 wide crop gives 333 wide
     * tiles covering 999 pixels.
     */
    public ArrayList<Bitmap> getCrop9Bitmap() {
        cropBitmaps = new ArrayList<>();
        // Without an image the list is empty rather than null.
        if (scaledBitmap == null) return cropBitmaps;
        int singleW = (cropRight - cropLeft) * 1 / 3;
        int singleH = (cropBottom - cropTop) * 1 / 3;
        cropBitmaps.add(Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft,
                cropTop - imageTop,
                singleW, singleH)
        );

        cropBitmaps.add(Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft + singleW,
                cropTop - imageTop,
                singleW, singleH)
        );

        cropBitmaps.add(Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft + singleW * 2,
                cropTop - imageTop,
                singleW, singleH)
        );

        cropBitmaps.add(Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft,
                cropTop - imageTop + singleH,
                singleW, singleH)
        );

        cropBitmaps.add(Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft + singleW,
                cropTop - imageTop + singleH,
                singleW, singleH)
        );

        cropBitmaps.add(Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft + singleW * 2,
                cropTop - imageTop + singleH,
                singleW, singleH)
        );

        cropBitmaps.add(Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft,
                cropTop - imageTop + singleH * 2,
                singleW, singleH)
        );

        cropBitmaps.add(Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft + singleW,
                cropTop - imageTop + singleH * 2,
                singleW, singleH)
        );

        cropBitmaps.add(Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft + singleW * 2,
                cropTop - imageTop + singleH * 2,
                singleW, singleH)
        );

        return cropBitmaps;
    }

    /**
     * Null without an image: scaledBitmap is null before setImgUris, after a file it cannot decode
     * and after recycleBitmaps.
     */
    public Bitmap getCropBitmap() {
        if (scaledBitmap == null) return null;
        // Crop coordinates minus image origin give bitmap coordinates; with crop and image both
        // starting at x 30, the cut starts at bitmap x 0.
        cropBitmap = Bitmap.createBitmap(
                scaledBitmap,
                cropLeft - imageLeft,
                cropTop - imageTop,
                cropRight - cropLeft,
                cropBottom - cropTop
        );
        return cropBitmap;
    }

    public ImageCropView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the paints and handle
        // radius are set up in one place.
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);

        borderPaint = new Paint();
        // Border and handles share this colour; handlePaint also draws the bitmap itself.
        borderPaint.setColor(Color.parseColor("#EE7C36"));
        borderPaint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 2));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#FFFFFF"));
        gridPaint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 1));
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);

        handlePaint = new Paint();
        handlePaint.setColor(Color.parseColor("#EE7C36"));
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);

        handleRadius = CommonUtils.dpToPx(getContext(), 10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing at all is drawn until an image has been set, or after recycleBitmaps.
        if (scaledBitmap != null) {
            // Same formula as imageLeft and imageTop, so the drawn image and the stored bounds
            // agree as long as the view size has not changed since setImgUris.
            canvas.drawBitmap(scaledBitmap,
                    viewWidth / 2 - scaledBitmap.getWidth() / 2, viewHeight / 2 - scaledBitmap.getHeight() / 2, handlePaint);
            canvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, borderPaint);
            // The four handles sit at the midpoints of the edges (top, right, bottom, left), each
            // midpoint taken as the sum of the halved coordinates.
            canvas.drawCircle(cropLeft / 2 + cropRight / 2, cropTop, handleRadius / 2, handlePaint);
            canvas.drawCircle(cropRight, cropTop / 2 + cropBottom / 2, handleRadius / 2, handlePaint);
            canvas.drawCircle(cropLeft / 2 + cropRight / 2, cropBottom, handleRadius / 2, handlePaint);
            canvas.drawCircle(cropLeft, cropTop / 2 + cropBottom / 2, handleRadius / 2, handlePaint);

            // Lines at one and two thirds of the crop width and height; the first third uses the
            // same floor division as the tile size in getCrop9Bitmap.
            if (cropType == 9) {
                canvas.drawLine(
                        cropLeft + (cropRight - cropLeft) * 1 / 3,
                        cropTop,
                        cropLeft + (cropRight - cropLeft) * 1 / 3,
                        cropBottom,
                        gridPaint);
                canvas.drawLine(
                        cropLeft + (cropRight - cropLeft) * 2 / 3,
                        cropTop,
                        cropLeft + (cropRight - cropLeft) * 2 / 3,
                        cropBottom,
                        gridPaint);
                canvas.drawLine(
                        cropLeft,
                        cropTop + (cropBottom - cropTop) * 1 / 3,
                        cropRight,
                        cropTop + (cropBottom - cropTop) * 1 / 3,
                        gridPaint);
                canvas.drawLine(
                        cropLeft,
                        cropTop + (cropBottom - cropTop) * 2 / 3,
                        cropRight,
                        cropTop + (cropBottom - cropTop) * 2 / 3,
                        gridPaint);
            }

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken from the measure specs as given; setImgUris and onDraw centre the image with these
        // values.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = x;
                touchDownY = y;
                // Reset on every press, so a press away from all handles leaves later moves doing
                // nothing.
                dragMode = 0;
                // Boxes around the top and bottom handles are 4 handleRadius wide and tall; they
                // are tested top, bottom, left, right, so where boxes overlap on a small crop the
                // earlier handle wins.
                if (touchDownX > cropLeft / 2 + cropRight / 2 - 2 * handleRadius && touchDownX < cropLeft / 2 + cropRight / 2 + 2 * handleRadius
                        && touchDownY > cropTop - 2 * handleRadius && touchDownY < cropTop + 2 * handleRadius) {
                    dragMode = 1;
                } else if (touchDownX > cropLeft / 2 + cropRight / 2 - 2 * handleRadius && touchDownX < cropLeft / 2 + cropRight / 2 + 2 * handleRadius
                        && touchDownY > cropBottom - 2 * handleRadius && touchDownY < cropBottom + 2 * handleRadius) {
                    dragMode = 2;
                } else if (touchDownX > cropLeft - 4 * handleRadius && touchDownX < cropLeft + 4 * handleRadius
                        && touchDownY > cropTop / 2 + cropBottom / 2 - 2 * handleRadius && touchDownY < cropTop / 2 + cropBottom / 2 + 2 * handleRadius) {
                    dragMode = 3;
                } else if (touchDownX > cropRight - 4 * handleRadius && touchDownX < cropRight + 4 * handleRadius
                        && touchDownY > cropTop / 2 + cropBottom / 2 - 2 * handleRadius && touchDownY < cropTop / 2 + cropBottom / 2 + 2 * handleRadius) {
                    dragMode = 4;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A position outside the allowed range is ignored, not clamped, so the edge stays
                // where it last was.
                switch (dragMode) {
                    case 1:
                        int newTopY = (int) event.getY();
                        // With handleRadius 30 and cropBottom 1055, a finger at y 1030 fails 1030
                        // < 1025 and the top edge does not move.
                        if (newTopY >= imageTop && newTopY < cropBottom - handleRadius) {
                            cropTop = newTopY;
                            invalidate();
                        }
                        break;
                    case 2:
                        int newBottomY = (int) event.getY();
                        if (newBottomY > cropTop + handleRadius && newBottomY <= imageBottom) {
                            cropBottom = newBottomY;
                            invalidate();
                        }
                        break;
                    case 3:
                        int newLeftX = (int) event.getX();
                        if (newLeftX >= imageLeft && newLeftX < cropRight - handleRadius) {
                            cropLeft = newLeftX;
                            invalidate();
                        }
                        break;
                    case 4:
                        int newRightX = (int) event.getX();
                        if (newRightX > cropLeft + handleRadius && newRightX <= imageRight) {
                            cropRight = newRightX;
                            invalidate();
                        }
                        break;
                }
                Log.e("123:", "location:" + dragMode + "===top:" + cropTop + "===bottom:" + cropBottom + "===left:" + cropLeft + "===right:" + cropRight);
                break;
            }
        }

        // Always consuming the event keeps MOVE events coming after DOWN.
        return true;
    }

    /**
     * Does not redraw; the grid shows or hides on the next onDraw.
     */
    public void setCropType(int cropType) {
        this.cropType = cropType;
    }

    public void setImgUris(String path) {
        Log.e("123:。。。", "width:" + viewWidth + "===height:" + viewHeight);
        sourceBitmap = BitmapFactory.decodeFile(path);
        // A file that cannot be decoded returns before any bounds change, so they keep their old
        // values.
        if (sourceBitmap == null) return; // a file that cannot be decoded leaves the view empty
        int bitmap_wid = sourceBitmap.getWidth();
        int bitmap_hei = sourceBitmap.getHeight();

        // Fit scale, leaving handleRadius of margin on each side; for a 1080×1600 view, radius 30
        // and a 2000×1000 image, wp = 0.51 and hp = 1.54, so sp = 0.51.
        double wp = ((viewWidth - 2 * handleRadius) * 1.0) / bitmap_wid;
        double hp = ((viewHeight - 2 * handleRadius) * 1.0) / bitmap_hei;
        double sp = Math.min(wp, hp);
        // Truncated to whole pixels: the example gives 1020×510.
        int new_w = (int) (bitmap_wid * sp);
        int new_h = (int) (bitmap_hei * sp);

        scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, new_w, new_h, true);

        // The crop starts covering the whole image; in the example, top 545, bottom 1055, left 30,
        // right 1050.
        cropTop = viewHeight / 2 - scaledBitmap.getHeight() / 2;
        cropBottom = viewHeight / 2 + scaledBitmap.getHeight() / 2;
        cropLeft = viewWidth / 2 - scaledBitmap.getWidth() / 2;
        cropRight = viewWidth / 2 + scaledBitmap.getWidth() / 2;

        imageTop = viewHeight / 2 - scaledBitmap.getHeight() / 2;
        imageBottom = viewHeight / 2 + scaledBitmap.getHeight() / 2;
        imageLeft = viewWidth / 2 - scaledBitmap.getWidth() / 2;
        imageRight = viewWidth / 2 + scaledBitmap.getWidth() / 2;

        // Redraw so the new image and crop box appear.
        invalidate();
    }

    /**
     * Afterwards onDraw draws nothing, getCropBitmap returns null and getCrop9Bitmap returns an
     * empty list until setImgUris loads another image.
     */
    public void recycleBitmaps() {
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (cropBitmaps != null) {
            cropBitmaps.clear();
            cropBitmaps = null;
        }
    }
}
