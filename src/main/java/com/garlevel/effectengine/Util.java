package com.garlevel.effectengine;

import java.util.Vector;

/**
 * Reads the effect file (/effects.effect), a text file of one record a line; tokens are split by
 * white space and '#' starts a comment:
 *
 *   rect <id> <w> <h>          a shape, found with findShape (EffectControl sizes itself by it)
 *   effect <index> <loop 0|1>  starts effect <index>; the emit lines after it belong to it
 *   emit <count> <gap> <life> <x> <y> <spreadX> <vx> <vy> <spreadV> <gravity> <size> <grow> <colour> <circle 0|1>
 *
 * An emit line gives count particles; particle i is born i*gap frames after reset at
 * (x +- spreadX, y) with speed (vx +- spreadV, vy +- spreadV), falls by gravity, changes its size
 * by grow each frame and fades out over life frames. With loop 1 a dead particle is born again.
 * A frame is one paint call. Lengths are px at tile size 60 (port rescales them), the origin is
 * the point given to paint and y grows downwards; vx, vy, spreadV, gravity and grow are in 1/10
 * px per frame. colour is AARRGGBB in hex; circle 0 draws a square of side size.
 */
public class Util {
	// positions in an emit record
	static final int COUNT = 0, GAP = 1, LIFE = 2, X = 3, Y = 4, SPREAD = 5, VX = 6, VY = 7,
			SPREAD_V = 8, GRAVITY = 9, SIZE = 10, GROW = 11, COLOUR = 12, CIRCLE = 13;

	public static EffectGroup loadEffect(byte[] data) throws Exception {
		EffectGroup group = new EffectGroup();
		Vector emitters = null;
		// Split on '\n' only; trim removes a trailing '\r'. A blank or comment-only line yields
		// one empty token and matches no record.
		String[] lines = new String(data, "UTF-8").split("\n");
		for (int l = 0; l < lines.length; l++) {
			String line = lines[l];
			if (line.indexOf('#') >= 0) line = line.substring(0, line.indexOf('#'));
			String[] t = line.trim().split("\\s+");
			if (t[0].equals("rect")) {
				group.shapes.addElement(new ERect(Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3])));
			} else if (t[0].equals("effect")) {
				// An emit line before the first effect line has no list to join and throws.
				emitters = new Vector();
				// A repeated index replaces the earlier effect.
				group.effects.put(Integer.valueOf(t[1]), new Effect(emitters, t[2].equals("1")));
			} else if (t[0].equals("emit")) {
				// Sized by the token count, so a short emit line yields a short array that Effect
				// then indexes past.
				int[] e = new int[t.length - 1];
				for (int i = 0; i < e.length; i++)
					e[i] = (int) Long.parseLong(t[i + 1], i == COLOUR ? 16 : 10);
				emitters.addElement(e);
			}
		}
		return group;
	}

	public static ERect findShape(EffectGroup group, int id) {
		for (int i = 0; i < group.shapes.size(); i++) {
			ERect r = (ERect) group.shapes.elementAt(i);
			if (r.id == id) return r;
		}
		// null for an id not in the file.
		return null;
	}
}
