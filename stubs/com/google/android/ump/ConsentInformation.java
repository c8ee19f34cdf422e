// Stands in for Google UMP's ConsentInformation: the update succeeds at once with consent not
// required.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		// This never fails, unlike UMP.
		success.onConsentInfoUpdateSuccess();
	}

	/** Consent is not required here, so ads may always be requested. */
	public boolean canRequestAds() {
		return true;
	}
}
