// Stand-in for the Audience Network ad SDK (an ad service, not served here): no network, no real ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    /**
     * Ignores its ad arguments, unlike the SDK, whose view shows the AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout adLayout) {
        super(context);
    }
}
