/*
 * Starts the game so Constants.SCREEN_HEIGHT is set, then loads weapon sprite sheets and a font
 * through GTantra. It checks frame geometry, cycle counting in one-shot and looping GAnim, caching
 * in GAnimGroup, and GFont width and line-break measures. render is the shared helper: it draws an
 * animation n times on a scratch canvas and reports its current cycle.
 */
package com.garlevel.gtantra;

import static org.junit.Assert.*;

import android.graphics.*;
import com.garlevel.defendthebunker2.Host;
import com.garlevel.defendthebunker2.Utility.Constants;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GTantraTest {

	@Rule
	public final Host host = new Host();

	private static int render(GAnim a, int n, boolean loop) {
		Canvas c = new Canvas(Bitmap.createBitmap(99, 99, Bitmap.Config.ARGB_8888));
		while (n-- > 0) a.render(c, 50, 50, 0, loop, null);
		return a.getAnimationCurrentCycle();
	}

	@Test
	public void sheetsAnimationsAndFonts() {
		host.start();
		assertTrue(host.waitFor(() -> Constants.SCREEN_HEIGHT > 0, 20000));
		GTantra w = new GTantra(), sel = new GTantra();
		w.Load(GTantra.getFileByteData("/weapons.GT", host.activity), true);
		sel.Load(GTantra.getFileByteData("weapons_selection.GT", host.activity), true);
		int[] r = new int[4];
		w.getCollisionRect(7, r, 0); // bomb launch point of the tile-centred 40x40 frame 7
		assertArrayEquals(new int[] { 0, -12, 4, 4, 40, -20 }, new int[] { r[0], r[1], r[2], r[3], w.getFrameWidth(7), w.getFrameX(7) });
		assertTrue(sel.getFrameWidth(0) > 0);

		GAnim once = new GAnim(w, 0); // bomb tower opening: 4 steps of 3 ticks
		// Four steps of 3 ticks make 12: after 11 ticks the last step (cycle 3) shows but is
		// unfinished; 5 more pass the end and the cycle stays at 3.
		assertEquals(3, render(once, 11, false));
		assertFalse(once.isAnimationOver());
		assertEquals(3, render(once, 5, false));
		assertTrue(once.isAnimationOver());
		once.reset();
		assertEquals(0, render(once, 0, false));
		assertFalse(once.isAnimationOver());
		GAnim loop = new GAnim(w, 5); // laser idle: 2 steps of 8 ticks
		// Two steps of 8 ticks: 8 renders reach step 1, and 8 more wrap back to 0 because loop is
		// true.
		assertEquals(1, render(loop, 8, true));
		assertEquals(0, render(loop, 8, true));
		GAnimGroup g = new GAnimGroup(w);
		// The same id returns the same cached GAnim, while different ids give different objects.
		assertSame(g.getAnim(20), g.getAnim(20));
		assertNotSame(g.getAnim(20), g.getAnim(21));

		GFont f = new GFont(GTantra.getFileByteData("font_eng_big_1.GT", host.activity), "", true);
		int ab = f.getStringWidth("AB");
		assertTrue(ab > f.getStringWidth("A"));
		f.setSpaceCharactorWidth(50);
		GFont.EXTRA_SPACE_WIDTH = -2;
		// The -6 is EXTRA_SPACE_WIDTH of -2 taken once per character of the three-character
		// string.
		assertEquals(ab + 50 - 6, f.getStringWidth("A B"));
		// The static is reset so later width measures are not shifted.
		GFont.EXTRA_SPACE_WIDTH = 0;
		assertEquals(1, f.getNumberOfLines("aa aa aa", 800, 0));
		// A width of "aa " fits one word per line, so three words need three lines; 800 fits them
		// all on one.
		assertEquals(3, f.getNumberOfLines("aa aa aa", f.getStringWidth("aa "), 0));
	}
}
