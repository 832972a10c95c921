package com.dordefen.cellepack;

public final class R {
	
	private R() {
    }
	public static final class string {
        private string() {
        }
        public static final int app_name = 0x7f0e002b;
    }
	public static final class color {
        private color() {
        }
        public static final int Gray = 0x7f050000;
        public static final int Green = 0x7f050001;
        public static final int btn_base_color = 0x7f05002d;
        public static final int green_leaf_bottom = 0x7f050069;
        public static final int green_leaf_top = 0x7f05006a;
    }
}
