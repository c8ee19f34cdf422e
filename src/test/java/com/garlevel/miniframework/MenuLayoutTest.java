/*
 * Starts the game, waits through states 35 and 4 with a tap at each, and reaches state 3. It then
 * checks main-menu controls by id: their type, the scaled place and size of the exit image, and
 * that control 12 is hidden. Next it swaps in an event manager that records the source id, the
 * event id and the sound toggle's state at each event, and taps three points.
 */
package com.garlevel.miniframework;

import static org.junit.Assert.*;

import com.garlevel.defendthebunker2.*;
import com.garlevel.miniframework.controls.*;
import java.util.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuLayoutTest {

	@Rule
	public final Host host = new Host();

	/** The main menu as the game loads it from /menu.menuex, tapped on the screen. */
	@Test
	public void menuControlsScaleAndRaiseEvents() {
		host.start();
		TowerCanvas canvas = TowerCanvas.getInstance();
		int[] states = { 35, 4, 3 }, taps = { 400, 58, 400, 440 }; // English, then Collect
		for (int i = 0; i < 3; i++) {
			final int s = states[i];
			assertTrue(host.waitFor(() -> canvas.getCanvasGameState() == s, 20000));
			if (i < 2) host.tap(taps[2 * i], taps[2 * i + 1]);
		}
		ScrollableContainer menu = canvas.getMainMenuContainer();
		assertTrue(Util.findControl(menu, 3) instanceof TextControl);
		ToggleIconControl sound = (ToggleIconControl) Util.findControl(menu, 9);
		ImageControl exit = (ImageControl) Util.findControl(menu, 6); // 400,268 72x40 of 480x320
		// The 480x320 layout is scaled to 800x480, that is by 5/3 across and 3/2 down: x 400
		// becomes 666, y 268 becomes 402, and 72x40 becomes 120x60.
		assertArrayEquals(new int[] { 666, 402, 120, 60 },
				new int[] { Util.getActualX(exit), Util.getActualY(exit), exit.getWidth(), exit.getHeight() });
		assertFalse(Util.findControl(menu, 12).isVisible());

		List<String> events = new ArrayList<>();
		menu.setEventManager(e -> events.add(e.getSource().getId() + ":" + e.getEventId() + ":" + sound.isToggleSelected()));
		boolean was = sound.isToggleSelected();
		host.tap(400, 204); // Play
		host.tap(73, 432); // sound
		host.tap(593, 432); // hidden twitter
		// Play raises one event. Sound raises event 1 before its toggle flips and event 4 after.
		// The hidden control at 593,432 raises none.
		assertEquals(List.of("3:4:" + was, "9:1:" + was, "9:4:" + !was), events);
	}
}
