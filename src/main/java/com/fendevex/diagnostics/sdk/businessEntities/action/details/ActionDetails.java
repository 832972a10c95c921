/*
 * Plain data holder for access point settings. Every field is a public string except the integer
 * authType, and nothing is validated or parsed here.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.details;

/**
 * One APN row. Fields are public and set directly, and getters just read them. authType defaults
 * to 0.
 */
public class ActionDetails {

    public String name;
    public String apn;

    public String proxy;
    public String mnc;
    public String user;
    public String password;
    public String server;

    public String mmsc;
    public String mmsPort;
    public String mmsProxy;

    public String apnType;
    public String port;
    public String mcc;
    public String numeric;
    public String protocol;

    public int authType =0;


    /**
     * Getters cover only some fields; proxy, mnc, password, port, mmsPort and mmsProxy are
     * reachable only through the fields. An unset string reads as null.
     */
    public String getName() {
        return name;
    }

    public String getApn() {
        return apn;
    }

    public String getUser() {
        return user;
    }

    public String getServer() {
        return server;
    }

    public String getMmsc() {
        return mmsc;
    }

    public String getApnType() {
        return apnType;
    }

    public String getMcc() {
        return mcc;
    }

    public String getNumeric() {
        return numeric;
    }

    public int getAuthType() {
        return authType;
    }

    public String getProtocol() {
        return protocol;
    }

}
