package unnamed;

import javax.microedition.lcdui.Image;

public final class Theme {
	public static String menuLabelLeft;
	public static String menuLabelRight;
	public static String menuLabelCenter;
	public static String headerText;
	/**
	 * Rendered via TextRenderer; held as given.
	 */
	public static String captionLong = "\u064d\u066f\u0672\u0665 \u0641\u0670\u0670\u066c\u0669\u0663\u0661\u0674\u0669\u066f\u066e\u0673\u062e\u062e\u062e";
	public static String captionShort = "\u064d\u066f\u0672\u0665 \u0641\u0670\u0670\u0673\u062e\u062e\u062e";
	/**
	 * Each pair holds a label and a number, kept as given.
	 */
	public static String[][] stringPairs = new String[][]{
		{"Fg\u00da\u00f0\u00dc\u00ea \u00e7\u00c5`\u00e2", "5661"},
		{"\u00e3\u00f0\u00cb\u00cd \u00e7\u00c5`\u00e2", "5588"}
	};
	public static String statusText;
	/**
	 * The text that Forward sends, as its loop leaves it.
	 */
	public static String smsText;
	/**
	 * Goes before a stringPairs number to make the link handed to platformRequest.
	 */
	public static String linkPrefix = "tel:";
	/**
	 * One text line plus 5 pixels; TextRenderer must be usable when this class is first loaded.
	 */
	public static int fieldPadding = TextRenderer.getInstance().lineHeight() + 5;
	public static int rowHeight = TextRenderer.getInstance().lineHeight() + 5;
	public static int colorBorderLight = 0xFDB6B6;
	public static int colorNone = 0x000000;
	public static int colorSoftKeyBlue = 0xB40001;
	public static int colorHighlightYellow = 0xFFFEFF;
	public static int colorSoftKeyBlueDark = 0xB40001;
	public static int colorCursorFrame = 0xFDB6B6;
	public static int colorBlack = 0x000000;
	public static int colorWhite = 0xffffff;
	public static int colorPanel = 0xFDB6B6;
	public static int colorAccentRed = 0xD20001;
	public static int colorDisabledGray = 0xFE5757;
	public static int colorTextGreen = 0x761000;
	public static int colorSelectionBlue = 0x10000;
	public static int colorCaret = 0xFFFEFF;
	public static int colorSurface = 0xffffff;
	public static int colorFrame = 0xffffff;
	public static int colorShadow = 0x000000;
	public static int colorTitle = 0xffffff;
	public static int colorSubtitle = 0xffffff;
	public static int lineWidth = 4;

	public static int colorMenuBack = 0xFEDCDC;
	public static int colorMenuText = 0xFE0544;
	public static int colorLabel = 0xffffff;
	public static int colorHint = 0x000000;
	/**
	 * Images load during static initialisation, so resources must be present before Theme is first
	 * touched.
	 */
	public static Image globeImage = Layout.loadImage("/globe.png");
	public static Image keyPressImage;
	public static Image cursorImageAlt;
	public static Image softKeyImage;
	public static Image backgroundImage;
	public static Image keyPressGrayImage = Layout.loadImage("/keypress_back_gray.png");
	public static Image keyPressBackImage = Layout.loadImage("/keypress_back.png");
	public static final Image cursorImage = Layout.loadImage("/curser.png");
	public static Image iconImage;
	public static int version = 1;

	public static int menuIndex;
	public static int scrollIndex;
	/**
	 * colorPaper fills the edit field and colorInk draws its border, text and cursor.
	 */
	public static int colorPaper = 0xffffff;
	public static int colorInk = 0x000000;
	public static String blankText = "";
}
