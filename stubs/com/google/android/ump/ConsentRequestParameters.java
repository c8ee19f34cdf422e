// Stands in for Google UMP's ConsentRequestParameters: no request is sent, so the under-age tag
// is not kept.
package com.google.android.ump;

public class ConsentRequestParameters {

	public static class Builder {

		public Builder setTagForUnderAgeOfConsent(boolean tag) {
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
