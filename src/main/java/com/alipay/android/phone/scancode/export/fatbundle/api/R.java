package com.alipay.android.phone.scancode.export.fatbundle.api;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int color_white = 2131034169;
        public static int title_bar_black = 2131034376;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int bar_scan_ray_view_height = 2131099733;
        public static int bar_scan_ray_view_width = 2131099734;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int scan_aimingbox_ld = 2131165501;
        public static int scan_aimingbox_lu = 2131165502;
        public static int scan_aimingbox_rd = 2131165503;
        public static int scan_aimingbox_ru = 2131165504;
        public static int scan_flashlight_effect = 2131165505;
        public static int scan_flashlight_normal = 2131165506;
        public static int scan_from_album_click = 2131165507;
        public static int scan_from_album_normal = 2131165508;
        public static int scan_from_album_selector = 2131165509;
        public static int scan_ray = 2131165510;
        public static int titlebar_back = 2131165543;
        public static int torch_off = 2131165547;
        public static int torch_on = 2131165548;
    }

    public static final class id {
        private id() {
        }

        public static int back_press = 2131230828;
        public static int ma_album = 2131231120;
        public static int main_container = 2131231121;
        public static int scale_finder_view = 2131231263;
        public static int scan_frag_container = 2131231264;
        public static int scan_ray_view = 2131231266;
        public static int surfaceView = 2131231343;
        public static int titleBar = 2131231392;
        public static int title_text = 2131231395;
        public static int top_view_container = 2131231405;
        public static int torch_view = 2131231406;
        public static int txt_qr_barcode_tip = 2131231437;
    }

    public static final class layout {
        private layout() {
        }

        public static int com_alipay_android_phone_scancode_export_activity_scan = 2131427363;
        public static int fragment_base_scan = 2131427417;
        public static int scan_title_bar = 2131427480;
        public static int view_ma_tool_top = 2131427512;
    }

    public static final class raw {
        private raw() {
        }

        public static int beep = 2131689472;
    }

    public static final class string {
        private string() {
        }

        public static int album = 2131755036;
        public static int camera_no_permission = 2131755056;
        public static int camera_open_error = 2131755057;
        public static int close_page = 2131755063;
        public static int close_torch = 2131755064;
        public static int dummy_qr_barcode_tip = 2131755392;
        public static int open_torch = 2131755542;
        public static int read_sdcard_no_permission = 2131755548;
    }
}
