package com.garlevel.miniframework;

import java.util.Hashtable;

import com.garlevel.miniframework.controls.ImageControl;
import com.garlevel.miniframework.controls.MultilineTextControl;
import com.garlevel.miniframework.controls.TextControl;
import com.garlevel.miniframework.controls.ToggleIconControl;
import com.garlevel.miniframework.controls.GradualUpdate;

/**
 * Layout loading and helpers on control trees.
 *
 * A .menuex layout is UTF-8 text, one control a line; '#' starts a comment, text after '|' is the
 * control's initial text:
 *
 *   kind id parent x y w h [key=value ...] [| text]
 *
 * kind: scroll (the root, parent -1, exactly one, first), box (Container), text (TextControl),
 *   mtext (MultilineTextControl), image (ImageControl), toggle (ToggleIconControl), gradual
 *   (GradualUpdate), custom (class=...).
 * parent: id of a control on an earlier line; children paint in file order.
 * x y w h: design units relative to the parent, scaled to the screen; x or y "c" centres the
 *   control in its parent; w or h 0 wraps the content (images, text, children, custom size).
 * keys: font=slot (text kinds, default 0); img=slot icon, imgSel=slot selected icon (toggle) or
 *   filled step (gradual); bg=slot background stretched to the size, bgSel=slot background while
 *   pressed; fill=AARRGGBB solid colour; click=1 raises events; hidden=1; skipwrap=1;
 *   arg=n steps of a gradual, or the second constructor argument of a custom control;
 *   class=name of a CustomControl, made with (id, arg) when arg is given, else with no arguments.
 * Slots are read from ResourceManager while loading; an empty slot that is named fails the load.
 */
public class Util {

	/**
	 * Builds the layout scaled from the design size to the screen. Pointer input works whatever
	 * touch says.
	 */
	public static ScrollableContainer loadContainer(byte[] data, int designW, int designH, int screenW, int screenH, boolean touch) throws Exception {
		ResourceManager res = ResourceManager.getInstance();
		ScrollableContainer root = null;
		String[] rows = new String(data, "UTF-8").split("\n");
		for (int i = 0; i < rows.length; i++) {
			String row = rows[i], text = null;
			// The text after '|' is cut off first, so a '#' inside it stays part of the text.
			int bar = row.indexOf('|');
			if (bar >= 0) {
				text = row.substring(bar + 1).trim();
				row = row.substring(0, bar);
			}
			if (row.indexOf('#') >= 0) {
				row = row.substring(0, row.indexOf('#'));
			}
			String[] t = row.trim().split("\\s+");
			// Blank, comment-only and shorter lines are skipped without error.
			if (t.length < 7) {
				continue;
			}
			Hashtable keys = new Hashtable();
			for (int k = 7; k < t.length; k++) {
				// Every token after h must contain '='; for a repeated key the later value wins.
				keys.put(t[k].substring(0, t[k].indexOf('=')), t[k].substring(t[k].indexOf('=') + 1));
			}
			int id = Integer.parseInt(t[1]);
			Container c;
			if (t[0].equals("scroll")) {
				// The scroll line must come before its children: parents are looked up from root,
				// and with no root yet every lookup fails.
				c = root = new ScrollableContainer();
			} else if (t[0].equals("box")) {
				c = new Container();
			} else if (t[0].equals("text")) {
				c = new TextControl();
			} else if (t[0].equals("mtext")) {
				c = new MultilineTextControl();
			} else if (t[0].equals("image")) {
				c = new ImageControl();
			} else if (t[0].equals("toggle")) {
				c = new ToggleIconControl();
			} else if (t[0].equals("gradual")) {
				c = new GradualUpdate();
			} else if (t[0].equals("custom")) {
				// class must be a fully qualified name; with arg the class needs an (int, int)
				// constructor, else a no-argument one.
				Class k = Class.forName((String) keys.get("class"));
				c = (Container) (keys.get("arg") != null
						? k.getConstructor(int.class, int.class).newInstance(id, number(keys, "arg"))
						: k.getConstructor().newInstance());
			} else {
				throw new Exception("menuex line " + (i + 1) + ": unknown kind " + t[0]);
			}
			c.id = id;
			// Multiplied before dividing. Example: design width 480, screen 800: x 100 becomes 100
			// * 800 / 480 = 166, truncated.
			c.layoutX = t[3].equals("c") ? Container.CENTER : Integer.parseInt(t[3]) * screenW / designW;
			c.layoutY = t[4].equals("c") ? Container.CENTER : Integer.parseInt(t[4]) * screenH / designH;
			c.layoutW = Integer.parseInt(t[5]) * screenW / designW;
			c.layoutH = Integer.parseInt(t[6]) * screenH / designH;
			if (c instanceof TextControl) {
				// With no font key a text control uses slot 0, which must then be filled.
				c.font = res.getFontResource(number(keys, "font"));
				((TextControl) c).setText(text == null ? "" : text);
			}
			c.img = keys.get("img") != null ? res.getImageResource(number(keys, "img")) : null;
			c.imgSel = keys.get("imgSel") != null ? res.getImageResource(number(keys, "imgSel")) : null;
			c.bg = keys.get("bg") != null ? res.getImageResource(number(keys, "bg")) : null;
			c.bgSel = keys.get("bgSel") != null ? res.getImageResource(number(keys, "bgSel")) : null;
			// Parsed as a long so values from 80000000 up fit: "ff00ff00" becomes the int
			// 0xff00ff00.
			c.fill = keys.get("fill") != null ? (int) Long.parseLong((String) keys.get("fill"), 16) : 0;
			// Missing keys read as 0: arg 0, not clickable, visible, counted in wrap.
			c.arg = number(keys, "arg");
			c.raisesEvents = number(keys, "click") == 1;
			c.visible = number(keys, "hidden") != 1;
			c.skipWrap = number(keys, "skipwrap") == 1;
			if (c != root) {
				// The parent must be on an earlier line; with duplicate ids the first one found
				// depth first is used.
				Container parent = findControl(root, Integer.parseInt(t[2]));
				if (parent == null) {
					throw new Exception("menuex line " + (i + 1) + ": no parent " + t[2]);
				}
				parent.add(c);
			}
		}
		if (root == null) {
			throw new Exception("menuex: no scroll root");
		}
		// Layout runs once, after every control and text is in place.
		reallignContainer(root);
		return root;
	}

	private static int number(Hashtable keys, String key) {
		return keys.get(key) == null ? 0 : Integer.parseInt((String) keys.get(key));
	}

	/** Depth first, the root included; null if there is none. */
	public static Container findControl(Container root, int id) {
		if (root == null || root.id == id) {
			return root;
		}
		Container[] ch = root.children;
		for (int i = 0; i < ch.length; i++) {
			Container f = findControl(ch[i], id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Sizes and places the tree again, e.g. after its texts changed. */
	public static void reallignContainer(Container c) {
		if (c != null) {
			// measure before place, because place reads the sizes measure sets.
			c.measure();
			c.place();
		}
	}

	/** Before a screen is shown: forget a pending press and lay it out again. */
	public static void prepareDisplay(Container c) {
		if (c instanceof ScrollableContainer) {
			((ScrollableContainer) c).clearPress();
		}
		reallignContainer(c);
	}

	/** Makes c the control the fire key activates. */
	public static void selectControl(Container c) {
		((ScrollableContainer) getRootControl(c)).selected = c;
	}

	public static int getActualX(Container c) {
		// Sums offsets up to the root; with the root at 0 this is the screen position.
		int x = 0;
		for (; c != null; c = c.parent) {
			x += c.x;
		}
		return x;
	}

	public static int getActualY(Container c) {
		int y = 0;
		for (; c != null; c = c.parent) {
			y += c.y;
		}
		return y;
	}

	/** Edges included. */
	public static boolean isInRect(int x, int y, int w, int h, int px, int py) {
		// Example: a 10 px wide control at 0 accepts px 0 to 10, one pixel more than
		// Container.find.
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	public static Container getRootControl(Container c) {
		// The root is the one with no parent; null stays null.
		while (c != null && c.parent != null) {
			c = c.parent;
		}
		return c;
	}
}
