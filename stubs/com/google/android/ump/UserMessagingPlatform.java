// Stands in for Google's User Messaging Platform (com.google.android.ump, served only from
// Google's Maven repository): consent is never required, so ads may be requested at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

	private static ConsentInformation consentInformation;

	public static ConsentInformation getConsentInformation(Context context) {
		if (consentInformation == null)
			consentInformation = new ConsentInformation();
		return consentInformation;
	}

	/** No form is required, so the listener is told at once, without an error. */
	public static void loadAndShowConsentFormIfRequired(Activity activity,
			ConsentForm.OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
