package unnamed;

import javax.microedition.lcdui.Image;

public final class Theme {
	public static String appName;
	public static String aboutText;
	public static String helpText;
	public static String headerText;
	/**
	 * Rendered via TextRenderer; held as given.
	 */
	public static String captionLong = "\u064d\u066f\u0672\u0665 \u0641\u0670\u0670\u066c\u0669\u0663\u0661\u0674\u0669\u066f\u066e\u0673\u062e\u062e\u062e";
	public static String captionShort = "\u064d\u066f\u0672\u0665 \u0641\u0670\u0670\u0673\u062e\u062e\u062e";
	/**
	 * Each pair holds a label and a number, kept as given.
	 */
	public static String[][] offers = new String[][]{
		{"Fg\u00da\u00f0\u00dc\u00ea \u00e7\u00c5`\u00e2", "5661"},
		{"\u00e3\u00f0\u00cb\u00cd \u00e7\u00c5`\u00e2", "5588"}
	};
	public static String statusText;
	/**
	 * The text that Forward sends, as its loop leaves it.
	 */
	public static String smsText;
	/**
	 * Goes before an offer's number to make the link handed to platformRequest.
	 */
	public static String linkPrefix = "tel:";
	/**
	 * One text line plus 5 pixels; TextRenderer must be usable when this class is first loaded.
	 */
	public static int titleBarHeight = TextRenderer.getInstance().lineHeight() + 5;
	public static int softKeyBarHeight = TextRenderer.getInstance().lineHeight() + 5;
	public static int colorScrollFill = 0xFDB6B6;
	public static int colorScrollBorder = 0x000000;
	public static int colorScrollThumb = 0xB40001;
	public static int colorSoftKeyText = 0xFFFEFF;
	public static int colorBar = 0xB40001;
	public static int colorBackground = 0xFDB6B6;
	public static int colorBlack = 0x000000;
	public static int colorWhite = 0xffffff;
	public static int colorPanel = 0xFDB6B6;
	public static int colorAccentRed = 0xD20001;
	public static int colorRowLight = 0xFE5757;
	public static int colorRowDark = 0x761000;
	public static int colorRowText = 0x10000;
	public static int colorSelectedText = 0xFFFEFF;
	public static int colorSurface = 0xffffff;
	public static int colorSelectedBadgeText = 0xffffff;
	public static int colorBadgeText = 0x000000;
	public static int colorTitle = 0xffffff;
	public static int colorSplash = 0xffffff;
	public static int colorPopupBorder = 4;

	public static int colorMenuBack = 0xFEDCDC;
	public static int colorMenuSelection = 0xFE0544;
	public static int colorLabel = 0xffffff;
	public static int colorHint = 0x000000;
	/**
	 * Images load during static initialisation, so resources must be present before Theme is first
	 * touched.
	 */
	public static Image globeImage = Layout.loadImage("/globe.png");
	public static Image logoImage;
	public static Image tileImage;
	public static Image splashImage;
	public static Image titleImage;
	public static Image keyPressGrayImage = Layout.loadImage("/keypress_back_gray.png");
	public static Image keyPressBackImage = Layout.loadImage("/keypress_back.png");
	public static final Image cursorImage = Layout.loadImage("/curser.png");
	public static Image backgroundImage;
	public static int version = 1;

	public static int scrollCount;
	public static int scrollIndex;
	/**
	 * colorPaper fills the edit field and colorInk draws its border, text and cursor.
	 */
	public static int colorPaper = 0xffffff;
	public static int colorInk = 0x000000;
	public static String offerText = "";
}
