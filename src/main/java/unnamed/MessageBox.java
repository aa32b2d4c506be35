package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrolling text view: the text is wrapped to the screen width at spaces and line breaks, and the
 * lines that fit between the top and the soft-key row are shown, one line moved per key.
 */
public final class MessageBox {

	private static final int MARGIN = 5;

	private int top;
	private Image logo;
	final Vector lines = new Vector();
	int firstLine;

	public void clear() {
		lines.removeAllElements();
		logo = null;
		firstLine = 0;
	}

	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * The title, when given, stands on its own line before the text; the logo, when given, is
	 * drawn centred above both. header and footer are not shown.
	 */
	public void setContent(Object header, String title, String text, Image logo, Object footer) {
		clear();
		this.logo = logo;
		// MARGIN is left on both sides, so a 240-pixel screen wraps at 230.
		wrap(title == null ? text : title + "\n" + text, Layout.screenWidth - 2 * MARGIN);
	}

	/**
	 * Fills each line word by word and starts a new one where the next word would pass the width
	 * and at each line break; a word wider than the line is broken where it overflows.
	 */
	private void wrap(String text, int width) {
		TextRenderer renderer = TextRenderer.getInstance();
		String line = "";
		int start = 0;
		// The <= lets the text after the last separator, even an empty one, still count as a word.
		while (start <= text.length()) {
			int space = text.indexOf(' ', start);
			int lineBreak = text.indexOf('\n', start);
			// The word ends at whichever comes first, the next space or the next line break.
			int end = lineBreak != -1 && (space == -1 || lineBreak < space) ? lineBreak : space;
			if (end == -1) {
				end = text.length();
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (renderer.measure(joined, true) <= width) {
				line = joined;
			} else {
				if (line.length() > 0) {
					lines.addElement(line);
				}
				// Each pass cuts the longest prefix that fits. At least one character is always
				// kept, so a glyph wider than the line still moves on.
				while (word.length() > 1 && renderer.measure(word, true) > width) {
					int cut = word.length() - 1;
					while (cut > 1 && renderer.measure(word.substring(0, cut), true) > width) {
						cut--;
					}
					lines.addElement(word.substring(0, cut));
					word = word.substring(cut);
				}
				line = word;
			}
			// A line break closes the line even when it is empty, so "\n\n" gives a blank line.
			if (end == lineBreak) {
				lines.addElement(line);
				line = "";
			}
			start = end + 1;
		}
		// The last line is always added, even when empty, so an empty text still gives one line.
		lines.addElement(line);
	}

	private int logoHeight() {
		// Leaves 2 pixels of space under the logo.
		return logo == null ? 0 : logo.getHeight() + 2;
	}

	private int visibleHeight() {
		return Layout.screenHeight - Theme.softKeyBarHeight - top;
	}

	/**
	 * 5000 moves the text down one line, 6000 up one line while lines remain below the view.
	 */
	public void handleKey(int key) {
		int lineHeight = TextRenderer.getInstance().getLineHeight();
		if (key == 5000 && firstLine > 0) {
			firstLine--;
		} else if (key == 6000 && logoHeight() + (lines.size() - firstLine) * lineHeight > visibleHeight()) {
			firstLine++;
		}
	}

	public void paint(Graphics g) {
		int lineHeight = TextRenderer.getInstance().getLineHeight();
		// The clip keeps scrolled lines off the area above top and off the soft-key row. The
		// full-screen clip is set again at the end.
		g.setClip(0, top, Layout.screenWidth, visibleHeight());
		// Scrolling moves the logo too, in whole lines.
		int y = top - firstLine * lineHeight;
		if (logo != null) {
			g.drawImage(logo, Layout.screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
			y += logoHeight();
		}
		g.setColor(Theme.colorBlack);
		for (int i = 0; i < lines.size(); i++) {
			TextRenderer.drawText(g, (String) lines.elementAt(i), MARGIN, y, Graphics.TOP | Graphics.LEFT, true);
			y += lineHeight;
		}
		g.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
	}
}
