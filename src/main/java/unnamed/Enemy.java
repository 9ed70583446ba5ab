/*
 * Moves one enemy sprite inside Board's box. The move methods pick a heading and an animation row.
 * step then applies three pixels in that heading and advances the animation column. startTimer
 * schedules the repeating task.
 */
package unnamed;

import MelnoVio.GameCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Enemy {

    private Board board;

    /**
     * This enemy's heading, set by its own latest move call.
     */
    private int direction = 0;
    public int x = 0;
    public int y = 0;

    public int hitCooldown = 10;

    public Sprite sprite;
    /**
     * A 4 by 4 sheet of frames. The row follows the heading, and the column cycles 0 to 3 on each
     * step.
     */
    private static int[][] frameTable = new int[][]{
        {0, 1, 2, 3},
        {4, 5, 6, 7},
        {8, 9, 10, 11},
        {12, 13, 14, 15}
    };
    private int frameRow = 0;
    private int frameCol = 0;
    private Timer moveTimer;

    public Enemy(Board board) {
        this.board = board;
    }

    public final void setStart(int i, int j) {
        x = i;
        y = j;
        hitCooldown = 10;
    }

    public final void createSprite() {
        // Each frame is a quarter of the image's width and height, which gives the sixteen frames
        // frameTable indexes.
        sprite = new Sprite(GameCanvas.sheepImage,
                GameCanvas.sheepImage.getWidth() / 4,
                GameCanvas.sheepImage.getHeight() / 4);
    }

    public final void draw(Graphics g) {
        sprite.setFrame(frameTable[frameRow][frameCol]);
        sprite.setPosition(x, y);
        sprite.paint(g);
    }

    final void moveUp() {
        direction = 1;
        hitCooldown = 0;
        frameRow = 0;
    }

    final void moveRight() {
        direction = 2;
        hitCooldown = 0;
        frameRow = 1;
    }

    final void moveDown() {
        direction = 3;
        hitCooldown = 0;
        frameRow = 2;
    }

    final void moveLeft() {
        direction = 4;
        hitCooldown = 0;
        frameRow = 3;
    }

    final void step() {

        int STEP = 3;

        // Each branch clamps rather than stops: an enemy found past an edge is put one pixel
        // inside it, otherwise it moves 3. With boxY 70, moving up from y 68 gives 71.
        if (direction == 1) { //up
            if (y < Board.boxY) {
                y = (Board.boxY + 1);
            } else {
                y = y - STEP;
            }
        }

        if (direction == 2) { //right

            if (x > Board.boxX + Board.boxWidth - GameCanvas.sheepFrameWidth()) {
                x = (Board.boxX + Board.boxWidth - GameCanvas.sheepFrameWidth() - 1);
            } else {
                x = x + STEP;
            }

        }

        if (direction == 3) { //down
            if (y > Board.boxY + Board.boxHeight - GameCanvas.sheepFrameHeight()) {
                y = Board.boxY + Board.boxHeight - GameCanvas.sheepFrameHeight() - 1;
            } else {
                y = y + STEP;
            }
        }

        if (direction == 4) { //left
            if (x < Board.boxX) {
                x = Board.boxX + 1;
            } else {
                x = x - STEP;
            }
        }

        frameCol++;
        if (frameCol > 3) {
            frameCol = 0;
        }

    }


    final void startTimer() {
        if (this.moveTimer == null) {
            this.moveTimer = new Timer();
            // Only the first call creates the timer. The task first runs after 1 ms and then every
            // 50 ms.
            this.moveTimer.schedule(new EnemyMoveTask(this), 1, 50);
        }
    }
}
