package com.zj.camera.pictorial;

public final class R {

    public static final class mipmap {
        public static final int bg_schedule_details_bottom = 0x7f0d0000;

        public static final int bg_schedule_details_line = 0x7f0d0001;

        public static final int bg_schedule_details_top = 0x7f0d0002;

        public static final int camera_default_pic = 0x7f0d0003;

        public static final int check_box = 0x7f0d0004;

        public static final int check_box_no = 0x7f0d0005;

        public static final int count_delete = 0x7f0d0006;

        public static final int fgzh_big = 0x7f0d0007;

        public static final int fzgl_big = 0x7f0d0008;

        public static final int glide_error_img = 0x7f0d0009;

        public static final int hh_finish_finish = 0x7f0d000a;

        public static final int home_camera2 = 0x7f0d000b;

        public static final int home_camera_image_shuiyin = 0x7f0d000c;

        public static final int home_camera_image_weizhi = 0x7f0d000d;

        public static final int home_camera_switch = 0x7f0d000e;

        public static final int home_mine = 0x7f0d000f;

        public static final int home_recommend = 0x7f0d0010;

        public static final int hspz_big = 0x7f0d0011;

        public static final int ic_camera_title_light = 0x7f0d0012;

        public static final int ic_camera_title_light_on = 0x7f0d0013;

        public static final int ic_camera_title_switch = 0x7f0d0014;

        public static final int ic_popup_close_w = 0x7f0d0015;

        public static final int ic_qq = 0x7f0d0016;

        public static final int ic_title_close = 0x7f0d0017;

        public static final int ic_title_close_white = 0x7f0d0018;

        public static final int ic_view_unlock_video = 0x7f0d0019;

        public static final int ic_wate_matermark = 0x7f0d001a;

        public static final int ic_wb = 0x7f0d001b;

        public static final int ic_wechat = 0x7f0d001c;

        public static final int ic_wechat_friend = 0x7f0d001d;

        public static final int icon_account_add = 0x7f0d001e;

        public static final int icon_account_down = 0x7f0d001f;

        public static final int icon_account_type_1 = 0x7f0d0020;

        public static final int icon_account_type_2 = 0x7f0d0021;

        public static final int icon_account_type_3 = 0x7f0d0022;

        public static final int icon_account_type_4 = 0x7f0d0023;

        public static final int icon_account_type_5 = 0x7f0d0024;

        public static final int icon_account_type_6 = 0x7f0d0025;

        public static final int icon_add_bill = 0x7f0d0026;

        public static final int icon_add_bill_blue = 0x7f0d0027;

        public static final int icon_add_bill_blue_green = 0x7f0d0028;

        public static final int icon_add_bill_green = 0x7f0d0029;

        public static final int icon_add_bill_orange = 0x7f0d002a;

        public static final int icon_add_bill_purple = 0x7f0d002b;

        public static final int icon_add_bill_red = 0x7f0d002c;

        public static final int icon_add_bill_simple_blue = 0x7f0d002d;

        public static final int icon_add_bill_yellow = 0x7f0d002e;

        public static final int icon_add_birthday = 0x7f0d002f;

        public static final int icon_add_birthday_name = 0x7f0d0030;

        public static final int icon_add_schedule = 0x7f0d0031;

        public static final int icon_add_schedule_remarks = 0x7f0d0032;

        public static final int icon_add_schedule_remind = 0x7f0d0033;

        public static final int icon_add_schedule_repeat = 0x7f0d0034;

        public static final int icon_add_schedule_type = 0x7f0d0035;

        public static final int icon_back = 0x7f0d0036;

        public static final int icon_bill_bbqt_no = 0x7f0d0037;

        public static final int icon_bill_bbqt_yes = 0x7f0d0038;

        public static final int icon_bill_bbyp_no = 0x7f0d0039;

        public static final int icon_bill_bbyp_yes = 0x7f0d003a;

        public static final int icon_bill_bgsb_no = 0x7f0d003b;

        public static final int icon_bill_bgsb_yes = 0x7f0d003c;

        public static final int icon_bill_bgyp_no = 0x7f0d003d;

        public static final int icon_bill_bgyp_yes = 0x7f0d003e;

        public static final int icon_bill_bjyp_no = 0x7f0d003f;

        public static final int icon_bill_bjyp_yes = 0x7f0d0040;

        public static final int icon_bill_bs_no = 0x7f0d0041;

        public static final int icon_bill_bs_yes = 0x7f0d0042;

        public static final int icon_bill_bxb_no = 0x7f0d0043;

        public static final int icon_bill_bxb_yes = 0x7f0d0044;

        public static final int icon_bill_bzhc_no = 0x7f0d0045;

        public static final int icon_bill_bzhc_yes = 0x7f0d0046;

        public static final int icon_bill_cdfd_no = 0x7f0d0047;

        public static final int icon_bill_cdfd_yes = 0x7f0d0048;

        public static final int icon_bill_cmyy_no = 0x7f0d0049;

        public static final int icon_bill_cmyy_yes = 0x7f0d004a;

        public static final int icon_bill_csgw_no = 0x7f0d004b;

        public static final int icon_bill_csgw_yes = 0x7f0d004c;

        public static final int icon_bill_cwbb_no = 0x7f0d004d;

        public static final int icon_bill_cwbb_yes = 0x7f0d004e;

        public static final int icon_bill_cwjm_no = 0x7f0d004f;

        public static final int icon_bill_cwjm_yes = 0x7f0d0050;

        public static final int icon_bill_dczc_no = 0x7f0d0051;

        public static final int icon_bill_dczc_yes = 0x7f0d0052;

        public static final int icon_bill_ddjy_no = 0x7f0d0053;

        public static final int icon_bill_ddjy_yes = 0x7f0d0054;

        public static final int icon_bill_detail_bg = 0x7f0d0055;

        public static final int icon_bill_down = 0x7f0d0056;

        public static final int icon_bill_dqtj_no = 0x7f0d0057;

        public static final int icon_bill_dqtj_yes = 0x7f0d0058;

        public static final int icon_bill_fc_no = 0x7f0d0059;

        public static final int icon_bill_fc_yes = 0x7f0d005a;

        public static final int icon_bill_fkpc_no = 0x7f0d005b;

        public static final int icon_bill_fkpc_yes = 0x7f0d005c;

        public static final int icon_bill_fp_no = 0x7f0d005d;

        public static final int icon_bill_fp_yes = 0x7f0d005e;

        public static final int icon_bill_fysr_no = 0x7f0d005f;

        public static final int icon_bill_fysr_yes = 0x7f0d0060;

        public static final int icon_bill_fz_no = 0x7f0d0061;

        public static final int icon_bill_fz_yes = 0x7f0d0062;

        public static final int icon_bill_gdfh_yes = 0x7f0d0063;

        public static final int icon_bill_ggfh_no = 0x7f0d0064;

        public static final int icon_bill_ggfy_no = 0x7f0d0065;

        public static final int icon_bill_ggfy_yes = 0x7f0d0066;

        public static final int icon_bill_ggjt_no = 0x7f0d0067;

        public static final int icon_bill_ggjt_yes = 0x7f0d0068;

        public static final int icon_bill_gjsr_no = 0x7f0d0069;

        public static final int icon_bill_gjwj_no = 0x7f0d006a;

        public static final int icon_bill_gjwj_yes = 0x7f0d006b;

        public static final int icon_bill_glbx_no = 0x7f0d006c;

        public static final int icon_bill_glbx_yes = 0x7f0d006d;

        public static final int icon_bill_glfl_no = 0x7f0d006e;

        public static final int icon_bill_glfl_yes = 0x7f0d006f;

        public static final int icon_bill_gpsy_no = 0x7f0d0070;

        public static final int icon_bill_gpsy_yes = 0x7f0d0071;

        public static final int icon_bill_gzfy_no = 0x7f0d0072;

        public static final int icon_bill_gzfy_yes = 0x7f0d0073;

        public static final int icon_bill_gzsr_yes = 0x7f0d0074;

        public static final int icon_bill_hb_no = 0x7f0d0075;

        public static final int icon_bill_hb_yes = 0x7f0d0076;

        public static final int icon_bill_hf_no = 0x7f0d0077;

        public static final int icon_bill_hf_yes = 0x7f0d0078;

        public static final int icon_bill_hj_no = 0x7f0d0079;

        public static final int icon_bill_hj_yes = 0x7f0d007a;

        public static final int icon_bill_hjsl_no = 0x7f0d007b;

        public static final int icon_bill_hjsl_yes = 0x7f0d007c;

        public static final int icon_bill_home = 0x7f0d007d;

        public static final int icon_bill_hsf_no = 0x7f0d007e;

        public static final int icon_bill_hsf_yes = 0x7f0d007f;

        public static final int icon_bill_hwzb_no = 0x7f0d0080;

        public static final int icon_bill_hwzb_yes = 0x7f0d0081;

        public static final int icon_bill_hzsp_yes = 0x7f0d0082;

        public static final int icon_bill_jbsr_bill = 0x7f0d0083;

        public static final int icon_bill_jbsr_no = 0x7f0d0084;

        public static final int icon_bill_jdjj_no = 0x7f0d0085;

        public static final int icon_bill_jdjj_yes = 0x7f0d0086;

        public static final int icon_bill_jh_no = 0x7f0d0087;

        public static final int icon_bill_jh_yes = 0x7f0d0088;

        public static final int icon_bill_jhzc_no = 0x7f0d0089;

        public static final int icon_bill_jhzc_yes = 0x7f0d008a;

        public static final int icon_bill_jjsr_no = 0x7f0d008b;

        public static final int icon_bill_jjsr_yes = 0x7f0d008c;

        public static final int icon_bill_jjsy_no = 0x7f0d008d;

        public static final int icon_bill_jjsy_yes = 0x7f0d008e;

        public static final int icon_bill_jtf_no = 0x7f0d008f;

        public static final int icon_bill_jtf_yes = 0x7f0d0090;

        public static final int icon_bill_jy_no = 0x7f0d0091;

        public static final int icon_bill_jy_yes = 0x7f0d0092;

        public static final int icon_bill_jysd_no = 0x7f0d0093;

        public static final int icon_bill_jysd_yes = 0x7f0d0094;

        public static final int icon_bill_jzsr_no = 0x7f0d0095;

        public static final int icon_bill_jzsr_yes = 0x7f0d0096;

        public static final int icon_bill_kafs_no = 0x7f0d0097;

        public static final int icon_bill_kafs_yes = 0x7f0d0098;

        public static final int icon_bill_kdysf_no = 0x7f0d0099;

        public static final int icon_bill_kdysf_yes = 0x7f0d009a;

        public static final int icon_bill_ljsr_no = 0x7f0d009b;

        public static final int icon_bill_ljsr_yes = 0x7f0d009c;

        public static final int icon_bill_lsjl_no = 0x7f0d009d;

        public static final int icon_bill_lsjl_yes = 0x7f0d009e;

        public static final int icon_bill_lvdj_yes = 0x7f0d009f;

        public static final int icon_bill_lxsr_bill = 0x7f0d00a0;

        public static final int icon_bill_lxsr_no = 0x7f0d00a1;

        public static final int icon_bill_lydj_no = 0x7f0d00a2;

        public static final int icon_bill_lzss_no = 0x7f0d00a3;

        public static final int icon_bill_lzss_yes = 0x7f0d00a4;

        public static final int icon_bill_mczf_no = 0x7f0d00a5;

        public static final int icon_bill_mczf_yes = 0x7f0d00a6;

        public static final int icon_bill_mfp_no = 0x7f0d00a7;

        public static final int icon_bill_mfp_yes = 0x7f0d00a8;

        public static final int icon_bill_mmyp_no = 0x7f0d00a9;

        public static final int icon_bill_mmyp_yes = 0x7f0d00aa;

        public static final int icon_bill_mysl_no = 0x7f0d00ab;

        public static final int icon_bill_mysl_yes = 0x7f0d00ac;

        public static final int icon_bill_nwqc_no = 0x7f0d00ad;

        public static final int icon_bill_nwqc_yes = 0x7f0d00ae;

        public static final int icon_bill_pttg_no = 0x7f0d00af;

        public static final int icon_bill_pttg_yes = 0x7f0d00b0;

        public static final int icon_bill_qjgj_no = 0x7f0d00b1;

        public static final int icon_bill_qjgj_yes = 0x7f0d00b2;

        public static final int icon_bill_qp_no = 0x7f0d00b3;

        public static final int icon_bill_qp_yes = 0x7f0d00b4;

        public static final int icon_bill_qqsl_no = 0x7f0d00b5;

        public static final int icon_bill_qqsl_yes = 0x7f0d00b6;

        public static final int icon_bill_qtyl_no = 0x7f0d00b7;

        public static final int icon_bill_qtyl_yes = 0x7f0d00b8;

        public static final int icon_bill_qtzc_no = 0x7f0d00b9;

        public static final int icon_bill_qtzc_yes = 0x7f0d00ba;

        public static final int icon_bill_rcyp_no = 0x7f0d00bb;

        public static final int icon_bill_rcyp_yes = 0x7f0d00bc;

        public static final int icon_bill_remark = 0x7f0d00bd;

        public static final int icon_bill_rqwl_no = 0x7f0d00be;

        public static final int icon_bill_rqwl_yes = 0x7f0d00bf;

        public static final int icon_bill_scsl_no = 0x7f0d00c0;

        public static final int icon_bill_scsl_yes = 0x7f0d00c1;

        public static final int icon_bill_sdf_no = 0x7f0d00c2;

        public static final int icon_bill_sdf_yes = 0x7f0d00c3;

        public static final int icon_bill_sdmq_no = 0x7f0d00c4;

        public static final int icon_bill_sdmq_yes = 0x7f0d00c5;

        public static final int icon_bill_sf_no = 0x7f0d00c6;

        public static final int icon_bill_sf_yes = 0x7f0d00c7;

        public static final int icon_bill_sfwj_no = 0x7f0d00c8;

        public static final int icon_bill_sfwj_yes = 0x7f0d00c9;

        public static final int icon_bill_sgls_no = 0x7f0d00ca;

        public static final int icon_bill_sgls_yes = 0x7f0d00cb;

        public static final int icon_bill_sjcfy_no = 0x7f0d00cc;

        public static final int icon_bill_sjcfy_yes = 0x7f0d00cd;

        public static final int icon_bill_slqk_no = 0x7f0d00ce;

        public static final int icon_bill_slqk_yes = 0x7f0d00cf;

        public static final int icon_bill_sxf_no = 0x7f0d00d0;

        public static final int icon_bill_sxf_yes = 0x7f0d00d1;

        public static final int icon_bill_sxsl_no = 0x7f0d00d2;

        public static final int icon_bill_sxsl_yes = 0x7f0d00d3;

        public static final int icon_bill_thhq_no = 0x7f0d00d4;

        public static final int icon_bill_thtq_yes = 0x7f0d00d5;

        public static final int icon_bill_time = 0x7f0d00d6;

        public static final int icon_bill_tssr_np = 0x7f0d00d7;

        public static final int icon_bill_tssr_yes = 0x7f0d00d8;

        public static final int icon_bill_tyhj_no = 0x7f0d00d9;

        public static final int icon_bill_tyhj_yes = 0x7f0d00da;

        public static final int icon_bill_tzks_no = 0x7f0d00db;

        public static final int icon_bill_tzks_yes = 0x7f0d00dc;

        public static final int icon_bill_tzsr_no = 0x7f0d00dd;

        public static final int icon_bill_tzsr_yes = 0x7f0d00de;

        public static final int icon_bill_wxby_no = 0x7f0d00df;

        public static final int icon_bill_wxby_yes = 0x7f0d00e0;

        public static final int icon_bill_wygl_no = 0x7f0d00e1;

        public static final int icon_bill_wygl_yes = 0x7f0d00e2;

        public static final int icon_bill_xhyp_no = 0x7f0d00e3;

        public static final int icon_bill_xhyp_yes = 0x7f0d00e4;

        public static final int icon_bill_xjzb_no = 0x7f0d00e5;

        public static final int icon_bill_xjzb_yes = 0x7f0d00e6;

        public static final int icon_bill_xmbb_no = 0x7f0d00e7;

        public static final int icon_bill_xmbb_yes = 0x7f0d00e8;

        public static final int icon_bill_xmtzsy_no = 0x7f0d00e9;

        public static final int icon_bill_xmtzsy_yes = 0x7f0d00ea;

        public static final int icon_bill_xxyl_no = 0x7f0d00eb;

        public static final int icon_bill_xxyl_yes = 0x7f0d00ec;

        public static final int icon_bill_ydjs_no = 0x7f0d00ed;

        public static final int icon_bill_ydjs_yes = 0x7f0d00ee;

        public static final int icon_bill_yf_no = 0x7f0d00ef;

        public static final int icon_bill_yf_yes = 0x7f0d00f0;

        public static final int icon_bill_yfkz_no = 0x7f0d00f1;

        public static final int icon_bill_yfkz_yes = 0x7f0d00f2;

        public static final int icon_bill_ygfl_no = 0x7f0d00f3;

        public static final int icon_bill_ygfl_yes = 0x7f0d00f4;

        public static final int icon_bill_yggz_no = 0x7f0d00f5;

        public static final int icon_bill_yggz_yes = 0x7f0d00f6;

        public static final int icon_bill_ygsb_no = 0x7f0d00f7;

        public static final int icon_bill_ygsb_yes = 0x7f0d00f8;

        public static final int icon_bill_ygtc_no = 0x7f0d00f9;

        public static final int icon_bill_ygtc_yes = 0x7f0d00fa;

        public static final int icon_bill_yhlcsy_no = 0x7f0d00fb;

        public static final int icon_bill_yhlcsy_yes = 0x7f0d00fc;

        public static final int icon_bill_yjc_yes = 0x7f0d00fd;

        public static final int icon_bill_ylhl_no = 0x7f0d00fe;

        public static final int icon_bill_ylhl_yes = 0x7f0d00ff;

        public static final int icon_bill_ymdz_no = 0x7f0d0100;

        public static final int icon_bill_ymdz_yes = 0x7f0d0101;

        public static final int icon_bill_ywds_no = 0x7f0d0102;

        public static final int icon_bill_ywds_yes = 0x7f0d0103;

        public static final int icon_bill_ywzc_no = 0x7f0d0104;

        public static final int icon_bill_ywzc_yes = 0x7f0d0105;

        public static final int icon_bill_yyf_no = 0x7f0d0106;

        public static final int icon_bill_yyf_yes = 0x7f0d0107;

        public static final int icon_bill_yyzf_no = 0x7f0d0108;

        public static final int icon_bill_yyzf_yes = 0x7f0d0109;

        public static final int icon_bill_yzzl_no = 0x7f0d010a;

        public static final int icon_bill_yzzl_yes = 0x7f0d010b;

        public static final int icon_bill_zdf_no = 0x7f0d010c;

        public static final int icon_bill_zdf_yes = 0x7f0d010d;

        public static final int icon_bill_zjsr_no = 0x7f0d010e;

        public static final int icon_bill_zjsr_yes = 0x7f0d010f;

        public static final int icon_bill_zlsd_no = 0x7f0d0110;

        public static final int icon_bill_zlsd_yes = 0x7f0d0111;

        public static final int icon_bill_zqsy_no = 0x7f0d0112;

        public static final int icon_bill_zqsy_yes = 0x7f0d0113;

        public static final int icon_bill_zwwc_no = 0x7f0d0114;

        public static final int icon_bill_zwwc_yes = 0x7f0d0115;

        public static final int icon_bill_zxcl_no = 0x7f0d0116;

        public static final int icon_bill_zxcl_yes = 0x7f0d0117;

        public static final int icon_bill_zxgr_no = 0x7f0d0118;

        public static final int icon_bill_zxgr_yes = 0x7f0d0119;

        public static final int icon_bill_zyywsr_no = 0x7f0d011a;

        public static final int icon_bill_zyywsr_yes = 0x7f0d011b;

        public static final int icon_bill_zzbs_no = 0x7f0d011c;

        public static final int icon_bill_zzbs_yes = 0x7f0d011d;

        public static final int icon_bottom_arrow = 0x7f0d011e;

        public static final int icon_chart_bg = 0x7f0d011f;

        public static final int icon_checked_box = 0x7f0d0120;

        public static final int icon_choose_pic_photograph = 0x7f0d0121;

        public static final int icon_clock_in = 0x7f0d0122;

        public static final int icon_close_label = 0x7f0d0123;

        public static final int icon_custom = 0x7f0d0124;

        public static final int icon_delete2 = 0x7f0d0125;

        public static final int icon_delete_user = 0x7f0d0126;

        public static final int icon_down = 0x7f0d0127;

        public static final int icon_edit_crop = 0x7f0d0128;

        public static final int icon_edit_decal = 0x7f0d0129;

        public static final int icon_edit_pint = 0x7f0d012a;

        public static final int icon_edit_text = 0x7f0d012b;

        public static final int icon_edit_znbm = 0x7f0d012c;

        public static final int icon_entertainment = 0x7f0d012d;

        public static final int icon_function_tppf = 0x7f0d012e;

        public static final int icon_gift = 0x7f0d012f;

        public static final int icon_hint = 0x7f0d0130;

        public static final int icon_home_1 = 0x7f0d0131;

        public static final int icon_home_2 = 0x7f0d0132;

        public static final int icon_home_3 = 0x7f0d0133;

        public static final int icon_home_banner_9 = 0x7f0d0134;

        public static final int icon_home_camera_cancel = 0x7f0d0135;

        public static final int icon_home_camera_continuous = 0x7f0d0136;

        public static final int icon_home_camera_continuous_10 = 0x7f0d0137;

        public static final int icon_home_camera_continuous_5 = 0x7f0d0138;

        public static final int icon_home_camera_jigsaw_check_1 = 0x7f0d0139;

        public static final int icon_home_camera_jigsaw_check_2 = 0x7f0d013a;

        public static final int icon_home_camera_jigsaw_check_3 = 0x7f0d013b;

        public static final int icon_home_camera_jigsaw_check_4 = 0x7f0d013c;

        public static final int icon_home_camera_jigsaw_check_5 = 0x7f0d013d;

        public static final int icon_home_camera_jigsaw_check_6 = 0x7f0d013e;

        public static final int icon_home_camera_jigsaw_uncheck_1 = 0x7f0d013f;

        public static final int icon_home_camera_jigsaw_uncheck_2 = 0x7f0d0140;

        public static final int icon_home_camera_jigsaw_uncheck_3 = 0x7f0d0141;

        public static final int icon_home_camera_jigsaw_uncheck_4 = 0x7f0d0142;

        public static final int icon_home_camera_jigsaw_uncheck_5 = 0x7f0d0143;

        public static final int icon_home_camera_jigsaw_uncheck_6 = 0x7f0d0144;

        public static final int icon_home_camera_return_grey = 0x7f0d0145;

        public static final int icon_home_camera_upload = 0x7f0d0146;

        public static final int icon_home_close = 0x7f0d0147;

        public static final int icon_home_lzpxf = 0x7f0d0148;

        public static final int icon_home_mhl = 0x7f0d0149;

        public static final int icon_home_take = 0x7f0d014a;

        public static final int icon_home_tppf = 0x7f0d014b;

        public static final int icon_home_znbm = 0x7f0d014c;

        public static final int icon_hs_close = 0x7f0d014d;

        public static final int icon_hzsp_no = 0x7f0d014e;

        public static final int icon_income_qt_selected = 0x7f0d014f;

        public static final int icon_j_close = 0x7f0d0150;

        public static final int icon_j_close2 = 0x7f0d0151;

        public static final int icon_j_close3 = 0x7f0d0152;

        public static final int icon_jclean = 0x7f0d0153;

        public static final int icon_jset = 0x7f0d0154;

        public static final int icon_jtx = 0x7f0d0155;

        public static final int icon_label_no = 0x7f0d0156;

        public static final int icon_label_yes = 0x7f0d0157;

        public static final int icon_life = 0x7f0d0158;

        public static final int icon_logo = 0x7f0d0159;

        public static final int icon_mark_location = 0x7f0d015a;

        public static final int icon_mark_location_1 = 0x7f0d015b;

        public static final int icon_mark_mode_10 = 0x7f0d015c;

        public static final int icon_mark_mode_11 = 0x7f0d015d;

        public static final int icon_mark_mode_12 = 0x7f0d015e;

        public static final int icon_mark_mode_13 = 0x7f0d015f;

        public static final int icon_mark_mode_14 = 0x7f0d0160;

        public static final int icon_mark_mode_15 = 0x7f0d0161;

        public static final int icon_mark_mode_2 = 0x7f0d0162;

        public static final int icon_mark_mode_3 = 0x7f0d0163;

        public static final int icon_mark_mode_4 = 0x7f0d0164;

        public static final int icon_mark_mode_5 = 0x7f0d0165;

        public static final int icon_mark_mode_6 = 0x7f0d0166;

        public static final int icon_mark_mode_7 = 0x7f0d0167;

        public static final int icon_mark_mode_8 = 0x7f0d0168;

        public static final int icon_mark_mode_9 = 0x7f0d0169;

        public static final int icon_market_bg = 0x7f0d016a;

        public static final int icon_mine_about_us = 0x7f0d016b;

        public static final int icon_mine_detailed = 0x7f0d016c;

        public static final int icon_mine_feedback = 0x7f0d016d;

        public static final int icon_mine_pri = 0x7f0d016e;

        public static final int icon_mine_sdk = 0x7f0d016f;

        public static final int icon_ml_number = 0x7f0d0170;

        public static final int icon_ml_phonenumber = 0x7f0d0171;

        public static final int icon_ml_rignt_enter = 0x7f0d0172;

        public static final int icon_ml_ring = 0x7f0d0173;

        public static final int icon_ml_start = 0x7f0d0174;

        public static final int icon_ml_style = 0x7f0d0175;

        public static final int icon_ml_top = 0x7f0d0176;

        public static final int icon_ml_zd = 0x7f0d0177;

        public static final int icon_mnld = 0x7f0d0178;

        public static final int icon_mnld_selected = 0x7f0d0179;

        public static final int icon_new_tx = 0x7f0d017a;

        public static final int icon_new_user_reward = 0x7f0d017b;

        public static final int icon_next = 0x7f0d017c;

        public static final int icon_no_data = 0x7f0d017d;

        public static final int icon_no_yjc_no = 0x7f0d017e;

        public static final int icon_notify_bg = 0x7f0d017f;

        public static final int icon_pro = 0x7f0d0180;

        public static final int icon_rc_blue_green_selected = 0x7f0d0181;

        public static final int icon_rc_green_selected = 0x7f0d0182;

        public static final int icon_rc_orange_selected = 0x7f0d0183;

        public static final int icon_rc_purple_selected = 0x7f0d0184;

        public static final int icon_rc_red_selected = 0x7f0d0185;

        public static final int icon_rc_selected = 0x7f0d0186;

        public static final int icon_rc_simple_blue_selected = 0x7f0d0187;

        public static final int icon_rc_yellow_selected = 0x7f0d0188;

        public static final int icon_render_bg = 0x7f0d0189;

        public static final int icon_report = 0x7f0d018a;

        public static final int icon_right_small = 0x7f0d018b;

        public static final int icon_schedule_details_category = 0x7f0d018c;

        public static final int icon_schedule_details_remind = 0x7f0d018d;

        public static final int icon_schedule_details_repeat = 0x7f0d018e;

        public static final int icon_schedule_details_time = 0x7f0d018f;

        public static final int icon_schedule_recycler_remind = 0x7f0d0190;

        public static final int icon_shortcut = 0x7f0d0191;

        public static final int icon_study = 0x7f0d0192;

        public static final int icon_style_1 = 0x7f0d0193;

        public static final int icon_style_2 = 0x7f0d0194;

        public static final int icon_style_3 = 0x7f0d0195;

        public static final int icon_style_4 = 0x7f0d0196;

        public static final int icon_style_big_1 = 0x7f0d0197;

        public static final int icon_style_big_2 = 0x7f0d0198;

        public static final int icon_style_big_3 = 0x7f0d0199;

        public static final int icon_style_big_4 = 0x7f0d019a;

        public static final int icon_up = 0x7f0d019b;

        public static final int icon_user = 0x7f0d019c;

        public static final int icon_work = 0x7f0d019d;

        public static final int icon_xy = 0x7f0d019e;

        public static final int img = 0x7f0d019f;

        public static final int img_x = 0x7f0d01a0;

        public static final int img_y = 0x7f0d01a1;

        public static final int img_z = 0x7f0d01a2;

        public static final int iv_accept_call = 0x7f0d01a3;

        public static final int iv_arrow_right = 0x7f0d01a4;

        public static final int iv_back = 0x7f0d01a5;

        public static final int iv_back_white = 0x7f0d01a6;

        public static final int iv_bg_home_item = 0x7f0d01a7;

        public static final int iv_black_fock = 0x7f0d01a8;

        public static final int iv_call_selected = 0x7f0d01a9;

        public static final int iv_check_no = 0x7f0d01aa;

        public static final int iv_check_yes = 0x7f0d01ab;

        public static final int iv_close = 0x7f0d01ac;

        public static final int iv_complte = 0x7f0d01ad;

        public static final int iv_dialog_cancel_rc = 0x7f0d01ae;

        public static final int iv_dialog_label_rc = 0x7f0d01af;

        public static final int iv_down = 0x7f0d01b0;

        public static final int iv_edit_clear = 0x7f0d01b1;

        public static final int iv_edit_delect = 0x7f0d01b2;

        public static final int iv_edit_remote = 0x7f0d01b3;

        public static final int iv_edit_select = 0x7f0d01b4;

        public static final int iv_edit_sure = 0x7f0d01b5;

        public static final int iv_push_n = 0x7f0d01b6;

        public static final int iv_push_s = 0x7f0d01b7;

        public static final int iv_refuse_call = 0x7f0d01b8;

        public static final int iv_search_empty_rc = 0x7f0d01b9;

        public static final int iv_splash = 0x7f0d01ba;

        public static final int iv_square_n = 0x7f0d01bb;

        public static final int iv_square_s = 0x7f0d01bc;

        public static final int iv_square_s_blue = 0x7f0d01bd;

        public static final int iv_square_s_blue_green = 0x7f0d01be;

        public static final int iv_square_s_green = 0x7f0d01bf;

        public static final int iv_square_s_orange = 0x7f0d01c0;

        public static final int iv_square_s_red = 0x7f0d01c1;

        public static final int iv_square_s_simple_blue = 0x7f0d01c2;

        public static final int iv_square_s_yellow = 0x7f0d01c3;

        public static final int iv_tab_selected = 0x7f0d01c4;

        public static final int iv_time_n = 0x7f0d01c5;

        public static final int iv_time_s = 0x7f0d01c6;

        public static final int live_loading = 0x7f0d01c7;

        public static final int live_loading_cancel = 0x7f0d01c8;

        public static final int load = 0x7f0d01c9;

        public static final int lzpxf_big = 0x7f0d01ca;

        public static final int main_account = 0x7f0d01cb;

        public static final int main_account_selected = 0x7f0d01cc;

        public static final int main_home = 0x7f0d01cd;

        public static final int main_home_selected = 0x7f0d01ce;

        public static final int main_mul = 0x7f0d01cf;

        public static final int main_mul_selected = 0x7f0d01d0;

        public static final int main_sch = 0x7f0d01d1;

        public static final int main_sch_selected = 0x7f0d01d2;

        public static final int mark_off = 0x7f0d01d3;

        public static final int mark_off_down = 0x7f0d01d4;

        public static final int mine_pic_bg = 0x7f0d01d5;

        public static final int mode_custom_off = 0x7f0d01d6;

        public static final int mode_custom_on = 0x7f0d01d7;

        public static final int no_detection_face = 0x7f0d01d8;

        public static final int paint_clear = 0x7f0d01d9;

        public static final int pic_3dkt1 = 0x7f0d01da;

        public static final int pic_bpf1 = 0x7f0d01db;

        public static final int pic_changfa1 = 0x7f0d01dc;

        public static final int pic_emo1 = 0x7f0d01dd;

        public static final int pic_fsh1 = 0x7f0d01de;

        public static final int pic_fugu = 0x7f0d01df;

        public static final int pic_liuchang1 = 0x7f0d01e0;

        public static final int pic_liuhai1 = 0x7f0d01e1;

        public static final int pic_meng = 0x7f0d01e2;

        public static final int pic_mmf1 = 0x7f0d01e3;

        public static final int pic_prs1 = 0x7f0d01e4;

        public static final int pic_quangang = 0x7f0d01e5;

        public static final int pic_quanri = 0x7f0d01e6;

        public static final int pic_riman = 0x7f0d01e7;

        public static final int pic_tianshi1 = 0x7f0d01e8;

        public static final int pic_zengfa1 = 0x7f0d01e9;

        public static final int pic_zhifu1 = 0x7f0d01ea;

        public static final int push_icon = 0x7f0d01eb;

        public static final int rb_choose = 0x7f0d01ec;

        public static final int rb_no_choose = 0x7f0d01ed;

        public static final int rxmh_big = 0x7f0d01ee;

        public static final int rxmh_selected = 0x7f0d01ef;

        public static final int sticker_1 = 0x7f0d01f0;

        public static final int sticker_10 = 0x7f0d01f1;

        public static final int sticker_11 = 0x7f0d01f2;

        public static final int sticker_12 = 0x7f0d01f3;

        public static final int sticker_2 = 0x7f0d01f4;

        public static final int sticker_3 = 0x7f0d01f5;

        public static final int sticker_4 = 0x7f0d01f6;

        public static final int sticker_5 = 0x7f0d01f7;

        public static final int sticker_6 = 0x7f0d01f8;

        public static final int sticker_7 = 0x7f0d01f9;

        public static final int sticker_8 = 0x7f0d01fa;

        public static final int sticker_9 = 0x7f0d01fb;

        public static final int text_new_version = 0x7f0d01fc;

        public static final int tpld_big = 0x7f0d01fd;

        public static final int tplshf_big = 0x7f0d01fe;

        public static final int tppf_big = 0x7f0d01ff;

        public static final int trans_logo = 0x7f0d0200;

        public static final int txzq_img = 0x7f0d0201;

        public static final int txzq_img_now = 0x7f0d0202;

        public static final int video_popup = 0x7f0d0203;

        public static final int yx_icon_pro_a = 0x7f0d0204;

        public static final int yx_icon_pro_b = 0x7f0d0205;

        public static final int yx_icon_pro_c = 0x7f0d0206;

        public static final int yx_icon_pro_d = 0x7f0d0207;

        public static final int yx_icon_pro_e = 0x7f0d0208;

        public static final int znbm_big = 0x7f0d0209;
    }
}
