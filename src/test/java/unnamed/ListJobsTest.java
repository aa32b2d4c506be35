package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import com.drareto.core.BPMidlet;
import com.drareto.core.CoreMidlet;

/** Start, Browse the list, Exit, Pause and resume: the MIDlet as the host runs it. */
public class ListJobsTest {

	private static BaseMenu list() {
		return Phone.get(SmsCanvas.instance, "listMenu");
	}

	@Test
	public void startShowsTheSplashThenTheFirstPage() {
		Phone.launch();
		Phone.waitFor(10);
		// APP_VERSION comes from the MIDlet-Version property of the manifest that Phone passes as
		// the JAD.
		assertEquals("1.0.0", CoreMidlet.APP_VERSION);
		assertTrue(Theme.appName.length() > 0);
		Phone.waitFor(40);
		String[] labels = SmsCanvas.instance.labels;
		// labels holds every title, with About and Help last.
		assertEquals(SmsCanvas.instance.itemCapacity, labels.length);
		BaseMenu list = list();
		// eight numbered titles, the "next" row, the promo row
		assertEquals(BPMidlet.ITEM_PER_PAGE + 2, list.items_size);
		for (int i = 0; i < BPMidlet.ITEM_PER_PAGE; i++) {
			assertSame(labels[i], list.items[i].title);
			assertEquals(i + 1, list.items[i].id);
		}
		// Row 8 is the next row and row 9 is the promo row.
		assertSame(BaseMenu.nextLabel, list.items[8].title);
		assertSame(Theme.captionLong, list.items[9].title);
		assertTrue(list.items[9].isSpecial);
		assertEquals("Select", Layout.leftLabel);
		assertEquals("Exit", Layout.rightLabel);
	}

	@Test
	public void browseMovesWrapsAndTurnsPages() {
		Phone.start();
		BaseMenu list = list();
		Phone.press(Phone.UP);
		assertEquals("up from the first row wraps to the promo row", 9, list.selectedIndex);
		Phone.press(Phone.DOWN);
		assertEquals(0, list.selectedIndex);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
		assertEquals(7, list.selectedIndex);
		assertTrue("the window follows the selection", list.visOffset > 0 && list.lastVisible >= 7);

		Phone.press(Phone.DOWN, Phone.FIRE);
		// Page 2 opens with the previous row, so title 9 sits at index 1.
		assertEquals("selecting the next row opens page 2", BaseMenu.prevLabel, list.items[0].title);
		assertEquals(1, list.selectedIndex);
		assertEquals(9, list.items[1].id);
		// LEFT turns back one page and RIGHT turns forward one page.
		Phone.press(Phone.LEFT);
		assertEquals(1, list.items[0].id);
		Phone.press(Phone.RIGHT, Phone.RIGHT);
		// page 3: previous, titles 17 to 20, About, Help, promo; no next row
		assertEquals(8, list.items_size);
		assertEquals(17, list.items[1].id);
		// Title 20 is labels[19], About is labels[20], and Help is labels[21], the last label.
		assertSame(SmsCanvas.instance.labels[21], list.items[6].title);
		Phone.press(Phone.UP, Phone.FIRE);
		assertEquals("selecting the previous row opens page 2", 9, list.items[1].id);
	}

	@Test
	public void aWideSelectedTitleScrollsSideways() {
		Phone.start();
		BaseMenu list = list();
		int wide = 0;
		// Selects the first title that is nearly as wide as the list.
		while (TextRenderer.getInstance().stringWidth(list.items[wide].title) < list.viewWidth - 40) {
			wide++;
		}
		for (int i = 0; i < wide; i++) {
			Phone.press(Phone.DOWN);
		}
		// Gives the marquee time to start, then checks that marqueeX moved between two reads.
		Phone.sleep(700);
		int x = list.marqueeX;
		Phone.sleep(400);
		assertTrue(BaseMenu.marqueeImage != null && list.marqueeX != x);
	}

	@Test
	public void exitEndsTheMidlet() {
		Phone.start();
		CoreMidlet midlet = CoreMidlet.midlet;
		Phone.press(Phone.SOFT_RIGHT);
		// Exit clears AppState.current, and the host lets go of the MIDlet.
		assertTrue(CoreMidlet.isExitApp);
		assertNull(AppState.current);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void pauseHoldsTheSplashAndResumeGoesOnWithTheSameCanvas() throws Exception {
		Phone.launch();
		Phone.waitFor(10);
		SmsCanvas canvas = SmsCanvas.instance;
		MIDletAccess host = MIDletBridge.getMIDletAccess(CoreMidlet.midlet);
		host.pauseApp();
		assertTrue(CoreMidlet.isPaused);
		// While paused, the splash on screen 10 does not move on, even after 2.5 s.
		Phone.sleep(2500);
		assertEquals(10, SmsCanvas.screenState);
		host.startApp();
		Phone.waitFor(40);
		// Resuming finds sem already set and keeps the same canvas.
		assertSame(canvas, SmsCanvas.instance);
	}
}
