/*
 * Timer task that ends target's pending multi-tap key: it clears lastKey and repeating, cancels
 * its timer, and calls sem.clean when target is in mode 4.
 */
package unnamed;

import com.drareto.core.CoreMidlet;

import java.util.Timer;
import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
	public Timer timer;
	public MultiTapTextField target;
	
	public TimeoutTask(Timer timer, MultiTapTextField target) {
		this.timer = timer;
		this.target = target;		
	}

	public final void run() {
		target.lastKey = -1;
		target.repeating = false;
		timer.cancel();
		
		if(target.mode == 4) {
			CoreMidlet.midlet.sem.clean();
		}
	}
}
