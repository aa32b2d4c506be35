package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListMenu extends BaseMenu {

	public static ListMenu instance;
	public static boolean active = false;

	private ListMenu() {
		super("");
		instance = this;
	}

	public final void show() {
		if (instance == null) {
			instance = new ListMenu();
		}
		active = true;
		currentMenu = null;
		refresh();
	}

	/**
	 * Calls refresh() while currentMenu is still set, then clears it. labels must be set before
	 * this call, or labels.length throws.
	 */
	public final void hide() {
		active = false;
		refresh();
		currentMenu = null;
		setSelectedIndex(0, true);
		for (int a = 0; a < labels.length; a++) {
			removeItem(a);
		}
	}

	/**
	 * The menu that BaseMenu's shared marquee state serves while this popup is open; set by
	 * refresh, cleared by show and hide.
	 */
	private BaseMenu currentMenu;

	/**
	 * Stops the shared marquee and drops its cached image and text, so the next paint draws the
	 * selected row of the menu on screen afresh; while active, this popup takes that state.
	 */
	private void refresh() {
		BaseMenu.stopMarquee();
		marqueeText = null;
		if (active) {
			currentMenu = this;
		}
	}

	/**
	 * A row of 20 pixels holds a text line of the given height and a gap of the same height, so
	 * BaseMenu's row arithmetic (itemHeight + itemGap) matches the popup's rows.
	 */
	private void setFontSize(int size) {
		itemHeight = size;
		itemGap = size;
	}

	private String[] labels;
	private int itemCount;
	private int itemWidth;

	public final void setItems(final int x, final int y, String labels[], int width) {
		setItems(x, y, labels, width, -1, false);
	}

	private void setItems(final int x, final int y, String labels[], int width, int dynamic, boolean mark) {
		setItems2(labels, dynamic, mark);
	}

	/**
	 * Rows are 20 pixels tall. The visible height leaves room for the title bar, the soft-key bar
	 * and one spare row. For example, a height of 320 with titleBarHeight 5 and softKeyBarHeight 22
	 * gives 273 / 20 = 13 visible rows.
	 */
	private void setItems2(String labels[], int dynamic, boolean mark) {

		this.labels = labels;
		itemCount = labels.length;

		int height = Layout.screenHeight - Theme.titleBarHeight - Theme.softKeyBarHeight - 20;
		int line = 1;

		viewWidth = itemWidth;

		title = "";
		setFontSize(10);

		// Clears the old entries before adding new ones, so repeated calls do not pile up rows.
		clearItems();
		visibleRows = height / 20;
		for (int i = 0; i < itemCount; i++) {
			line = i + 1;
			// long lists get no line numbers
			if (itemCount > 11) {
				line = -1;
			}
			if (dynamic != -1) {
				addItem(labels[i], null, null, -1, dynamic, mark);
			} else {
				addItem(labels[i], null, null, line);
			}
		}

		// Index 0 must exist, so an empty array still reaches setSelectedIndex(0).
		setSelectedIndex(0, true);

	}

	/**
	 * Resets the clip afterwards, because drawList leaves it set to the list box.
	 */
	final public void paint(Graphics g) {

		drawList(g, originX, originY);
		g.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);

	}

	private int originX, originY;

	public static ListMenu create() {
		return new ListMenu();
	}

	public final void scrollTo(final int y) {
		handleKey(y);
	}

	/**
	 * The box sits just above the soft-key bar and grows upward. With 5 rows and softKeyBarHeight
	 * 22, startY = screenHeight - 124.
	 */
	private void drawList(Graphics g, final int x, final int y) {

		int rows = itemCount < visibleRows ? itemCount : visibleRows;
		int startY = Layout.screenHeight - (Theme.softKeyBarHeight + 20 * rows + 2);
		// itemWidth is set here, so setItems uses the width from the previous paint, or 0 before
		// the first paint.
		itemWidth = Layout.screenWidth - 6;

		try {
			int displayY = startY;
			g.setColor(Theme.colorPopupBorder);
			g.fillRect(3, displayY - 1, itemWidth + 1, 20 * rows + 1);

			g.setClip(3, startY, itemWidth, rows * 20);

			viewWidth = itemWidth + 3 - 3;

			if (items_size > 0) {
				for (int i = visOffset; i <= lastVisible; i++) {
					g.setColor(Theme.colorMenuBack);
					g.fillRect(4, displayY, itemWidth - 2, 19);

					if (selectedIndex == i) {
						try {
							g.setColor(Theme.colorMenuSelection);
							g.fillRect(4, displayY, itemWidth - 2, 19);

							int labelColor = Theme.colorLabel;
							if (super.items[i].marked) {
								labelColor = 0x999999;
							}

							drawMarqueeText(g, super.items[i].title + super.items[i].extraText, super.items[i].subtitle, Theme.colorMenuSelection, labelColor, 5, displayY + 1, itemWidth - 2 - 3, 20);

							// drawMarqueeText may change the clip, so it is put back for the rows below.
							g.setClip(3, startY, itemWidth, rows * 20);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						if (super.items[i].marked) {
							g.setColor(0x999999);
						} else {
							g.setColor(Theme.colorHint);
						}

						if (super.items[i].subtitle != null) {
							TextRenderer.getInstance().antialias = true;
							TextRenderer.draw(g, super.items[i].title + super.items[i].extraText, 5, displayY + 1, Graphics.TOP | Graphics.LEFT);
							TextRenderer.getInstance().antialias = true;
							TextRenderer.draw(g, super.items[i].subtitle, 5, displayY, Graphics.BOTTOM | Graphics.LEFT);
						} else {
							TextRenderer.getInstance().antialias = true;
							TextRenderer.draw(g, super.items[i].title + super.items[i].extraText, 5, displayY + 10, Graphics.VCENTER | Graphics.LEFT);
						}

					}

					displayY += 20;
				}

				// The scrollbar is drawn only when not every entry fits in the visible rows.
				if (items_size > visibleRows) {
					BaseMenu.drawScrollBar(g, 0, startY, itemWidth + 3, 20 * rows, 7, selectedIndex, items_size);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}
