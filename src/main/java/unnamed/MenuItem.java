package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One row of a BaseMenu.
 */
public final class MenuItem {
	public String title;
	public String subtitle;
	public Image icon;
	/**
	 * In the message list, id is the title's number counted from 1, so page 2 starts at 9.
	 */
	public int id;
	public String extraText;
	/**
	 * A marked row is greyed and does nothing when chosen.
	 */
	public boolean marked;
	/**
	 * A special row is centred, with the globe, and never scrolls.
	 */
	public boolean isSpecial;
	/**
	 * The selection steps over a row with this flag.
	 */
	public boolean isSkipped;
}
