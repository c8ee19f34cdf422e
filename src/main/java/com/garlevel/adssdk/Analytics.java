/*
 * Sends analytics events. The public methods map ad and screen events to fixed event names and
 * pass them to the static logEvent and logEventWithData calls. A private path decodes a
 * URL-encoded query string of key=value pairs and checks its utm_source. Callers reach one shared
 * instance through getInstance.
 */
package com.garlevel.adssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Analytics extends CustomAnalytics {

	private static Analytics instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Analytics getInstance() {
		if (instance == null) {
			instance = new Analytics();
		}
		
		return instance;
	}

	/**
	 * A 1280 by 720 screen is logged as the value "1280x720" under key "Res" of the "Resolution"
	 * event.
	 */
	public void logScreenSize(int actualWidth , int actualHeight) {
		logEventWithData("Resolution", "Res", actualWidth + "x" + actualHeight);
		
	}

	private void parseNLogEvent(String data) {
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		if (data != null && data.trim().length() != 0){
			/*
			 * Strings to be replaced :- 
			 * "%20" -> " "	-	Space
			 * "%2520" -> " "	-	As sometimes google uses it as " " 
			 * "%3D" -> "="		-	For parsing key value pair
			 * "%26" -> "&"		-	For separating key value pairs 
			 */
			data = data.replaceAll("%20", " ");
			data = data.replaceAll("%2520", " ");
			data = data.replaceAll("%3D", "=");
			// TODO: In case of multiple key value pair decoded string contains
			// this instead of "&"
			data = data.replaceAll("%26", "&");
			// For example, "utm_source%3DHouseAd%26utm_medium%3Dbanner" becomes
			// "utm_source=HouseAd&utm_medium=banner" and splits into two pairs.
			String[] keyValuePairs = data.split("&");
			if (keyValuePairs != null && keyValuePairs.length > 0) {
				for (int index = 0; index < keyValuePairs.length; index++) {
					String[] keyValue = keyValuePairs[index].split("=");
					// A pair with no "=", or with an empty value, splits to one element and is
					// dropped. For "a=b=c", only "a" and "b" are kept.
					if (keyValue != null && keyValue.length > 1) {
						keys.add(keyValue[0]);
						values.add(keyValue[1]);
					}
				}
			}
		}
		if (keys.size() > 0) {
			if(!checkTheSource(keys, values, "HouseAd")){
				checkTheSource(keys, values, "google");
			}
			Map<String, String> eventMap = new HashMap<String, String>();
			for (int index = 0; index < keys.size(); index++) {
				eventMap.put(keys.get(index), values.get(index));
			}
		}
	}

	/**
	 * Returns true as soon as a utm_source key, trimmed and compared without case, has a value
	 * equal to the given name ignoring case. Returns false otherwise, including when the lists are
	 * empty.
	 */
	private boolean checkTheSource(ArrayList<String> keys , ArrayList<String> values ,String key){
		for (int index=0;index<keys.size();index++) {
			if(keys.get(index).trim().equalsIgnoreCase("utm_source") && values.get(index).trim().equalsIgnoreCase(key)){
				return true;
			}
		} 
		return false;
	}
	public void adShown() {
		logEvent ("AdShown");
	}
	
	public void houseAdShown() {
		logEvent ("HouseAdShow");
	}

	public void houseAdClicked() {
		logEvent ("HouseAdClicked");
	}

	public void exitVideoAdsShown() {
		logEvent ("ExitVideoAdsShown");
	}
	
	public void videoAdsShown() {
		logEvent ("VideoAdsShown");
	}

	public void adClicked() {
		logEvent ("AdClicked");
	}

	public void leftAdInventryEmpty() {
		logEvent ("EmptyInventry");
	}

	public void rewardedVideoAdShown() {
		logEvent ("RewardedVideoAdShown");
	}
	
	public void rewardedVideoAdInventryLeft() {
		logEvent ("RewardedVideoEmptyInventry");
	}

	public static void logEvent(String eventName) {
	}

	public static void logEventWithData(String eventName, String key, String value) {
	}

	public static void logEventWithData(String eventName, String[] keys, String[] values) {
	}

	public void endAnalytics(Context context) {
	}

	public void initAnalytics(Context context) {
	}

	public void initFlurry(Context context) {
	}

}
