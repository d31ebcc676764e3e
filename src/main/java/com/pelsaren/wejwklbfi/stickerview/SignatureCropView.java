/*
 * Lets the user paint strokes with a finger over an image loaded from a file, shown scaled and
 * centered in the view. setImgUris decodes and fits the image and creates a transparent overlay
 * bitmap of the same size. Each touch move becomes a one-segment path in image coordinates, which
 * onDraw rasterizes into that overlay before drawing the image and the overlay centered.
 * getCropBitmap then burns the overlay into the scaled image. setImgUris reads the measured size,
 * so it must run after the view has been measured.
 */
package com.pelsaren.wejwklbfi.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import ad.mediation.price.CommonUtils;

public class SignatureCropView extends View {
    /**
     * Holds only the latest segment, in image coordinates; earlier segments survive only as pixels
     * in signatureBitmap.
     */
    public Path strokePath;
    public int lastX, lastY;
    public int viewWidth, viewHeight;
    public Bitmap imageBitmap;
    /**
     * Transparent layer the same size as imageBitmap that receives every stroke through
     * drawCanvas.
     */
    public Bitmap signatureBitmap;
    public Paint backgroundPaint, strokePaint;
    public Canvas drawCanvas;
    /**
     * Margin in pixels, 10 dp, kept free on each side when fitting the image.
     */
    public int padding;
    public Bitmap sourceBitmap;
    public String strokeColor = "#ffffff";

    public SignatureCropView(Context context) {
        this(context, null);
    }

    public SignatureCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#f5f5f5"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor(strokeColor));
        strokePaint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 1));
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Round caps make the separate short segments from consecutive moves meet without gaps.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.MITER);

        padding = CommonUtils.dpToPx(getContext(), 10);
    }

    public Bitmap getCropBitmap() {
        if (imageBitmap == null) return null;
        Canvas canvas = new Canvas(imageBitmap);
        // Merges the strokes into imageBitmap itself and returns it; null until setImgUris has
        // loaded an image. Each call draws onto the same bitmap again.
        canvas.drawBitmap(signatureBitmap, 0, 0, backgroundPaint);
        return imageBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setImgUris has made both bitmaps. Image and overlay share one
        // offset, half the free space: in a 1080 px wide view a 1020 px image starts at 540 - 510
        // = 30.
        if (imageBitmap != null && drawCanvas != null) {
            if (strokePath == null) {
                strokePath = new Path();
            }
            // Rasterizes the newest segment into the overlay; drawing it again on a later frame
            // only repaints the same pixels.
            drawCanvas.drawPath(strokePath, strokePaint);
            // 绘制底图
            canvas.drawBitmap(imageBitmap, viewWidth / 2 - imageBitmap.getWidth() / 2, viewHeight / 2 - imageBitmap.getHeight() / 2, backgroundPaint);


            // 绘制涂抹的路径
            canvas.drawBitmap(signatureBitmap, (viewWidth / 2 - imageBitmap.getWidth() / 2), (viewHeight / 2 - imageBitmap.getHeight() / 2), backgroundPaint);

            // Cover the area around the centered image with the background color
            Rect rect1 = new Rect(0, 0, viewWidth, viewHeight / 2 - imageBitmap.getHeight() / 2);
            Rect rect2 = new Rect(0, 0, (viewWidth / 2 - imageBitmap.getWidth() / 2), viewHeight);
            Rect rect3 = new Rect((viewWidth / 2 + imageBitmap.getWidth()/ 2), 0, viewWidth, viewHeight);
            Rect rect4 = new Rect(0, (viewHeight / 2 + imageBitmap.getHeight()/ 2), viewWidth, viewHeight);

            canvas.drawRect(rect1, backgroundPaint);
            canvas.drawRect(rect2, backgroundPaint);
            canvas.drawRect(rect3, backgroundPaint);
            canvas.drawRect(rect4, backgroundPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the raw spec sizes; the image is fitted once in setImgUris and is not refitted
        // when these change.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            // Only records the start point; nothing is drawn until the finger moves.
            case MotionEvent.ACTION_DOWN -> {
                lastX = x;
                lastY = y;
            }
            case MotionEvent.ACTION_MOVE -> {
                if (imageBitmap != null) {
                    // Convert touch points to coordinates relative to the centered image
                    int availableLastX = lastX - (viewWidth / 2 - imageBitmap.getWidth() / 2);
                    int availableLastY = lastY - (viewHeight / 2 - imageBitmap.getHeight() / 2);
                    int availableX = x - (viewWidth / 2 - imageBitmap.getWidth() / 2);
                    int availableY = y - (viewHeight / 2 - imageBitmap.getHeight() / 2);

                    // Each move replaces the path with one segment from the previous point; parts
                    // that fall outside the image lie outside the overlay and are clipped.
                    strokePath = new Path();
                    strokePath.moveTo(availableLastX, availableLastY);
                    strokePath.lineTo(availableX, availableY);

                    lastX = x;
                    lastY = y;
                    invalidate();
                }
            }
        }

        // Returning true for every event, ACTION_DOWN included, keeps the following MOVE events
        // coming to this view.
        return true;
    }

    public void setImgUris(String path) {
        Log.e("123:。。。","width:"+viewWidth+"==="+"height:"+viewHeight);
        sourceBitmap = BitmapFactory.decodeFile(path);
        if (sourceBitmap == null) return; // a file that cannot be decoded leaves the view empty

        int originalWidth = sourceBitmap.getWidth();
        int originalHeight = sourceBitmap.getHeight();
        // Fits the image inside the view minus padding on each side and keeps its aspect ratio.
        // With a 1080x1920 view, 30 px padding and a 4000x3000 image, scaleX = 1020/4000 = 0.255
        // and scaleY = 1860/3000 = 0.62, so the image becomes 1020x765. Before measuring, both
        // view sizes are 0 and the scaled size would be negative.
        double scaleX = (double) (viewWidth - 2 * padding) / originalWidth;
        double scaleY = (double) (viewHeight - 2 * padding) / originalHeight;
        double scale = Math.min(scaleX, scaleY); // 使用xScale和yScale中较小的一个
        // 计算缩放后的宽度和高度

        int scaledWidth = (int) (originalWidth * scale);
        int scaledHeight = (int) (originalHeight * scale);

        // 使用 Bitmap.createScaledBitmap() 方法进行缩放
        imageBitmap = Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, true).copy(Bitmap.Config.ARGB_8888, true);

        // 绘制涂抹的路径
        drawCanvas = new Canvas();

        // A fresh, fully transparent overlay, so loading a new image discards earlier strokes. The
        // copy made above is mutable, which the Canvas in getCropBitmap needs.
        signatureBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas.setBitmap(signatureBitmap);

        invalidate();
    }
    /**
     * 设置 画笔大小
     *
     * @param lineWidth
     */
    public void setStrokeWidth(int lineWidth) {
        // lineWidth is in dp. It affects segments drawn from now on; earlier ones are already
        // pixels in the overlay.
        strokePaint.setStrokeWidth(CommonUtils.dpToPx(getContext(), lineWidth));
    }
    /**
     * 设置 画笔颜色
     *
     * @param color
     */
    public void setTextColor(String color) {
        strokeColor = color;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, after
        // strokeColor has already been replaced.
        strokePaint.setColor(Color.parseColor(color));
    }


}
