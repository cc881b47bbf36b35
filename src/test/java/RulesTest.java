/*
 * Checks the rules behind the jobs directly: question picking, answer shuffling, text wrapping and
 * the keys and scroll bar of MenuCanvas. The host is started once beforehand because fonts,
 * canvases and the record store need it. Question states come from bankWith, which saves the
 * chosen flags and builds a QuizManager that reads them back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on; fonts, canvases and the record store need the host running. */
public class RulesTest {

	@BeforeClass
	public static void startHost() throws Exception {
		QuizHost.startAtMenu();
	}

	@Test
	public void pickRandomQuestionsTakesTenUnansweredOfOneSet() {
		byte[] answered = new byte[500];
		for (int i = 0; i < 500; i++)
			answered[i] = (byte) (i % 100 < 90 ? 1 : 0);
		QuizManager bank = QuizHost.bankWith(answered);
		assertTrue(bank.pickRandomQuestions());
		Set picked = new HashSet();
		String set = null;
		for (int i = 0; i < 10; i++) {
			// In "Set s question q", words[1] is the set and words[3] is the question number.
			String[] words = bank.getQuestion(i).getText().split(" ");
			set = set == null ? words[1] : set;
			assertEquals(set, words[1]);
			assertTrue(Integer.parseInt(words[3]) >= 90);
			picked.add(words[3]);
		}
		// The ten picks must be distinct, so they are exactly the ten unanswered questions of one
		// set.
		assertEquals(10, picked.size());

		Arrays.fill(answered, (byte) 1);
		Arrays.fill(answered, 0, 9, (byte) 0);
		// Only 9 questions are left unanswered, fewer than a round needs, so picking fails.
		assertFalse(QuizHost.bankWith(answered).pickRandomQuestions());
	}

	@Test
	public void shuffleKeepsTheCorrectIndexOnTheFirstAnswer() {
		Question[] questions = new Question[24];
		long start;
		// Repeats until all 24 shuffles fall in the same millisecond, so differing orders cannot
		// come from different clock readings alone.
		do { // shuffle all of them within one millisecond
			start = System.currentTimeMillis();
			for (int i = 0; i < questions.length; i++) {
				questions[i] = new Question("text", "right", "w1", "w2", "w3");
				questions[i].shuffle();
			}
		} while (System.currentTimeMillis() != start);
		Set orders = new HashSet();
		for (int i = 0; i < questions.length; i++) {
			Question q = questions[i];
			// The correct index must follow "right" to wherever the shuffle placed it.
			assertEquals("right", q.getAnswer(q.getCorrectIndex()));
			String[] answers = { q.getAnswer(0), q.getAnswer(1), q.getAnswer(2), q.getAnswer(3) };
			orders.add(Arrays.asList(answers).toString());
			Arrays.sort(answers);
			assertEquals("[right, w1, w2, w3]", Arrays.asList(answers).toString());
		}
		assertTrue(orders.size() > 1);
	}

	@Test
	public void textWrapFitsTheWidthAndKeepsHardBreaks() {
		Font font = Font.getDefaultFont();
		// Exactly wide enough for "wrap these words", so the wrap must break after those three
		// words.
		int width = font.stringWidth("wrap these words");
		Vector lines = TextWrap.splitLines(TextWrap.wrapTextWithFont(
				"wrap these words at the width\nthen break here", width, font));
		StringBuffer words = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			assertTrue(font.stringWidth((String) lines.elementAt(i)) <= width);
			words.append(i == 0 ? "" : " ").append(lines.elementAt(i));
		}
		assertEquals("wrap these words at the width then break here", words.toString());
		// The line before the last must end at "width", where the hard break is.
		assertTrue(((String) lines.elementAt(lines.size() - 2)).endsWith("width"));
		assertEquals("then break here", lines.lastElement());
		assertEquals("a b c", TextWrap.wrapTextWithFont("   a b c", width, font));
		// Each leading newline yields its own empty line, so three newlines give three empty
		// entries before "ab".
		assertEquals("[, , , ab]", TextWrap.splitLines("\n\n\nab").toString());
		assertEquals("[, , , ab]", TextCanvas.splitLines("\n\n\nab").toString());
	}

	/** Content taller than the screen: DOWN scrolls, focus follows the groups, FIRE selects. */
	@Test
	public void menuCanvasKeysMoveFocusAndSelect() throws Exception {
		String tall = "line\nline\nline\nline\nline\nline\nline\nline";
		MenuCanvas canvas = new MenuCanvas("Title", "Subtitle", tall, tall, tall, tall);
		assertEquals(-1, canvas.getSelectedIndex());
		QuizHost.press(canvas, Canvas.DOWN);
		assertEquals(0, QuizHost.field(canvas, "focusIndex"));
		// Forty more presses leave focus on the last group, index 3, without wrapping around.
		for (int i = 0; i < 40; i++)
			QuizHost.press(canvas, Canvas.DOWN);
		assertEquals(3, QuizHost.field(canvas, "focusIndex"));
		QuizHost.press(canvas, Canvas.FIRE);
		assertEquals(3, canvas.getSelectedIndex());

		canvas = new MenuCanvas();
		Field height = MenuCanvas.class.getDeclaredField("viewHeight");
		height.setAccessible(true);
		height.setInt(canvas, 400); // a tall screen, over 100 times the empty content
		canvas.setContent(null, null, null, null, null, null);
		// With no content on a 400-pixel view, the expected thumb height is 398.
		assertEquals(398, QuizHost.field(canvas, "thumbHeight"));
	}
}
