// Stand-in for the Audience Network ad SDK (an ad service, not served here): no network, no real ads.
package com.facebook.ads;

/**
 * Declares no methods in this stub; the SDK's Ad declares loadAd and destroy.
 */
public interface Ad {
}
