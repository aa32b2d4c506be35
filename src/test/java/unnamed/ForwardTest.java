package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Graphics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** Forward a message as an SMS through the sms:// stand-in, and the number field it rests on. */
public class ForwardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static int dialog() {
		// Dialog codes used here are 700 confirm, 600 sent, 500 number too short, 800 send failed
		// and -1 none.
		return Phone.<Integer>get(SmsCanvas.instance, "dialogState");
	}

	private static void type(String digits) {
		for (int i = 0; i < digits.length(); i++) {
			Phone.press(digits.charAt(i));
		}
	}

	private static void waitForDialog(int dialog) {
		// Polls up to 50 times at 100 ms each, because the send ends some time after the key
		// press.
		for (int i = 0; i < 50 && dialog() != dialog; i++) {
			Phone.sleep(100);
		}
		assertEquals(dialog, dialog());
	}

	/** A text field 140 pixels wide, in the given mode (3 digits, 4 masked). */
	private static MultiTapTextField field(int maxLength, int mode) {
		MultiTapTextField field = new MultiTapTextField();
		field.maxLength = maxLength;
		field.setup(30, 30, 140, mode);
		return field;
	}

	/** Opens the second message and its number field. */
	private static String openNumberField() {
		Phone.start();
		// Screen 50 shows a message and screen 90 is number entry.
		Phone.press(Phone.DOWN, Phone.FIRE);
		Phone.waitFor(50);
		String stored = (String) SmsCanvas.instance.messages.elementAt(0);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor(90);
		return stored;
	}

	@Test
	public void forwardSendsTheMessageToTheNumberTyped() throws Exception {
		File outbox = folder.newFile();
		// The sms.outbox property names the file that a send writes to.
		System.setProperty("sms.outbox", outbox.getPath());
		String stored = openNumberField();
		type("0123456789");
		Phone.press(Phone.SOFT_LEFT);
		assertEquals("asks first", 700, dialog());
		Phone.press(Phone.SOFT_LEFT);
		waitForDialog(600);
		String sent = Theme.smsText;
		// The sent text keeps the stored message's length but holds only characters below 0x80.
		assertEquals(stored.length(), sent.length());
		for (int i = 0; i < sent.length(); i++) {
			assertTrue("readable text", sent.charAt(i) < 0x80);
		}
		// Each send adds "SMS to <number>:", then the text, then a newline.
		assertEquals("SMS to 0123456789:\n" + sent + "\n", new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8));
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor(50);
	}

	@Test
	public void aShortNumberIsRefusedAndNoAndBackReturn() {
		openNumberField();
		// Nine digits are refused with dialog 500; ten digits are accepted.
		type("012345678");
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(500, dialog());
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(-1, dialog());
		assertEquals(90, SmsCanvas.screenState);
		type("0123456789");
		// No on the confirm dialog goes back to the message on screen 50. Back on number entry
		// does the same.
		Phone.press(Phone.SOFT_LEFT, Phone.SOFT_RIGHT);
		Phone.waitFor(50);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor(90);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor(50);
	}

	@Test
	public void aFailedSendShowsItsDialogAndReturnsToNumberEntry() throws Exception {
		// An outbox that is a folder makes the write fail.
		System.setProperty("sms.outbox", folder.newFolder().getPath());
		openNumberField();
		type("0123456789");
		Phone.press(Phone.SOFT_LEFT, Phone.SOFT_LEFT);
		waitForDialog(800);
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(-1, dialog());
		assertEquals(90, SmsCanvas.screenState);
		assertFalse("no progress bar", Phone.<Boolean>get(SmsCanvas.instance, "sending"));
		assertEquals("Send", Layout.leftLabel);
		assertEquals("Back", Layout.rightLabel);
	}

	@Test
	public void numberEntryTypesDeletesInsertsAndStopsAtItsLimit() {
		Phone.start();
		MultiTapTextField field = field(13, 3);
		// 4000 deletes the character before the cursor and returns false when there is nothing to
		// delete.
		assertFalse("nothing to delete", field.handleKey(4000));
		for (char c : "12345".toCharArray()) {
			field.handleKey(c);
		}
		assertEquals("12345", field.getText());
		// In digit mode, '*' deletes the last character.
		field.handleKey('*');
		assertEquals("1234", field.getText());
		// 7000 moves the cursor left. Two moves put it before "34", so '9' is inserted there, and
		// 4000 then removes that same '9'.
		field.handleKey(7000);
		field.handleKey(7000);
		field.handleKey('9');
		assertEquals("12934", field.getText());
		field.handleKey(4000);
		assertEquals("1234", field.getText());
		// 8000 moves the cursor right, past the '3', so the '0' goes in before "4".
		field.handleKey(8000);
		field.handleKey('0');
		assertEquals("12304", field.getText());
		for (char c : "5678901234".toCharArray()) {
			field.handleKey(c);
		}
		// Typing stops at maxLength: 5 digits plus 10 would make 15, but only 13 are kept.
		assertEquals(13, field.getText().length());
	}

	@Test
	public void aMaskedFieldScrolledLeftShowsOnlyThePendingCharacter() {
		Phone.start();
		MultiTapTextField field = field(40, 4);
		// Alternating 2 and 3 commits each press, and 31 presses run past the 140 pixels, so the
		// start scrolls out of view.
		for (int i = 0; i < 15; i++) {
			field.handleKey('2');
			field.handleKey('3');
		}
		// The final '4' stays pending and shows as 'g', the first letter on that key, while the
		// committed characters show as '*'.
		field.handleKey('4');
		J2SEMutableImage image = new J2SEMutableImage(240, 80);
		final StringBuffer drawn = new StringBuffer();
		Graphics2D screen = (Graphics2D) image.getImage().getGraphics();
		screen.setClip(0, 0, 240, 80);
		// Records the strings drawn instead of painting them.
		Graphics graphics = new J2SEDisplayGraphics(screen, image) {
			public void drawString(String text, int x, int y, int anchor) {
				drawn.append(text);
			}
		};
		field.paint(graphics);
		assertTrue(drawn.toString(), drawn.toString().matches("\\*{5,}g"));
	}
}
