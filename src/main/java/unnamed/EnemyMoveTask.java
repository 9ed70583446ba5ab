/*
 * On each tick of an Enemy's 50 ms timer, while GameCanvas.gameState is 1, a sheep whose
 * hitCooldown is under 10 takes one step and counts it up: a pushed sheep walks ten steps and
 * rests.
 */
package unnamed;

import MelnoVio.GameCanvas;

import java.util.TimerTask;

final class EnemyMoveTask extends TimerTask {

    private final Enemy enemy;

    EnemyMoveTask(Enemy enemy) {
        this.enemy = enemy;
    }

    public final void run() {
        if (GameCanvas.gameState == 1 && enemy.hitCooldown < 10) {
            enemy.step();
            enemy.hitCooldown++;
        }
    }
}
