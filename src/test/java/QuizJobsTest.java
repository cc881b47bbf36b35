/*
 * Drives each main-menu job through Quiz's own commands, then reads the results back from Quiz's
 * fields and from the saved store. All tests share one running Quiz and one record store. Before
 * each test, Quiz is sent back to the menu. Tests that depend on progress first set it with
 * progress(), which writes the answered flags to the store and rebuilds the bank from them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The quiz's jobs, driven through Quiz's own commands and screens from the main menu. */
public class QuizJobsTest {
	static Quiz quiz;

	@BeforeClass
	public static void startQuiz() throws Exception {
		quiz = QuizHost.startAtMenu();
	}

	@Before
	public void backToMenu() throws Exception {
		// Sends Menu from whatever screen the previous test left current, so no test depends on
		// where another one stopped.
		quiz.commandAction(quiz.menuCommand, quiz.display.getCurrent());
		QuizHost.waitFor("menuList");
	}

	/** Restarts the bank on a store with the first n questions answered. */
	private void progress(int n) {
		// One flag byte for each of the 500 questions counted on the Score screen.
		byte[] answered = new byte[500];
		Arrays.fill(answered, 0, n, (byte) 1);
		quiz.questionBank = QuizHost.bankWith(answered);
		// Reset together with the bank swap, so Quiz's loaded flag agrees with the fresh bank.
		quiz.questionLoaded = false;
	}

	/** Focuses the answer at that position with DOWN, marks it with FIRE and presses Next. */
	private void answer(int position) throws Exception {
		// The helper expects focus to start on answer 0, so position 2 takes two DOWN presses.
		for (int i = 0; i < position; i++)
			QuizHost.press(quiz.questionScreen, Canvas.DOWN);
		QuizHost.press(quiz.questionScreen, Canvas.FIRE);
		quiz.commandAction(quiz.nextCommand, quiz.questionScreen);
		QuizHost.waitFor(quiz.answerScreen);
	}

	/** Answers the ten questions of a round, all right but the one at wrongAt (-1 for none). */
	private String playRound(int wrongAt) throws Exception {
		for (int i = 0; i < 10; i++) {
			QuizHost.waitFor(quiz.questionScreen);
			int correct = quiz.currentQuestion.getCorrectIndex();
			// (correct + 1) % 4 is always a different one of the four answers, for example correct
			// 3 gives 0.
			answer(i == wrongAt ? (correct + 1) % 4 : correct);
			// Next on the feedback screen leads to the next question, and after the tenth it leads
			// to the result message.
			quiz.commandAction(quiz.nextCommand, quiz.answerScreen);
		}
		QuizHost.waitFor(quiz.messageCanvas);
		return QuizHost.text(quiz.messageCanvas, "lines");
	}

	private String questionText(String lines) throws Exception {
		return QuizHost.text(quiz.questionScreen, lines);
	}

	@Test
	public void startTestShowsTheFirstQuestionAndWantsAnAnswer() throws Exception {
		progress(0);
		QuizHost.pick(0);
		QuizHost.waitFor(quiz.questionScreen);
		assertEquals("Question 1 of 10", questionText("titleLines"));
		assertEquals(quiz.questionBank.getQuestion(0).getText(), questionText("subtitleLines"));
		// Bank questions carry text of the form "Set s question q".
		assertTrue(questionText("subtitleLines").matches("Set [0-4] question [0-9]+"));
		String[] answers = { questionText("group1Lines"), questionText("group2Lines"),
				questionText("group3Lines"), questionText("group4Lines") };
		// Sorted because the answers come shuffled, so only their labels can be compared.
		Arrays.sort(answers);
		assertEquals("[A, B, C, D]", Arrays.asList(answers).toString());

		// Next with nothing marked brings up the alert and must leave both counters untouched.
		quiz.commandAction(quiz.nextCommand, quiz.questionScreen);
		QuizHost.waitFor(quiz.selectAlert);
		assertEquals("Please select an answer.", quiz.selectAlert.getString());
		assertEquals(0, quiz.correctCount);
		assertEquals(0, quiz.questionIndex);
	}

	@Test
	public void answerFeedbackTellsRightFromWrongAndGoesOn() throws Exception {
		progress(0);
		QuizHost.pick(0);
		QuizHost.waitFor(quiz.questionScreen);
		answer(quiz.currentQuestion.getCorrectIndex());
		assertEquals(Boolean.TRUE, QuizHost.field(quiz.answerScreen, "correctAnswer"));
		assertEquals("A", QuizHost.text(quiz.answerScreen, "answerLines"));

		quiz.commandAction(quiz.nextCommand, quiz.answerScreen);
		QuizHost.waitFor(quiz.questionScreen);
		assertEquals("Question 2 of 10", questionText("titleLines"));
		answer((quiz.currentQuestion.getCorrectIndex() + 1) % 4);
		assertEquals(Boolean.FALSE, QuizHost.field(quiz.answerScreen, "correctAnswer"));
		assertEquals("A", QuizHost.text(quiz.answerScreen, "answerLines"));
		// One of the two answers given was right.
		assertEquals(1, quiz.correctCount);
	}

	@Test
	public void resultsScoreTheRoundAndSaveOnlyATenOfTen() throws Exception {
		progress(0);
		QuizHost.pick(0);
		// Missing one answer out of ten scores 9 and saves nothing, as the fresh count of 0 shows.
		assertEquals("You Have Scored|9 out of 10", playRound(3));
		assertEquals(0, new QuizManager().getAnsweredCount());

		quiz.commandAction(quiz.continueCommand, quiz.messageCanvas);
		assertEquals("Well Done!|Continue to the next|10 questions", playRound(-1));
		// Only a perfect round adds its ten questions to the store.
		assertEquals(10, new QuizManager().getAnsweredCount());

		quiz.commandAction(quiz.continueCommand, quiz.messageCanvas);
		QuizHost.waitFor(quiz.questionScreen);
		assertEquals("Question 1 of 10", questionText("titleLines"));

		// With 490 answered, one round remains, and finishing it brings the count to all 500.
		progress(490);
		// Called directly because this test changes progress partway through, after it has left
		// the menu.
		backToMenu();
		QuizHost.pick(0);
		assertEquals("Congratulations!", playRound(-1));
		assertEquals(500, new QuizManager().getAnsweredCount());
	}

	@Test
	public void scoreShowsTheSavedCount() throws Exception {
		progress(30);
		QuizHost.pick(1);
		QuizHost.waitFor(quiz.messageCanvas);
		assertEquals("You Have Scored|30 out of 500", QuizHost.text(quiz.messageCanvas, "lines"));
		assertEquals(30, new QuizManager().getAnsweredCount());
	}

	@Test
	public void instructionsAndAboutScrollAndGoBack() throws Exception {
		// Menu items 2 and 3, in that order.
		MenuCanvas[] screens = { quiz.instructionsScreen, quiz.aboutScreen };
		String[] titles = { "Instructions", "About" };
		for (int i = 0; i < 2; i++) {
			QuizHost.pick(2 + i);
			QuizHost.waitFor(screens[i]);
			assertEquals(titles[i], QuizHost.text(screens[i], "titleLines"));
			quiz.commandAction(quiz.backCommand, screens[i]);
			QuizHost.waitFor("menuList");
		}
		QuizHost.pick(2);
		QuizHost.press(quiz.instructionsScreen, Canvas.DOWN);
		// A single DOWN press scrolls the content up by 30 pixels.
		assertEquals(-30, QuizHost.field(quiz.instructionsScreen, "scrollOffset"));
	}

	@Test
	public void resetAsksFirstAndClearsOnYes() throws Exception {
		progress(20);
		QuizHost.pick(4);
		QuizHost.waitFor(quiz.resetScreen);
		// Continue without changing the choice returns to the menu and keeps the 20 answered
		// flags.
		quiz.commandAction(quiz.continueCommand, quiz.resetScreen);
		QuizHost.waitFor("menuList");
		assertEquals(20, new QuizManager().getAnsweredCount());

		QuizHost.pick(4);
		QuizHost.waitFor(quiz.resetScreen);
		QuizHost.press(quiz.resetScreen, Canvas.DOWN);
		QuizHost.press(quiz.resetScreen, Canvas.FIRE);
		// After DOWN and FIRE change the choice, Continue clears the store to 0 and shows the done
		// screen.
		quiz.commandAction(quiz.continueCommand, quiz.resetScreen);
		QuizHost.waitFor(quiz.resetDoneScreen);
		assertEquals("The test has been reset.", QuizHost.text(quiz.resetDoneScreen, "subtitleLines"));
		assertEquals(0, new QuizManager().getAnsweredCount());
		quiz.commandAction(quiz.continueCommand, quiz.resetDoneScreen);
		QuizHost.waitFor("menuList");
	}
}
