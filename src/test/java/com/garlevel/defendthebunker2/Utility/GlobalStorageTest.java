/*
 * Checks that values stored through GlobalStorage come back after a second init on the same
 * singleton, with the same runtime class and equal contents, for a boolean, int, long, String and
 * boxed Boolean and Integer arrays.
 */
package com.garlevel.defendthebunker2.Utility;

import static org.junit.Assert.*;

import java.util.Objects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GlobalStorageTest {

	/** Each kind of value the game saves comes back, as the same type, after a restart. */
	@Test
	public void valuesSurviveARestart() {
		GlobalStorage s = GlobalStorage.getInstance();
		assertNull(s.getValue("k0"));
		// 1L << 40 is too large for an int, so a long that came back narrowed would fail the class
		// check.
		Object[] v = { true, 7, 1L << 40, "text", new Boolean[] { true, false }, new Integer[] { 3, -1 } };
		s.init(RuntimeEnvironment.getApplication(), true);
		for (int i = 0; i < v.length; i++) s.addValue("k" + i, v[i]);
		// The second init stands for a restart, so every read below goes through what init loads
		// again.
		s.init(RuntimeEnvironment.getApplication(), true);
		for (int i = 0; i < v.length; i++) {
			assertEquals(v[i].getClass(), s.getValue("k" + i).getClass());
			assertTrue("k" + i, Objects.deepEquals(v[i], s.getValue("k" + i)));
		}
	}
}
