// Stands in for the AppOn SDK's "come back" reminder notifications: none are scheduled.
package com.garlevel.adssdk;

import android.content.Context;

public class RemindersAlerts {

	public static void resetAlarm(boolean enable, Context context, String tag) {
	}
}
