package com.garlevel.effectengine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The effects and shapes of one effect file. The effects kept here are templates: createEffect
 * gives each caller its own copy to run.
 */
public class EffectGroup {
	Hashtable effects = new Hashtable();
	Vector shapes = new Vector();

	public Effect createEffect(int index) {
		Effect template = (Effect) effects.get(Integer.valueOf(index));
		// The copy shares the template's emitter arrays, so port affects every copy. It has no
		// particles until reset is called.
		return new Effect(template.emitters, template.loop);
	}

	/**
	 * Rescales every length by a percent difference, e.g. -33 makes 60 px into 40 px. Times,
	 * counts and colours stay.
	 */
	public void port(int scaleX, int scaleY) {
		// Works in place on the templates, so a second call scales again.
		for (Enumeration en = effects.elements(); en.hasMoreElements();) {
			Vector emitters = ((Effect) en.nextElement()).emitters;
			for (int i = 0; i < emitters.size(); i++) {
				int[] e = (int[]) emitters.elementAt(i);
				e[Util.X] = scale(e[Util.X], scaleX);
				e[Util.SPREAD] = scale(e[Util.SPREAD], scaleX);
				e[Util.VX] = scale(e[Util.VX], scaleX);
				e[Util.SPREAD_V] = scale(e[Util.SPREAD_V], scaleX);
				e[Util.SIZE] = scale(e[Util.SIZE], scaleX);
				e[Util.GROW] = scale(e[Util.GROW], scaleX);
				e[Util.Y] = scale(e[Util.Y], scaleY);
				e[Util.VY] = scale(e[Util.VY], scaleY);
				e[Util.GRAVITY] = scale(e[Util.GRAVITY], scaleY);
			}
		}
		for (int i = 0; i < shapes.size(); i++) {
			ERect r = (ERect) shapes.elementAt(i);
			r.width = scale(r.width, scaleX);
			r.height = scale(r.height, scaleY);
		}
	}

	private static int scale(int value, int percent) {
		// Integer division truncates toward zero: 7 at -33 gives 7 * 67 / 100 = 4, and -5 gives
		// -3.
		return value * (100 + percent) / 100;
	}
}
