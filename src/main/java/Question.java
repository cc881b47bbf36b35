/*
 * Holds one question's text and four stored answers. getCorrectIndex treats stored slot 0 as the
 * correct one. The order array maps displayed positions to stored slots. getAnswer and toString
 * read through it, shuffle replaces it, and setAnswer writes stored slots directly. For example,
 * with order {2,0,3,1}, getCorrectIndex returns 1 and getAnswer(1) is the slot-0 answer.
 */
import java.util.Random;

public class Question {
	private String text;

	private String[] answers = new String[4];
	private int[] order = new int[4];

	static Random random = new Random();

	public Question() {
		this.text = "";

		answers[0] = "";
		answers[1] = "";
		answers[2] = "";
		answers[3] = "";

		order[0] = 0;
		order[1] = 1;
		order[2] = 2;
		order[3] = 3;
	}

	public Question(String text, String ans1, String ans2, String ans3,
			String ans4) {
		this.text = text;

		answers[0] = ans1;
		answers[1] = ans2;
		answers[2] = ans3;
		answers[3] = ans4;

		order[0] = 0;
		order[1] = 1;
		order[2] = 2;
		order[3] = 3;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAnswer(int i) {
		return answers[order[i]];
	}

	public void setAnswer(int i, String answer) {
		answers[i] = answer;
	}

	public int getCorrectIndex() {
		for (int i = 0; i < answers.length; ++i) {
			if (order[i] == 0)
				return i;
		}

		return 0;
	}

	public String toString() {
		return text + " (0:" + answers[order[0]] + " 1:" + answers[order[1]]
				+ " 2:" + answers[order[2]] + " 3:" + answers[order[3]] + ")"
				+ "\nCorrect:" + getCorrectIndex();
	}

	/**
	 * Each pick is redrawn until it differs from the earlier ones, so a, b, c, d always form a
	 * permutation of 0 to 3.
	 */
	public void shuffle() {
		int a, b, c, d;

		a = randomIndex(4);

		b = randomIndex(4);
		while (b == a)
			b = randomIndex(4);

		c = randomIndex(4);
		while (c == a || c == b)
			c = randomIndex(4);

		d = randomIndex(4);
		while (d == a || d == b || d == c)
			d = randomIndex(4);

		order[0] = a;
		order[1] = b;
		order[2] = c;
		order[3] = d;

	}

	private int randomIndex(int range) {
		// The remainder lies between -(range-1) and range-1, so the absolute value is always
		// within 0 to range-1.
		return Math.abs(random.nextInt() % range);
	}
}
