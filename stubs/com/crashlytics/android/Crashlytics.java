package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit (not served).
 */
public class Crashlytics {
}
