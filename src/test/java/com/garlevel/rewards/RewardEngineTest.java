/*
 * Runs RewardEngine.checkReward against the local NtpStandIn and takes its one answer from a
 * queue. Before each later call it seeds GlobalStorage with a counter of 3 and a stored date. The
 * cases run in order: a first visit, a date two days back, today, a date ahead of the server, the
 * same day of the month a year back, a port that never answers and a host that does not resolve.
 * TIME_SERVER and TIME_PORT are static, so each change redirects every later check.
 */
package com.garlevel.rewards;

import static org.junit.Assert.*;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.garlevel.defendthebunker2.Utility.GlobalStorage;
import com.garlevel.ntp.NtpStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first visit is day 1; no day is counted twice, backwards, or without an answer from the time server. */
@RunWith(RobolectricTestRunner.class)
public class RewardEngineTest {
	/**
	 * One slot holds the single answer of a check. poll returns null if none comes within 10
	 * seconds, which fails the assertEquals.
	 */
	private final ArrayBlockingQueue<String> answers = new ArrayBlockingQueue<>(1);

	private String check(Calendar stored) throws Exception {
		GlobalStorage s = GlobalStorage.getInstance();
		// null leaves storage unseeded, as on a first visit.
		if (stored != null) {
			s.addValue("ENTRY_FOR_STORING_DAY_COUNTER", "3");
			s.addValue("REWARD_TIME_SERVER", "" + stored.getTimeInMillis());
			s.addValue("ENTRY_FOR_STORING_DAY_SERVER", "" + stored.get(Calendar.DAY_OF_MONTH));
		}
		new RewardEngine().checkReward(new RewardCallBack() {
			public void showReward(int day) { answers.add("day " + day); }
			public void nothingRetured() { answers.add("nothing"); }
		}, null, true);
		return answers.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void aDayCountsOnceOnlyForwardAndOnlyWithTheServer() throws Exception {
		GlobalStorage.getInstance().init(RuntimeEnvironment.getApplication(), true);
		NtpStandIn ntp = new NtpStandIn(0);
		RewardEngine.TIME_SERVER = "127.0.0.1";
		RewardEngine.TIME_PORT = ntp.getPort();
		assertEquals("day 1", check(null)); // the first visit
		assertEquals("1", GlobalStorage.getInstance().getValue("ENTRY_FOR_STORING_DAY_COUNTER"));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -2);
		// A counter of 3 and a date two days back give day 4, so the counter rises by one however
		// many days have passed.
		assertEquals("day 4", check(day));
		assertEquals("4", GlobalStorage.getInstance().getValue("ENTRY_FOR_STORING_DAY_COUNTER"));
		assertEquals("nothing", check(Calendar.getInstance()));
		day.add(Calendar.DAY_OF_MONTH, 4); // the stored date is ahead of the server's
		assertEquals("nothing", check(day));
		// A date ahead of the server leaves the seeded 3 in place.
		assertEquals("3", GlobalStorage.getInstance().getValue("ENTRY_FOR_STORING_DAY_COUNTER"));
		day = Calendar.getInstance();
		day.add(Calendar.YEAR, -1); // the same day of the month
		// A year back with the same day of the month still counts as a new day, so more than the
		// day of the month is compared.
		assertEquals("day 4", check(day));
		DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		RewardEngine.TIME_PORT = silent.getLocalPort(); // a server that never answers
		assertEquals("nothing", check(Calendar.getInstance()));
		// The .invalid top-level domain never resolves, so the lookup fails.
		RewardEngine.TIME_SERVER = "time.server.invalid";
		assertEquals("nothing", check(Calendar.getInstance()));
		ntp.stop();
	}
}
