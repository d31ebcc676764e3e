package com.lorretec.kernel;

/** The kernel module's resources, merged into the app's (ids of com.zj.camera.pictorial.R). */
public final class R {
    public static final class string {
        public static final int abc_ajhfdr = com.zj.camera.pictorial.R.string.abc_ajhfdr;
        public static final int abc_rfg0asd = com.zj.camera.pictorial.R.string.abc_rfg0asd;
        public static final int abc_bsdgds = com.zj.camera.pictorial.R.string.abc_bsdgds;
        public static final int abc_cjrerf = com.zj.camera.pictorial.R.string.abc_cjrerf;
        public static final int abc_djhrerf = com.zj.camera.pictorial.R.string.abc_djhrerf;
        public static final int abc_ehrdrf = com.zj.camera.pictorial.R.string.abc_ehrdrf;
        public static final int abc_fjhrdrs = com.zj.camera.pictorial.R.string.abc_fjhrdrs;
        public static final int abc_gwsdfh = com.zj.camera.pictorial.R.string.abc_gwsdfh;
        public static final int abc_hedfhas = com.zj.camera.pictorial.R.string.abc_hedfhas;
        public static final int abc_ifdghsg = com.zj.camera.pictorial.R.string.abc_ifdghsg;
        public static final int abc_jsdgsfd = com.zj.camera.pictorial.R.string.abc_jsdgsfd;
        public static final int abc_kdchgsf = com.zj.camera.pictorial.R.string.abc_kdchgsf;
        public static final int abc_ujhrfsg = com.zj.camera.pictorial.R.string.abc_ujhrfsg;
    }
}
