/*
 * Draws a message screen: a background colour, an optional image at the top-left, then each text
 * line in white bold, centred and stacked from TOP_MARGIN down. setText breaks the message at
 * newlines with splitLines. The painted flag limits the colour fill to the first paint after the
 * canvas becomes visible, and hideNotify re-arms it.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextCanvas extends Canvas {
	static final int TOP_MARGIN = 74;

	private Image backgroundImage = null;
	private boolean painted = false;

	private Quiz quiz;

	private Vector lines;

	private int backgroundColor;

	public TextCanvas() {
		backgroundColor = 0xffffff;
		lines = new Vector();
	}

	public TextCanvas(String path, Quiz quiz) {
		backgroundColor = 0xffffff;
		loadImage(path);
		this.quiz = quiz;
		lines = new Vector();
	}

	public void loadImage(String path) {
		try {
			backgroundImage = Image.createImage(path);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void setBackgroundImage(Image image) {
		backgroundImage = image;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void paint(Graphics g) {
		// Draw background
		if (painted == false) {
			// Later paints skip the fill and draw the image and text over what is already on
			// screen.
			g.setColor(backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			painted = true;
		}

		// Draw background image
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		}

		// Draw menu text
		g.setColor(0xffffff);
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		g.setFont(f);

		for (int i = 0; i < lines.size(); ++i) {
			String line = (String) lines.elementAt(i);

			// On a 240-pixel-wide screen, a 100-pixel line starts at x = 120 - 50 = 70, and line i
			// sits at 74 + i × font height + 1.
			g.drawString(line,
					(getWidth() >> 1) - (f.stringWidth(line) >> 1), TOP_MARGIN
							+ ((i * f.getHeight()) + 1), Graphics.LEFT
							| Graphics.TOP);
		}
	}

	protected void hideNotify() {
		painted = false;
	}

	public void setText(String text) {
		lines = splitLines(text);
	}

	/**
	 * Splits only on "\n", and stops once the rest is blank, so an empty or all-whitespace
	 * string gives an empty Vector. "A\nB" gives ["A","B"].
	 */
	public static Vector splitLines(String s) {
		Vector lines = new Vector();

		int len = s.length();

		for (int i = 0; i < len && s.trim().length() > 0; ++i) {
			int pos = s.indexOf("\n");

			if (pos < 0) {
				lines.addElement(s);
				break;
			}
			lines.addElement(s.substring(0, pos));
			// The newline itself is dropped. A trailing newline leaves a blank rest that ends the
			// loop, so "A\n" gives ["A"], while "A\n\nB" keeps the empty middle line as
			// ["A","","B"].
			s = s.substring(pos + 1, s.length());
		}

		return lines;
	}

}
