package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a line of text centred on a point, one character per cell of a fixed width, in the
 * device's small font.
 */
final class TextRenderer {

    private final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * @param x the centre of the line
     * @param y the top of the line
     * @param cellWidth the width of one character cell
     * @param cellHeight the height of the line; a taller font is centred on it
     */
    final void drawText(Graphics g, String text, int x, int y, int cellWidth, int cellHeight) {
        g.setFont(font);
        int left = x - text.length() * cellWidth / 2;
        int top = y + (cellHeight - font.getHeight()) / 2;
        for (int i = 0; i < text.length(); i++) {
            g.drawChar(text.charAt(i), left + i * cellWidth + cellWidth / 2, top, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
