/*
 * Draws a scrolling screen with a wrapped title, a subtitle and up to four choice groups, each
 * with a state icon, and lets the keys move focus between groups and choose one. setContent wraps
 * each string to the usable width and stacks the block heights into contentHeight and
 * groupOffsets. It also sizes the scrollbar thumb. paint works out the thumb position from the
 * negative scrollOffset, then calls drawContent, which lays the blocks out again with the same
 * per-line heights. handleKey changes scrollOffset and focusIndex together, clampScroll keeps the
 * offset in range, and FIRE copies the focused group into selectedIndex.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas {

    // UI Colors
    private static final int COLOR_BACKGROUND = 0xffffff;
    private static final int COLOR_BLACK = 0x000000;
    private static final int COLOR_WHITE = 0xffffff;
    private static final int COLOR_HIGHLIGHT = 0xdddddd;
    private static final int COLOR_TEXT_DIM = 0x330066;
    private static final int COLOR_TEXT_ALT = 0x330066;
    private static final int COLOR_TEXT = 0x330066;

    // UI Coordinates
    private static final int TOP_PADDING = 3;
    private static final int MARGIN = 5;
    private static final int INDENT = 15;
    private static final int ICON_GAP = 10;
    private static final int ROW_GAP = 2;
    private static final int SIDE_MARGIN = 5;

    /**
     * Pixels moved per UP or DOWN press; handleKey decides on a focus change after each such step.
     */
    private static final int SCROLL_STEP = 30;
    /**
     * Threshold for DOWN: once the focused group's top has scrolled above the view top, focus
     * passes to the next group.
     */
    private static final int NO_PADDING = 0;
    
    /**
     * Zero or negative: content is drawn shifted up by its absolute value. clampScroll keeps it
     * between -(contentHeight - viewHeight) and 0, and at 0 when the content fits.
     */
    private int scrollOffset = 0;
    /**
     * Never changed here, so the 5-pixel scrollbar strip is always reserved and UP and DOWN are
     * always handled.
     */
    private boolean scrollable = true;
    /**
     * Thumb length in pixels, set in setContent and capped at the track length viewHeight - 2.
     */
    private int thumbHeight = 0;
    private int scratch = 0;
    
    /**
     * Group under keyboard focus, from 0 to groupCount - 1; drawContent gives it the highlight
     * band.
     */
    private int focusIndex = 0;
    /**
     * Group last chosen with FIRE or set from outside. setContent sets it to -1, and drawContent
     * then shows every icon as unselected.
     */
    private int selectedIndex = 0;
    
    private Font labelFont;
    private Font textFont;
    
    /**
     * A strip of 10-pixel-wide icon states seen through a 10x10 clip. Columns 0-9 are plain, 10-19
     * are selected, 20-29 are focused, and 30-39 are focused and selected.
     */
    private Image iconImage;

    private boolean hasTitle = false;
    private boolean hasSubtitle = false;
    /**
     * Number of non-null group arguments. The first groupCount of group1 to group4 are the ones
     * wrapped and drawn.
     */
    private int groupCount = 0;

    private Image topImage = null;
    private Image bottomImage = null;

    /**
     * Full laid-out height including TOP_PADDING. It is compared with viewHeight to decide whether
     * the content can scroll.
     */
    private int contentHeight = 0;

    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Screen width less the 5-pixel scrollbar strip; viewWidth copies it and bounds the clip that
     * is restored after each icon.
     */
    private int contentWidth = 0;
    
    /**
     * Content y of the top of each group before scrolling. Entries 0 to 3 are always filled.
     * handleKey subtracts the scroll distance to find where a group sits inside the view.
     */
    private int[] groupOffsets = new int[5];

    private Vector titleLines;
    private Vector subtitleLines;

    private Vector group1Lines;
    private Vector group2Lines;
    private Vector group3Lines;
    private Vector group4Lines;

    public MenuCanvas() {

        super();

        // A failed icon load only prints a message and leaves iconImage null.
        loadImages();

        viewHeight = getHeight();
        contentWidth = getWidth();
        if (scrollable) {
            // Reserves the strip at the right edge where paint draws the scrollbar.
            contentWidth -= 5;
        }
        viewWidth = contentWidth;

        // labelFont (plain) is used for the subtitle and the gap before the groups; textFont
        // (bold) for the title and group lines.
        labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    }

    public MenuCanvas(String title,
            String subtitle,
            String group1,
            String group2,
            String group3,
            String group4) {
        
        // Runs the no-argument constructor first, so the fonts and widths exist before setContent
        // wraps text against them.
        this();
        setContent(title,
                subtitle,
                group1,
                group2,
                group3,
                group4);

    }

    public MenuCanvas(String title, String subtitle) {
        // Title and subtitle only, with no groups, so nothing can be focused or chosen.
        this(title, subtitle, null, null, null, null);
    }

    /**
     * Replaces the shown text and rebuilds the layout, then sizes the scrollbar thumb. It returns
     * scroll and focus to the top and clears the selection.
     */
    public void setContent(String title,
            String subtitle,
            String group1,
            String group2,
            String group3,
            String group4) {
        
        // Content partitions
        scrollOffset = 0;
        focusIndex = 0;
        selectedIndex = -1;
        groupCount = 0;

        if (title != null) {
            hasTitle = true;
        }
        if (subtitle != null) {
            hasSubtitle = true;
        }
        // Only the count is kept; the checks below use it to decide which of group1 to group4 get
        // wrapped, in order.
        if (group1 != null) {
            groupCount++;
        }
        if (group2 != null) {
            groupCount++;
        }
        if (group3 != null) {
            groupCount++;
        }
        if (group4 != null) {
            groupCount++;
        }

        if (hasTitle) {
            // The title wraps to the content width less the left margin it is drawn at.
            titleLines = TextWrap.splitLines(TextWrap.wrapTextWithFont(title, contentWidth - (MARGIN), textFont));
        }
        if (hasSubtitle) {
            subtitleLines = TextWrap.splitLines(TextWrap.wrapTextWithFont(subtitle, contentWidth - (MARGIN), labelFont));
        }

        if (groupCount > 0) {
            // Group text is drawn at MARGIN + INDENT (x = 20), so it wraps to a width that much
            // narrower.
            group1Lines = TextWrap.splitLines(TextWrap.wrapTextWithFont(group1, contentWidth - (MARGIN) - (INDENT), textFont));
        }
        if (groupCount > 1) {
            group2Lines = TextWrap.splitLines(TextWrap.wrapTextWithFont(group2, contentWidth - (MARGIN) - (INDENT), textFont));
        }
        if (groupCount > 2) {
            group3Lines = TextWrap.splitLines(TextWrap.wrapTextWithFont(group3, contentWidth - (MARGIN) - (INDENT), textFont));
        }
        if (groupCount > 3) {
            group4Lines = TextWrap.splitLines(TextWrap.wrapTextWithFont(group4, contentWidth - (MARGIN) - (INDENT), textFont));
        }

        // content extent
        int scrollty = TOP_PADDING;
        if (hasTitle) {
            scrollty += titleLines.size() * (textFont.getHeight() + ROW_GAP);
        }
        if (hasSubtitle) {
            scrollty += subtitleLines.size() * (labelFont.getHeight() + ROW_GAP);
        }
        if (groupCount > 0) {
            // A gap of half a label line separates the heading from the first group; a 14-pixel
            // font gives 7 pixels.
            scrollty += labelFont.getHeight() >> 1;
        }

        // add group offsets
        groupOffsets[0] = scrollty;
        if (groupCount > 0) {
            scrollty += group1Lines.size() * (textFont.getHeight() + ROW_GAP);
        }
        groupOffsets[1] = scrollty;
        if (groupCount > 1) {
            scrollty += group2Lines.size() * (textFont.getHeight() + ROW_GAP);
        }
        groupOffsets[2] = scrollty;
        if (groupCount > 2) {
            scrollty += group3Lines.size() * (textFont.getHeight() + ROW_GAP);
        }
        groupOffsets[3] = scrollty;
        if (groupCount > 3) {
            scrollty += group4Lines.size() * (textFont.getHeight() + ROW_GAP);
        }

        // The running total now ends at the bottom of the last present group.
        contentHeight = scrollty;

        // Thumb is the track length scaled by view/content. For example, a track of 198 and
        // content of 396 gives a ratio of 200 and a thumb of 99. Content shorter than about 1% of
        // the track gets a divisor of 1, so the thumb fills the track.
        thumbHeight = (viewHeight - 2) * 100 / Math.max(1, contentHeight * 100 / (viewHeight - 2));
        if (thumbHeight > (viewHeight - 2)) {
            thumbHeight = (viewHeight - 2);
        }
        
        // Repaints only while visible; a canvas not on screen is painted when it is next shown.
        if (isShown()) {
            repaint();
        }
                
    }
    
    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    /**
     * Stores the value as given; any value other than 0 to 3 shows no group as selected.
     */
    public void setSelectedIndex(int ix) {
        selectedIndex = ix;
        if (isShown()) {
            repaint();
        }
    }
    
    private void loadImages() {
        // Load SELECTED/NON-SELECTED state images
        try {
            iconImage = Image.createImage("/ui.png");
        } catch (Exception ie) {
            System.out.println("Unable to load UI images");
        }
    }

    /**
     * Draws from TOP_PADDING plus scrollOffset and advances by the same per-line heights that
     * setContent summed, so a change to one must be matched in the other. A line is drawn only if
     * part of it lies inside the view, but every line still advances the position.
     */
    private void drawContent(Graphics g) {

        int scrollty = TOP_PADDING + scrollOffset;

        if (hasTitle) {
            g.setFont(textFont);
            g.setColor(COLOR_TEXT_ALT);

            Enumeration titleEnum = titleLines.elements();
            while (titleEnum.hasMoreElements()) {
                String titleLine = (String) titleEnum.nextElement();
                // Skips lines wholly above the top edge or at or below the bottom edge.
                if (scrollty + textFont.getHeight() > 0 && scrollty < viewHeight) {
                    g.drawString(titleLine, MARGIN, scrollty, Graphics.TOP | Graphics.LEFT);
                }
                scrollty += textFont.getHeight() + ROW_GAP;
            }
        }

        if (hasSubtitle) {
            g.setFont(labelFont);
            g.setColor(COLOR_BLACK);

            Enumeration subtitleEnum = subtitleLines.elements();
            while (subtitleEnum.hasMoreElements()) {
                String subtitleLine = (String) subtitleEnum.nextElement();
                if (scrollty + textFont.getHeight() > 0 && scrollty < viewHeight) {
                    g.drawString(subtitleLine, MARGIN, scrollty, Graphics.TOP | Graphics.LEFT);
                }
                scrollty += labelFont.getHeight() + ROW_GAP;
            }
        }

        // Vertical offset that centres the 10-pixel icon in a group's first row. Example: a
        // 16-pixel font gives an 18-pixel row and an offset of 9 - 5 = 4; rows of 10 pixels or
        // less keep the icon at the row top.
        int itemIconMargin = 0;
        if (textFont.getHeight() + ROW_GAP > 10) {
            itemIconMargin = ((textFont.getHeight() + ROW_GAP) >> 1) - 5;
        }

        if (groupCount > 0) {
            // Same half-line gap that setContent adds before groupOffsets[0].
            scrollty += labelFont.getHeight() >> 1;
            // item 1
            boolean first = false;
            g.setFont(textFont);
            Enumeration group1Enum = group1Lines.elements();
            while (group1Enum.hasMoreElements()) {

                if (!first) {

                    if (focusIndex == 0) {
                        g.setColor(COLOR_HIGHLIGHT);
                        // The band covers every wrapped line of the group and leaves 1 pixel at
                        // each side.
                        g.fillRect(1, scrollty, contentWidth - 2, group1Lines.size() * (textFont.getHeight() + ROW_GAP));
                        // A 10x10 window at x 5 to 15; the strip is shifted left so only the
                        // wanted 10-pixel state shows through it.
                        g.setClip(5, scrollty + itemIconMargin, 10, 10);
                        // selected?
                        if (selectedIndex == 0) {
                            // Shifted by 30 pixels: columns 30 to 39, the focused and selected
                            // state.
                            g.drawImage(iconImage, -25, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        } else {
                            // Columns 20 to 29: focused, not selected.
                            g.drawImage(iconImage, -15, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        g.setClip(5, scrollty + itemIconMargin, 10, 10);
                        // selected?
                        if (selectedIndex == 0) {
                            // Columns 10 to 19: selected, not focused.
                            g.drawImage(iconImage, -5, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        } else {
                            // Columns 0 to 9: neither focused nor selected.
                            g.drawImage(iconImage, 5, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        }

                    }
                    // Lifts the icon clip before the text is drawn; later drawing stays left of
                    // the scrollbar strip.
                    g.setClip(0, 0, viewWidth, contentHeight);
                    first = true;
                }

                String group1Line = (String) group1Enum.nextElement();
                if (scrollty + textFont.getHeight() > 0 && scrollty < viewHeight) {
                    if (focusIndex == 0) {
                        g.setColor(COLOR_TEXT);
                    } else {
                        g.setColor(COLOR_BLACK);
                    }
                    // x = 20 is MARGIN + INDENT, the amount setContent subtracted when wrapping
                    // groups.
                    g.drawString(group1Line, 20, scrollty, Graphics.TOP | Graphics.LEFT);
                }
                scrollty += textFont.getHeight() + ROW_GAP;
            }
        }

        // item 2
        if (groupCount > 1) {
            boolean first = false;
            g.setFont(textFont);
            Enumeration group2Enum = group2Lines.elements();
            while (group2Enum.hasMoreElements()) {

                if (!first) {

                    if (focusIndex == 1) {
                        g.setColor(COLOR_HIGHLIGHT);
                        g.fillRect(1, scrollty, contentWidth - 2, group2Lines.size() * (textFont.getHeight() + ROW_GAP));
                        g.setClip(5, scrollty + itemIconMargin, 10, 10);
                        // selected?   
                        if (selectedIndex == 1) {
                            g.drawImage(iconImage, -25, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(iconImage, -15, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        g.setClip(5, scrollty + itemIconMargin, 10, 10);
                        // selected?
                        if (selectedIndex == 1) {
                            g.drawImage(iconImage, -5, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(iconImage, 5, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        }

                    }

                    g.setClip(0, 0, viewWidth, contentHeight);
                    first = true;
                }
                String group2Line = (String) group2Enum.nextElement();
                if (scrollty + textFont.getHeight() > 0 && scrollty < viewHeight) {
                    if (focusIndex == 1) {
                        g.setColor(COLOR_TEXT);
                    } else {
                        g.setColor(COLOR_BLACK);
                    }
                    g.drawString(group2Line, 20, scrollty, Graphics.TOP | Graphics.LEFT);
                }
                scrollty += textFont.getHeight() + ROW_GAP;
            }
        }

        // item 3
        if (groupCount > 2) {
            boolean first = false;
            g.setFont(textFont);
            Enumeration group3Enum = group3Lines.elements();
            while (group3Enum.hasMoreElements()) {

                if (!first) {

                    if (focusIndex == 2) {
                        g.setColor(COLOR_HIGHLIGHT);
                        g.fillRect(1, scrollty, contentWidth - 2, group3Lines.size() * (textFont.getHeight() + ROW_GAP));
                        g.setClip(5, scrollty + itemIconMargin, 10, 10);
                        // selected?
                        if (selectedIndex == 2) {
                            g.drawImage(iconImage, -25, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(iconImage, -15, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        g.setClip(5, scrollty + itemIconMargin, 10, 10);
                        // selected?
                        if (selectedIndex == 2) {
                            g.drawImage(iconImage, -5, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(iconImage, 5, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        }

                    }
                    g.setClip(0, 0, viewWidth, contentHeight);
                    first = true;
                }
                String group3Line = (String) group3Enum.nextElement();
                if (scrollty + textFont.getHeight() > 0 && scrollty < viewHeight) {
                    if (focusIndex == 2) {
                        g.setColor(COLOR_TEXT);
                    } else {
                        g.setColor(COLOR_BLACK);
                    }
                    g.drawString(group3Line, 20, scrollty, Graphics.TOP | Graphics.LEFT);
                }
                scrollty += textFont.getHeight() + ROW_GAP;
            }
        }

        // item 4
        if (groupCount > 3) {
            boolean first = false;
            g.setFont(textFont);
            Enumeration group4Enum = group4Lines.elements();
            while (group4Enum.hasMoreElements()) {

                if (!first) {

                    if (focusIndex == 3) {
                        g.setColor(COLOR_HIGHLIGHT);
                        g.fillRect(1, scrollty, contentWidth - 2, group4Lines.size() * (textFont.getHeight() + ROW_GAP));
                        g.setClip(5, scrollty + itemIconMargin, 10, 10);
                        // selected?
                        if (selectedIndex == 3) {
                            g.drawImage(iconImage, -25, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(iconImage, -15, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        g.setClip(5, scrollty + itemIconMargin, 10, 10);
                        // selected?
                        if (selectedIndex == 3) {
                            g.drawImage(iconImage, -5, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(iconImage, 5, scrollty + itemIconMargin, Graphics.TOP | Graphics.LEFT);
                        }

                    }
                    g.setClip(0, 0, viewWidth, contentHeight);
                    first = true;
                }
                String group4Line = (String) group4Enum.nextElement();
                if (scrollty + textFont.getHeight() > 0 && scrollty < viewHeight) {
                    if (focusIndex == 3) {
                        g.setColor(COLOR_TEXT);
                    } else {
                        g.setColor(COLOR_BLACK);
                    }
                    g.drawString(group4Line, 20, scrollty, Graphics.TOP | Graphics.LEFT);
                }
                scrollty += textFont.getHeight() + ROW_GAP;
            }
        }

    }

    /**
     * Clears the screen, places the thumb by how far the content is scrolled, then draws the
     * content and the scrollbar over it.
     */
    public void paint(Graphics g) {

        g.setColor(COLOR_BACKGROUND);
        g.fillRect(0, 0, getWidth(), getHeight());

        int ratio = 0;
        int thumbty = 0;
        // At offset 0 the thumb stays at the top. A negative offset only survives clampScroll when
        // the content is taller than the view, so the divisor below is positive.
        if (scrollOffset < 0) {
            // ratio becomes the percentage scrolled: 100000 / overflow, times the scroll distance,
            // over 1000. Example: an overflow of 200 and an offset of -100 give 500, then 50.
            ratio = (10000 * 10) / (contentHeight - viewHeight);
            ratio = (ratio * Math.abs(scrollOffset)) / 1000;
            // Free thumb travel times 100, then scaled by ratio / 10000. Example: a view of 200
            // and a thumb of 100 give 10000, then 10000 * 50 / 10000 = 50 pixels down.
            thumbty = (viewHeight - (thumbHeight)) * 10000 / 100;
            thumbty = thumbty * ratio / 10000;
            // Above 98 percent the thumb is pinned to the track bottom, so rounding leaves no gap
            // at the end.
            if (ratio > 98) {
                thumbty = (viewHeight - (thumbHeight)) - 2;
            }
            // If the thumb would reach the bottom 3 pixels, the offset itself is snapped to the
            // full overflow, so content and thumb both show the end.
            if (thumbty + thumbHeight >= getHeight() - 3) {
                scrollOffset = -(contentHeight - viewHeight);
                thumbty = (viewHeight - (thumbHeight)) - 2;
            }
        }

        // Draw content
        drawContent(g);

        // Draw scrollbar
        g.setClip(0, 0, getWidth(), getHeight());
        if (scrollable) {

            g.setColor(COLOR_TEXT_DIM);
            // The track fills the 5-pixel strip, and the white thumb is a 3-pixel bar inset by 1.
            g.fillRect(getWidth() - 5, 0, 5, viewHeight);
            g.setColor(COLOR_WHITE);
            g.fillRect((getWidth() - 5) + 1, thumbty + 1, 3, thumbHeight);
        }

    }

    protected void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    /**
     * UP and DOWN scroll in SCROLL_STEP steps and move focus only when the next group has come far
     * enough into view, so a long group can be read before focus leaves it. Every handled key
     * repaints.
     */
    protected void handleKey(int keyCode) {
        if (getGameAction(keyCode) == Canvas.DOWN && scrollable) {
            if (focusIndex < (groupCount - 1)) {
                // Scrolls first while the content overflows and is not yet at its end; otherwise
                // focus simply steps down.
                if (contentHeight > viewHeight && Math.abs(scrollOffset) != Math.abs(contentHeight - viewHeight)) {
                    scrollOffset -= SCROLL_STEP;
                    clampScroll();
                    // Moves focus when the next group's top is now in the upper half of the view,
                    // or the current group's top has left the view. Example: view 200, next group
                    // at 150: at scroll 30, 120 is not below 100, so focus stays; at scroll 60 it
                    // moves.
                    if (groupOffsets[(focusIndex + 1)] - Math.abs(scrollOffset) < ((viewHeight) >> 1) || groupOffsets[focusIndex] - Math.abs(scrollOffset) < NO_PADDING) {
                        focusIndex++;
                    }
                } else {
                    focusIndex++;
                }
            } else {
                // On the last group DOWN only scrolls, so its remaining lines can still be
                // reached.
                scrollOffset -= SCROLL_STEP;
                clampScroll();
            }
            repaint();
        } else if (getGameAction(keyCode) == Canvas.UP && scrollable) {
            if (focusIndex > 0) {
                if (contentHeight > viewHeight && Math.abs(scrollOffset) != Math.abs(contentHeight - viewHeight)) {
                    scrollOffset += SCROLL_STEP;
                    clampScroll();
                    // Keeps focus while the previous group's top is less than 10 pixels below the
                    // view top; focus moves back once that group has come into view.
                    if (groupOffsets[(focusIndex - 1)] - Math.abs(scrollOffset) < 10) {
                    } else {
                        focusIndex--;
                    }
                } else {
                    // At the scroll end, or when the content fits, focus steps back at once. The
                    // view then scrolls up a step if that group's top is within 10 pixels of the
                    // view top or above it.
                    focusIndex--;
                    if (groupOffsets[(focusIndex)] - Math.abs(scrollOffset) < 10) {
                        scrollOffset += SCROLL_STEP;
                        clampScroll();
                    }

                }
            } else {
                // On the first group UP only scrolls back toward the top.
                scrollOffset += SCROLL_STEP;
                clampScroll();
            }
            repaint();
        } else if (getGameAction(keyCode) == Canvas.FIRE) {
            // getSelectedIndex reports this choice.
            selectedIndex = focusIndex;
            repaint();
        }
    }
    
    /**
     * Same effect as FIRE, but repaints only when the selection actually changes.
     */
    public void syncSelection() {
        if (selectedIndex == focusIndex) {
            return;
        }
        selectedIndex = focusIndex;
        repaint();
    }

    /**
     * Example: with content 400 and view 200, an offset of -230 becomes -200 and +10 becomes 0.
     */
    protected void clampScroll() {
        if (contentHeight <= viewHeight) {
            scrollOffset = 0;
            return;
        }

        if (scrollOffset > 0) {
            scrollOffset = 0;
        }

        if (Math.abs(scrollOffset) > Math.abs(contentHeight - viewHeight)) {
            scrollOffset = -(contentHeight - viewHeight);
        }
    }

    /**
     * Returns to the top without changing focus or selection.
     */
    public void resetScroll() {
        scrollOffset = 0;
        repaint();
    }

}
