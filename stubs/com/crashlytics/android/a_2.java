package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit (not served), under the name MyApplication uses.
 */
public class a_2 {
}
