package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** MessageBox's rules: wrapping to the screen width, and scrolling within the text. */
public class MessageBoxTest {

	private static final String WORDS = "one two three four five six seven eight nine ten eleven twelve";

	@BeforeClass
	public static void startPhone() {
		Phone.start();
	}

	private static MessageBox box(String title, String text) {
		MessageBox box = new MessageBox();
		box.setTop(30);
		box.setContent(null, title, text, null, null);
		return box;
	}

	@Test
	public void wrapsAtSpacesAndLineBreaksWithinTheWidth() {
		// The title comes first, then the first paragraph, a blank line from "\n\n", and the
		// second paragraph.
		MessageBox box = box("Title", WORDS + "\n\n" + WORDS);
		assertEquals("Title", box.lines.elementAt(0));
		int blank = box.lines.indexOf("");
		assertTrue(blank > 2);
		StringBuilder first = new StringBuilder();
		for (int i = 1; i < box.lines.size(); i++) {
			String line = (String) box.lines.elementAt(i);
			// This is the screen width less the 5-pixel margin on each side.
			assertTrue(line, TextRenderer.getInstance().measure(line, true) <= Layout.screenWidth - 10);
			if (i < blank) {
				first.append(i == 1 ? "" : " ").append(line);
			}
		}
		assertEquals(WORDS, first.toString());
		// The title, n lines, the blank line and n more lines make 2n + 2 lines, with the blank
		// line at n + 1.
		assertEquals("the second paragraph wraps alike", 2 * blank, box.lines.size());
	}

	@Test
	public void aWordWiderThanTheLineIsBroken() {
		// The word has no spaces, so the wrap must break the word itself; joined back, the pieces
		// must give the whole word.
		String word = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz";
		MessageBox box = box(null, word);
		assertTrue(box.lines.size() > 1);
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < box.lines.size(); i++) {
			joined.append(box.lines.elementAt(i));
		}
		assertEquals(word, joined.toString());
	}

	@Test
	public void scrollsOneLineAtATimeAndStopsAtEitherEnd() {
		StringBuilder text = new StringBuilder("0");
		for (int i = 1; i < 40; i++) {
			text.append('\n').append(i);
		}
		MessageBox box = box(null, text.toString());
		// Scrolling up at the top does nothing.
		box.handleKey(5000);
		assertEquals(0, box.firstLine);
		// The number of lines that fit between top 30 and the soft-key row.
		int shown = (Layout.screenHeight - Theme.softKeyBarHeight - 30) / TextRenderer.getInstance().getLineHeight();
		for (int i = 0; i < 60; i++) {
			box.handleKey(6000);
		}
		// With 40 lines and 10 shown, it stops at firstLine 30.
		assertEquals("stops once the last line is in view", 40 - shown, box.firstLine);
		box.handleKey(5000);
		assertEquals(39 - shown, box.firstLine);

		MessageBox shortText = box(null, "short");
		shortText.handleKey(6000);
		assertEquals(0, shortText.firstLine);
	}
}
