// Stand-in for the Audience Network ad SDK (an ad service, not served here): no network, no real ads.
// The stand-in's ads never fail, so no AdError is made.
package com.facebook.ads;

public class AdError {
    public String getErrorMessage() {
        // Fixed value here; the SDK returns the message of the failure.
        return "";
    }
}
