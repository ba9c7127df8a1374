package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not served whole): an ad; none ever loads.
 */
public interface Ad {
}
