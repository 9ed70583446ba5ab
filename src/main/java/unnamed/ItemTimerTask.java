/*
 * Board's one-second tick while the game runs (gameState 1). With every sheep of the level inside
 * the barn the level is won: GameCanvas.level goes up, the level screen (gameState 4) shows and
 * the next level is laid out. Otherwise timeLeft counts down, and at 0 the game is over.
 */
package unnamed;

import MelnoVio.GameCanvas;

import java.util.TimerTask;

final class ItemTimerTask extends TimerTask {

    private final Board board;

    ItemTimerTask(Board board) {
        this.board = board;
    }

    public final void run() {
        if (GameCanvas.gameState != 1) {
            return;
        }
        if (allInBarn()) {
            GameCanvas.level++;
            GameCanvas.gameState = 4;
            board.updateLevel();
        } else if (--Board.timeLeft <= 0) {
            Board.timeLeft = 0;
            board.game.gameOver();
        }
    }

    /**
     * The sheep of the level are the leading enemyActive entries, as drawGame counts them.
     */
    private boolean allInBarn() {
        for (int key = 0; key < 10 && GameCanvas.enemyActive[key]; key++) {
            Enemy sheep = board.enemies[key];
            if (sheep.x < board.targetX || sheep.y < board.targetY
                    || sheep.x + GameCanvas.sheepFrameWidth() > board.targetX + GameCanvas.barnWidth()
                    || sheep.y + GameCanvas.sheepFrameHeight() > board.targetY + GameCanvas.barnHeight()) {
                return false;
            }
        }
        return true;
    }
}
