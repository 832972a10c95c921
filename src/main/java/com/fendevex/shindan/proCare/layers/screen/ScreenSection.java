package com.fendevex.shindan.proCare.layers.screen;

import java.util.List;

    public class ScreenSection {
        public List<TestItem> items;
        public String title;
        public String footer;
        public String subtitle;

        /**
         *
         * @param title the title of the section
         * @param items all the items we are containing
         */
        public ScreenSection(String title, List<TestItem> items, String subtitle, String footer) {
            // The list is kept by reference, not copied. The parameter order (title, items,
            // subtitle, footer) differs from the field order.
            this.items = items;
            this.title = title;
            this.footer = footer;
            this.subtitle = subtitle;
        }
    }
