package com.dordefen.bonsai;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_logcat=0x7f0b001c;
        public static final int layout_chathead=0x7f0b004f;
        public static final int layout_log_text=0x7f0b0050;
        public static final int layout_remove=0x7f0b0051;
    }

    public static final class id {
        private id() {
        }

        public static final int chathead_img=0x7f080051;
        public static final int chathead_relativelayout=0x7f080052;
        public static final int et_logcat=0x7f080089;
        public static final int remove_img=0x7f08010a;
        public static final int remove_relativelayout=0x7f08010b;
        public static final int rv_logcat=0x7f080117;
        public static final int spin_logcat=0x7f08013f;
        public static final int tv_log=0x7f080174;
        public static final int txt_linearlayout=0x7f080175;
        public static final int view_top=0x7f08018b;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bonsai=0x7f07005e;
        public static final int remove=0x7f0700e2;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int textsize_log=0x7f0600f6;
    }

    public static final class color {
        private color() {
        }

        public static final int log_background=0x7f05006e;
        public static final int log_text_assert=0x7f05006f;
        public static final int log_text_debug=0x7f050070;
        public static final int log_text_default=0x7f050071;
        public static final int log_text_error=0x7f050072;
        public static final int log_text_info=0x7f050073;
        public static final int log_text_warn=0x7f050074;
    }
}
