/*
 * Works out the handset family once, in the static initializer, from the microedition.platform
 * property and then from probes for vendor classes. It then sets the device key codes for that
 * family. normalizeKey turns a raw key code into a fixed code by comparing it with those
 * constants.
 */
package unnamed;

public final class PlatformKeys {

	public static int PLATFORM_NOKIA = 1;

	public static int PLATFORM_SONY_ERICSSON = 2;

	public static int PLATFORM_MOTOROLA = 3;
	public static int PLATFORM_SAMSUNG = 4;
	public static int PLATFORM_MMPP = 5;

	/**
	 * After the static block this is never -1, because an undetected device falls back to 1.
	 */
	public static int platform = -1;

	static {
		PLATFORM_NOKIA = 0x01;
		PLATFORM_SONY_ERICSSON = 0x02;
		PLATFORM_MOTOROLA = 0x03;
		PLATFORM_SAMSUNG = 0x04;
		PLATFORM_MMPP = 0x05;
		String str = System.getProperty("microedition.platform");

		// A missing property skips the name checks and leaves detection to the class probes.
		String name = str != null ? str.toLowerCase() : null;
		platform = -1;
		if (name != null) {

			if (name.indexOf("nokia") != -1) {
				platform = PLATFORM_NOKIA;
			} else if (name.indexOf("sonyericsson") != -1) {
				platform = PLATFORM_SONY_ERICSSON;
			} else if (name.toLowerCase().equals("j2me") || name.indexOf("motorola") != -1) {
				platform = PLATFORM_MOTOROLA;
			}
		}

		// Each probe group runs only while nothing has matched yet, so the first family found
		// wins. Samsung needs one class, while Motorola and MMPP each need any one of four.
		if (platform == -1) {
			try {
				Class.forName("com.samsung.util.Vibration");
				platform = PLATFORM_SAMSUNG;
			} catch (ClassNotFoundException ex) {

			}
		}

		if (platform == -1) {
			try {
				Class.forName("com.motorola.multimedia.Vibrator");
				platform = PLATFORM_MOTOROLA;
			} catch (ClassNotFoundException ex) {

				try {
					Class.forName("com.motorola.graphics.j3d.Effect3D");
					platform = PLATFORM_MOTOROLA;
				} catch (ClassNotFoundException ex2) {

					try {
						Class.forName("com.motorola.multimedia.Lighting");
						platform = PLATFORM_MOTOROLA;
					} catch (ClassNotFoundException ex3) {

						try {
							Class.forName("com.motorola.multimedia.FunLight");
							platform = PLATFORM_MOTOROLA;
						} catch (ClassNotFoundException ex1) {
						}
					}
				}
			}
		}
		if (platform == -1) {
			try {
				Class.forName("mmpp.media.MediaPlayer");
				platform = PLATFORM_MMPP;
			} catch (ClassNotFoundException ex) {

				try {
					Class.forName("mmpp.phone.Phone");
					platform = PLATFORM_MMPP;
				} catch (ClassNotFoundException ex2) {

					try {
						Class.forName("mmpp.lang.MathFP");
						platform = PLATFORM_MMPP;
					} catch (ClassNotFoundException ex3) {

						try {
							Class.forName("mmpp.media.BackLight");
							platform = PLATFORM_MMPP;
						} catch (ClassNotFoundException ex1) {
						}
					}
				}
			}
		}


		// Nokia, Sony Ericsson, Samsung and undetected devices share the standard codes in the
		// else branch. An undetected device is also recorded as Nokia.
		if (platform != -1
				&& platform != PLATFORM_NOKIA
				&& platform != PLATFORM_SONY_ERICSSON
				&& platform != PLATFORM_SAMSUNG
				) {

			// Motorola reuses -5 for RIGHT and -6 for DOWN, which the standard layout uses for
			// fire and the left soft key.
			if (platform == PLATFORM_MOTOROLA) {
				KEY_FIRE = -20;
				KEY_SOFT_LEFT = -21;
				KEY_SOFT_RIGHT = -22;
				KEY_CLEAR = -8;
				KEY_LEFT = -2;
				KEY_RIGHT = -5;
				KEY_UP = -1;
				KEY_DOWN = -6;
			}
			else if (platform == PLATFORM_MMPP) {
				KEY_SOFT_LEFT = -202;
				KEY_SOFT_RIGHT = -203;
				KEY_FIRE = -5;
				KEY_CLEAR = -8;
				KEY_LEFT = -3;
				KEY_RIGHT = -4;
				KEY_UP = -1;
				KEY_DOWN = -2;
			}
		} else {
			if (platform == -1) {
				platform = 1;
			}
			KEY_SOFT_LEFT = -6;
			KEY_SOFT_RIGHT = -7;
			KEY_FIRE = -5;
			KEY_CLEAR = -8;
			KEY_LEFT = -3;
			KEY_RIGHT = -4;
			KEY_UP = -1;
			KEY_DOWN = -2;
		}
	}
	/**
	 * These fields come after the static block but have no initializers, so the values the block
	 * assigned are kept.
	 */
	public static int KEY_SOFT_RIGHT;
	public static int KEY_SOFT_LEFT;
	public static int KEY_LEFT;
	public static int KEY_RIGHT;
	public static int KEY_UP;
	public static int KEY_DOWN;
	public static int KEY_CLEAR;
	public static int KEY_FIRE;

	// maps device key codes to the app's own key codes
	public static int normalizeKey(int keyCode) {

		if (keyCode == KEY_SOFT_LEFT) {
			return 1000;

		} else if (keyCode == KEY_SOFT_RIGHT) {
			return 2000;

		} else if (keyCode == KEY_FIRE) {
			return 3000;
		} else if (keyCode == KEY_LEFT) {
			return 7000;
		} else if (keyCode == KEY_RIGHT) {
			return 8000;
		} else if (keyCode == KEY_UP) {
			return 5000;
		} else if (keyCode == KEY_DOWN) {
			return 6000;
		} else if (keyCode == KEY_CLEAR) {
			return 4000;
		}
		return keyCode;
	}
}
