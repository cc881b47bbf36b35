/*
 * Shows the feedback screen after an answer: a green "Correct!" or red "Wrong" heading, the
 * wrapped explanation lines, then the wrapped answer lines with a small icon, all scrolled
 * vertically beside a scrollbar. setFeedback has to run before the first paint, because it builds
 * the line Vectors and derives contentHeight and thumbHeight, which drawFeedback and paint read.
 * Key presses shift scrollOffset and clampScroll keeps it inside the content. paint then turns
 * that offset into the thumb position before drawing.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnswerCanvas extends Canvas {
	private static final int COLOR_WHITE = 0xffffff;
	private static final int SCROLLBAR_TRACK_COLOR = 0x330066;
	private static final int FIRST_INDEX = 0;
	private static final int NO_OFFSET = 0;
	private static final int COLOR_DARK = 0x330066;
	private static final int COLOR_GREY = 0xdddddd;
	private static final int COLOR_DARK_2 = 0x330066;
	private static final int COLOR_LIGHT = 0xffffff;
	private static final int SCROLL_STEP = 30;
	private static final int LINE_GAP = 2;
	private static final int SIDE_PADDING = 5;
	private static final int TOP_OFFSET = 3;
	private static final int ANSWER_INDENT = 15;
	private static final int ICON_SIZE = 10;
	private static final int SCROLLBAR_WIDTH = 5;

	/**
	 * Pixels the content is shifted up, always zero or negative: -30 draws the text 30 pixels
	 * higher than at rest.
	 */
	private int scrollOffset = NO_OFFSET;
	private boolean showScrollbar = true;
	/**
	 * Scrollbar thumb length, set in setFeedback in proportion to how much of the content fits on
	 * screen.
	 */
	private int thumbHeight = NO_OFFSET;
	private int scrollRange = NO_OFFSET;
	private int visibleOffset = NO_OFFSET;
	private int spareOffset = NO_OFFSET;
	private Font plainFont;
	private Font boldFont;
	private Image uiImage;
	private boolean correctAnswer = false;
	private Image spareImage = null;

	/**
	 * Total height of the laid-out feedback. It has to match the y steps in drawFeedback, or
	 * scrolling will stop short of the end or run past it.
	 */
	private int contentHeight = NO_OFFSET;
	private int clipWidth = NO_OFFSET;
	private int viewHeight = NO_OFFSET;
	private int viewWidth = NO_OFFSET;

	private Vector questionLines;
	private Vector answerLines;
	private Vector explanationLines;

	public AnswerCanvas() {
		loadImages();
		viewHeight = getHeight();
		viewWidth = getWidth();

		if (showScrollbar) {
			viewWidth = viewWidth - SCROLLBAR_WIDTH;
		}
		// drawFeedback restores this clip width after drawing the icon, which keeps the text out
		// of the scrollbar column.
		clipWidth = viewWidth;

		plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
	}

	public void setFeedback(String questionText, String answerText,
			String explanationText, boolean correct) {
		// Each new feedback starts scrolled to the top.
		scrollOffset = NO_OFFSET;
		correctAnswer = correct;

		questionLines = TextWrap.splitLines(TextWrap.wrapTextWithFont(
				questionText, viewWidth - SIDE_PADDING, boldFont));
		// Answer lines wrap narrower by ANSWER_INDENT because they are drawn indented to leave
		// room for the icon.
		answerLines = TextWrap.splitLines(TextWrap.wrapTextWithFont(
				answerText, viewWidth - SIDE_PADDING - ANSWER_INDENT,
				boldFont));
		explanationLines = TextWrap.splitLines(TextWrap.wrapTextWithFont(
				explanationText, viewWidth - SIDE_PADDING, plainFont));

		// Heading line, explanation lines, a half-line gap, then answer lines. With bold 16, plain
		// 14, 3 explanation lines and 2 answer lines: 3 + 18 + 48 + 7 + 36 = 112.
		contentHeight = TOP_OFFSET + (boldFont.getHeight() + LINE_GAP)
				+ (explanationLines.size() * (plainFont.getHeight() + LINE_GAP))
				+ (plainFont.getHeight() >> 1)
				+ (answerLines.size() * (boldFont.getHeight() + LINE_GAP));

		// Visible fraction scaled by 100 to stay in integers. With viewHeight 202 and
		// contentHeight 400: 40000 / 200 = 200, then 20000 / 200 = 100, so the thumb is half the
		// track.
		thumbHeight = ((viewHeight - LINE_GAP) * 100)
				/ ((contentHeight * 100) / (viewHeight - LINE_GAP));

		// Content shorter than the view gives an oversized thumb (contentHeight 100 works out to
		// 400), so it is capped at the full track.
		if (thumbHeight > (viewHeight - LINE_GAP)) {
			thumbHeight = viewHeight - LINE_GAP;
		}

		if (isShown())
			repaint();
	}

	private void loadImages() {
		try {
			// On failure uiImage stays null and only a message is printed.
			uiImage = Image.createImage("/ui.png");
		} catch (Exception e) {
			System.out.println("Unable to load UI images");
		}
	}

	private void drawFeedback(Graphics g) {
		int y = TOP_OFFSET + scrollOffset;
		g.setFont(boldFont);

		if (correctAnswer) {
			g.setColor(0xa000); // green
			// A line is drawn only if its band overlaps the screen, but y still advances, so every
			// line keeps the position contentHeight assumed.
			if (((y + boldFont.getHeight()) > 0) && (y < viewHeight))
				g.drawString("Correct!", SIDE_PADDING, y, Graphics.LEFT
						| Graphics.TOP);
			y += (boldFont.getHeight() + LINE_GAP);
		} else {
			g.setColor(0xa00000); // red
			if (((y + boldFont.getHeight()) > 0) && (y < viewHeight))
				g.drawString("Wrong", SIDE_PADDING, y, Graphics.LEFT
						| Graphics.TOP);
			y += (boldFont.getHeight() + LINE_GAP);
		}

		g.setFont(plainFont);
		g.setColor(0);
		for (Enumeration e = explanationLines.elements(); e
				.hasMoreElements();) {
			String line = (String) e.nextElement();
			if (((y + boldFont.getHeight()) > 0) && (y < viewHeight))
				g.drawString(line, SIDE_PADDING, y, Graphics.LEFT
						| Graphics.TOP);
			y += (plainFont.getHeight() + LINE_GAP);
		}

		// Half a plain line separates the explanation from the answer, matching the same term in
		// contentHeight.
		y += (plainFont.getHeight() >> 1);

		int imageTopOffset = 0;
		// Centres the 10-pixel icon in a bold line band. With bold 16: (18 >> 1) - 5 = 4 pixels
		// down.
		if ((boldFont.getHeight() + LINE_GAP) > ICON_SIZE) {
			imageTopOffset = ((boldFont.getHeight() + LINE_GAP) >> 1)
					- (ICON_SIZE >> 1);
		}

		boolean imageDrawn = false;
		g.setFont(boldFont);
		for (Enumeration e = answerLines.elements(); e.hasMoreElements();) {
			// Only the first visible answer line gets the icon.
			if ((imageDrawn == false)
					&& ((y + boldFont.getHeight()) > 0)
					&& (y < viewHeight)) {
				g.setColor(0);
				// The clip opens a 10×10 window at x = 5 while the image is drawn from x = -5.
				// What shows is the part of uiImage 10 to 19 pixels from its left edge, at its
				// top.
				g.setClip(SIDE_PADDING, y + imageTopOffset, ICON_SIZE,
						ICON_SIZE);
				g.drawImage(uiImage, SIDE_PADDING - ICON_SIZE, y
						+ imageTopOffset, Graphics.LEFT | Graphics.TOP);
				imageDrawn = true;
				g.setClip(0, 0, clipWidth, contentHeight);
			}

			String line = (String) e.nextElement();
			if (((y + boldFont.getHeight()) > 0) && (y < viewHeight))
				g.drawString(line, SIDE_PADDING + ANSWER_INDENT, y,
						Graphics.LEFT | Graphics.TOP);

			y += (boldFont.getHeight() + LINE_GAP);
		}
	}

	public void paint(Graphics g) {
		// Draw Background
		g.setColor(COLOR_WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());

		int thumbTop = 0;

		if (scrollOffset < NO_OFFSET) {
			// Scroll position as a percentage of the scrollable range. With contentHeight 400,
			// viewHeight 200 and offset -100: 100000 / 200 = 500, then 500 × 100 / 1000 = 50.
			int percentage = 100000 / (contentHeight - viewHeight)
					* Math.abs(scrollOffset) / 1000;
			// With track room 200 - 100 = 100 and 50 percent: 10000 × 50 / 10000 = 50 pixels down.
			// Integer rounding can leave a gap near the end, so above 98 percent the thumb snaps
			// to the bottom.
			thumbTop = ((viewHeight - thumbHeight) * 10000 / 100)
					* percentage / 10000;
			if (percentage > 98)
				thumbTop = viewHeight - thumbHeight - LINE_GAP;
			// A thumb touching the bottom also pins scrollOffset at its lowest value. This branch
			// runs only while scrollOffset is negative, which clampScroll allows only when
			// contentHeight exceeds viewHeight.
			if (thumbTop + thumbHeight >= getHeight() - (LINE_GAP + 1)) {
				scrollOffset = -(contentHeight - viewHeight);
				thumbTop = (viewHeight - thumbHeight) - LINE_GAP;
			}
		}

		drawFeedback(g);

		// Widens the clip that drawFeedback left narrowed, so the scrollbar column can be drawn.
		g.setClip(0, 0, getWidth(), getHeight());

		if (showScrollbar) {
			// Draw scrollbar
			g.setColor(SCROLLBAR_TRACK_COLOR);
			g.fillRect(getWidth() - SCROLLBAR_WIDTH, 0, SCROLLBAR_WIDTH,
					viewHeight);
			g.setColor(COLOR_WHITE);
			g.fillRect(getWidth() - SCROLLBAR_WIDTH + 1, thumbTop + 1,
					SCROLLBAR_WIDTH - 2, thumbHeight);
		}
	}

	protected void keyPressed(int keyCode) {
		handleKeyAction(keyCode);
	}

	protected void handleKeyAction(int keyCode) {
		// DOWN moves the content up (more negative offset) and UP moves it back, 30 pixels per
		// press.
		if (getGameAction(keyCode) == Canvas.DOWN && showScrollbar) {
			scrollOffset = scrollOffset - SCROLL_STEP;
			clampScroll();
			repaint();
		} else if (getGameAction(keyCode) == Canvas.UP && showScrollbar) {
			scrollOffset = scrollOffset + SCROLL_STEP;
			clampScroll();
			repaint();
		}
	}

	protected void clampScroll() {
		if (contentHeight <= viewHeight) {
			scrollOffset = NO_OFFSET;
			return;
		}

		if (scrollOffset > NO_OFFSET)
			scrollOffset = NO_OFFSET;
		// Bounds the offset to [-(contentHeight - viewHeight), 0]. With 400 and 200, an offset of
		// -210 becomes -200.
		if (Math.abs(scrollOffset) > Math.abs(contentHeight - viewHeight))
			scrollOffset = -(contentHeight - viewHeight);

	}

}
