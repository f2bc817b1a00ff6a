// Stand-in for the MoPub SDK's ad request error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
