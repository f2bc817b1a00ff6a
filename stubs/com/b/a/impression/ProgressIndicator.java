// Stand-in for the ad SDK's loading indicator: a bar that runs until the loading view goes away.
package com.b.a.impression;

import android.content.Context;
import android.widget.ProgressBar;

final class ProgressIndicator extends ProgressBar {
	ProgressIndicator(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(true);
	}
}
