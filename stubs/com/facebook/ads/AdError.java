package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's error (not served whole): the stand-in ads only ever
 * report NO_FILL.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
