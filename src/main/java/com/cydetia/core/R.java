package com.cydetia.core;

/** The ad-core module's resources, merged into the app's (ids of com.zj.camera.pictorial.R). */
public final class R {
    public static final class string {
        public static final int tpn = com.zj.camera.pictorial.R.string.tpn;
    }

    public static final class style {
        public static final int RenderDialog = com.zj.camera.pictorial.R.style.RenderDialog;
    }

    public static final class layout {
        public static final int d_rn_in = com.zj.camera.pictorial.R.layout.d_rn_in;
        public static final int t_rn_touck_style = com.zj.camera.pictorial.R.layout.t_rn_touck_style;
        public static final int tr1 = com.zj.camera.pictorial.R.layout.tr1;
        public static final int tn_render_top = com.zj.camera.pictorial.R.layout.tn_render_top;
        public static final int tn_render_other = com.zj.camera.pictorial.R.layout.tn_render_other;
        public static final int tn_render_one = com.zj.camera.pictorial.R.layout.tn_render_one;
        public static final int tn_render_two = com.zj.camera.pictorial.R.layout.tn_render_two;
        public static final int tn_render_three = com.zj.camera.pictorial.R.layout.tn_render_three;
        public static final int tn_render_four = com.zj.camera.pictorial.R.layout.tn_render_four;
        public static final int tn_render_five = com.zj.camera.pictorial.R.layout.tn_render_five;
        public static final int tn_render_six = com.zj.camera.pictorial.R.layout.tn_render_six;
        public static final int tn_render_seven = com.zj.camera.pictorial.R.layout.tn_render_seven;
        public static final int tn_render_eigth = com.zj.camera.pictorial.R.layout.tn_render_eigth;
    }

    public static final class id {
        public static final int atNativeAdView = com.zj.camera.pictorial.R.id.atNativeAdView;
        public static final int btn_cta = com.zj.camera.pictorial.R.id.btn_cta;
        public static final int custom_g_dislike = com.zj.camera.pictorial.R.id.custom_g_dislike;
        public static final int custom_g_title = com.zj.camera.pictorial.R.id.custom_g_title;
        public static final int custom_t_btn = com.zj.camera.pictorial.R.id.custom_t_btn;
        public static final int custom_t_desc = com.zj.camera.pictorial.R.id.custom_t_desc;
        public static final int custom_t_fl_video = com.zj.camera.pictorial.R.id.custom_t_fl_video;
        public static final int custom_t_logo = com.zj.camera.pictorial.R.id.custom_t_logo;
        public static final int fl_container = com.zj.camera.pictorial.R.id.fl_container;
        public static final int fl_container2 = com.zj.camera.pictorial.R.id.fl_container2;
        public static final int fl_logo = com.zj.camera.pictorial.R.id.fl_logo;
        public static final int fl_shake = com.zj.camera.pictorial.R.id.fl_shake;
        public static final int iv_custom_g_dislike = com.zj.camera.pictorial.R.id.iv_custom_g_dislike;
        public static final int iv_dislike = com.zj.camera.pictorial.R.id.iv_dislike;
        public static final int ll_six_info = com.zj.camera.pictorial.R.id.ll_six_info;
        public static final int mSelfRenderView = com.zj.camera.pictorial.R.id.mSelfRenderView;
        public static final int media_layout = com.zj.camera.pictorial.R.id.media_layout;
        public static final int native_ad_shake_view_container = com.zj.camera.pictorial.R.id.native_ad_shake_view_container;
        public static final int text_desc = com.zj.camera.pictorial.R.id.text_desc;
        public static final int text_title = com.zj.camera.pictorial.R.id.text_title;
        public static final int tv_close = com.zj.camera.pictorial.R.id.tv_close;
        public static final int tv_custom_g_dislike = com.zj.camera.pictorial.R.id.tv_custom_g_dislike;
        public static final int tv_function = com.zj.camera.pictorial.R.id.tv_function;
        public static final int tv_infro = com.zj.camera.pictorial.R.id.tv_infro;
        public static final int tv_permission = com.zj.camera.pictorial.R.id.tv_permission;
        public static final int tv_privacy = com.zj.camera.pictorial.R.id.tv_privacy;
    }
}
