/*
 * Static screen metrics and soft-key labels shared by the screens, with drawing helpers built on
 * them. drawSoftKeys paints the bottom bar from Theme colors and TextRenderer using screenWidth,
 * screenHeight and centerX. These fields must be set before any paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Layout {

	public static int screenWidth;
	public static int screenHeight;
	public static String leftLabel = "";
	public static String rightLabel = "";
	public static int centerX;

	public static int centerY;


	/**
	 * Any exception from createImage is swallowed and null is returned, so callers must handle a
	 * null image.
	 */
	public static Image loadImage(String url) {
		Image m = null;
		try {
			m = Image.createImage(url);
		} catch (Exception e) {
		}
		return m;
	}


	/**
	 * The band and the position indicator appear only when at least one label is set and
	 * colorBar is not negative. The caller's color is restored at the end.
	 */
	public static void drawSoftKeys(Graphics g) {

		int color;
		color = g.getColor();
		if (!(leftLabel.equals("") && rightLabel.equals(""))) {
			if (Theme.colorBar > -1) {
				g.setColor(Theme.colorBar);
				// The band starts one pixel below the bar's top; with screenHeight 320 and
				// softKeyBarHeight 22 it begins at y 299.
				g.fillRect(0, screenHeight - Theme.softKeyBarHeight + 1, screenWidth, Theme.softKeyBarHeight);

				if (Theme.scrollIndex != -1) {
					g.setColor(Theme.colorSoftKeyText);
					TextRenderer.getInstance().antialias = true;
					// Screens up to 128 pixels wide use the draw overload without the trailing
					// true. Wider screens pass true, and the right label is measured with the
					// matching flag.
					if (screenWidth <= 128) {
						// The indicator shows a 1-based index, so scrollIndex 0 with scrollCount 5
						// shows "1/5".
						TextRenderer.draw(g, "" + (Theme.scrollIndex + 1) + "/" + Theme.scrollCount, centerX, screenHeight - Theme.softKeyBarHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
					} else {
						TextRenderer.draw(g, "" + (Theme.scrollIndex + 1) + "/" + Theme.scrollCount, centerX, screenHeight - Theme.softKeyBarHeight / 2, Graphics.HCENTER | Graphics.VCENTER, true);							
					}
				}
			}
		}

		if (!leftLabel.equals("")) {
			g.setColor(Theme.colorSoftKeyText);
			TextRenderer.getInstance().antialias = true;
			if (screenWidth <= 128) {
				// Labels are vertically centred on the bar's midline; with height 320 and bar 22
				// that is y 309.
				TextRenderer.draw(g, leftLabel, 2, screenHeight - Theme.softKeyBarHeight / 2, Graphics.VCENTER | Graphics.LEFT);
			} else {
				TextRenderer.draw(g, leftLabel, 2, screenHeight - Theme.softKeyBarHeight / 2, Graphics.VCENTER | Graphics.LEFT, true);					
			}
		}
		if (!rightLabel.equals("")) {
			g.setColor(Theme.colorSoftKeyText);
			TextRenderer.getInstance().antialias = true;
			if (screenWidth <= 128) {
				// The right label is right-aligned by hand and drawn LEFT-anchored. With width 240
				// and a 50-pixel label it starts at x 188 and ends 2 pixels from the edge.
				TextRenderer.draw(g, rightLabel, screenWidth - 2 - TextRenderer.getInstance().measure(rightLabel, false), screenHeight - Theme.softKeyBarHeight / 2, Graphics.VCENTER | Graphics.LEFT);
			} else {
				TextRenderer.draw(g, rightLabel, screenWidth - 2 - TextRenderer.getInstance().measure(rightLabel, true), screenHeight - Theme.softKeyBarHeight / 2, Graphics.VCENTER | Graphics.LEFT, true);	
			}
		}
		g.setColor(color);
	}


	/**
	 * Fills an isosceles triangle inside the tw by th box at startX, startY. Its apex is at
	 * centreX, on the top edge when pointing up and on the bottom edge when pointDown. With startX
	 * 10 and tw 8 the apex x is 14.
	 */
	public static void drawTriangle(Graphics g, int startX, int startY, int tw, int th, boolean pointDown) {
		int centreX = startX + tw / 2;
		if (!pointDown) {
			g.fillTriangle(centreX, startY, startX, startY + th, startX + tw, startY + th);
		} else {
			g.fillTriangle(startX, startY, centreX, startY + th, startX + tw, startY);
		}
	}
}
