// Stand-in for the ad SDK's impression states.
package com.adnetwork.sdk.model;

public enum ImpressionState {
	CBImpressionStateOther,
	CBImpressionStateWaitingForDisplay,
	CBImpressionStateDisplayedByDefaultController,
	CBImpressionStateWaitingForDismissal
}
