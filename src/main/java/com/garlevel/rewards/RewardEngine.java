/*
 * Counts the days on which a daily reward was earned, using network time instead of the device
 * clock. checkReward loads the stored day counter and starts a thread. Its run method fetches the
 * current time from an NTP server and compares it with the server time saved on the previous
 * check. It then either raises the counter and reports it through the callback's showReward, or
 * calls nothingRetured. The counter, the last server time and its day of month are kept as strings
 * in GlobalStorage, and are written only when the update flag is set.
 */
package com.garlevel.rewards;

import android.content.Context;

import com.garlevel.defendthebunker2.Utility.GlobalStorage;

import java.net.InetAddress;
import java.sql.Date;
import java.util.Calendar;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class RewardEngine implements Runnable{
	private static String ENTRY_FOR_STORING_DAY_COUNTER	= "ENTRY_FOR_STORING_DAY_COUNTER" ;
	private static String ENTRY_FOR_STORING_DAY_SERVER	= "ENTRY_FOR_STORING_DAY_SERVER" ;
	private static String ENTRY_FOR_STORING_SERVER_TIME	= "REWARD_TIME_SERVER" ;
	private Context conext;
	
	RewardCallBack callBack ;

	// the time server; runs and tests point these at the NTP stand-in
	public static String TIME_SERVER = "time-a.nist.gov";
	public static int TIME_PORT = NTPUDPClient.DEFAULT_PORT;
	private int daysCounter = 1 ;
	private long serverStoredDate = -1 ;
	
	private int serverStoredDayOfMonth = -1 ;
	private long currentServerDate = -1 ;
	private boolean isRewardShown = false ;
	
    public static final int MAX_REWARDS_DAYS = 6;

	/**
	 * When false, the counter is computed and reported but nothing is written back, so the next
	 * check sees the same stored values.
	 */
	private boolean updateDatabase = false;
	
    public void checkReward(RewardCallBack rewardCallBack, Context context, boolean update) {
		updateDatabase = update;
		this.callBack = rewardCallBack ;
		conext = context;
		try {
			// -1 means no counter was stored yet, and run treats it as the first day. A stored
			// value that fails to parse is caught below, so no thread starts and the callback is
			// never called.
			daysCounter = -1 ;
			
			if(GlobalStorage.getInstance().getValue(ENTRY_FOR_STORING_DAY_COUNTER) != null){
				daysCounter = Integer.parseInt((String)GlobalStorage.getInstance().getValue(ENTRY_FOR_STORING_DAY_COUNTER));
				System.out.println("globle day counter: ###############");
				System.out.println("globle day counter: " + daysCounter);
			}
			// The network fetch runs on its own thread, so the callback is invoked from that
			// thread, not from the caller's.
			new Thread(this).start() ;
		}catch(Exception e){
			
		}
		
	}
    
    /**
     * Reads the previous server time before fetching the new one, so run compares against the last
     * check even though the new values may already have been stored here.
     */
    private void storeAndUpdateDatesFromServer() throws Exception {
		if(GlobalStorage.getInstance().getValue(ENTRY_FOR_STORING_SERVER_TIME) != null){
			serverStoredDate = Long.parseLong((String)GlobalStorage.getInstance().getValue(ENTRY_FOR_STORING_SERVER_TIME));
			serverStoredDayOfMonth = Integer.parseInt((String)GlobalStorage.getInstance().getValue(ENTRY_FOR_STORING_DAY_SERVER));
		}

		NTPUDPClient timeClient = new NTPUDPClient();
		// a lost reply ends the wait as a failure
		timeClient.setDefaultTimeout(5000);
		TimeInfo timeInfo;
		try {
			InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
			timeInfo = timeClient.getTime(inetAddress, TIME_PORT);
		} finally {
			timeClient.close();
		}
		// Uses the server's transmit time stamp, in milliseconds since the epoch.
		currentServerDate = timeInfo.getMessage().getTransmitTimeStamp().getTime();
		int newDate =getDay(currentServerDate);
		if(updateDatabase){
			GlobalStorage.getInstance().addValue(ENTRY_FOR_STORING_SERVER_TIME, "" + currentServerDate);
			GlobalStorage.getInstance().addValue(ENTRY_FOR_STORING_DAY_SERVER, "" + newDate);
		}
	}
    
    public void run(){
    	
		try {
			storeAndUpdateDatesFromServer();
		} catch (Exception e) {
			System.out.println("======================================");
			e.printStackTrace();
			if(callBack != null)
				callBack.nothingRetured();
			return ;
		}
		
		//FIRST TIME COUNTER
		if(daysCounter == -1 && currentServerDate != -1 ){
			daysCounter = 1 ;
			if(updateDatabase){				
				GlobalStorage.getInstance().addValue(ENTRY_FOR_STORING_DAY_COUNTER, "" + daysCounter);	
			}
			
			if(callBack != null && daysCounter != -1){
				showReward(); return ;
			}
		}
		
		//FOR OTHER DAYS
		if(currentServerDate != -1 && serverStoredDate != -1  ){
			// Example: stored at 23:00 on the 14th and now 01:00 on the 15th, the days differ and
			// the counter rises. A reading exactly one month later on the 14th still counts,
			// because 86,400,000 ms have passed. An earlier or equal time never counts.
			int newDate = getDay(currentServerDate);
			//CORRECT TIME; a day or more later is another day, even on the same day of the month
			if ((serverStoredDayOfMonth != newDate || currentServerDate - serverStoredDate >= 24 * 60 * 60 * 1000L)     &&     currentServerDate > serverStoredDate)
			{
				daysCounter += 1;
				if(updateDatabase){
					GlobalStorage.getInstance().addValue(ENTRY_FOR_STORING_DAY_COUNTER, "" + daysCounter);
				}
			}
			else {
				if(callBack != null )
					callBack.nothingRetured();
				return ;
			}

			if(callBack != null && daysCounter != -1){
				showReward();
			}else
				if(callBack != null )
					callBack.nothingRetured();
			return ;
		}
		
		// Reached when no previous server time was stored, so a stored counter is reported
		// unchanged.
		if(callBack != null && daysCounter != -1){
			showReward();
		}else if(callBack != null )
			callBack.nothingRetured();
    }

	
	private static Object sync = new Object() ;
	private synchronized void showReward() {
		synchronized (sync) {
			// The flag limits the callback to one showReward per engine instance, even across
			// repeated checkReward calls.
			if(!isRewardShown){
				callBack.showReward(daysCounter);
				isRewardShown = true ;
			}
		}
		
	}
	
	/**
	 * Day of month in the device's default time zone, so two readings compare by local calendar
	 * day.
	 */
	private int getDay(long serverDate) {
		Date date = new Date(serverDate) ;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	

}
