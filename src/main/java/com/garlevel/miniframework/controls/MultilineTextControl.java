package com.garlevel.miniframework.controls;

import com.garlevel.gtantra.LineEnumeration;

/**
 * Text wrapped at spaces to the control's width (the layout has to give the width).
 */
public class MultilineTextControl extends TextControl {

	protected String[] getLines() {
		String s = text.trim();
		// This leaves half a font height of margin. With width 200 and a font height of 20, lines
		// wrap at 190.
		int w = width - (font.getFontHeight() >> 1);
		return new LineEnumeration(font, s, w).wrapText(s, w);
	}
}
