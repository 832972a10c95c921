package com.crashlytics.android;

/**
 * Plain stand-in for the Crashlytics crash-reporting kit (not served by any registry). It reports
 * nothing; it only lets the application hand it to Fabric.with.
 */
public class Crashlytics {

    public Crashlytics() {
    }
}
