// Stand-in for the ad SDK's dismissal step, run when an impression has animated out.
package com.b.a.impression;

import com.adnetwork.sdk.model.Impression;

interface ImpressionDismisser {
	void dismiss(Impression impression);
}
