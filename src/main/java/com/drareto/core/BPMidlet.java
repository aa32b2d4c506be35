package com.drareto.core;

import unnamed.SmsCanvas;

/**
 * The MIDlet the host starts.
 */
public final class BPMidlet extends CoreMidlet {

	/**
	 * Titles shown on one page of the list.
	 */
	public static int ITEM_PER_PAGE = 8;
	/**
	 * Adds the "More Applications" row as the list's last row.
	 */
	public static boolean IS_PROMO = true;

	/**
	 * The first call builds the canvas and shows the splash; a call after pauseApp resumes it.
	 */
	public void startApp() {
		// sem is set only by the first call, so a later startApp after pauseApp skips the setup
		// and goes on with the same canvas.
		if (sem != null) {
			isPaused = false;
			switchDisplay(SmsCanvas.instance);
			return;
		}
		VSERV_BCI_orgApp_Start_000();
		sem = new RepaintHook();
		APP_VERSION = getAppProperty("MIDlet-Version");
		SmsCanvas.instance = new SmsCanvas();
		SmsCanvas.instance.showGame();
	}

	public void pauseApp() {
		isPaused = true;
	}

	public void destroyApp(boolean unconditional) {
		isExitApp = true;
	}
}
