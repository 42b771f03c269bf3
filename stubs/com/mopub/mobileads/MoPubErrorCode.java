// A stand-in for the MoPub ad SDK, which no registry serves: the reasons a load fails.
package com.mopub.mobileads;

/**
 * The MoPub SDK defines many more codes.
 */
public enum MoPubErrorCode {
	NO_FILL
}
