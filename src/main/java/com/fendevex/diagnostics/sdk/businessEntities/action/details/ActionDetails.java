package com.fendevex.diagnostics.sdk.businessEntities.action.details;

/**
 * Holder of action metadata. Fields are public and set directly, and getters just read them. flags
 * defaults to 0.
 */
public class ActionDetails {

    public String name;
    public String type;

    public String title;
    public String locale;
    public String summary;
    public String code;
    public String path;

    public String url;
    public String date;
    public String size;

    public String version;
    public String author;
    public String hash;
    public String signature;
    public String checksum;

    public int flags =0;


    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getHash() {
        return hash;
    }

    public String getSignature() {
        return signature;
    }

    public int getFlags() {
        return flags;
    }

    public String getChecksum() {
        return checksum;
    }

}
