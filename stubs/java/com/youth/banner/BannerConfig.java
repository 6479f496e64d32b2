// Stand-in for youth Banner 1.4 (BannerConfig), written from the app's calls.
package com.youth.banner;

/** Indicator styles and positions for Banner. */
public class BannerConfig {
    /** Style: a "current/total" number in a corner. */
    public static final int NUM_INDICATOR = 2;
    /** Indicator gravity: right. */
    public static final int RIGHT = 7;
}
