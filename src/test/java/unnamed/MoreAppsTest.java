package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;

import com.drareto.core.CoreMidlet;

/** More Applications: the promo row, its offers, and the link handed to the phone. */
public class MoreAppsTest {

	@Test
	public void anOfferHandsItsLinkToThePhoneAndTheAppExits() {
		final List<String> shown = new CopyOnWriteArrayList<String>();
		// MicroEmulator reports a platform request as a message, and this listener records it.
		Message.addListener((level, title, text, error) -> shown.add(text));
		Phone.start();
		// UP from the first row wraps to the promo row, and screen 70 lists the offers.
		Phone.press(Phone.UP, Phone.FIRE);
		Phone.waitFor(70);
		BaseMenu list = Phone.get(SmsCanvas.instance, "listMenu");
		assertEquals(2, list.items_size);
		assertSame(Theme.offers[0][0], list.items[0].title);
		assertEquals("Home", Layout.rightLabel);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor(40);

		Phone.press(Phone.UP, Phone.FIRE, Phone.DOWN, Phone.FIRE);
		Phone.waitFor(80);
		assertSame(Theme.offers[1][0], SmsCanvas.instance.selectedLabel);
		assertEquals("Continue", Layout.leftLabel);
		Phone.press(Phone.SOFT_RIGHT);
		Phone.waitFor(70);
		Phone.press(Phone.FIRE);
		Phone.waitFor(80);
		assertSame(Theme.offers[0][0], SmsCanvas.instance.selectedLabel);
		Phone.press(Phone.SOFT_LEFT);
		// Gives the request message time to be posted before checking for it.
		Phone.sleep(300);
		assertTrue(shown.toString(), shown.contains("MIDlet requests that the device handle the following URL: tel:5661"));
		assertTrue(CoreMidlet.isExitApp);
	}
}
