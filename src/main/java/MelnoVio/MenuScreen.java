/*
 * Draws the menu's two items, tracks which one is highlighted, and turns key codes and pointer
 * presses into a choice. The first item starts a game on the owning GameCanvas, and the second
 * asks the MIDlet to end. draw and handlePointerPress both place items with itemTop, so the rows
 * that are drawn and the rows that are hit stay the same.
 */
package MelnoVio;

import javax.microedition.lcdui.Graphics;

/**
 * The main menu that GameCanvas draws in its menu state: start a new game, or leave the MIDlet.
 */
final class MenuScreen {

    private static final String[] ITEMS = {"New Game", "Exit"};

    private final GameCanvas game;
    private final ApplicationMidlet midlet;
    private int selected = 0;

    MenuScreen(GameCanvas game, ApplicationMidlet midlet) {
        this.game = game;
        this.midlet = midlet;
    }

    final void draw(Graphics g) {
        g.setFont(GameCanvas.font);
        for (int i = 0; i < ITEMS.length; i++) {
            if (i == selected) {
                g.setColor(246, 234, 46);
            } else {
                g.setColor(255, 255, 255);
            }
            g.drawString(ITEMS[i], ScreenSize.width / 2, itemTop(i), Graphics.HCENTER | Graphics.TOP);
        }
    }

    final void handleKeyPress(int keyCode) {
        if (keyCode == -1) {
            // Adding the length before subtracting keeps the index from going negative, so Up from
            // item 0 wraps to item 1: (0 + 2 - 1) % 2 = 1.
            selected = (selected + ITEMS.length - 1) % ITEMS.length;
        } else if (keyCode == -2) {
            selected = (selected + 1) % ITEMS.length;
        } else if (keyCode == -5) {
            choose();
        }
    }

    final void handlePointerPress(int x, int y) {
        for (int i = 0; i < ITEMS.length; i++) {
            // A press counts when it falls within one font height below an item's top; x is not
            // checked, so any column of that row picks the item.
            if (y >= itemTop(i) && y < itemTop(i) + GameCanvas.font.getHeight()) {
                selected = i;
                choose();
            }
        }
    }

    private void choose() {
        if (selected == 0) {
            game.startGame();
        } else {
            midlet.notifyDestroyed();
        }
    }

    /**
     * Items stand two font heights apart around the middle of the screen.
     */
    private static int itemTop(int item) {
        // With a 320 px screen and a 15 px font, item 0 starts at 160 - 15 * 2 = 130 and item 1 at
        // 160 - 0 = 160, the middle itself.
        return ScreenSize.height / 2 - GameCanvas.font.getHeight() * (ITEMS.length - 2 * item);
    }
}
