/*
 * Loads effects.effect and, for effect types 1, 2 and 4, paints three successive frames into
 * bitmaps sized by the matching shape. The test then asserts that the second and third frames
 * differ and that the third is not blank.
 */
package com.garlevel.effectengine;

import static org.junit.Assert.*;

import android.graphics.*;
import com.garlevel.gtantra.GTantra;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectTest {

	/** The effects of the win and lost screens (EffectControl types 1, 2, 4 in their shapes) move. */
	@Test
	public void shippedEffectsAnimate() throws Exception {
		EffectGroup group = Util.loadEffect(GTantra.getFileByteData("/effects.effect", RuntimeEnvironment.getApplication()));
		for (int[] t : new int[][] { { 1, 53 }, { 2, 53 }, { 4, 113 } }) {
			ERect shape = Util.findShape(group, t[1]);
			Effect effect = group.createEffect(t[0]);
			effect.reset();
			Bitmap[] b = new Bitmap[3];
			for (int i = 0; i < 3; i++) {
				b[i] = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
				// Each paint call advances the effect one frame, drawn at the bitmap's bottom
				// centre.
				effect.paint(new Canvas(b[i]), shape.getWidth() / 2, shape.getHeight(), false, new Paint());
			}
			assertFalse("effect " + t[0] + " stands still", b[1].sameAs(b[2]));
			// b[0] is cleared to transparent and reused as the blank reference for the third
			// frame.
			b[0].eraseColor(0);
			assertFalse("effect " + t[0] + " is blank", b[0].sameAs(b[2]));
		}
	}
}
