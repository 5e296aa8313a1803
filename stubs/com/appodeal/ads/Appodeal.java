/*
 * Stand-in for the Appodeal ad service, which can't be had here: it holds only the members that
 * the chapter fragments call, shows no ad and reports none loaded.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    /**
     * Every method here ignores its activity and adTypes and gives false whatever is asked; the
     * real service answers per ad type.
     */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean showWithPriceFloor(Activity activity, int adTypes) {
        return false;
    }

    public static boolean isLoadedWithPriceFloor(int adTypes) {
        return false;
    }
}
