/*
 * Starts Quiz in the headless host, checks the launch path from the two splash screens to the main
 * menu, and then checks that Exit ends the MIDlet. The name-ordered run puts launch first, while
 * Quiz is still fresh. Quiz is started only once per JVM, so exit must come last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Launch and Exit: the MIDlet's first and last job, in that order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaunchTest {

	/** No key is pressed: both splashes dismiss themselves on their timeouts. */
	@Test
	public void test1LaunchShowsBothSplashesThenTheMainMenu() throws Exception {
		QuizHost.start();
		QuizHost.waitFor("dsaSplash");
		QuizHost.waitFor("splashScreen");
		List menu = (List) QuizHost.waitFor("menuList");
		assertEquals("DSA Test", menu.getTitle());
		String[] items = { " Start Test", " Score", " Instructions", " About", " Reset", " Exit" };
		assertEquals(items.length, menu.size());
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], menu.getString(i));
			assertNotNull(menu.getImage(i));
		}
	}

	@Test
	public void test2ExitEndsTheMidlet() throws Exception {
		Quiz quiz = QuizHost.startAtMenu();
		// Item 5 is " Exit", the last of the six menu entries checked above.
		QuizHost.pick(5);
		// Polls for up to 200 × 20 ms = 4 s until the host no longer reports this Quiz as current.
		for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == quiz; i++)
			Thread.sleep(20);
		assertNotSame(quiz, MIDletBridge.getCurrentMIDlet());
	}
}
