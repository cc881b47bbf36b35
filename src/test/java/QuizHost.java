import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts Quiz once per JVM in MicroEmulator's headless host, and waits on its screens. */
class QuizHost {
	static Quiz quiz;

	static Quiz start() throws Exception {
		if (quiz == null) {
			// Runs only once per JVM, so later test classes share the one running Quiz.
			Headless.main(new String[] { "--usesystemclassloader", "Quiz" });
			// Polls up to 200 × 50 ms = 10 s for Quiz to become the current MIDlet.
			for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof Quiz); i++)
				Thread.sleep(50);
			quiz = (Quiz) MIDletBridge.getCurrentMIDlet();
		}
		return quiz;
	}

	/** Starts Quiz and passes both splashes with Continue, as a user would. */
	static Quiz startAtMenu() throws Exception {
		start();
		// A set menuList means the splashes were already passed, so Continue is sent only on a
		// fresh start.
		if (menu() == null) {
			quiz.commandAction(quiz.continueCommand, waitFor("dsaSplash"));
			quiz.commandAction(quiz.continueCommand, waitFor("splashScreen"));
		}
		waitFor("menuList");
		return quiz;
	}

	/** Waits until Quiz's screen of that name is set and current. */
	static Displayable waitFor(String screenName) throws Exception {
		// Waits up to 750 × 20 ms = 15 s for the field to be set, then up to another 15 s for it
		// to become current.
		for (int i = 0; i < 750 && field(quiz, screenName) == null; i++)
			Thread.sleep(20);
		return waitFor((Displayable) field(quiz, screenName));
	}

	static Displayable waitFor(Displayable screen) throws InterruptedException {
		for (int i = 0; i < 750 && quiz.display.getCurrent() != screen; i++)
			Thread.sleep(20);
		assertSame(screen, quiz.display.getCurrent());
		return screen;
	}

	static List menu() throws Exception {
		return (List) field(quiz, "menuList");
	}

	/** Picks a main menu item, as the List's implicit select does. */
	static void pick(int item) throws Exception {
		// The index is set first because the select command acts on the list's current selection.
		menu().setSelectedIndex(item, true);
		quiz.commandAction(List.SELECT_COMMAND, menu());
	}

	static void press(MenuCanvas canvas, int gameAction) {
		// getKeyCode turns the game action into a key code that keyPressed maps back to that
		// action.
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	/** A screen's private text lines, joined by '|'. */
	static String text(Object screen, String name) throws Exception {
		Vector lines = (Vector) field(screen, name);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
			joined.append(i == 0 ? "" : "|").append(lines.elementAt(i));
		return joined.toString();
	}

	/** Saves these answered flags as the record store holds them, and reads them back as on a restart. */
	static QuizManager bankWith(byte[] answered) {
		// QuizManager's constructor reads this same store name.
		RecordStorage.save(answered, "quiz_results");
		return new QuizManager();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
