/*
 * Moves the menu's scrolling text on each timer tick, 5 pixels left while marqueeDirection is 0
 * and 5 pixels right while it is 1, then asks the app to repaint so that BaseMenu.drawMarqueeText
 * draws marqueeImage at the new marqueeX.
 */
package unnamed;

import com.drareto.core.CoreMidlet;

import java.util.TimerTask;

public final class MarqueeTask
extends TimerTask {
    private final BaseMenu menu;

    MarqueeTask(BaseMenu baseMenu) {
        this.menu = baseMenu;
    }

    public final void run() {
        switch (this.menu.marqueeDirection) {
            case 0: {
                this.menu.marqueeX -= 5;
                break;
            }
            case 1: {
                this.menu.marqueeX += 5;
            }
        }
        // The text turns at each end after a 200 ms pause. For example, with origin 20, limit 200
        // and width 300, it moves left until x + 300 <= 190, then right until x >= 30.
        if (this.menu.marqueeX >= this.menu.marqueeOrigin + 10) {
            this.menu.marqueeDirection = 0;
            try {
                Thread.sleep(200);
            }
            catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        }
        if (this.menu.marqueeX + this.menu.textWidth <= this.menu.marqueeLimit - 10) {
            this.menu.marqueeDirection = 1;
            try {
                Thread.sleep(200);
            }
            catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        }
        CoreMidlet.midlet.sem.repaint();
    }
}
