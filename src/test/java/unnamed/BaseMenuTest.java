package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** BaseMenu's rules: the visible window, wrapping, flagged rows, removal, marks and the marquee. */
public class BaseMenuTest {

	@BeforeClass
	public static void startPhone() {
		Phone.start();
	}

	private static BaseMenu menu(int rows) {
		// Row i gets id i + 1.
		BaseMenu menu = new BaseMenu(null);
		for (int i = 0; i < rows; i++) {
			menu.addItem("row " + i, null, null, i + 1);
		}
		return menu;
	}

	@Test
	public void wrappingMovesTheWindowToTheOtherEnd() {
		BaseMenu menu = menu(30);
		int rows = menu.visibleRows;
		// The menu must have more rows than fit, so the window has to move.
		assertTrue(rows > 0 && rows < 30);
		assertEquals(rows - 1, menu.lastVisible);
		// 5000 is up: from row 0 it wraps to the last row, and the window then ends on that row.
		menu.handleKey(5000);
		assertEquals(29, menu.selectedIndex);
		assertEquals(29, menu.lastVisible);
		assertEquals(30 - rows, menu.visOffset);
		menu.handleKey(6000);
		assertEquals(0, menu.selectedIndex);
		assertEquals(0, menu.visOffset);
		assertEquals(rows - 1, menu.lastVisible);
	}

	@Test
	public void aFlaggedRowIsSteppedOver() {
		BaseMenu menu = menu(5);
		menu.items[2].isSkipped = true;
		menu.setSelectedIndex(1, true);
		menu.handleKey(6000);
		assertEquals(3, menu.selectedIndex);
		menu.handleKey(5000);
		assertEquals(1, menu.selectedIndex);
		// Choosing a flagged row directly lands on the next row instead.
		menu.setSelectedIndex(2, true);
		assertEquals(3, menu.selectedIndex);
		menu.items[4].isSkipped = true;
		menu.handleKey(6000);
		assertEquals("a flagged last row wraps to the first", 0, menu.selectedIndex);
	}

	@Test
	public void removingShiftsRowsAndPullsTheSelectionBack() {
		BaseMenu menu = menu(4);
		MenuItem third = menu.items[2];
		menu.removeItem(1);
		assertEquals(3, menu.items_size);
		assertSame(third, menu.items[1]);
		menu.setSelectedIndex(2, true);
		menu.removeItem(2);
		assertEquals(1, menu.selectedIndex);
		menu.clearItems();
		assertEquals(0, menu.items_size);
		// An empty menu has lastVisible -1, and a key press leaves the selection at 0.
		assertEquals(-1, menu.lastVisible);
		menu.handleKey(6000);
		assertEquals(0, menu.selectedIndex);
		BaseMenu full = menu(100);
		full.removeItem(0);
		assertEquals(99, full.items_size);
		// After a removal, the slot freed past the last row is null.
		assertNull(full.items[99]);
	}

	@Test
	public void aNewMenuStopsTheScrollingMarqueeWhichRestartsOnItsNextPaint() {
		BaseMenu scrolling = menu(1);
		Graphics row = Image.createImage(scrolling.viewWidth, 40).getGraphics();
		String wide = "a row of text far too wide to fit on the screen of any phone";
		// The first draw of a text wider than the row starts the marquee task.
		scrolling.drawMarqueeText(row, wide, null, 0, 0, 3, 0, scrolling.viewWidth, 20);
		MarqueeTask task = BaseMenu.marqueeTask;
		assertSame("one timer for every menu", scrolling.timer, menu(1).timer);
		// Building another menu cancels the running task. cancel returns false for a task that is
		// already cancelled.
		assertFalse("stopped", task.cancel());
		scrolling.drawMarqueeText(row, wide, null, 0, 0, 3, 0, scrolling.viewWidth, 20);
		assertNotNull(BaseMenu.marqueeImage);
		// cancel returns true only for a task that is still scheduled, so the second draw
		// scheduled a new one.
		assertTrue("scrolling again", BaseMenu.marqueeTask.cancel());
	}

	@Test
	public void marksAndTheRowsPastTheEnd() {
		BaseMenu menu = menu(2);
		menu.markItem(1);
		menu.markItem(5);
		assertFalse(menu.isItemMarked(0));
		assertTrue(menu.isItemMarked(1));
		// isItemMarked counts any index at or past items_size as marked.
		assertTrue("past the end counts as marked", menu.isItemMarked(2));
	}
}
