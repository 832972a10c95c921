package com.fendevex.shindan.proCare.layers.screen;

import android.graphics.Bitmap;

    /**
     * Title, subtitle, icon and image are public and mutable, while code is fixed at construction.
     */
    public class TestItem {

        public Bitmap icon;
        public String subtitle;
        public String title;
        private String price;
        private final String code;
        private String description;
        public Bitmap image;
        /**
         * Not set by the constructor, so every item starts unselected.
         */
        private boolean selected;

        /**
         * Default constructor
         * @param title - title
         * @param subtitle - subtitle
         * @param icon - icon
         * @param price - price
         * @param code - code
         * @param description - description
         * @param image - added image to show the test description
         */
        public TestItem(String title, String subtitle, Bitmap icon, String price, String code, String description, Bitmap image) {
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
            this.price = price;
            this.code = code;
            this.description = description;
            this.image = image;
        }

        /**
         * determines that two test items are pointing to the same test
         * @param other the test item to compare with
         * @return true if reference the same test
         */
        public boolean matches(TestItem other) {
            // Only title and subtitle are compared. Price, code, description and selection are
            // ignored. Throws NullPointerException if other is null or this item's title or
            // subtitle is null.
            return this.title.equals(other.title) && this.subtitle.equals(other.subtitle);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean value) {
            selected = value;
        }

        public String getPrice() {
            return price;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

    }
