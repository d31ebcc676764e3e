/*
 * Checks image files by their decoded MIME type and rescales bitmaps. isJpeg and isImage read only
 * the file header through BitmapFactory with inJustDecodeBounds set, so no pixel memory is
 * allocated. Both then compare the reported outMimeType with entries of imageMimeTypes. scale
 * stretches a bitmap to exact target dimensions with a matrix.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Accepted MIME types: isJpeg compares against the first entry only, isImage against all
     * seven.
     */
    public static final String[] imageMimeTypes = new String[]{
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, "")
    };

    public static boolean isJpeg(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 2510,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Empty or null paths are rejected before any decoding is attempted.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // BitmapFactory leaves outMimeType null when the type is unknown or decoding fails.
        return TextUtils.equals(options.outMimeType, imageMimeTypes[0]);
    }

    public static boolean isImage(String filePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 2511,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Returns at the first match, so the order of entries does not change the result.
        for (String type : imageMimeTypes) {
            if (TextUtils.equals(options.outMimeType, type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each axis is scaled independently, so the aspect ratio is not kept: a 200x100 source scaled
     * to 100x100 uses factors 0.5 and 1.0. The last createBitmap argument turns on filtering while
     * scaling.
     */
    public static Bitmap scale(Bitmap src, int dstWidth, int dstHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{src, new Integer(dstWidth), new Integer(dstHeight)},
                null, changeQuickRedirect, true, 2512, new Class[]{Bitmap.class, int.class, int.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) dstWidth / width, (float) dstHeight / height);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }
}
