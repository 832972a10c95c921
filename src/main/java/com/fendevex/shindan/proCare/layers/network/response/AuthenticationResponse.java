/*
 * Holds a parsed authentication reply as public fields that Moshi fills from the named JSON keys.
 * Beyond the raw fields, it can flatten the feature numbers of every app in the reply into one
 * text string.
 */
package com.fendevex.shindan.proCare.layers.network.response;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationResponse {

    /**
     * Filled from the JSON key "app"; stays null when the key is absent, which getFeaturesText
     * treats as no features.
     */
    @Json(name = "app")
    public List<AppInfo> apps = null;

    @Json(name = "errorCode")
    public int errorCode;

    @Json(name = "customerRefId")
    public String customerRefId;

    @Json(name = "shop")
    public String shop;

    @Json(name = "cda_url")
    public String cdaUrl;

    @Json(name = "diagnosticId")
    public String diagnosticId;

    @Json(name = "brand_url")
    public String brandUrl;


    /**
     * Walks apps in order and skips any app whose feature list is null. Each number is wrapped in
     * parentheses and followed by a comma, so the result keeps a trailing comma. For example, apps
     * with features [3, 7], null and [5] give "(3),(7),(5),". With no apps, or no features, the
     * result is "".
     */
    public String getFeaturesText() {
        if (apps == null) {
            return "";
        }
        List<Integer> appFeatures = new ArrayList<>();

        for (AppInfo appInfo : apps) {
            if (appInfo.features != null) {
                appFeatures.addAll(appInfo.features);
            }
        }

        StringBuilder featuresTextBuilder = new StringBuilder();

        if (!appFeatures.isEmpty()) {
            for (Integer appFeature : appFeatures) {
                featuresTextBuilder.append(String.format("(%s)", appFeature) + ",");
            }
        }

        return featuresTextBuilder.toString();
    }

    public static class AppInfo {
        @Json(name = "name")
        public String name;

        @Json(name = "features")
        public List<Integer> features = null;

        @Override
        public String toString() {
            return "App{" +
                    "name='" + name + '\'' +
                    ", features=" + features +
                    '}';
        }
    }

    @Override

    public String toString() {
        // errorCode is an int, but it is wrapped in quotes here like the string fields.
        return "AuthenticationResponse{" +
                "app=" + apps +
                ", errorCode='" + errorCode + '\'' +
                ", customerRefId='" + customerRefId + '\'' +
                ", shop='" + shop + '\'' +
                ", cda_url='" + cdaUrl + '\'' +
                ", diagnosticId='" + diagnosticId + '\'' +
                ", brand_url='" + brandUrl + '\'' +
                '}';
    }
}
