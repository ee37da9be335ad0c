// Stand-in for the Facebook Audience Network SDK's ad error (an ad service, not served here).
package com.facebook.ads;

/**
 * Holds no error code or message, unlike the SDK's AdError.
 */
public final class AdError {
}
