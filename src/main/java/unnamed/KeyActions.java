/*
 * Holds the player's cursor: a frame sprite and four ring sprites drawn at one point, with the
 * rings used by Board for collisions. Position and heading are static, so the static direction
 * setters steer the cursor without an instance. PlayerMoveTask calls move, which shifts the cursor
 * three pixels per tick while GameCanvas.gameState is 1. move also keeps the cursor on screen
 * below the header.
 */
package unnamed;

import MelnoVio.ApplicationMidlet;
import MelnoVio.GameCanvas;
import MelnoVio.ScreenSize;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Player class
 */
public final class KeyActions {

    private Sprite frameSprite;
    public Sprite[] ringSprites;

    private int maxX = ScreenSize.width;
    private int maxY = ScreenSize.height;

    /**
     * Shared by every KeyActions; resetPosition puts the cursor at the screen centre.
     */
    private static int playerX = 2;
    private static int playerY = 2;
    /**
     * 0 stops, 1 is right, 2 left, 3 up and 4 down.
     */
    private static int moveDirection = 0;
    private Timer moveTimer;

    /**
     * Both arguments are unused.
     */
    public KeyActions(Board parent, ApplicationMidlet midlet) {
    }

    
    public final void resetPosition() {
        playerX = maxX / 2;
        playerY = maxY / 2;
        moveDirection = 0;
        System.out.println(playerX + " " + playerY);
    }

    
    public final void createSprites() {
        frameSprite = new Sprite(GameCanvas.pointerImage,
                GameCanvas.pointerImage.getWidth(), GameCanvas.pointerImage.getHeight());
        ringSprites = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            // Ring i takes ringImages[i] as a single frame, so the order of the rings fixes which
            // push direction Board applies.
            ringSprites[i] = new Sprite(GameCanvas.ringImages[i], GameCanvas.ringImages[i].getWidth(), GameCanvas.ringImages[i].getHeight());
        }
    }

    
    public final void draw(Graphics g) {

        for (int i = 0; i < 4; i++) {
            ringSprites[i].setFrame(0);
            ringSprites[i].setPosition(playerX, playerY);
            ringSprites[i].paint(g);
        }

        frameSprite.setFrame(0);
        frameSprite.setPosition(playerX, playerY);
        frameSprite.paint(g);
    }

    public static void setDirectionLeft() {
        moveDirection = 2;
    }

    public static void setDirectionRight() {
        moveDirection = 1;
    }

    public static void setDirectionUp() {
        moveDirection = 3;
    }

    public static void setDirectionDown() {
        moveDirection = 4;
    }

    public static void stopMoving() {
        moveDirection = 0;
    }


    public final void startTimer() {
        if (this.moveTimer == null) {
            this.moveTimer = new Timer();
            this.moveTimer.schedule(new PlayerMoveTask(this), 1, 50);
        }
    }

    final void move() {
        if (GameCanvas.gameState == 1) {
            if (moveDirection == 2) {  //left
                // Clamping acts after the cursor has crossed the edge: from x 2 a left step gives
                // -1, and the next tick resets it to 2.
                if (playerX < 0) {
                    playerX = 2;
                } else {
                    playerX = playerX - 3;
                }
            }
            if (moveDirection == 1) { //right
                if (playerX + GameCanvas.pointerImage.getWidth() > maxX) {
                    playerX = maxX - 2 - GameCanvas.pointerImage.getWidth();
                } else {
                    playerX = playerX + 3;
                }
            }
            if (moveDirection == 3) { // up
                // The vertical range runs from the header at 50 - topOffset down to 50 - topOffset
                // above the bottom, with a two-pixel margin at each end.
                if (playerY < 50-GameCanvas.topOffset) {
                    playerY = (50 - GameCanvas.topOffset + 2);
                } else {
                    playerY = playerY - 3;
                }
            }
            if (moveDirection == 4) { // down
                if (playerY + GameCanvas.pointerImage.getHeight() > maxY - 50 + GameCanvas.topOffset) {
                    playerY = maxY - 50 + GameCanvas.topOffset - 2 - GameCanvas.pointerImage.getHeight();

                } else {
                    playerY = playerY + 3;
                }
            }
        }
    }

    public final void moveTo(int x, int y) {
        
        // Tests the current position, not x and y. When the cursor is out of bounds, only one axis
        // is pulled back and the requested point is ignored for this call. The point is accepted
        // only when the cursor is already inside.
        if (playerX < 0) {
            playerX = 2;
        } else if (playerX + GameCanvas.pointerImage.getWidth() > maxX) {
            playerX = maxX - 2 - GameCanvas.pointerImage.getWidth();
        } else if (playerY < 50 - GameCanvas.topOffset) {
            playerY = (50 - GameCanvas.topOffset + 2);
        } else if (playerY + GameCanvas.pointerImage.getHeight() > maxY - 50 + GameCanvas.topOffset) {
            playerY = maxY - 50 + GameCanvas.topOffset - 2 - GameCanvas.pointerImage.getHeight();
        } else {
            playerX = x;
            playerY = y;
            
        }
    }
}
