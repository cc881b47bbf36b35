/*
 * Runs a multiple-choice quiz as a MIDlet. It builds its screens in two stages, shows a main menu,
 * and steps through groups of questions held by a QuizManager. constructorMainApp runs run() on a
 * new thread with startStage 0 to create commands, icons and two chained splash screens. When the
 * second splash ends, startStage becomes 1 and run() builds the menu, the other screens and the
 * first question set. commandAction routes each command by command and Displayable, and shares
 * questionIndex, correctCount, currentQuestion and questionLoaded across the question, answer and
 * result screens.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class Quiz extends MIDlet implements Runnable, CommandListener,
		CanvasListener {
	public Display display;
	/**
	 * True while a set picked earlier is waiting to be shown. Start or Continue then show it
	 * directly and clear the flag; otherwise they pick a new set on a QuestionLoader thread behind
	 * the loading screen.
	 */
	public boolean questionLoaded;
	public SplashScreen loadingScreen;
	public SplashScreen dsaSplash;
	public SplashScreen splashScreen;
	public SplashScreen extraScreen;
	public SplashScreen spareScreen;

	// general text canvas
	public TextCanvas messageCanvas;

	public TextCanvas feedbackCanvas;
	public MenuCanvas instructionsScreen;
	static final String INSTRUCTIONS_TITLE = "Instructions";
	static final String INSTRUCTIONS_PART_1 = "The Mobile Driving Theory Test contains over 500 questions which appear in groups of 10 which are randomly generated.";
	static final String INSTRUCTIONS_PART_2 = "Once a group of ten has been answered correctly the questions are cleared from the database and you then move on to the next 10.";
	static final String INSTRUCTIONS_PART_3 = "If you get a question wrong you have to start another group of 10 randomly chosen questions. The aim is to answer all the questions correctly.";
	static final String INSTRUCTIONS_PART_4 = "You can check your current score in the Score section, and you can reset the test using the Reset option (beware this sets your score back to 0).";
	static final String INSTRUCTIONS_PART_5 = "If you exit the application your current score will be saved until you come back.";
	public MenuCanvas aboutScreen;
	static final String ABOUT_TITLE = "About";
	static final String ABOUT_PART_1 = "This application is brought to you by Bluefield Media.";
	static final String ABOUT_PART_2 = "For more information visit www.bluefield.example or contact us on mobile@bluefield.example";
	static final String ABOUT_PART_3 = "Crown copyright material reproduced under licence from the Driving Standards Agency.";

	// confirm resetting test
	public MenuCanvas resetScreen;

	// reset test done message
	public MenuCanvas resetDoneScreen;

	public Alert resultAlert;
	public Alert selectAlert;
	// question and answers
	public MenuCanvas confirmScreen;
	public MenuCanvas questionScreen;
	public AnswerCanvas answerScreen;

	// images for menu
	public Image startIcon;
	public Image exitIcon;
	public Image resetIcon;
	public Image infoIcon;
	public Image helpIcon;
	public Image scoreIcon;

	// background image for messageCanvas
	public Image dsaImage;
	public Image blankImage;

	// main menu
	private List menuList;

	// title and menu text
	private static final String titleText = "DSA Test";
	private static final String startLabel = " Start Test";
	private static final String scoreLabel = " Score";
	private static final String instructionsLabel = " Instructions";
	private static final String aboutLabel = " About";
	private static final String resetLabel = " Reset";
	private static final String exitLabel = " Exit";

	// commands
	public Command backCommand;
	public Command continueCommand;
	public Command unusedCommand;
	public Command nextCommand;
	public Command menuCommand;
	public Command selectCommand;
	public Command exitCommand;

	public QuizManager questionBank;
	public Question currentQuestion;

	/**
	 * Correct answers in the current group, reset whenever a group starts.
	 */
	public int correctCount;
	/**
	 * Zero-based position in the current group; reaching QuizManager.QUESTIONS_PER_QUIZ ends the
	 * group.
	 */
	public int questionIndex;

	public QuestionLoader loaderThread;

	/**
	 * 0 makes run() build the splash stage and any other value the menu stage; it is set just
	 * before each new Thread(this).
	 */
	private int startStage;
	private boolean keepAnswerOrder;

	static Hashtable configHashTable;

	static MIDlet vservMidlet;

	/**
	 * Stops startApp from repeating its configuration setup when the platform calls it again, for
	 * example after pauseApp.
	 */
	static boolean isStartInstanceRunning;

	/**
	 * The same one-time guard for the two exit paths in commandAction.
	 */
	static boolean isEndInstanceRunning;

	public void run() {

		if (startStage == 0) {
			// --------------------------------------------------------------------
			// Part 1: setup commands, menu icons and splash screens
			backCommand = new Command("Back", Command.BACK, 0);
			selectCommand = new Command("Select", Command.SCREEN, 6);
			menuCommand = new Command("Menu", Command.SCREEN, 7);
			nextCommand = new Command("Next", Command.BACK, 7);
			continueCommand = new Command("Continue", Command.BACK, 0);
			exitCommand = new Command("Exit", Command.EXIT, 1);

			try {
				startIcon = Image.createImage("/icons/start.png");
				exitIcon = Image.createImage("/icons/exit.png");
				infoIcon = Image.createImage("/icons/info.png");
				resetIcon = Image.createImage("/icons/reset.png");
				helpIcon = Image.createImage("/icons/help.png");
				scoreIcon = Image.createImage("/icons/score.png");
				dsaImage = Image.createImage("/score.png");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// dsaSplash is shown first and splashScreen second. Each one's timeout arrives through
			// onCanvasDismissed and its Continue through commandAction, and both routes lead to
			// the same screen.
			dsaSplash = new SplashScreen("/dsa.png", 0xc2cbde);
			dsaSplash.addCommand(continueCommand);
			dsaSplash.setCommandListener(this);
			dsaSplash.setDuration(3500);
			dsaSplash.setListener(this);

			splashScreen = new SplashScreen("/splash.png", 0xc2cbde);
			splashScreen.addCommand(continueCommand);
			splashScreen.setDuration(7000);
			splashScreen.setCommandListener(this);
			splashScreen.setListener(this);

			display.setCurrent(dsaSplash);
		} else {
			// switch images to GC with new references being null
			if (dsaSplash != null)
				dsaSplash.releaseImage();
			if (splashScreen != null)
				splashScreen.releaseImage();
			// MAKE DEFAULT TO GC
			dsaSplash = null;
			splashScreen = null;

			// --------------------------------------------------------------------
			// Part 2: setup alerts, screens and menu

			System.gc();

			// The options are "No" at index 0 and "Yes" at index 1; the Continue handler resets
			// only when index 1 is selected.
			resetScreen = new MenuCanvas(
					"Reset",
					"This will clear your current progress, are you sure you want to reset the test?",
					"No", "Yes", null, null);
			resetScreen.addCommand(selectCommand);
			resetScreen.addCommand(menuCommand);
			resetScreen.addCommand(continueCommand);
			resetScreen.setCommandListener(this);

			resetDoneScreen = new MenuCanvas("Reset", "The test has been reset.");
			resetDoneScreen.addCommand(continueCommand);
			resetDoneScreen.setCommandListener(this);

			// creates alert
			selectAlert = new Alert("Select an Answer");
			selectAlert.setString("Please select an answer.");
			selectAlert.setType(AlertType.INFO);
			selectAlert.setTimeout(Alert.FOREVER);

			// prepare canvas to display global messages on the default screen

			messageCanvas = new TextCanvas();
			messageCanvas.setBackgroundImage(dsaImage);
			messageCanvas.setBackgroundColor(0x5c85bb);
			messageCanvas.addCommand(backCommand);
			messageCanvas.setCommandListener(this);

			// prepare list
			menuList = new List(titleText, Choice.IMPLICIT);

			menuList.append(startLabel, startIcon);
			menuList.append(scoreLabel, scoreIcon);
			menuList.append(instructionsLabel, helpIcon);
			menuList.append(aboutLabel, infoIcon);
			menuList.append(resetLabel, resetIcon);
			menuList.append(exitLabel, exitIcon);
			menuList.addCommand(selectCommand);
			menuList.setCommandListener(this);

			instructionsScreen = new MenuCanvas(INSTRUCTIONS_TITLE,
					INSTRUCTIONS_PART_1 + "\n\n" + INSTRUCTIONS_PART_2 + "\n\n"
							+ INSTRUCTIONS_PART_3 + "\n\n" + INSTRUCTIONS_PART_4
							+ "\n\n" + INSTRUCTIONS_PART_5);
			instructionsScreen.addCommand(backCommand);
			instructionsScreen.setCommandListener(this);

			aboutScreen = new MenuCanvas(ABOUT_TITLE, ABOUT_PART_1 + "\n\n"
					+ ABOUT_PART_2 + "\n\n" + ABOUT_PART_3);
			aboutScreen.addCommand(backCommand);
			aboutScreen.setCommandListener(this);

			// prepare screens
			questionScreen = new MenuCanvas();
			questionScreen.addCommand(selectCommand);
			questionScreen.addCommand(menuCommand);
			questionScreen.addCommand(nextCommand);
			questionScreen.setCommandListener(this);

			answerScreen = new AnswerCanvas();
			answerScreen.addCommand(menuCommand);
			answerScreen.addCommand(nextCommand);
			answerScreen.setCommandListener(this);

			// pick the first set of questions
			questionBank = new QuizManager();
			// Picking a set here is why questionLoaded starts true: the first Start shows this set
			// without the loader thread.
			questionBank.pickRandomQuestions();

			// finally display first menu
			showMenu();
		}
	}

	public void showMenu() {
		display.setCurrent(menuList);
	}

	/**
	 * Runs after the last question of a group. A full score either congratulates, when the bank
	 * reports every question answered, or offers Continue. A lower score shows the count, so 7
	 * gives "You Have Scored 7 out of 10".
	 */
	public void showResults() {
		// Makes the next Start or Continue pick a new set on the loader thread.
		questionLoaded = false;

		if (correctCount == QuizManager.QUESTIONS_PER_QUIZ) {
			if (questionBank.getAnsweredCount() == QuizManager.TOTAL_QUESTIONS) {
				messageCanvas.setText("Congratulations!");
				messageCanvas.addCommand(menuCommand);
			} else {
				messageCanvas.setText("Well Done!\nContinue to the next\n10 questions");
				messageCanvas.removeCommand(backCommand);
				messageCanvas.addCommand(menuCommand);
				messageCanvas.addCommand(continueCommand);
			}

		} else {
			messageCanvas.setText("You Have Scored\n" + correctCount
					+ " out of 10");
			messageCanvas.removeCommand(backCommand);
			messageCanvas.addCommand(menuCommand);
			messageCanvas.addCommand(continueCommand);
		}

		display.setCurrent(messageCanvas);
	}

	public void showQuestion(int i) {
		currentQuestion = questionBank.getQuestion(i);
		// keepAnswerOrder is only ever false, so answers are reshuffled every time a question is
		// shown, including on revisits.
		if (!keepAnswerOrder)
			currentQuestion.shuffle();

		System.out.println(currentQuestion.toString());
		// The title is one-based, so i = 0 gives "Question 1 of 10". Answers are read through the
		// new shuffle, so their positions agree with getCorrectIndex.
		questionScreen.setContent("Question " + (i + 1) + " of 10",
				currentQuestion.getText(),
				currentQuestion.getAnswer(0), currentQuestion.getAnswer(1),
				currentQuestion.getAnswer(2), currentQuestion.getAnswer(3));
	}

	public void showCurrentQuestion() {
		showQuestion(questionIndex);
		display.setCurrent(questionScreen);

	}

	public void showAnswer(int i, boolean correct) {
		// Passes AnswerCanvas a heading, the correct answer's text found through the current
		// shuffle, and the question text, which the canvas draws as its explanation block.
		answerScreen.setFeedback("Answer " + (i + 1), currentQuestion
				.getAnswer(currentQuestion.getCorrectIndex()),
				currentQuestion.getText(), correct);
	}

	public void showAnswerFeedback(boolean correct) {
		showAnswer(questionIndex, correct);
		display.setCurrent(answerScreen);

	}

	// Command Handler Method
	public void commandAction(Command c, Displayable d) {
		// Exit calls destroyApp, then passes this MIDlet and an end configuration table to
		// VservManager.showAtEnd. A second exit request returns early.
		if (c == exitCommand) {
			destroyApp(false);

			vservMidlet = this;
			if (isEndInstanceRunning)
				return;
			isEndInstanceRunning = true;

			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
			configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("staticAdTemplate", "staticAd_end.txt");
			configHashTable.put("showAds", "true");
			VservManager vservObject = new VservManager(vservMidlet,configHashTable);
			vservObject.showAtEnd();

		} else if (d == menuList
				&& (c == List.SELECT_COMMAND || c == selectCommand)) {
			switch (menuList.getSelectedIndex()) {
			case 0:
				// Start always begins a fresh group at question 0 with no correct answers.
				correctCount = 0;
				questionIndex = 0;

				// When every question in the bank is answered there is nothing left to ask, so
				// only a congratulation with Back is shown.
				if (questionBank.getAnsweredCount() == QuizManager.TOTAL_QUESTIONS) {
					messageCanvas.setText("Congratulations!");
					messageCanvas.addCommand(backCommand);
					messageCanvas.removeCommand(continueCommand);
					messageCanvas.removeCommand(menuCommand);

					display.setCurrent(messageCanvas);
					break;
				}

				// Either loads a new set on a background thread while the loading screen shows
				// (the thread then calls showCurrentQuestion), or shows the set already picked.
				if (!questionLoaded) {
					display.setCurrent(loadingScreen);
					// The old loader reference is dropped and a collection is requested before the
					// new thread starts.
					loaderThread = null;
					System.gc();
					loaderThread = new QuestionLoader(this, questionBank);
					loaderThread.start();
				} else {
					questionLoaded = false;
					showCurrentQuestion();

				}
				break;
			case 1:
				// Overall progress across the bank, with only Back offered.
				messageCanvas.setText("You Have Scored\n"
						+ questionBank.getAnsweredCount() + " out of "
						+ QuizManager.TOTAL_QUESTIONS);
				messageCanvas.addCommand(backCommand);
				messageCanvas.removeCommand(continueCommand);
				messageCanvas.removeCommand(menuCommand);

				display.setCurrent(messageCanvas);

				break;
			case 2:
				// Each text screen reopens scrolled to its top.
				instructionsScreen.resetScroll();
				display.setCurrent(instructionsScreen);

				break;
			case 3:
				aboutScreen.resetScroll();
				display.setCurrent(aboutScreen);

				break;
			case 4:
				// Preselects "No", so a Continue without changing the choice leaves progress
				// intact.
				resetScreen.setSelectedIndex(0);
				resetScreen.resetScroll();

				display.setCurrent(resetScreen);

				break;
			case 5:
				destroyApp(false);
				System.gc();

				vservMidlet = this;
				if (isEndInstanceRunning)
					return;
				isEndInstanceRunning = true;

				configHashTable = new Hashtable();
				configHashTable.put("staticAdOnlyOnFailure", "false");
				configHashTable.put("zoneId", "YOUR_ZONE_ID");
				configHashTable.put("viewMandatory", "true");
				configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
				configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
				configHashTable.put("staticAdPosition", "0");
				configHashTable.put("staticAdTemplate", "staticAd_end.txt");
				configHashTable.put("showAds", "true");
				VservManager vservObject = new VservManager(vservMidlet,configHashTable);
				vservObject.showAtEnd();

				break;
			}

		} else if (c == continueCommand && d == messageCanvas) {
			// Continue from a result message starts the next group, or returns to the menu once
			// the whole bank is answered.
			correctCount = 0;
			questionIndex = 0;

			if (questionBank.getAnsweredCount() == QuizManager.TOTAL_QUESTIONS) {
				showMenu();
			} else if (!questionLoaded) {
				display.setCurrent(loadingScreen);
				loaderThread = null;
				System.gc();
				loaderThread = new QuestionLoader(this, questionBank);
				loaderThread.start();
			} else {
				questionLoaded = false;
				showCurrentQuestion();

			}

		} else if (c == continueCommand && d == resetScreen) {
			// RESET ITEM SELECTED, IT IS INDEX 1
			if (resetScreen.getSelectedIndex() == 1) {
				// Clearing answers also clears questionLoaded, so the next Start draws a fresh set
				// from the reset bank.
				questionBank.resetAnswers();
				display.setCurrent(resetDoneScreen);
				questionLoaded = false;
			} else {
				showMenu();
			}

		} else if (c == continueCommand && d == resetDoneScreen) {
			showMenu();

		} else if (c == continueCommand && d == splashScreen) {
			// Continue on a splash skips its remaining time, giving the same result as the
			// matching onCanvasDismissed branch.
			display.setCurrent(loadingScreen);
			startStage = 1;
			(new Thread(this)).start();

		} else if (c == continueCommand && d == dsaSplash) {
			display.setCurrent(splashScreen);

		} else if (c == menuCommand || c == backCommand) {
			// Reached only when no earlier branch matched, so Menu or Back from any screen returns
			// to the main list.
			showMenu();
		} else if (c == nextCommand && d == questionScreen) {
			// Ignores Next once the group is finished.
			if (questionIndex >= QuizManager.QUESTIONS_PER_QUIZ)
				return;

			int answerIndex = questionScreen.getSelectedIndex();

			// A negative index means no answer is selected, so selectAlert is shown instead of
			// marking the answer.
			if (answerIndex >= 0) {
				// Compares with the displayed position of stored slot 0. Answers are saved only
				// when the count reaches a full group, for example the tenth correct answer out of
				// ten.
				if (currentQuestion.getCorrectIndex() == answerIndex) {
					correctCount++;
					// save answers once the whole set is correct
					if (correctCount == QuizManager.QUESTIONS_PER_QUIZ)
						questionBank.saveAnswers();

					showAnswerFeedback(true);
				} else {
					showAnswerFeedback(false);
				}
			} else {
				display.setCurrent(selectAlert);
			}
		} else if (c == nextCommand && d == answerScreen) {
			// Advances after the feedback; after the last question, showResults replaces the next
			// question.
			questionIndex++;
			if (questionIndex >= QuizManager.QUESTIONS_PER_QUIZ) {
				showResults();
			} else {
				showCurrentQuestion();
			}
		} else if (c == selectCommand && d == questionScreen) {
			questionScreen.syncSelection();
		} else if (c == selectCommand && d == resetScreen) {
			resetScreen.syncSelection();
		}
	}

	/**
	 * Timeout path of the splash chain: the first splash leads to the second, and the second leads
	 * to the loading screen and stage 1 of run() on a new thread.
	 */
	public void onCanvasDismissed(Canvas canvas) {
		// SPLASH SCREEN 1
		if (canvas == dsaSplash) {
			display.setCurrent(splashScreen);
		}
		// SPLASH SCREEN 2
		else if (canvas == splashScreen) {
			display.setCurrent(loadingScreen);
			startStage = 1;
			(new Thread(this)).start();
		}
	}

	public void startMainApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void pauseApp() {
		// Forwards the pause to pauseMainApp only once VservManager.startMainApp is set.
		if (!VservManager.startMainApp) {
			return;
		}

		pauseMainApp();
	}

	public void pauseMainApp() {
	}

	public void constructorMainApp() {
		// questionLoaded starts true for the set that stage 1 will pick. The loading screen is
		// started and made current before run() begins stage 0 on a new thread.
		questionLoaded = true;
		startStage = 0;
		keepAnswerOrder = false;
		// get instance of current display
		display = Display.getDisplay(this);

		loadingScreen = new SplashScreen("/loading.png", 15, 8);
		loadingScreen.start();
		display.setCurrent(loadingScreen);

		startStage = 0;
		(new Thread(this)).start();

	}

	protected void startApp() {

		// Once VservManager.startMainApp is set, a start goes to startMainApp. Otherwise the start
		// configuration table is built once and passed to showAtStart.
		if (VservManager.startMainApp == true) {
			startMainApp();
			return;
		}

		if (isStartInstanceRunning)
			return;
		isStartInstanceRunning = true;

		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("staticAdTemplate", "staticAd_start.txt");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("showAds", "true");
		VservManager vservObject = new VservManager(this, configHashTable);
		vservObject.showAtStart();

	}
}
