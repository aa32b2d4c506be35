package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.drareto.core.CoreMidlet;

public class StartTest {
	@Test
	public void startShowsTheFirstPage() {
		Phone.start();
		System.out.println("version=" + CoreMidlet.APP_VERSION + " labels=" + SmsCanvas.instance.labels.length + " left=" + Layout.leftLabel + " right=" + Layout.rightLabel + " " + Layout.screenWidth + "x" + Layout.screenHeight + " idx=" + Theme.scrollIndex + "/" + Theme.menuIndex);
		BaseMenu list = Phone.get(SmsCanvas.instance, "listMenu");
		System.out.println("items=" + list.items_size + " visible=" + list.visibleRows);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SOFT_LEFT);
		Phone.waitFor(50);
		System.out.println("msg=" + SmsCanvas.instance.messages);
	}
}
