package unnamed;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless mode inside the test JVM (the system class loader
 * shares its static fields) and presses its keys through SmsCanvas.keyPressed.
 */
final class Phone {
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, CLEAR = -8;

	/** Starts the MIDlet and waits for the message list. */
	static void start() {
		launch();
		waitFor(40);
	}

	/** Starts the MIDlet as on a fresh phone: the data loader of an earlier start is let go. */
	static void launch() {
		// Clearing current makes the new start read messages.txt again.
		AppState.current = null;
		Headless.main(new String[] {"--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "--usesystemclassloader",
				"com.drareto.core.BPMidlet"});
	}

	/** Waits out the canvas's 150 ms key debounce, presses the key and lets the canvas repaint. */
	static void press(int... keys) {
		for (int key : keys) {
			sleep(160);
			SmsCanvas.instance.keyPressed(key);
		}
		// Lets the last key's repaint finish.
		sleep(100);
	}

	static void waitFor(int screen) {
		// Waits up to 10 s for the screen, then another 300 ms so it settles before the asserts.
		for (int i = 0; i < 100 && SmsCanvas.screenState != screen; i++) {
			sleep(100);
		}
		sleep(300);
		if (SmsCanvas.screenState != screen) {
			throw new AssertionError("screen " + SmsCanvas.screenState + ", expected " + screen);
		}
	}

	/** A private field of the canvas or of one of its parts. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		try {
			// getDeclaredField finds only fields declared by owner's own class, not inherited
			// ones.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt fails the test instead of cutting a wait short.
			throw new AssertionError(e);
		}
	}
}
