/*
 * On each tick of KeyActions' 50 ms timer, calls move only while GameCanvas.gameState is 1, the
 * same test move makes itself.
 */
package unnamed;

import MelnoVio.GameCanvas;

import java.util.TimerTask;

/**
 * Moves the player on each timer tick while the game is running.
 */
final class PlayerMoveTask extends TimerTask {

    private KeyActions player;

    public PlayerMoveTask(KeyActions player) {
        this.player = player;
    }

    public final void run() {
        if (GameCanvas.gameState == 1) {
            player.move();
        }
    }
}
