package com.garlevel.gtantra;

import java.util.Vector;

/**
 * Word wrap: splits text into lines no wider than a width, measured with a GFont. A '\n' always
 * breaks the line; a word wider than the width gets a line of its own.
 */
public class LineEnumeration {

	private GFont font;

	/**
	 * Only the font is kept; wrapText takes its own text and width.
	 */
	public LineEnumeration(GFont font, String text, int width) {
		this.font = font;
	}

	public String[] wrapText(String text, int width) {
		Vector<String> lines = new Vector<String>();
		// split drops trailing empty strings, so trailing '\n's add no empty lines.
		String[] paragraphs = text.split("\n");
		for (int i = 0; i < paragraphs.length; i++) {
			String[] words = paragraphs[i].split(" ");
			// The first word starts the line even when it is wider than width.
			String line = words[0];
			for (int j = 1; j < words.length; j++) {
				if (font.getStringWidth(line + " " + words[j]) <= width) {
					line = line + " " + words[j];
				} else {
					lines.addElement(line);
					line = words[j];
				}
			}
			lines.addElement(line);
		}
		return lines.toArray(new String[0]);
	}
}
