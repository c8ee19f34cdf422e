package com.garlevel.rewards;

import static org.junit.Assert.*;

import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.ntp.NtpStandIn;
import java.util.Calendar;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RewardEngineTest {

	private final BlockingQueue<Integer> days = new LinkedBlockingQueue<>();

	/** The day shown, 0 for nothingRetured. */
	private Integer check() throws Exception {
		new RewardEngine().checkReward(new RewardCallBack() {
			public void showReward(int day) { days.add(day); }
			public void nothingRetured() { days.add(0); }
		}, RuntimeEnvironment.getApplication(), true);
		return days.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void oneRewardADay() throws Exception {
		NtpStandIn ntp = new NtpStandIn(0);
		RewardEngine.TIME_SERVER = "127.0.0.1";
		RewardEngine.TIME_PORT = ntp.getPort();
		GlobalStorage s = GlobalStorage.getInstance();
		s.init(RuntimeEnvironment.getApplication(), true);
		assertEquals((Integer) 1, check());
		assertEquals((Integer) 0, check()); // same day
		Calendar before = Calendar.getInstance();
		before.add(Calendar.DAY_OF_MONTH, -2);
		s.addValue("REWARD_TIME_SERVER", "" + before.getTimeInMillis());
		s.addValue("ENTRY_FOR_STORING_DAY_SERVER", "" + before.get(Calendar.DAY_OF_MONTH));
		assertEquals((Integer) 2, check());
		assertEquals("2", s.getValue("ENTRY_FOR_STORING_DAY_COUNTER"));
		RewardEngine.TIME_SERVER = "no-such-host.invalid";
		assertEquals((Integer) 0, check());
		assertNull(days.poll(1, TimeUnit.SECONDS)); // one answer a check
		ntp.stop();
	}
}
