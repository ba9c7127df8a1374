package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's settings (not served whole): test devices change
 * nothing, since no ad is ever requested.
 */
public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
