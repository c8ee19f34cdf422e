package com.garlevel.gtantra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.garlevel.defendthebunker2.Utility.GameActivity;
import com.garlevel.defendthebunker2.Utility.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Sprite sheet: modules are rectangles of one sheet image, frames place modules around an origin,
 * animations show frames one after another.
 *
 * A .GT sprite file is UTF-8 text, one entry a line; '#' starts a comment. Modules, frames and
 * animations are numbered from 0 in the order they appear.
 *   image NAME           the PNG sheet, read through getFileByteData (it ships beside the .GT)
 *   m X Y W H            module: source rectangle in the sheet
 *   f                    starts the next frame, made of the p and r lines that follow
 *   p MODULE DX DY FLAGS   piece: the module with its top-left at (DX, DY) from the frame origin;
 *                          FLAGS bit 0 mirrors it in x, bit 1 in y
 *   r X Y W H              collision rectangle, relative to the frame origin
 *   a                    starts the next animation, made of the s lines that follow
 *   s FRAME DX DY TICKS    step: FRAME drawn with its origin at (DX, DY) for TICKS render calls
 *
 * Draw flags (DrawFrame, GAnim.render): bit 0 mirrors in x, bit 1 in y. A frame is mirrored inside
 * its own box, so it covers the same pixels; other bits are ignored.
 */
public class GTantra {

	private Bitmap image;

	// {x, y, w, h} per module
	private int[][] modules;

	// per frame: {module, dx, dy, flags} for each piece
	private int[][] framePieces;

	// per frame: {x, y, w, h} for each collision rectangle
	private int[][] frameRects;

	// per frame: bounding box {x1, y1, x2, y2} of its pieces, relative to the origin
	private int[][] frameBox;

	// per animation: {frame, dx, dy, ticks} for each step
	int[][] anims;

	/**
	 * Reused by every DrawFrame call so drawing allocates no Rect; two threads must not draw with
	 * one instance at once.
	 */
	private final Rect src = new Rect();
	private final Rect dst = new Rect();

	public GTantra() {
	}

	/**
	 * Parses a .GT file; the sheet image is decoded only when loadImage is true.
	 */
	public void Load(byte[] data, boolean loadImage) {
		ArrayList<int[]> moduleList = new ArrayList<int[]>();
		ArrayList<int[]> pieceList = new ArrayList<int[]>();
		ArrayList<int[]> rectList = new ArrayList<int[]>();
		ArrayList<int[]> animList = new ArrayList<int[]>();
		String imageName = null;

		// Split on '\n' only; the trim below removes the '\r' left by CRLF line ends.
		String[] lines = new String(data, StandardCharsets.UTF_8).split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (line.indexOf('#') >= 0) {
				line = line.substring(0, line.indexOf('#'));
			}
			String[] t = line.trim().split("\\s+");
			// A blank or comment-only line trims to "" and splits into a single empty token.
			if (t[0].length() == 0) {
				continue;
			}
			if (t[0].equals("image")) {
				imageName = t[1];
				continue;
			}
			// Every token after the keyword must be an integer, else parseInt throws; "f" and "a"
			// lines give an empty v.
			int[] v = new int[t.length - 1];
			for (int j = 0; j < v.length; j++) {
				v[j] = Integer.parseInt(t[j + 1]);
			}
			// Only the first character picks the entry, so "frame" acts as "f"; a line starting
			// with any other letter is ignored.
			switch (t[0].charAt(0)) {
			case 'm':
				moduleList.add(v);
				break;
			// A frame gets an empty entry in both lists so its pieces and its rectangles share one
			// index.
			case 'f':
				pieceList.add(new int[0]);
				rectList.add(new int[0]);
				break;
			// p, r and s lines extend the last frame or animation; one before the first f or a
			// finds an empty list and throws.
			case 'p':
				append(pieceList, v);
				break;
			case 'r':
				append(rectList, v);
				break;
			case 'a':
				animList.add(new int[0]);
				break;
			case 's':
				append(animList, v);
				break;
			}
		}

		// All modules are known by here, so a piece may name a module listed later in the file.
		modules = moduleList.toArray(new int[0][]);
		framePieces = pieceList.toArray(new int[0][]);
		frameRects = rectList.toArray(new int[0][]);
		anims = animList.toArray(new int[0][]);

		// A frame without pieces keeps the box {0, 0, 0, 0}, so its width and height are 0.
		frameBox = new int[framePieces.length][4];
		for (int f = 0; f < framePieces.length; f++) {
			int[] p = framePieces[f];
			for (int i = 0; i < p.length; i += 4) {
				// Example: a 16x32 module placed at (-8, -16) gives x2 = 8, y2 = 16, a box {-8,
				// -16, 8, 16} and a width of 16.
				int x2 = p[i + 1] + modules[p[i]][2];
				int y2 = p[i + 2] + modules[p[i]][3];
				// The first piece seeds the box instead of 0, so the box need not contain the
				// origin.
				if (i == 0 || p[i + 1] < frameBox[f][0]) frameBox[f][0] = p[i + 1];
				if (i == 0 || p[i + 2] < frameBox[f][1]) frameBox[f][1] = p[i + 2];
				if (i == 0 || x2 > frameBox[f][2]) frameBox[f][2] = x2;
				if (i == 0 || y2 > frameBox[f][3]) frameBox[f][3] = y2;
			}
		}

		// Needs an image line naming an existing asset; a null imageName or png is not checked
		// here.
		if (loadImage) {
			byte[] png = getFileByteData(imageName, GameActivity.getInstance());
			image = BitmapFactory.decodeByteArray(png, 0, png.length);
		}
	}

	// adds the values to the last entry of the list
	private static void append(ArrayList<int[]> list, int[] v) {
		// Grows the last entry by copying it into a new array; the list must not be empty.
		int[] old = list.get(list.size() - 1);
		int[] a = new int[old.length + v.length];
		System.arraycopy(old, 0, a, 0, old.length);
		System.arraycopy(v, 0, a, old.length, v.length);
		list.set(list.size() - 1, a);
	}

	/**
	 * Whole asset file as bytes, or null if it is missing. A leading '/' is dropped; the copy in
	 * the resolution folder wins over the one at the assets root.
	 */
	public static byte[] getFileByteData(String name, Context ctx) {
		// Asset paths are relative to the assets root and take no leading '/'.
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		try {
			// The resolution folder is tried first; the root copy is opened only when that open
			// throws.
			InputStream in;
			try {
				in = ctx.getAssets().open(Resources.getResDirectory() + "/" + name);
			} catch (IOException e) {
				in = ctx.getAssets().open(name);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Draws the frame with its origin at (x, y).
	 */
	public void DrawFrame(Canvas g, int frameId, int x, int y, int flags) {
		int[] p = framePieces[frameId];
		int[] box = frameBox[frameId];
		for (int i = 0; i < p.length; i += 4) {
			int[] m = modules[p[i]];
			int px = x + p[i + 1];
			int py = y + p[i + 2];
			// a mirrored piece moves to the opposite side of the frame box
			if ((flags & 1) != 0) {
				// Example: box x from -8 to 8, a piece at dx -8 with width 6 covers -8..-2;
				// mirrored, px = x - 8 + 8 + 8 - 6 = x + 2, covering 2..8.
				px = x + box[0] + box[2] - p[i + 1] - m[2];
			}
			if ((flags & 2) != 0) {
				py = y + box[1] + box[3] - p[i + 2] - m[3];
			}
			// The piece's own mirror and the draw flags combine by XOR, so a piece mirrored twice
			// is drawn plain.
			int mirror = (p[i + 3] ^ flags) & 3;
			src.set(m[0], m[1], m[0] + m[2], m[1] + m[3]);
			dst.set(px, py, px + m[2], py + m[3]);
			if (mirror == 0) {
				g.drawBitmap(image, src, dst, null);
			} else {
				g.save();
				// Scaling about the centre of dst flips the module in place, so it keeps the
				// position computed above.
				g.scale((mirror & 1) != 0 ? -1 : 1, (mirror & 2) != 0 ? -1 : 1, px + m[2] / 2f, py + m[3] / 2f);
				g.drawBitmap(image, src, dst, null);
				g.restore();
			}
		}
	}

	public int getFrameWidth(int frameId) {
		return frameBox[frameId][2] - frameBox[frameId][0];
	}

	public int getFrameHeight(int frameId) {
		return frameBox[frameId][3] - frameBox[frameId][1];
	}

	/**
	 * Left edge of the frame box relative to the origin.
	 */
	public int getFrameX(int frameId) {
		return frameBox[frameId][0];
	}

	public int getFrameY(int frameId) {
		return frameBox[frameId][1];
	}

	public int getModuleHeight(int moduleId) {
		return modules[moduleId][3];
	}

	/**
	 * Fills out with {x, y, w, h} of the frame's collision rectangle rectIndex, relative to the
	 * frame origin; zeros when the frame has no such rectangle.
	 */
	public void getCollisionRect(int frameId, int[] out, int rectIndex) {
		int[] r = frameRects[frameId];
		for (int i = 0; i < 4; i++) {
			// Rectangle k occupies r[4k]..r[4k+3]; a frame with fewer rectangles reports zeros
			// instead of throwing.
			out[i] = rectIndex * 4 + 3 < r.length ? r[rectIndex * 4 + i] : 0;
		}
	}

	public void unload() {
		if (image != null) {
			// After unload every draw or query throws until Load runs again.
			image.recycle();
		}
		image = null;
		modules = null;
		framePieces = null;
		frameRects = null;
		frameBox = null;
		anims = null;
	}
}
