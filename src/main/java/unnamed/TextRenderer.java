package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text with the device's system font. The boolean of the draw and measure
 * calls picks the font size (true the medium font, false the small one), so a width measured with
 * one value matches text drawn with the same value. Strings are drawn as given.
 */
public final class TextRenderer {

	private static TextRenderer instance;

	/**
	 * Hints that callers set before drawing or measuring. The MIDP system font is already the
	 * device's own and antialiased by it, so these change nothing here.
	 */
	public boolean useSystemFont;
	public boolean antialias;
	public boolean busy;
	/**
	 * Makes the next draw bold; measuring before that draw measures the bold font.
	 */
	public boolean boldFont;

	/**
	 * There is one shared instance, so a boldFont set by any caller applies to the next draw
	 * anywhere.
	 */
	public static TextRenderer getInstance() {
		if (instance == null) {
			instance = new TextRenderer();
		}
		return instance;
	}

	/**
	 * boldFont is read on every call, so a measure taken after setting it measures the bold font.
	 */
	private Font font(boolean large) {
		return Font.getFont(Font.FACE_SYSTEM, boldFont ? Font.STYLE_BOLD : Font.STYLE_PLAIN, large ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
	}

	/**
	 * The height of the taller font, so that a line of either size fits.
	 */
	public int lineHeight() {
		return font(true).getHeight();
	}

	/**
	 * Both this and getFontHeight give the medium font's height, even for small text.
	 */
	public int getLineHeight() {
		return lineHeight();
	}

	public int getFontHeight() {
		return lineHeight();
	}

	public int measure(String text, boolean large) {
		return font(large).stringWidth(text);
	}

	public int textWidth(String text, boolean large) {
		return measure(text, large);
	}

	public int stringWidth(String text) {
		return measure(text, false);
	}

	public int charWidth(char c) {
		// Like stringWidth, this uses the small font, so it matches only draws made with large
		// false.
		return font(false).charWidth(c);
	}

	/**
	 * Graphics.drawString takes no VCENTER anchor, so a vertically centred text is drawn from its
	 * top, half a line higher.
	 */
	public static void drawText(Graphics g, String text, int x, int y, int anchor, boolean large) {
		TextRenderer renderer = getInstance();
		Font font = renderer.font(large);
		if ((anchor & Graphics.VCENTER) != 0) {
			// VCENTER is replaced by TOP, and the horizontal bits of anchor are kept.
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
			// A 16-pixel font centred at y 100 is drawn from 92.
			y -= font.getHeight() / 2;
		}
		g.setFont(font);
		g.drawString(text, x, y, anchor);
		// Bold lasts for one draw only, so callers must set boldFont again before each bold
		// string.
		renderer.boldFont = false;
	}

	public static void drawString(Graphics g, String text, int x, int y, int anchor, boolean large) {
		drawText(g, text, x, y, anchor, large);
	}

	public static void drawString(Graphics g, String text, int x, int y, int anchor) {
		drawText(g, text, x, y, anchor, false);
	}

	public static void draw(Graphics g, String text, int x, int y, int anchor, boolean large) {
		drawText(g, text, x, y, anchor, large);
	}

	public static void draw(Graphics g, String text, int x, int y, int anchor) {
		drawText(g, text, x, y, anchor, false);
	}
}
