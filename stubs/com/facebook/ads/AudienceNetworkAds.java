/*
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here. It lets RootApplication's
 * start-up run: initialize accepts the context and does nothing, so no ads are loaded or shown.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * Unlike the SDK, which starts its own setup from this call, nothing is set up or reported.
     */
    public static void initialize(Context context) {
    }
}
