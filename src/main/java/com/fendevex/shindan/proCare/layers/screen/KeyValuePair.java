/*
 * Mutable holder pairing a string key with a string value; both fields are public and are not
 * checked for null.
 */
package com.fendevex.shindan.proCare.layers.screen;

public class KeyValuePair{
        public String key;
        public String value;

        /**
         *
         * @param key key
         * @param value value
         */
        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
