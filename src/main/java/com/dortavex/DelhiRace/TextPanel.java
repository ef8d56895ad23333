/*
 * Draws its text line by line from the top of the box set by setPosition and setSize. A line ends
 * at a newline or, once it grows wider than the box, at the last space on it. Text below the box
 * is cut off by the clip, not scrolled.
 */
package com.dortavex.DelhiRace;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text word-wrapped inside its box, in the caller's colour and font; a new line starts at
 * each '\n'.
 */
public final class TextPanel {

    private int x, y, width, height;
    private String text = "";

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Leaves the clip set to the box.
     */
    public void draw(Graphics g) {
        Font font = g.getFont();
        g.setClip(x, y, width, height);
        int lineY = y;
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int lastBreak = -1;
            while (end < text.length() && text.charAt(end) != '\n') {
                if (text.charAt(end) == ' ') {
                    lastBreak = end;
                }
                // A line breaks only at a space after its first character, so a word wider than
                // the box with no earlier space is drawn whole and clipped.
                if (font.substringWidth(text, start, end + 1 - start) > width && lastBreak > start) {
                    end = lastBreak;
                    break;
                }
                end++;
            }
            g.drawString(text.substring(start, end), x, lineY, Graphics.TOP | Graphics.LEFT);
            lineY += font.getHeight();
            // Skips the newline or space that ended the line, so it is not drawn at the start of
            // the next one.
            start = end + 1;
        }
    }
}
