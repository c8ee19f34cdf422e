// Stands in for the AppOn SDK's analytics base class: level and purchase events are not sent.
package com.garlevel.adssdk;

public class CustomAnalytics {

	public static void won(int level) {
	}

	public static void lost(int level) {
	}

	public static void retry(int level) {
	}

	public static void retryXP(int level) {
	}

	public static void LaserPurchase() {
	}
}
