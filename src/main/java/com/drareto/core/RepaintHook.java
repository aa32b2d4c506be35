package com.drareto.core;

import unnamed.SmsCanvas;

/**
 * The canvas repaint hook that CoreMidlet holds as sem.
 */
public final class RepaintHook {

	public void signal() {
		repaint();
	}

	public void clean() {
		repaint();
	}

	/**
	 * signal and clean both end here, so SmsCanvas.instance must be set before any of them is
	 * called.
	 */
	public void repaint() {
		SmsCanvas.instance.repaint();
	}
}
