/*
 * Lets the user place stickers (the ImageItem entries in items) over a picture and then draw them
 * into it. setImgUris decodes a file and scales it into mainBitmap, which onDraw centers in the
 * view. onDraw draws each sticker rotated about its center; the selected one also gets a border, a
 * rotate handle at remoteDst and a delete handle opposite it. On ACTION_DOWN, onTouchEvent picks a
 * handle or a sticker and sets touchMode; ACTION_MOVE then rotates and scales or drags that
 * sticker by putting a rebuilt copy into items at selectedIndex. getCropBitmap maps sticker
 * rectangles from view to bitmap coordinates and draws them onto mainBitmap, and layout must run
 * first because viewWidth and viewHeight come from onMeasure.
 */
package com.pelsaren.wejwklbfi.stickerview;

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

import com.zj.camera.pictorial.R;
import image.item.ImageItem;
import ad.mediation.price.CommonUtils;

public class StickerView extends View {
    private final static String TAG = "123:";
    //最近一次点击位置
    public int downX;
    public int downY;

    /**
     * Fill paint for the picture, the stickers, the handles and the #f5f5f5 bands that mask
     * everything outside the picture.
     */
    public Paint fillPaint;

    //选择边框画笔
    public Paint strokePaint;
    /**
     * Full-size decode from the last setImgUris call; only the scaled copy in mainBitmap is drawn.
     */
    public Bitmap sourceBitmap;
    public Bitmap mainBitmap;
    public Bitmap spareBitmap;
    public Bitmap deleteIcon;
    public Bitmap rotateIcon;
    public int padding;

    public int viewWidth;
    public int viewHeight;
    //旋转图标区域的半边长
    public int touchSlop = 0;

    //0为无，
    //1为旋转模式,
    //2为删除模式,
    //3为中间移动模式
    public int touchMode = 0;
    /**
     * Sticker as it was at ACTION_DOWN; MOVE never reassigns it, so each move event rebuilds from
     * this snapshot and not from the previous move's result.
     */
    public ImageItem activeItem;
    /**
     * Slot in items that ACTION_MOVE overwrites; it stays -1 until a down event finds a selected
     * sticker.
     */
    public int selectedIndex = -1;
    /**
     * Drawn in list order, so later entries paint on top; ACTION_DOWN treats the last entry with
     * select set as the selection.
     */
    public ArrayList<ImageItem> items = new ArrayList<>();

    public StickerView(Context context) {
        this(context, null);
    }

    /**
     * 将贴纸绘制到主图上
     *
     * @return bitmap
     */
    public Bitmap getCropBitmap() {
        // Draws straight into mainBitmap and returns that same instance, so stickers become part
        // of it. mainBitmap is set by setImgUris (null while no image is loaded), and that copy is
        // mutable, so the Canvas can wrap it.
        if (mainBitmap == null) return null;
        Canvas canvas = new Canvas(mainBitmap);
        if (null != items && !items.isEmpty()) {
            // Only the sticker bitmaps are drawn here; the border and handles from onDraw are left
            // out. Each call draws again onto the same mainBitmap.
            for (ImageItem item : items) {
                //旋转画布
                canvas.save();
                // These offsets turn view coordinates into bitmap coordinates. Example: for a
                // 1080x1500 view and a 1000x800 picture, offsetX = 540 - 500 = 40 and offsetY =
                // 750 - 400 = 350, so a sticker whose left edge is at 140 lands at 100.
                int offsetX = viewWidth / 2 - mainBitmap.getWidth() / 2;
                int offsetY = viewHeight / 2 - mainBitmap.getHeight() / 2;
                // The pivot is the same one onDraw uses, shifted by the offsets, so a sticker
                // lands where the user saw it.
                canvas.rotate(item.degrees, item.centerX - offsetX, item.centerY - offsetY);
                Rect src = new Rect(0, 0, item.bitmap.getWidth(), item.bitmap.getHeight());
                RectF dst = new RectF(item.rectF.left - offsetX,
                        item.rectF.top - offsetY,
                        item.rectF.right - offsetX,
                        item.rectF.bottom - offsetY);
                canvas.drawBitmap(item.bitmap, src, dst, fillPaint);
                canvas.restore();
            }
        }
        return mainBitmap;
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#f5f5f5"));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#FFFFFF"));
        strokePaint.setStrokeWidth(CommonUtils.dpToPx(getContext(), 2));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        //边框到图像的距离
        padding = CommonUtils.dpToPx(getContext(), 10);
        // Half side of the square rotate handle that each rotate move builds; calcHandleX and
        // calcHandleY assume the same 10dp half side.
        touchSlop = CommonUtils.dpToPx(getContext(), 10);
        // Both icons are decoded once and reused by every onDraw.
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sticker_delete);
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sticker_rotate);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mainBitmap != null) {
            // The picture is centered, and getCropBitmap and the masking bands below use the same
            // offset formula.
            canvas.drawBitmap(mainBitmap, viewWidth / 2 - mainBitmap.getWidth() / 2, viewHeight / 2 - mainBitmap.getHeight() / 2, fillPaint);
        }
        if (null != items && !items.isEmpty()) {
            for (ImageItem item : items) {
                //旋转画布
                canvas.save();
                // Rotation covers only the sticker and its border; restore runs before the handles
                // are drawn, so they stay upright at their screen positions.
                canvas.rotate(item.degrees, item.centerX, item.centerY);
                int width = item.bitmap.getWidth();
                int height = item.bitmap.getHeight();
                Rect src = new Rect(0, 0, width, height);
                canvas.drawBitmap(item.bitmap, src, item.rectF, fillPaint);
                if (item.select) {
                    canvas.drawRoundRect(item.rectF, CommonUtils.dpToPx(getContext(), 4), CommonUtils.dpToPx(getContext(), 4), strokePaint);
                }
                canvas.restore();

                if (item.select) {
                    width = rotateIcon.getWidth();
                    height = rotateIcon.getHeight();
                    src = new Rect(0, 0, width, height);
                    canvas.drawBitmap(rotateIcon, src, item.remoteDst, fillPaint);
                    width = deleteIcon.getWidth();
                    height = deleteIcon.getHeight();
                    src = new Rect(0, 0, width, height);
                    int deleteX = calcHandleX(item, item.remoteDst);
                    int deleteY = calcHandleY(item, item.remoteDst);
                    // deleteDst is set only here, so the delete hit test in onTouchEvent uses the
                    // position from the latest draw; the square reaches 10dp on each side of the
                    // computed point.
                    item.deleteDst = new Rect(deleteX - CommonUtils.dpToPx(getContext(), 10), deleteY - CommonUtils.dpToPx(getContext(), 10), deleteX + CommonUtils.dpToPx(getContext(), 10), deleteY + CommonUtils.dpToPx(getContext(), 10));
                    canvas.drawBitmap(deleteIcon, src, item.deleteDst, fillPaint);
                }

            }
            //裁剪边框的正常显示
            if (mainBitmap == null) return; // no image loaded: nothing to frame
            // The four bands paint fillPaint over the view outside the centered picture, hiding
            // sticker parts that getCropBitmap would not keep; they are painted after the handles
            // and only when items is not empty. Example: with a 1080-wide view and a 1000-wide
            // picture, rect2 spans x 0..40 and rect3 spans x 1040..1080.
            Rect rect1 = new Rect(0, 0, viewWidth, viewHeight / 2 - mainBitmap.getHeight() / 2);
            Rect rect2 = new Rect(0, 0, viewWidth / 2 - mainBitmap.getWidth() / 2, viewHeight);
            Rect rect3 = new Rect(viewWidth / 2 + mainBitmap.getWidth() / 2, 0, viewWidth, viewHeight);
            Rect rect4 = new Rect(0, viewHeight / 2 + mainBitmap.getHeight() / 2, viewWidth, viewHeight);
            canvas.drawRect(rect1, fillPaint);
            canvas.drawRect(rect2, fillPaint);
            canvas.drawRect(rect3, fillPaint);
            canvas.drawRect(rect4, fillPaint);
        }
    }

    /**
     * Mirrors the rotate handle's center through the sticker center: rect.left plus 10dp is that
     * center, and either branch gives 2*centerX - (rect.left + 10dp). Example with 10dp = 30px:
     * centerX 200 and rect.left 290 give 400 - 320 = 80.
     */
    public final int calcHandleX(ImageItem item, Rect rect) {
        if (rect.left > item.centerX) {
            return item.centerX - (rect.left + CommonUtils.dpToPx(getContext(), 10) - item.centerX);
        } else {
            return item.centerX - CommonUtils.dpToPx(getContext(), 10) - rect.left + item.centerX;
        }
    }

    /**
     * Same reflection on the vertical axis, 2*centerY - (rect.top + 10dp), so the delete handle
     * sits diagonally opposite the rotate handle.
     */
    public final int calcHandleY(ImageItem item, Rect rect) {
        if (rect.top > item.centerY) {
            return item.centerY - (rect.top + CommonUtils.dpToPx(getContext(), 10) - item.centerY);
        } else {
            return item.centerY - rect.top - CommonUtils.dpToPx(getContext(), 10) + item.centerY;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the spec sizes that setImgUris and all the centering math read; both are 0 before
        // the first measure.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void setImgUris(final String path) {
        Log.e(TAG + "。。。", "width:" + viewWidth + "===height:" + viewHeight);
        sourceBitmap = BitmapFactory.decodeFile(path);
        if (sourceBitmap == null) return; // a file that cannot be decoded leaves the view empty
        int imgWidth = sourceBitmap.getWidth();
        int imgHeight = sourceBitmap.getHeight();
        // Fit-inside scale that keeps the aspect ratio and leaves padding on every side. Example:
        // view 1080x1500, padding 30, image 2000x1500 gives min(1020/2000, 1440/1500) = 0.51, so
        // the picture becomes 1020x765.
        double scale = Math.min(1.0 * (viewWidth - 2 * padding) / imgWidth, 1.0 * (viewHeight - 2 * padding) / imgHeight);
        Bitmap tempBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (imgWidth * scale), (int) (imgHeight * scale), true);
        // Replaces any earlier picture, while the stickers in items keep their view positions.
        mainBitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        switch (action) {
            // UP does nothing, so touchMode keeps its value until the next down event.
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                if (null == items || items.isEmpty()) {
                    return true;
                }
                downX = x;
                downY = y;

                //选择Item
                ImageItem selectItem = null;
                // If no sticker is selected, the whole selection block below is skipped, and
                // touchMode and activeItem keep their earlier values.
                for (ImageItem item : items) {
                    if (item.select) {
                        selectItem = item;
                    }
                }
                if (null != selectItem) {
                    touchMode = 0;
                    Rect rotateRect = selectItem.remoteDst;
                    // Hits are tested in this order: rotate handle, then delete handle, then the
                    // selected sticker's body, each widened by 20 px. The body test uses the
                    // unrotated rectF, so it ignores the sticker's angle.
                    if (downX > rotateRect.left - 20 && downX < rotateRect.right + 20 && downY > rotateRect.top - 20 && downY < rotateRect.bottom + 20) {
                        touchMode = 1;
                        activeItem = selectItem;
                    } else {
                        Rect deleteRect = selectItem.deleteDst;
                        if (downX > deleteRect.left - 20 && downX < deleteRect.right + 20 && downY > deleteRect.top - 20 && downY < deleteRect.bottom + 20) {
                            touchMode = 2;
                            // Deleting passes the selection to the last remaining sticker and
                            // returns at once, so selectedIndex keeps its old value.
                            items.remove(selectItem);
                            if (items.size() > 0) {
                                items.get(items.size() - 1).select = true;
                            }
                            invalidate();
                            return true;
                        }
                        if (downY > selectItem.rectF.top && downY < selectItem.rectF.bottom && downX > selectItem.rectF.left && downX < selectItem.rectF.right) {
                            touchMode = 3;
                            activeItem = selectItem;
                        }

                    }
                    if (touchMode == 0) {
                        // Fallback scan in list order: the first sticker whose rectF holds the
                        // point wins, even if a later one is drawn above it.
                        for (ImageItem item : items) {
                            if (downY > item.rectF.top && downY < item.rectF.bottom && downX > item.rectF.left && downX < item.rectF.right) {
                                touchMode = 3;
                                selectItem.select = false;
                                item.select = true;
                                activeItem = item;
                                invalidate();
                                Log.e(TAG, "===============:");
                                break;
                            }
                        }
                    }

                    // Index of the sticker that MOVE will replace, computed once per down event.
                    selectedIndex = items.indexOf(activeItem);

                    Log.e(TAG, "location:" + touchMode);
                }
                break;
            // Each move builds a new ImageItem from activeItem and puts it at selectedIndex, so
            // the full offset or angle is measured from the down-time state and errors do not
            // build up across events.
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    //旋转
                    //中心点坐标点
                    int cX = activeItem.centerX;
                    int cY = activeItem.centerY;
                    //选中事件点坐标
                    int x1 = (int) event.getX();
                    int y1 = (int) event.getY();
                    //获取选中点与资源中心点的距离
                    int startHandleToCenterDx = x1 - cX;
                    int startHandleToCenterDy = y1 - cY;
                    //求两点间距离
                    double startHandleToCenterDistance = Math.sqrt(startHandleToCenterDx * startHandleToCenterDx + startHandleToCenterDy * startHandleToCenterDy);
                    //获取图片区域的半宽和半高
                    float imgHandleToCenterDx = activeItem.rectF.right / 2 - activeItem.rectF.left / 2;
                    float imgHandleToCenterDy = activeItem.rectF.bottom / 2 - activeItem.rectF.top / 2;
                    //求图片区域半对角线的长度
                    double imgHandleToCenterDistance = Math.sqrt(imgHandleToCenterDx * imgHandleToCenterDx + imgHandleToCenterDy * imgHandleToCenterDy);
                    //通过当前点击事件点和中心的距离，除以缩放区域和中心的距离，得到一个缩放倍数，在通过绘制时缩放区域和中心的距离，求得当前事件点缩放系数
                    int cpX = (int) ((activeItem.rectF.right - activeItem.centerX) * startHandleToCenterDistance / imgHandleToCenterDistance);
                    int cpY = (int) ((activeItem.rectF.bottom - activeItem.centerY) * startHandleToCenterDistance / imgHandleToCenterDistance);

                    // 求x点绕y点旋转一定角度后的位置，可知，第一次按下时和旋转后的点，那么可以用余弦定理计算校准角度
                    double xe = cX + cpX;
                    double ye = cY + cpY;
                    //开始坐标点到中心坐标点的距离
                    double c = Math.hypot(cX - xe, cY - ye);
                    Log.e("TAG", "c == " + c);
                    //最后坐标点到中心坐标点的距离
                    double a = Math.hypot(cX - x1, cY - y1);
                    Log.e("TAG", "b == " + a);
                    //当前点新点坐标到开始点坐标的距离
                    double b = Math.hypot(x1 - xe, y1 - ye);
                    Log.e("TAG", "a == " + b);
                    // Law of cosines for the angle at the center between that corner and the
                    // finger. In the example, a finger on the corner gives b = 0, cos = 1 and an
                    // angle of 0; a finger straight below the center at (200,261) gives cpX 99,
                    // cpY 49 and about 63 degrees.
                    double cos = (a * a + c * c - b * b) / (2 * a * c);
                    Log.e("TAG", "cos == " + cos);
                    // Rounding can push cos slightly above 1, where acos would return NaN. acos
                    // gives only 0..180, so the sign is chosen further down.
                    double remoteDegrees = Math.toDegrees(Math.acos(cos > 1 ? 1.0D : cos));
                    int currentDegrees = (int) remoteDegrees;
                    // The rotate handle becomes a square of half side touchSlop centered on the
                    // finger.
                    int left = x1 - touchSlop;
                    int top = y1 - touchSlop;
                    int right = x1 + touchSlop;
                    int bottom = y1 + touchSlop;

                    Rect remoteDst = new Rect(left, top, right, bottom);
                    RectF rectF = new RectF(activeItem.centerX - cpX, activeItem.centerY - cpY, activeItem.centerX + cpX, activeItem.centerY + cpY);
                    //区域是从上到下，从左到右
                    if (y1 < rectF.top || x1 > rectF.right) {
                        currentDegrees = -currentDegrees;
                    }
                    ImageItem item = new ImageItem();
                    item.select = activeItem.select;
                    item.resId = activeItem.resId;
                    item.centerX = activeItem.centerX;
                    item.centerY = activeItem.centerY;
                    item.degrees = currentDegrees;
                    item.bitmap = activeItem.bitmap;
                    item.deleteDst = activeItem.deleteDst;
                    item.remoteDst = remoteDst;
                    item.rectF = rectF;
                    // Replacing the entry instead of changing it leaves activeItem as the
                    // down-time reference for the next move.
                    items.remove(selectedIndex);
                    items.add(selectedIndex, item);
                    Log.e(TAG, "degrees:" + currentDegrees);
                    invalidate();
                } else if (touchMode == 3) {
                    x = (int) event.getX();
                    y = (int) event.getY();
                    // dx and dy are measured from the down point, not from the previous move,
                    // which matches the unchanged activeItem.
                    int dx = x - downX;
                    int dy = y - downY;
                    int cX = activeItem.centerX + dx;
                    int cY = activeItem.centerY + dy;

                    RectF rectF = new RectF(activeItem.rectF.left + dx, activeItem.rectF.top + dy, activeItem.rectF.right + dx, activeItem.rectF.bottom + dy);
                    Rect rect = new Rect(activeItem.remoteDst.left + dx, activeItem.remoteDst.top + dy, activeItem.remoteDst.right + dx, activeItem.remoteDst.bottom + dy);
                    ImageItem item = new ImageItem();
                    item.select = activeItem.select;
                    item.resId = activeItem.resId;
                    item.centerX = cX;
                    item.centerY = cY;
                    item.degrees = activeItem.degrees;
                    item.bitmap = activeItem.bitmap;
                    // deleteDst is copied unchanged; onDraw recomputes it from the moved
                    // remoteDst.
                    item.deleteDst = activeItem.deleteDst;
                    item.remoteDst = rect;
                    item.rectF = rectF;
                    items.remove(selectedIndex);
                    items.add(selectedIndex, item);
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this view.
        return true;
    }
}
