package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Loads the texts of /messages.txt (UTF-8): records set apart by a blank line, each a title line
 * and its text. The messages come first; the last two records are About (its text: the app name,
 * then its second line) and Help.
 */
public final class AppState {

	public static AppState current;

	private final Vector titles = new Vector();
	private final Vector texts = new Vector();

	/**
	 * Built on first use; once current is set back to null, the next call builds a fresh loader
	 * that reads the file again.
	 */
	public static AppState getInstance() {
		if (current == null) {
			current = new AppState();
		}
		return current;
	}

	/**
	 * Reads the records and sets the labels of the splash, About and Help.
	 */
	public void init() {
		try {
			InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream("/messages.txt"), "UTF-8");
			StringBuffer data = new StringBuffer();
			char[] buffer = new char[512];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				data.append(buffer, 0, read);
			}
			reader.close();
			String all = data.toString();
			int start = 0;
			while (start < all.length()) {
				int end = all.indexOf("\n\n", start);
				if (end == -1) {
					end = all.length();
				}
				// Each record needs a line break after its title; the title is the text up to that
				// break.
				int titleEnd = all.indexOf('\n', start);
				titles.addElement(all.substring(start, titleEnd));
				texts.addElement(all.substring(titleEnd + 1, end));
				// Steps over both line breaks of the separator: a blank line found at 10 starts
				// the next record at 12.
				start = end + 2;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The file must hold at least About and Help, and About's text needs a line break between
		// the name and the rest.
		String about = (String) texts.elementAt(texts.size() - 2);
		int lineEnd = about.indexOf('\n');
		Theme.appName = about.substring(0, lineEnd);
		Theme.aboutText = about.substring(lineEnd + 1);
		Theme.helpText = (String) texts.lastElement();
	}

	/**
	 * Hands the titles, About and Help last, to the list.
	 */
	public void load() {
		String[] labels = new String[titles.size()];
		titles.copyInto(labels);
		SmsCanvas.instance.labels = labels;
	}

	/**
	 * Puts the texts of count messages from the title at index id into SmsCanvas.instance.messages.
	 */
	public void loadMessages(int id, int count) {
		Vector messages = new Vector();
		// Stopping at texts.size() - 2 keeps About and Help out: with 22 records, id 18 and count
		// 8 give only messages 18 and 19.
		for (int i = id; i < id + count && i < texts.size() - 2; i++) {
			messages.addElement(texts.elementAt(i));
		}
		SmsCanvas.instance.messages = messages;
	}
}
