package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Scanner;
import java.util.Vector;

import org.junit.Test;

import com.drareto.core.CoreMidlet;

/** Read a message; About and Help; the Options menu on a message. */
public class ReadJobsTest {

	private static MessageBox box() {
		return Phone.get(SmsCanvas.instance, "messageBox");
	}

	private static int selected() {
		return Phone.<Integer>get(SmsCanvas.instance, "selectedIndex");
	}

	private static ListMenu options() {
		return Phone.get(SmsCanvas.instance, "optionsMenu");
	}

	/** The lines shown, put back together at the spaces and line breaks they were wrapped at. */
	private static String shown() {
		Vector lines = box().lines;
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			// Joining with spaces makes each line break in the text compare as a space.
			text.append(i == 0 ? "" : " ").append(lines.elementAt(i));
		}
		return text.toString();
	}

	private static String data() {
		InputStream in = ReadJobsTest.class.getResourceAsStream("/messages.txt");
		// The \A delimiter reads the whole stream as one token.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void selectingATitleShowsItsMessageAndLeftRightMove() {
		Phone.start();
		String[] labels = SmsCanvas.instance.labels;
		Phone.press(Phone.FIRE);
		Phone.waitFor(50);
		String text = (String) SmsCanvas.instance.messages.elementAt(0);
		// A message record is its title, a line break, the text and then a blank line.
		assertTrue("the title's own text from the data", data().contains(labels[0] + "\n" + text + "\n\n"));
		assertEquals(labels[0] + " \u063A  " + text.replace('\n', ' '), shown());
		assertEquals("Forward", Layout.leftLabel);
		assertEquals("Options", Layout.rightLabel);

		Phone.press(Phone.RIGHT);
		assertEquals(1, selected());
		assertTrue(shown().startsWith(labels[1] + " \u063A"));
		Phone.press(Phone.LEFT, Phone.LEFT);
		assertEquals("no message before the first", 0, selected());
	}

	@Test
	public void aLongMessageScrollsOneLinePerKey() {
		Phone.start();
		// RIGHT lands on index 1 of page 2, which is title 9. Seven DOWNs then reach title 16,
		// which is message index 15.
		Phone.press(Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(50);
		assertEquals(15, selected());
		Phone.press(Phone.DOWN, Phone.DOWN);
		// Each DOWN scrolls the text one line.
		assertEquals(2, box().firstLine);
		Phone.press(Phone.UP);
		assertEquals(1, box().firstLine);
	}

	@Test
	public void aboutAndHelpShowTheirTextsAndOkReturns() {
		Phone.start();
		// On page 3, four DOWNs from index 1 reach About at index 5.
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(60);
		// About shows the app name as its first line.
		assertEquals(Theme.appName + " " + Theme.aboutText, shown());
		assertEquals("Ok", Layout.leftLabel);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor(40);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(60);
		assertEquals(Theme.helpText.replace('\n', ' '), shown());
	}

	@Test
	public void optionsGreyThePreviousOnTheFirstMessageAndLeadOn() {
		Phone.start();
		Phone.press(Phone.FIRE, Phone.SOFT_RIGHT);
		ListMenu options = options();
		assertTrue(ListMenu.active);
		assertEquals("Cancel", Layout.rightLabel);
		// The options are Next, Previous, Home and Exit. Previous is greyed on the first message.
		assertTrue(options.isItemMarked(1));
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertTrue("a greyed entry leaves the popup open", ListMenu.active);
		assertEquals(0, selected());
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(ListMenu.active);

		Phone.press(Phone.SOFT_RIGHT, Phone.FIRE);
		assertEquals("Next", 1, selected());
		Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.FIRE);
		assertEquals("Previous", 0, selected());
		Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(40);
		// Home goes back to the first page.
		assertEquals("Home", 0, Phone.<Integer>get(SmsCanvas.instance, "pageStart").intValue());
	}

	@Test
	public void optionsGreyTheNextOnTheLastMessageAndExitEnds() {
		Phone.start();
		// On page 3, three DOWNs reach title 20, which is message 19, the last.
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(50);
		assertEquals(19, selected());
		Phone.press(Phone.SOFT_RIGHT);
		assertTrue(options().isItemMarked(0));
		assertFalse(options().isItemMarked(1));
		Phone.press(Phone.FIRE);
		// Next is greyed, so the selection stays where it is.
		assertEquals(19, selected());
		// UP from Next wraps to Exit, the last entry.
		Phone.press(Phone.UP, Phone.FIRE);
		assertTrue(CoreMidlet.isExitApp);
		assertNull(AppState.current);
	}
}
