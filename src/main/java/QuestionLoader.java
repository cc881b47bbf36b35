/**
 * Background thread that picks a fresh random question set, then shows the current question.
 */
public class QuestionLoader extends Thread {
	private Quiz quiz;
	private QuizManager bank;

	public QuestionLoader(Quiz quiz, QuizManager bank) {
		this.quiz = quiz;
		this.bank = bank;
	}

	public void run() {
		bank.pickRandomQuestions();
		quiz.showCurrentQuestion();
	}
}
