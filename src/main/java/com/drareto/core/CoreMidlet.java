/*
 * Abstract MIDlet base that keeps app-wide static state: the running instance, its Display,
 * language codes and header and footer heights. VSERV_BCI_orgApp_Start_000 fills in midlet and
 * MIDLET_DISPLAY. switchDisplay and exitApp rely on those statics. switchDisplay also dereferences
 * midlet.sem, so sem must be assigned after that start method clears it.
 */
package com.drareto.core;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AppState;
import unnamed.SmsCanvas;

public abstract class CoreMidlet extends MIDlet {

	public static CoreMidlet midlet = null;
	public static Display MIDLET_DISPLAY = null;
	public static boolean isPaused = false;
	public static String APP_VERSION = "";
	public static String LANG_SECOND = "HI";
	public static String SEL_LANGUAGE = "EN";
	public static int HEADER_HEIGHT = 27;
	public static int FOOTER_HEIGHT = 22;


	/**
	 * The display changes only when from is the SmsCanvas instance and that canvas is not already
	 * current. In every case sem.clean() runs and garbage collection is requested.
	 */
	public static final void switchDisplay(Object from) {
		if(from != null && from == SmsCanvas.instance) {
			Displayable current = MIDLET_DISPLAY.getCurrent();
			if(current != SmsCanvas.instance) {
				MIDLET_DISPLAY.setCurrent((Displayable)from);
			}
		}
		midlet.sem.clean();
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	public RepaintHook sem;

	public abstract void startApp();

	/**
	 * isExitApp is set and AppState.current is cleared before destroyApp and notifyDestroyed run.
	 */
	public void exitApp() {
		isExitApp = true;
		AppState.current = null;
		destroyApp(true);
		notifyDestroyed();
	}

	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	public static boolean isExitApp;

	/**
	 * Resets isExitApp to false, so exitApp's flag does not carry over into a new start.
	 */
	public void VSERV_BCI_orgApp_Start_000() {
		this.sem = null;
		midlet = this;
		MIDLET_DISPLAY = Display.getDisplay(this);
		
		isExitApp = false;
	}

}
