/*
 * Runs one level: a boxed field, a target sprite resting at the box's bottom, the player's cursor
 * and up to ten enemies. updateLevel sets the time limit and the number of active enemies from
 * GameCanvas.level, recomputes the box and scatters the enemies at random distinct coordinates.
 * drawGame paints each frame and also resolves collisions: the player's four ring sprites push
 * touching enemies, and enemies touching the target are pushed out sideways. drawGame needs
 * initSprites to have run first.
 */
package unnamed;

import MelnoVio.ApplicationMidlet;
import MelnoVio.GameCanvas;
import MelnoVio.ScreenSize;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Board {

    int targetX;
    int targetY;
    private int screenWidth = ScreenSize.width;
    private int screenHeight = ScreenSize.height;

    private Sprite targetSprite;

    public Enemy[] enemies;
    public GameCanvas game;
    public KeyActions player;

    public static int timeLeft = 300;

    /**
     * Bounds of the play box, kept static so Enemy.step can clamp against them.
     */
    public static int boxWidth;
    public static int boxHeight;
    public static int boxX;
    public static int boxY;

    private Timer timer;

    public Board(GameCanvas game, ApplicationMidlet midlet) {
        this.game = game;
        // Ten enemies are always allocated and their timers started; enemyActive decides how many
        // of them drawGame shows.
        this.player = new KeyActions(this, midlet);
        player.startTimer();

        enemies = new Enemy[10];
        for (int key = 0; key < 10; key++) {
            enemies[key] = new Enemy(this);
            enemies[key].startTimer();
        }
    }

    public final void updateLevel() {
        player.resetPosition();

        // Levels 1 to 4 set timeLeft to 180, 140, 100 and 60. Each level also marks one more leading
        // enemyActive entry, so one more enemy is in play.
        if (GameCanvas.level == 1) {
            timeLeft = 180;

            GameCanvas.enemyActive[0] = true;
            GameCanvas.enemyActive[1] = true;
            GameCanvas.enemyActive[2] = true;
            GameCanvas.enemyActive[3] = true;
            GameCanvas.enemyActive[4] = true;
            GameCanvas.enemyActive[5] = true;

        } else if (GameCanvas.level == 2) {
            timeLeft = 140;        
            // From level 2 on, a loaded ad switches the canvas to the Controls state, so the ad
            // appears at the level change.
            if (Controls.adImage != null) {
                GameCanvas.gameState = 0;
                GameCanvas.state = GameCanvas.stateControls;
            }
 

            GameCanvas.enemyActive[0] = true;
            GameCanvas.enemyActive[1] = true;
            GameCanvas.enemyActive[2] = true;
            GameCanvas.enemyActive[3] = true;
            GameCanvas.enemyActive[4] = true;
            GameCanvas.enemyActive[5] = true;
            GameCanvas.enemyActive[6] = true;

            

        } else if (GameCanvas.level == 3) {
            timeLeft = 100;        
            if (Controls.adImage != null) {
                GameCanvas.gameState = 0;
                GameCanvas.state = GameCanvas.stateControls;
            }
            

            GameCanvas.enemyActive[0] = true;
            GameCanvas.enemyActive[1] = true;
            GameCanvas.enemyActive[2] = true;
            GameCanvas.enemyActive[3] = true;
            GameCanvas.enemyActive[4] = true;
            GameCanvas.enemyActive[5] = true;
            GameCanvas.enemyActive[6] = true;
            GameCanvas.enemyActive[7] = true;            
        } else if (GameCanvas.level == 4) {
            timeLeft = 60;
            if (Controls.adImage != null) {
                GameCanvas.gameState = 0;
                GameCanvas.state = GameCanvas.stateControls;
            }

            GameCanvas.enemyActive[0] = true;
            GameCanvas.enemyActive[1] = true;
            GameCanvas.enemyActive[2] = true;
            GameCanvas.enemyActive[3] = true;
            GameCanvas.enemyActive[4] = true;
            GameCanvas.enemyActive[5] = true;
            GameCanvas.enemyActive[6] = true;
            GameCanvas.enemyActive[7] = true;
            GameCanvas.enemyActive[8] = true;
        
        } else if (GameCanvas.level>= 5 ) {
            timeLeft -= 10;
            if (Controls.adImage != null) {
                GameCanvas.gameState = 0;
                GameCanvas.state = GameCanvas.stateControls;
            }
            GameCanvas.enemyActive[0] = true;
            GameCanvas.enemyActive[1] = true;
            GameCanvas.enemyActive[2] = true;
            GameCanvas.enemyActive[3] = true;
            GameCanvas.enemyActive[4] = true;
            GameCanvas.enemyActive[5] = true;
            GameCanvas.enemyActive[6] = true;
            GameCanvas.enemyActive[7] = true;
            GameCanvas.enemyActive[9] = true;
        }
        
        // The box is inset by the pointer image's width on each side, so a 240-wide screen with a
        // 20-pixel pointer gives x 20 to 220. Vertically the box starts one pointer height below
        // the 50 - topOffset header line.
        boxX = GameCanvas.pointerImage.getWidth();
        boxY = 50-GameCanvas.topOffset+GameCanvas.pointerImage.getHeight(); // top bottom
        boxWidth = screenWidth - (2 * GameCanvas.pointerImage.getWidth());
        boxHeight = (screenHeight - 100 - (2 * GameCanvas.pointerImage.getWidth())) + 2 * GameCanvas.topOffset;

        // Centres the target horizontally and rests its bottom on the box's bottom edge.
        targetX = screenWidth / 2 - GameCanvas.barnImage.getWidth() / 2;
        targetY = boxY + boxHeight - GameCanvas.barnImage.getHeight();

        int[] xList = new int[10];
        int[] yList = new int[10];

        int index = 0;
        boolean uniqueError = false;
        boolean keepLooping = true;

        // Draws random x values until ten distinct ones are stored. A draw equal to any stored
        // value, including the array's initial zeros, is rejected and redrawn. The upper bound
        // keeps one sheep frame (a quarter of the image width) plus the pointer width clear of the
        // right screen edge.
        while (keepLooping) {
            int r = randomInRange(boxX, (screenWidth - (GameCanvas.sheepImage.getWidth() / 4) - GameCanvas.pointerImage.getWidth()));

            for (int key = 0; key < xList.length; key++) {
                if (xList[key] == r) {
                    uniqueError = true;
                    break;
                } else {
                    uniqueError = false;
                }
            }

            if (uniqueError) {
                uniqueError = false;
            } else {
                xList[index++] = r;
            }
            if (index > xList.length - 1) {
                keepLooping = false;
            }
        }

        keepLooping = true;
        index = 0;
        uniqueError = false;

        while (keepLooping) {
            // The same distinct-draw loop for y, bounded so each value lies at least one pointer
            // height above the box's bottom.
            int r = randomInRange(boxY, (boxY + boxHeight - (GameCanvas.pointerImage.getHeight())));

            for (int key = 0; key < yList.length; key++) {

                if (yList[key] == r) {

                    uniqueError = true;
                    break;
                } else {
                    uniqueError = false;
                }
            }

            if (uniqueError) {
                uniqueError = false;
            } else {
                yList[index++] = r;
            }

            if (index > yList.length - 1) {
                keepLooping = false;
            }
        }

        for (int key = 0; key < 10; key++) {
            enemies[key].setStart(xList[key], yList[key]);
        }

        // The ItemTimerTask is created on the first level only. It first runs 100 ms later and
        // then every 1000 ms, and later levels reuse it.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ItemTimerTask(this), 100, 1000);
        }
    }

    public final void initSprites() {
        player.createSprites();
        targetSprite = new Sprite(GameCanvas.barnImage,
                GameCanvas.barnImage.getWidth(), GameCanvas.barnImage.getHeight());
        for (int key = 0; key < 10; key++) {
            enemies[key].createSprite();
        }
    }

    public final void drawGame(Graphics g) {
        g.setColor(25, 25, 25);

        g.drawString("TIME :" + timeLeft,
                GameCanvas.font.getHeight(), (50-GameCanvas.topOffset), Graphics.TOP | Graphics.LEFT);
        g.drawString("Level : " + GameCanvas.level,
                screenWidth - GameCanvas.font.stringWidth("Level :  "), (50-GameCanvas.topOffset), Graphics.TOP | Graphics.LEFT);
        g.drawRect(boxX, boxY, boxWidth, boxHeight);
        targetSprite.setFrame(0);
        targetSprite.setPosition(targetX, targetY);
        targetSprite.paint(g);

        // Stops at the first false enemyActive entry. After level 1 sets entries 0 to 5, at least
        // six enemies are drawn and pushed.
        for (int key = 0; key < 10 && GameCanvas.enemyActive[key]; key++) {

            enemies[key].draw(g);

            // Ring sprites 0 to 3 push up, right, down and left. These calls only set the heading
            // and animation row; the position itself changes in Enemy.step.
            if (player.ringSprites[0].collidesWith(enemies[key].sprite, true)) {
                enemies[key].moveUp();
            }
            if (player.ringSprites[1].collidesWith(enemies[key].sprite, true)) {
                enemies[key].moveRight();
            }
            if (player.ringSprites[2].collidesWith(enemies[key].sprite, true)) {
                enemies[key].moveDown();
            }
            if (player.ringSprites[3].collidesWith(enemies[key].sprite, true)) {
                enemies[key].moveLeft();
            }

            // An enemy overlapping the target is placed just past the target's left edge if it is
            // left of targetX, or just past its right edge if it is far enough right; otherwise x
            // is unchanged. Any ring still touching the enemy then nudges it one pixel in that
            // ring's direction.
            if (enemies[key].sprite.collidesWith(targetSprite, true)) {
                enemies[key].hitCooldown = 10;
                if (enemies[key].x < targetX) {
                    enemies[key].x = (targetX - GameCanvas.sheepFrameWidth() - 1);
                } else if (enemies[key].x > targetX + GameCanvas.barnWidth() - GameCanvas.sheepFrameWidth() + GameCanvas.sheepFrameWidth() / 4) {
                    enemies[key].x = (targetX + GameCanvas.barnWidth() + 1);
                }
                
                if (player.ringSprites[0].collidesWith(enemies[key].sprite, true)) {
                    enemies[key].y = (enemies[key].y - 1);
                }
                if (player.ringSprites[1].collidesWith(enemies[key].sprite, true)) {
                    enemies[key].x = (enemies[key].x + 1);
                }
                if (player.ringSprites[2].collidesWith(enemies[key].sprite, true)) {
                    enemies[key].y = (enemies[key].y + 1);
                }
                if (player.ringSprites[3].collidesWith(enemies[key].sprite, true)) {
                    enemies[key].x = (enemies[key].x - 1);
                }

            }

        }

        player.draw(g);
    }

    /**
     * Returns a value from min up to max - 1. max must exceed min, since a zero range divides by
     * zero. A fresh Random is created on every call.
     */
    private static int randomInRange(int min, int max) {
        int range = max - min;
        Random rand = new Random();
        return min + Math.abs(rand.nextInt()) % range;
    }
}
