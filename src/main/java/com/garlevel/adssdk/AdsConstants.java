/*
 * Holds the ad, alert and reward settings that the SDK reads as static fields. Most are final
 * constants. The alert flags, the middle-ad delay and the video-ad timings are plain statics, so
 * other code can overwrite them at run time. AppOnAdActivity, for example, sets DEFAULT_ALERT_ON
 * from the stored ALARM value.
 */
package com.garlevel.adssdk;

public class AdsConstants {

    /**
     * Starts true and stays true unless AppOnAdActivity reads a stored ALARM value of "false".
     * Alerts are rescheduled at startup only while it is true.
     */
    public static 			boolean DEFAULT_ALERT_ON 			= true;
    public static 			int		MIDDLE_AD_TIME_DELAY		= 20000;

    /**
     * These are millisecond spans kept in int. 1000*60*60*24*5 is 432,000,000 (five days), the
     * three-day value is 259,200,000 and the one-day value is 86,400,000. All are below the int
     * limit of about 2.1 billion, so no long is needed.
     */
    public static final		int 	THIRD_ALARM_TIME_DIFFRENCE			= 1000 * 60 * 60 * 24 * 5;
    public static final		int 	SECOND_ALARM_TIME_DIFFRENCE			= 1000 * 60 * 60 * 24 * 3;
    public static final		int 	FIRST_TIME_ALARM_DIFFRENCE			= 1000 * 60 * 60 * 24 ;


    /**
     * 300,000 ms (five minutes) here, and 600,000 ms (ten minutes) on the next line.
     */
    public static  		 	int 	VIDEO_ADS_TIMING_ON_EXIT			= 1000 * 60 * 5;
    public static  		 	int 	VIDEO_ADS_TIMING_GENERAL			= 1000 * 60 * 10;

    public static final 	String 	FACEBOOK_APP_ID 					= "YOUR_FACEBOOK_APP_ID";
    public static final 	String 	FLURRY_KEY 							= "YOUR_FLURRY_KEY";

    public static final 	String 	ADMOB_BANER_KEY 					= "YOUR_ADMOB_BANNER_KEY"; // Android

    public static final 	String 	MOPUB_ID 						    = "YOUR_MOPUB_ID";
    public static final 	String 	VANGULE_APP_ID 						= "com.garlevel.defendthebunker2";
    public static final 	String 	AD_COLONY_APP_ID 					= "YOUR_AD_COLONY_APP_ID";
    public static final 	String 	AD_COLONY_REWARDED_ZONE_ID 			= "YOUR_AD_COLONY_REWARDED_ZONE_ID";
    public static final 	String 	AD_COLONY_NON_REWARDED_ZONE_ID 		= "YOUR_AD_COLONY_NON_REWARDED_ZONE_ID";

    public static final		String	CURRENCY_NAME						= "XP";
    public static final		int		FB_CURRENCY_VALUE					= 300;

    public static final 	int 	LEADER_BOARD_APP_ID 				= 0;
    public static final 	String 	LEADER_BOARD_APP_KEY				= "YOUR_LEADER_BOARD_APP_KEY";
    public static final 	int 	LEADER_BOARD_ID 					= 6459;


    public static final 	String 	IN_APP_PURCHASE_PUBLIC_KEY	 		= "YOUR_IN_APP_PURCHASE_PUBLIC_KEY";

    /**
     * 600,000 ms, which is ten minutes.
     */
    public static final int  EXTRA_TIME_ON_FIRST						= 60 * 10 * 1000 ;
    public static final		int MAX_TIME_OUT_CANCALABLE			= 1200 *  10 ;

    public static final		boolean CONSIDER_REWARDS_IN_ALERTS	= true;
    public static 			boolean PLAY_SOUND_ON_1ST_ALERT		= true;
    public static 			boolean PLAY_SOUND_ON_XST_ALERT		= true;


    /**
     * Six messages, one for each entry of DAILY_XP_REWARDS. Every message except the first carries
     * the literal token xx.
     */
    public static	final String[]	REWARD_BASED_ALERTS_TEXT = new String[]{
            "You daily reward awaits you.",
            "Please come and collect your xx reward.",
            "Hurry! You have received xx reward. Come and collect.",
            "Daily reward of xx is waiting for you!",
            "Collect your xx reward and get going!",
            "Congrats! You have received xx reward!",
    };

    public static	final String[]	NON_REWARD_BASED_ALERTS_TEXT = new String[]{
            "Fight for your country! Horrifying battle has been started!",
            "Test your strategic skills in one of the best tower defense game.",
            "War has been declared! Save your country now!",
            "Hold your ground against the ruthless enemies! Your country needs you!",
            "Take down the enemy army from your territory  with a powerful weapons.",
            "Army is approaching! Get ready!",
            "Fight well! Enemy army is here.",
            "Restrict your enemies from capturing your bunkers. Save them now!",
    };

    public static	final String[]	DAILY_XP_REWARDS = new String[]{
            "10 XP",
            "50 XP",
            "100 XP",
            "150 XP",
            "200 XP",
            "50 XP",
    };



}
