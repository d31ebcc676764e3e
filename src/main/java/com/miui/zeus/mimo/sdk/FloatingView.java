/*
 * Shows and hides one view as its own window over the current activity, placed at the bottom
 * centre with a size and vertical offset taken from the Builder. Builder collects the view, size,
 * offset and callback, and build copies them through private setters into a fresh instance whose
 * layout params come from createLayoutParams. show and hide find the WindowManager lazily through
 * the activity tracked by ActivityTracker and cache it. The attached flag records whether the view
 * is currently added, so repeated calls do not add or remove it twice. Results go to the optional
 * Callback.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.cipher.XorCipher;

public class FloatingView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private void setView(View view) {
        this.view = view;
    }


    /**
     * Writes into layoutParams, which the constructor has already created, so Builder's values
     * replace the WRAP_CONTENT defaults.
     */
    private void setSize(int width, int height) {
        this.layoutParams.width = width;
        this.layoutParams.height = height;
    }

    private void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * With BOTTOM gravity, the window manager measures y upward from the bottom edge, so y = 100
     * lifts the window 100 px above the bottom.
     */
    private void setY(int y) {
        this.layoutParams.y = y;
    }

    // 通知成功回调
    private void notifySuccess() {
        // A null listener means the outcome is simply not reported.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2962, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.listener != null) {
            this.listener.onSuccess();
        }
    }

    // 通知失败回调
    private void notifyFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.listener != null) {
            this.listener.onFailure();
        }
    }

    // 窗口管理器
    public WindowManager windowManager;

    // 回调接口
    public interface Callback {
        void onSuccess();
        void onFailure();
    }

    // 监听器
    public Callback listener;

    // 布局参数
    public WindowManager.LayoutParams layoutParams;

    // 是否添加到窗口管理器
    public boolean attached = false;

    // 视图
    public View view;

    public FloatingView() {
        this.layoutParams = createLayoutParams();
    }

    public WindowManager.LayoutParams createLayoutParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2960, new Class[0], WindowManager.LayoutParams.class);
        if (proxy.isSupported) {
            return (WindowManager.LayoutParams) proxy.result;
        }
        // The flags leave key focus with the activity and let touches outside the view pass to the
        // windows behind it. TYPE_APPLICATION binds the window to the activity whose WindowManager
        // adds it. The width and height set here are replaced by Builder's values in build.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                PixelFormat.TRANSLUCENT);
        // 设置Flags
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        // 设置Type
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // 设置Gravity
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // 设置宽度和高度
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return layoutParams;
    }

    /**
     * Once a manager is cached, later calls reuse it even if the current activity has changed.
     * When no activity is current, the result is null and the next call tries again.
     */
    private WindowManager getWindowManager() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2963, new Class[0], WindowManager.class);
        if (proxy.isSupported) {
            return (WindowManager) proxy.result;
        }
        // 如果windowManager不为空，则直接返回windowManager
        if (this.windowManager != null) {
            return this.windowManager;
        }

        // 获取当前Activity
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();

        // 如果activity不为空，则返回activity的WindowManager
        if (activity != null) {
            this.windowManager = (WindowManager) activity.getSystemService(XorCipher.decodeXor(new byte[]{}, ""));
        }

        // 返回windowManager
        return this.windowManager;
    }

    /**
     * 显示视图
     */
    public void show() {
        // Outcomes by case: a null view or no manager reports failure; a first successful add
        // reports success; a failed add swallows the exception and reports failure. If the view is
        // already attached, it is only made visible and no callback fires.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2958, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 如果视图为空，则仅调用失败回调
        if (this.view == null) {
            notifyFailure();
            return;
        }

        // 获取WindowManager
        WindowManager windowManager = getWindowManager();

        // 如果WindowManager为空，则仅调用失败回调
        if (windowManager == null) {
            notifyFailure();
            return;
        }

        // 显示视图
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
        }

        // 如果没有附加，则添加视图
        if (!attached) {
            try {
                // 添加视图
                windowManager.addView(this.view, this.layoutParams);
                // 设置为已附加
                attached = true;
            } catch (Exception e) {
                // 结果在finally中回调
            } finally {
                // 如果已附加，则调用成功回调，否则调用失败回调
                if (attached) {
                    notifySuccess();
                } else {
                    notifyFailure();
                }
            }
        }
    }

    /**
     * 隐藏视图
     */
    public void hide() {
        // Mirrors show: a null view or no manager reports failure, and a successful removal
        // reports success. If the view is not attached, it is only set to GONE and no callback
        // fires.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2959, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 如果视图为空，则仅调用失败回调
        if (this.view == null) {
            notifyFailure();
            return;
        }

        // 获取WindowManager
        WindowManager windowManager = getWindowManager();

        // 如果WindowManager为空，则仅调用失败回调
        if (windowManager == null) {
            notifyFailure();
            return;
        }

        // 隐藏视图
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
        }

        // 如果已附加
        if (attached) {
            try {
                // 移除视图
                windowManager.removeViewImmediate(this.view);
                attached = false;
            } catch (Exception e) {
                // 结果在finally中回调
            } finally {
                // 如果未附加，则调用成功回调
                if (!attached) {
                    notifySuccess();
                } else {
                    // 否则调用失败回调
                    notifyFailure();
                }
            }
        }
    }

    /**
     * Defaults are WRAP_CONTENT size, a y of 0 and a null view. A FloatingView built without a
     * view reports failure on every show or hide.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public View view;
        public int width = WindowManager.LayoutParams.WRAP_CONTENT;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        public int y;

        public Callback listener;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setListener(Callback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public FloatingView build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2968, new Class[0], FloatingView.class);
            if (proxy.isSupported) {
                return (FloatingView) proxy.result;
            }
            FloatingView floatingView = new FloatingView();
            // 设置视图
            floatingView.setView(view);
            floatingView.setSize(width, height);
            floatingView.setY(y);
            floatingView.setListener(listener);
            return floatingView;
        }
    }
}
