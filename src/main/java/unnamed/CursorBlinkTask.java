package unnamed;

import com.drareto.core.CoreMidlet;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Toggles the edit cursor every tick while no ListMenu is active.
 */
public final class CursorBlinkTask extends TimerTask {
	public Timer timer;
	public MultiTapTextField editor;
	public CursorBlinkTask(Timer timer, MultiTapTextField textField) {
            this.timer = timer;
            editor = textField;
	}
	public final void run() {
            if(!ListMenu.active) {
                editor.cursorVisible = !editor.cursorVisible;
                CoreMidlet.midlet.sem.clean();
            } else {
                timer.cancel();
                editor.blinkTask = null;
            }
	}
}
