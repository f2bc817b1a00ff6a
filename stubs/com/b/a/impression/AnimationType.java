// Stand-in for the ad SDK's animation kinds (an impression's "animation" value is an index here).
package com.b.a.impression;

enum AnimationType {
	CBAnimationTypePerspectiveRotate,
	CBAnimationTypePerspectiveZoom
}
