/*
 * Shows one image scaled to fit the view with padding and centred, with a single text sticker over
 * it: a rounded white border, a resize/rotate handle at the border's bottom-right corner and a
 * delete handle at the point opposite it through the text centre. onMeasure records the view size,
 * and setImgUris needs that size to scale the image. setText and reset clear the sticker geometry,
 * and onDraw rebuilds it around the current text centre. onTouchEvent does nothing until a draw
 * has built that geometry. It then edits the text centre, size, rotation and bounds, and each edit
 * triggers a redraw. getCropBitmap paints the text into the scaled image itself and returns that
 * bitmap.
 */
package com.bramerel.editor.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import ad.mediation.price.CommonUtils;

public class StickerView extends View {
    public Bitmap sourceBitmap;//原图
    public Bitmap imageBitmap;
    public Bitmap resultBitmap;//绘制好可截取的图
    public ArrayList<Bitmap> bitmapList;

    public Paint handlePaint;//图片及遮罩画笔
    public int viewWidth, viewHeight;//控件宽高
    public int imageTop, imageBottom, imageLeft, imageRight;
    public Paint borderPaint;
    public Paint textPaint;

    /**
     * Degrees passed to Canvas.rotate about the text centre; only the text and its border are
     * rotated, while the handle rects stay in unrotated view coordinates.
     */
    public int rotation = 0;//旋转的角度
    public int handleRadius = 0;
    public int padding;//原本将原图放在轮廓里面的上下左右留一点空隙

    //缩放图标 、删除图标、
    public Bitmap rotateIcon, deleteIcon;
    public Rect rotateRect; //缩放图标在 Canvas 中的区域
    public Rect deleteRect; //删除图标在 Canvas 中的区域
    /**
     * The mode is chosen on ACTION_DOWN. It stays set through ACTION_UP, and the next down resets
     * it to 0.
     */
    public int touchMode = 0; //0-无效模式；1-缩放/旋转操作；2-删除操作；3-移动操作

    public int startTextSize;
    public int centerX, centerY;//文字中心
    public int downX, downY;
    /**
     * The value is half the diagonal of textBounds at touch-down; the finger's distance from the
     * centre divided by this value gives the scale factor.
     */
    public double startDistance = 0;//缩放开始时的半对角线长度
    public int iconSize;
    public int textSize;

    /**
     * Holds the bounds present at touch-down. Moves replace textBounds with new RectF objects
     * rather than changing it, so this reference keeps the starting size for the whole gesture.
     */
    public RectF originalBounds;//初始文字背景的边界框
    public String text = "";
    public String textColor = "#ffffff";//文字颜色
    /**
     * Unrotated view coordinates. While this is null, onDraw rebuilds it from the text width and
     * iconSize, and touch handling ignores presses.
     */
    public RectF textBounds; //最终呈现的文字背景边界

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handlePaint = new Paint();//图片及遮罩画笔
        handlePaint.setColor(Color.parseColor("#f5f5f5"));
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#FFFFFF"));
        // The border stroke width is 2dp, and padding, iconSize and handleRadius below are also
        // converted from dp, so the layout scales with screen density.
        borderPaint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 2));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();//写文字的画笔
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        padding = CommonUtils.dpToPx(getContext(), 10);
        iconSize = CommonUtils.dpToPx(getContext(), 50);
        // The text height is half the default box height (iconSize), so the text sits inside its
        // border with margin.
        textSize = iconSize / 2;
        handleRadius = CommonUtils.dpToPx(getContext(), 10);

        deleteIcon = BitmapFactory.decodeResource(getResources(), 2131558834);//删除图标
        rotateIcon = BitmapFactory.decodeResource(getResources(), 2131558835);//缩放图标
    }

    /**
     * 要截取的图
     */
    public Bitmap getCropBitmap() {
        // The text is drawn permanently into resultBitmap, which is mutable because setImgUris
        // copies it as ARGB_8888. The returned object is the same bitmap that onDraw displays.
        if (resultBitmap == null) return null;//尚无图片
        Canvas canvas = new Canvas(resultBitmap);
        canvas.save();
        // These give the image's top-left in view coordinates, the same offset onDraw uses;
        // subtracting it maps the view-space text centre into bitmap space. Example: view width
        // 1080 and bitmap width 600 give startX 240, so centerX 540 becomes 300.
        int startX = viewWidth / 2 - resultBitmap.getWidth() / 2;
        int startY = viewHeight / 2 - resultBitmap.getHeight() / 2;
        canvas.rotate(rotation, centerX - startX, centerY - startY);
        textPaint.setTextSize(textSize);
        // Font metrics top is negative, so subtracting half of (top + bottom) moves the baseline
        // down far enough that the glyphs are centred vertically on the text centre.
        int textH = (int) (centerY - startY - textPaint.getFontMetrics().top / 2 - textPaint.getFontMetrics().bottom / 2);
        canvas.drawText(text, centerX - startX, textH, textPaint);
        canvas.restore();
        return resultBitmap;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The image is centred with the same integer-halved offsets used in getCropBitmap and by
        // the mask rectangles below, so all three line up.
        if (resultBitmap != null) {//图片绘制
            canvas.drawBitmap(resultBitmap,
                    viewWidth / 2 - resultBitmap.getWidth() / 2,
                    viewHeight / 2 - resultBitmap.getHeight() / 2,
                    handlePaint);
        }

        if (text != null && !text.isEmpty()) {

            //绘制文字
            canvas.save();//图层保存
            canvas.rotate(rotation, centerX, centerY);//按当前角度旋转
            textPaint.setTextSize(textSize);
            Rect textRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            int textW = textRect.width();

            int textH = textRect.height();
            // The border is built only when it is missing, after reset or on first draw. It is the
            // measured text width plus 25dp on each side and iconSize tall, centred on the text
            // centre.
            if (textBounds == null) {
                textBounds = new RectF(centerX - textW / 2 - CommonUtils.dpToPx(getContext(), 25),
                        centerY - iconSize / 2,
                        centerX + textW / 2 + CommonUtils.dpToPx(getContext(), 25),
                        centerY + iconSize / 2);
            }

            canvas.drawRoundRect(textBounds, CommonUtils.dpToPx(getContext(), 4), CommonUtils.dpToPx(getContext(), 4), borderPaint);
            // The baseline is centred with the same font-metrics rule as getCropBitmap. The text
            // is placed at the border's centre, which moving and scaling keep equal to the text
            // centre.
            int textDrawY = (int) (textBounds.centerY() - textPaint.getFontMetrics().top / 2 - textPaint.getFontMetrics().bottom / 2);

            canvas.drawText(text, textBounds.centerX(), textDrawY, textPaint);
            canvas.restore();

            //缩放图标的绘制
            int iconRotateW = rotateIcon.getWidth();
            int iconRotateH = rotateIcon.getHeight();
            Rect iconRotateRect = new Rect(0, 0, iconRotateW, iconRotateH);

            // The handle is a 20dp square centred on the border's bottom-right corner. Once it
            // exists, the scale gesture moves it to follow the finger, and the move gesture shifts
            // it.
            if (rotateRect == null) {
                rotateRect = new Rect((int) (textBounds.right - CommonUtils.dpToPx(getContext(), 10)),
                        (int) (textBounds.bottom - CommonUtils.dpToPx(getContext(), 10)),
                        (int) (textBounds.right + CommonUtils.dpToPx(getContext(), 10)),
                        (int) (textBounds.bottom + CommonUtils.dpToPx(getContext(), 10)));
            }

            canvas.drawBitmap(rotateIcon, iconRotateRect, rotateRect, handlePaint);
            //绘制删除图标
            int iconDeleteW = deleteIcon.getWidth();
            int iconDeleteH = deleteIcon.getHeight();
            Rect iconDeleteRect = new Rect(0, 0, iconDeleteW, iconDeleteH);
            // These locals hide the fields. They hold the reflection of the rotate handle's centre
            // through the text centre, so the delete handle is recomputed on every draw and always
            // sits opposite the rotate handle.
            int centerX = mirrorX(rotateRect);
            int centerY = mirrorY(rotateRect);
            deleteRect = new Rect(centerX - CommonUtils.dpToPx(getContext(), 10),
                    centerY - CommonUtils.dpToPx(getContext(), 10),
                    centerX + CommonUtils.dpToPx(getContext(), 10),
                    centerY + CommonUtils.dpToPx(getContext(), 10));
            canvas.drawBitmap(deleteIcon, iconDeleteRect, deleteRect, handlePaint);

            //图片以外的四周区域
            if (resultBitmap == null) return;//尚无图片
            // The four rectangles cover everything outside the image: the bands above, left, right
            // and below. Filling them with the background colour hides any border, text or handle
            // that extends past the image.
            Rect rect1 = new Rect(0, 0, viewWidth, viewHeight / 2 - resultBitmap.getHeight() / 2);
            Rect rect2 = new Rect(0, 0, viewWidth / 2 - resultBitmap.getWidth() / 2, viewHeight);
            Rect rect3 = new Rect(viewWidth / 2 + resultBitmap.getWidth() / 2, 0, viewWidth, viewHeight);
            Rect rect4 = new Rect(0, viewHeight / 2 + resultBitmap.getHeight() / 2, viewWidth, viewHeight);

            canvas.drawRect(rect1, handlePaint);
            canvas.drawRect(rect2, handlePaint);
            canvas.drawRect(rect3, handlePaint);
            canvas.drawRect(rect4, handlePaint);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are stored whatever the measure mode; setImgUris depends on these values
        // for fitting and centring.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);//画布总宽度
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);//画布总高度
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Presses are consumed but ignored until the first draw has created textBounds and
                // rotateRect.
                if (rotateRect == null || textBounds == null) {
                    return true;
                }
                downX = x;
                downY = y;
                // Hit tests run in order: rotate handle, then delete handle, then border body.
                // Each icon test allows 20 pixels of slack on every side, so a press on
                // overlapping areas goes to the first match.
                touchMode = 0;
                //初次点击，所有图标及背景都还存在，所以可依次根据点击位置指定操作模式
                //缩放图标-逆时针旋转
                if (x > rotateRect.left - 20
                        && x < rotateRect.right + 20
                        && y > rotateRect.top - 20
                        && y
                        < rotateRect.bottom + 20) {
                    touchMode = 1; //缩放/旋转操作；
                    // Halving each coordinate before subtracting gives the half-width and
                    // half-height, so this is the half-diagonal. Example: a 300 by 150 border
                    // gives sqrt(150² + 75²) ≈ 167.7.
                    startDistance = Math.sqrt((textBounds.right / 2 - textBounds.left / 2) * (textBounds.right / 2 - textBounds.left / 2) + (textBounds.bottom / 2 - textBounds.top / 2) * (textBounds.bottom / 2 - textBounds.top / 2));
                    originalBounds = textBounds;
                    startTextSize = textSize;
                    return true;
                }

                //删除图标
                if (downX > deleteRect.left - 20
                        && downX < deleteRect.right + 20
                        && downY > deleteRect.top - 20
                        && downY < deleteRect.bottom + 20) {
                    touchMode = 2; //删除操作
                    // Clearing the text makes onDraw skip the sticker entirely, and reset restores
                    // the default size and rotation for the next text.
                    text = "";
                    reset();
                    invalidate();
                    return true;
                }
                //背景区域，移动操作
                if (downY > textBounds.top
                        && downY < textBounds.bottom
                        && downX > centerX - (textBounds.right - textBounds.left) / 2
                        && downX < (textBounds.right - textBounds.left) / 2
                        + centerX) {
                    // The horizontal test uses the border width centred on centerX, and both tests
                    // use unrotated bounds. A press that hits nothing leaves mode 0, so the
                    // following moves do nothing.
                    touchMode = 3;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case 1:
                        int endX = (int) event.getX();
                        int endY = (int) event.getY();
                        // The finger's distance from the text centre, divided by startDistance, is
                        // the scale factor. Example: startDistance 100 and the finger 150 away
                        // give 1.5, so the half-width and half-height grow by half and
                        // startTextSize 60 becomes 90.
                        double slideLength = Math.sqrt((endX - centerX) * (endX - centerX) + (endY - centerY) * (endY - centerY));
                        int dx = (int) ((originalBounds.right - centerX) * slideLength / startDistance);
                        int dy = (int) ((originalBounds.bottom - centerY) * slideLength / startDistance);
                        //按滑动距离缩放后的对角点位置
                        int cx = centerX +dx;
                        // (cx, cy) is the scaled corner with no rotation. Together with the centre
                        // and the finger it forms a triangle, and the law of cosines gives the
                        // angle at the centre between the corner and the finger.
                        int cy = centerY + dy;
                        //已知三个点的坐标，运用余弦公式求出角
                        double bc = Math.hypot(centerX - cx, centerY - cy);
                        Log.e("TAG", "c == " + bc);
                        double ab = Math.hypot(centerX - endX, centerY - endY);
                        Log.e("TAG", "b == " + ab);
                        double ac = Math.hypot(endX - cx, endY - cy);
                        Log.e("TAG", "a == " + ac);
                        double cosA = (ab * ab + bc * bc - ac * ac) / (2 * ab * bc);
                        Log.e("TAG", "cos == " + cosA);
                        // Floating-point rounding can push the cosine slightly above 1. Math.acos
                        // would then return NaN, so the value is clamped.
                        if (cosA >= 1) {
                            cosA = 1;
                        }
                        int newTextSize = (int) (startTextSize * slideLength / startDistance);
                        // Below 8dp the event is consumed and no size, bounds or rotation changes.
                        // This also covers the finger sitting exactly on the centre: the size
                        // becomes 0 and the method returns before the undefined cosine is used.
                        if (newTextSize < CommonUtils.dpToPx(getContext(), 8)) {//最小值
                            return true;
                        }
                        textSize = newTextSize;
                        // acos yields only 0 to 180 degrees, so the direction is decided
                        // separately below.
                        int rotationDegree = (int) Math.toDegrees(Math.acos(cosA));
                        // The handle is re-centred on the finger, and the border becomes a box of
                        // the scaled half-sizes around the unchanged centre.
                        rotateRect = new Rect(endX - handleRadius, endY - handleRadius, endX + handleRadius, endY + handleRadius);
                        textBounds = new RectF(centerX - dx,
                                centerY - dy,
                                centerX + dx,
                                centerY + dy);//可以放大缩小的范围
                        // A finger above the new border or right of it is taken as a
                        // counter-clockwise turn, giving a negative rotation; otherwise the
                        // rotation is clockwise.
                        if (y < textBounds.top || x > textBounds.right) {
                            rotation = -rotationDegree;
                        } else {
                            rotation = rotationDegree;
                        }
                        Log.e("123:", "degrees:" + rotation);
                        invalidate();
                        break;
                    case 3:
                        endX = (int) event.getX();//最新的data
                        endY = (int) event.getY();
                        // The offset is measured from the current text centre, not from the press
                        // point, so each move puts the text centre exactly under the finger. The
                        // border and handle shift by the same offset, and the delete handle
                        // follows on the next draw.
                        int movX = endX - centerX;
                        int movY = endY - centerY;
                        centerX = centerX + movX;
                        centerY = centerY + movY;
                        textBounds = new RectF(textBounds.left + movX,
                                textBounds.top + movY,
                                textBounds.right + movX,
                                textBounds.bottom + movY);
                        rotateRect = new Rect(rotateRect.left + movX,
                                rotateRect.top + movY,
                                rotateRect.right + movX,
                                rotateRect.bottom + movY);
                        invalidate();
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:

                break;

        }
        // Returning true for every action keeps move and up events coming to this view.
        return true;
    }

    //初始化属性
    public final void reset() {
        // The text centre is kept, so a new or deleted text reappears at the same spot at default
        // size. The nulls make the next onDraw rebuild the border and handle there.
        iconSize = CommonUtils.dpToPx(getContext(), 50);
        textSize = iconSize / 2;
        textBounds = null;
        rotateRect = null;
        rotation = 0;
    }


    public void setImgUris(String path) {
        Log.e("123:。。。", "width:" + viewWidth + "===height:" + viewHeight);
        // If the file cannot be decoded, the early return keeps any previous image and the view
        // state as they were.
        sourceBitmap = BitmapFactory.decodeFile(path);
        if (sourceBitmap == null) return; // a file that cannot be decoded leaves the view empty

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        double scaleX = (viewWidth - padding * 2) * 1.0 / width;
        double scaleY = (viewHeight - padding * 2) * 1.0 / height;
        // The smaller ratio fits the whole image inside the padded area. Example: a 1080×1920
        // view, 30px padding and a 2000×1000 image give ratios 0.51 and 1.86, so the result is
        // 1020×510.
        double scale = Math.min(scaleX, scaleY);
        int imageWidth = (int) (width * scale);
        int imageHeight = (int) (height * scale);
        // The copy is mutable because getCropBitmap draws text into it.
        resultBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth, imageHeight, true).copy(Bitmap.Config.ARGB_8888, true);
        imageTop = viewHeight / 2 - resultBitmap.getHeight() / 2;
        imageBottom = viewHeight / 2 + resultBitmap.getHeight() / 2;
        imageLeft = viewWidth / 2 - resultBitmap.getWidth() / 2;
        imageRight = viewWidth / 2 + resultBitmap.getWidth() / 2;

        // A text centre of (0, 0) counts as unset. Only then is the centre moved to the image
        // centre, so a later image keeps the existing text position.
        if (centerX == 0 && centerY == 0) {//文字中心尚未设置时取图片中心
            centerX = (imageRight - imageLeft) / 2 + imageLeft;
            centerY = (imageBottom - imageTop) / 2 + imageTop;
        }
        invalidate();

    }

    public void setText(String text) {
        // The stored colour is applied again here, and reset means a new text always starts
        // unrotated at default size.
        textPaint.setColor(Color.parseColor(textColor));
        this.text = text;
        reset();
        invalidate();
    }

    public void setEditType(int type) {

    }

    public void setTextColor(String textColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // stored colour is then left unchanged.
        textPaint.setColor(Color.parseColor(textColor));
        this.textColor = textColor;
        invalidate();
    }

    //rect 中心关于文字中心对称的 x 坐标
    public final int mirrorX(Rect rect) {
        // Both branches reduce to 2·centerX − (left + 10dp), the reflection of the rect's centre
        // when the rect is 20dp wide. Example: with 10dp = 30px, centerX 540 and left 690, the
        // centre 720 maps to 360.
        if (rect.left > centerX) {
            return centerX - (rect.left + CommonUtils.dpToPx(getContext(), 10) - centerX);
        } else {
            return centerX - CommonUtils.dpToPx(getContext(), 10) - rect.left + centerX;
        }
    }

    //rect 中心关于文字中心对称的 y 坐标
    public final int mirrorY(Rect rect) {
        // This applies the same reflection vertically: 2·centerY − (top + 10dp), assuming a rect
        // 20dp tall such as the rotate handle.
        if (rect.top > centerY) {
            return centerY - (rect.top + CommonUtils.dpToPx(getContext(), 10) - centerY);
        } else {
            return centerY - rect.top - CommonUtils.dpToPx(getContext(), 10) + centerY;
        }
    }
}
