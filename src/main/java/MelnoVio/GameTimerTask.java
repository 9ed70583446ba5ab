package MelnoVio;

import java.util.TimerTask;

/**
 * GameCanvas' 100 ms tick: refreshes the canvas, whose paint draws the board and resolves its
 * collisions.
 */
final class GameTimerTask extends TimerTask {

    private final GameCanvas game;

    GameTimerTask(GameCanvas game) {
        this.game = game;
    }

    public final void run() {
        game.refresh();
    }
}
