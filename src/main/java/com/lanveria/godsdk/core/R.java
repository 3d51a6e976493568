package com.lanveria.godsdk.core;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int native_splash_activity_zoom_in = 0x7f010000;

        private anim() {
        }
    }

    public static final class style {
        public static final int Assist_Style = 0x7f080000;

        private style() {
        }
    }

    public static final class drawable {
        public static final int godsdk_ad_logo = 0x7f020000;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_container_view = 0x7f030000;
        public static final int ad_splash_animation_view = 0x7f030001;
        public static final int ad_splash_app_info = 0x7f030002;
        public static final int ad_splash_content = 0x7f030003;
        public static final int ad_splash_loading = 0x7f030004;
        public static final int ad_splash_loading_circle = 0x7f030005;
        public static final int anythink_mobrain_mediaview_id = 0x7f030006;
        public static final int appname = 0x7f030007;
        public static final int developer = 0x7f030008;
        public static final int function = 0x7f030009;
        public static final int left = 0x7f03000a;
        public static final int native_ad_close = 0x7f03000b;
        public static final int native_ad_content_image_area = 0x7f03000c;
        public static final int native_ad_desc = 0x7f03000d;
        public static final int native_ad_from = 0x7f03000e;
        public static final int native_ad_image = 0x7f03000f;
        public static final int native_ad_install_btn = 0x7f030010;
        public static final int native_ad_logo = 0x7f030011;
        public static final int native_ad_shake_view_container = 0x7f030012;
        public static final int native_ad_title = 0x7f030013;
        public static final int native_self_adlogo = 0x7f030014;
        public static final int permission = 0x7f030015;
        public static final int privacy = 0x7f030016;
        public static final int right = 0x7f030017;
        public static final int six_info = 0x7f030018;
        public static final int splah_ad_container = 0x7f030019;
        public static final int splash_ad_bg = 0x7f03001a;
        public static final int splash_ad_logo_view = 0x7f03001b;
        public static final int topon_skip_view = 0x7f03001c;
        public static final int version = 0x7f03001d;
        public static final int view_bottom = 0x7f03001e;
        public static final int view_top = 0x7f03001f;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_ad_splash = 0x7f040000;
        public static final int activity_native = 0x7f040001;
        public static final int native_ad_item = 0x7f040002;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int godsdk_ad_close = 0x7f050000;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int keep = 0x7f060000;

        private raw() {
        }
    }

    public static final class xml {
        public static final int anythink_bk_gdt_file_path = 0x7f070000;
        public static final int anythink_bk_sigmob_file_path = 0x7f070001;
        public static final int anythink_bk_tt_file_path = 0x7f070002;

        private xml() {
        }
    }
}
