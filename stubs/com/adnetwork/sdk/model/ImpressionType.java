// Stand-in for the ad SDK's impression types.
package com.adnetwork.sdk.model;

public enum ImpressionType {
	CBImpressionTypeInterstitial,
	CBImpressionTypeMoreApps
}
