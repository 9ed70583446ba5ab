/*
 * Runs the game screen: the constructor loads and scales every image and the music once, then
 * paint draws the game (scenery, board and a phase overlay), the menu, or the game with the
 * controls view on top, followed by the top and bottom ad bars and a back button. Key and pointer
 * callbacks change the static state and gameState fields and the selection index, and paint and
 * the other input handlers read them back. startGame must run after construction. It resets the
 * score and the enemy flags and starts the Timer that drives GameTimerTask every tickInterval
 * milliseconds. Music is stopped on every path that pauses and started on every path that resumes.
 */
package MelnoVio;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import unnamed.AdStore;
import unnamed.Board;
import unnamed.Controls;
import unnamed.KeyActions;
import unnamed.Repaintable;
import unnamed.Scenery;

public final class GameCanvas
extends Canvas
implements Repaintable
{

    /**
     * Bold monospace medium font, created once by the static initializer below and shared through
     * this public field.
     */
    public static Font font;


    /**
     * Raw text of the stored maximum score, read in startGame; an empty string means no score has
     * been saved yet.
     */
    private String scoreText = "";

    static {
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    } /* end static: static initialization of GameCanvas */

    /**
     * Both sides are copied from ScreenSize when the canvas is built; sizeChanged never updates
     * them, so every layout uses the startup size.
     */
    private int screenHeight = ScreenSize.height;
    private int screenWidth = ScreenSize.width;
    /**
     * The state value chooses what paint draws and where input goes: 1 is the game, 2 the menu
     * screen, 3 the game with the controls view drawn over it.
     */
    public static int stateMain = 1;
    private static int stateMenu = 2;
    public static int stateControls = 3;
    public static int state = stateMain;
    /**
     * Selection cycles over three strips: 0 is the top ad bar, playIndex (1) is the game area and
     * playIndex + 1 is the bottom ad bar. Direction keys act only while selection equals
     * playIndex.
     */
    private int playIndex = 1;
    int selection = playIndex;
    /**
     * Bounds of the key-driven selection cycle, set in the constructor from adVisible so that a
     * hidden ad bar is skipped.
     */
    private int firstSelectable;
    private int lastSelectable;

    /**
     * Visibility of the top and the bottom ad
     */
    private static boolean[] adVisible = {true, true};
    /**
     * False while the canvas size differs from the startup size; paint then shows only an
     * orientation warning, and the key and tap handlers do nothing.
     */
    private boolean active = true;

    /**
     * Game phase shared with the other classes: 0 paused, 1 running and taking moves, 2 showing
     * Ready, 3 game over, 4 showing the Level overlay.
     */
    public static int gameState = 0/* paused */;
    private Image backgroundImage;
    private Image adImage;

    private static Image readyImage; //the "Ready" image

    private static Image gameOverImage; //the "Game Over" image

    private static Image pauseImage; //the "Paused" image

    private static Image levelImage; //the "Level" image

    public static Image bgImage; //the "Background" image

    public static Image pointerImage; //the "Pointer" image

    public static Image barnImage; //the "Barn" image
    public static Image sheepImage; //the "Sheep" image
    public static Image gameOverScreenImage; //the "Game Over Screen" image
    /**
     * Four cursor ring frames from 1.png to 4.png, each about a sixth of the shorter screen side
     * square.
     */
    public static Image ringImages[]; //the cursor's ring images

    /**
     * Shift of the ad bars on small screens
     */
    public static int topOffset = 0;

    /**
     * Keep track score and MAX score
     */
    private static double score = 0, maxScore = 0;
    /**
     * Created by the first startGame call only; later calls reuse it, so repeated games never add
     * a second ticking task.
     */
    private Timer timer;
    //the Midlet reference
    ApplicationMidlet midlet;
    //the menu screen
    private MenuScreen menu;
    //the board
    Board board;
    //the scenery
    private Scenery scenery;
    //the controls
    private Controls controls;
    /**
     * Tick period in milliseconds. It is read only when the timer is first scheduled, so changing
     * it after the first startGame has no effect.
     */
    public static int tickInterval = 100;

    /**
     * Shorter and longer screen side; the game object images are scaled from these, so their sizes
     * do not depend on which side is the width.
     */
    private int minSide = 0, maxSide = 0;

    /**
     * Looping background track; stays null if the player cannot be created, and playMusic and
     * stopMusic then do nothing.
     */
    private Player music;

    /**
     * One flag per enemy: the leading true entries are the sheep in play. startGame clears all ten.
     */
    public static boolean[] enemyActive = {true, true, true, true, true, true, true, true, true, true};
    /**
     * Reset to 1 by startGame just before board.updateLevel is called.
     */
    public static int level;


    /**
     * Control the scree orientation change
     * @param w
     * @param h
     */
    protected final void sizeChanged(int w, int h) {
        // Only the exact startup size counts as active; any other size makes paint force gameState
        // to 0 and show the warning until the size returns.
        if (w == ScreenSize.width && h == ScreenSize.height) {
            this.active = true;
        } else {
            this.active = false;
        }

    }

    /**
     * Constructs GameCanvas
     */
    public GameCanvas(ApplicationMidlet app) {
        setFullScreenMode(true);
        // On screens 320 pixels high or less, both ad bars are pulled 15 pixels toward the screen
        // edges. For a height of 320, the top bar then ends at y 35 and the bottom bar starts at y
        // 305.
        if(screenHeight <= 320){
            topOffset = 15;
        }else{
            topOffset = 0;
        }
        /**
         * Keep the shorter and the longer screen side
         */
        if(screenWidth < screenHeight){
            minSide = screenWidth;
            maxSide = screenHeight;
        }else{
            minSide = screenHeight;
            maxSide = screenWidth;
        }
        //initialize...
        this.midlet = app;
        menu = new MenuScreen(this, app);
        board = new Board(this, app);
        scenery = new Scenery();
        // controls must exist before loadImages runs, because loadImages ends by calling
        // controls.layout.
        controls = new Controls(app);
        loadImages();
        board.initSprites();
        scenery.createSprites();
        this.active = true;
        // With both ads visible (the default) selection wraps over 0..2. A hidden top ad starts
        // the cycle at 1, and a hidden bottom ad ends it at playIndex.
        if (GameCanvas.adVisible[0] == true) {
            this.firstSelectable = 0;
        } else {
            this.firstSelectable = 1;
        }
        if (GameCanvas.adVisible[1] == true) {
            this.lastSelectable = playIndex + 1;
        } else {
            this.lastSelectable = playIndex;
        }
    } /* end constructor: constructs GameCanvas */


    /**
     * Starts a new game
     */
    final void startGame() {
        // Phase 2 shows the Ready overlay. Movement is accepted only after a key, tap or drag sets
        // the phase to 1.
        gameState = 2;
        state = stateMain;
        // A stored value that fails to parse leaves maxScore as it was; only an empty string
        // resets it to 0.
        scoreText = AdStore.getValue("MAXscore");
        if (scoreText.length() == 0) {
            maxScore = 0;
        } else {
           try {
                //Maximum score is stored as a double
                maxScore = Double.parseDouble(scoreText);
            } catch (Exception e) {
            }
        }
        score = 10;
        // Clears all ten enemy flags, so no sheep is in play until the board code sets them again.
        for (int i = 0; i < 10; i++) {
            enemyActive[i] = false;
        }
        level = 1;
        board.updateLevel();
        scenery.layoutSprites();
        // Schedules GameTimerTask only on the first call. The first tick comes after 1 ms, then
        // one every tickInterval ms.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new GameTimerTask(this), 1, tickInterval);
        }
    }

    /**
     * Starts the prefetched player. A MediaException is printed and otherwise ignored, so sound
     * failures never stop the game.
     */
    final void playMusic() {
        try {
            if (music != null) {
                music.start();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    final void stopMusic() {
        try {
            if (music != null) {
                music.stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the canvas is hidden, music stops and the game pauses. No code here resumes it, so the
     * player has to resume it with a key or a tap.
     */
    protected final void hideNotify() {
        super.hideNotify();
        this.stopMusic();
        gameState = 0; //pause the game
    }


    /**
     * loads images from files. if the image does not
     * exist, an exception happens but this can be ignored
     * by an empty catch block (only while the source code
     * is developed)
     */
    private void loadImages() {
        // Each image has its own try block, so a missing file leaves only that field null and the
        // rest still load. Full-screen images are scaled to the screen size. Overlays are scaled
        // to 5/6 of the width and 1/4 of the height: for 240x320 that gives 200 by 80.
        try {
            bgImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/bg.png"), screenWidth, screenHeight);
        } catch (Exception e) {
        }
        try {
            gameOverScreenImage =SplashCanvas.scaleImage( Image.createImage("/res/item/background/game_over_screen.png"),screenWidth, screenHeight);
        } catch (Exception e) {
        }
        try {
            readyImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/ready.png"), (int)(5.0 / 6 * screenWidth), (int)(5.0 / 20 * screenHeight));
        } catch (Exception e) {
        }
        try {
            gameOverImage = SplashCanvas.scaleImage( Image.createImage("/res/item/decorator/gameover.png"),(int)(5.0 / 6 * screenWidth), (int)(5.0 / 20 * screenHeight));
        } catch (Exception e) {
        }
        try {
            pauseImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/pause.png"), (int)(5.0 / 6 * screenWidth), (int)(5.0 / 20 * screenHeight));
        } catch (Exception e) {
        }
        try {
            levelImage = SplashCanvas.scaleImage( Image.createImage("/res/item/decorator/level.png"),(int)(5.0 / 6 * screenWidth), (int)(5.0 / 20 * screenHeight));
        } catch (Exception e) {
        }
        try {
            adImage = SplashCanvas.scaleImage( Image.createImage("/res/add.png"),screenWidth, 50);
        } catch (Exception e) {
        }

        try {
            backgroundImage = SplashCanvas.scaleImage(Image.createImage("/res/background.png"),screenWidth, screenHeight );
        } catch (Exception e) {
        }
        // Lays out the controls from the shorter and longer side rather than width and height, so
        // the layout keeps the same proportions in either orientation.
        controls.layout(minSide, maxSide);
        /**
         * Take smallest side to revert to previous
         */
        try {
            /**
             * Calculating width for pointerImage
             */
            int w = (int)(minSide * (1 - 5.0 / 6));
            int h = (int)(minSide * (1 - 5.0 / 6));
            // The pointer is scaled to a square of about a sixth of the shorter side, truncated to
            // whole pixels.
            pointerImage = SplashCanvas.scaleImage( Image.createImage("/res/item/gameObjects/pointer.png"),w, h);
        } catch (Exception e) {
        }
        try {
            // The barn is 5/12 of the shorter side wide and 5/32 of the longer side high. For a
            // 240x320 screen that gives 100 by 50.
            barnImage = SplashCanvas.scaleImage( Image.createImage("/res/item/gameObjects/barn.png"),(int)(5.0 / 12 * minSide),(int)(5.0 / 32 * maxSide));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The sheep image is a 4 by 4 sheet of frames, with each frame a ninth of the shorter
            // side. For a shorter side of 240, each frame is 26 pixels and the sheet is 104
            // pixels. Both sides of the sheet are forced to multiples of 4, so sheepFrameWidth and
            // sheepFrameHeight divide exactly.
            int w = (int)(minSide * (1.0 / 3) / 3.0);
            int h = (int)(minSide * (1.0 / 3) / 3.0);
            int wd = w << 2;
            int ht = h << 2;
            if(wd % 4 != 0){
                wd = wd - (wd % 4);
            }
            if(ht % 4 != 0){
                ht = ht - (ht % 4);
            }

            sheepImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObjects/sheep.png"),wd,ht);
        } catch (Exception e) {
        }
        // Loads ring frames 1.png to 4.png into slots 0 to 3. A frame that fails with an
        // IOException is printed and left null.
        ringImages = new Image[4];
        for (int i = 0; i < ringImages.length; i++) {
            try {
                ringImages[i] = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObjects/" + (i + 1) + ".png"), (int)(minSide * (1 - 5.0 / 6)), (int)(minSide * (1 - 5.0 / 6)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            this.music = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/bgMusic.wav"), "audio/x-wav");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            e.printStackTrace();
        }
        // Without a player the game runs silent.
        if (music != null) {
            // A loop count of -1 repeats the track forever. realize and prefetch are done here so
            // that a later start begins without loading delay.
            music.setLoopCount(-1);
            try {
                music.realize();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            try {
                music.prefetch();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * paint everything on the canvas
     * (called by system)
     */
    public final void paint(Graphics g) {

        // While inactive, paint pauses the game, shows only the warning text and returns before
        // anything else is drawn.
        if (!active) {
            gameState = 0;
            int clip_w,clip_h;
            clip_w = clip_h = 0;
            clip_w = getWidth();
            clip_h = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, clip_w, clip_h);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", clip_w/2, 55,Graphics.HCENTER | Graphics.TOP);
            g.drawString("is not supported", clip_w/2, 75,Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please switch back to", clip_w/2, 95,Graphics.HCENTER | Graphics.TOP);
            g.drawString("previous screen orientation", clip_w/2, 115,Graphics.HCENTER | Graphics.TOP);
            return;
        }

        // Draw order matters: clear, centred background, then the current view, then the ad bars
        // and the back button, so the last two always sit on top.
        g.setColor(25, 25, 25);
        g.fillRect( 0, 0, screenWidth, screenHeight );
        g.drawImage(this.backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        if (GameCanvas.state == stateMain) {
            this.drawGame(g);

        } else if (GameCanvas.state == stateMenu) {
            this.menu.draw(g);
        } else if (GameCanvas.state == stateControls) {
            this.drawGame(g);
            controls.draw(g);
        }
        /**
         * Draw the ADS handler
         */
        try {
            // Focus highlight: selection 0 draws a 2-pixel yellow line under the top bar, and
            // playIndex + 1 draws a yellow block starting 2 pixels above the bottom bar. An
            // exception from an unset ad image ends only this ad drawing, not the paint.
            if (selection == 0) {
                g.setColor(246, 234, 46);
                g.fillRect(0, 50-topOffset, AdData.bottomImage.getWidth(), 2);
            }
            if (selection == this.playIndex + 1) {
                g.setColor(246, 234, 46);
                g.fillRect(0, this.screenHeight - 50 - 2 + topOffset, AdData.topImage.getWidth(), AdData.topImage.getHeight());

            }
            if (GameCanvas.adVisible[0] == true) {
                // The top bar is anchored by its bottom edge at y = 50 - topOffset, and the bottom
                // bar by its top edge at screenHeight - 50 + topOffset, which are the same bounds
                // the pointer handlers test.
                g.drawImage(AdData.topImage, 0, 50-topOffset, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (GameCanvas.adVisible[1] == true) {
                g.drawImage(AdData.bottomImage, 0, this.screenHeight - 50+topOffset, Graphics.LEFT | Graphics.TOP);
            }

         } catch (Exception e) {
        }
         /**
         * Show back button
         */
        g.drawImage(SplashCanvas.backImage, screenWidth - SplashCanvas.backImage.getWidth(), screenHeight - SplashCanvas.backImage.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.setColor(25, 25, 25);
    } /* end method: paint */

    //====================================================================
    //private methods
    //====================================================================
    /**
     * draws the scenery, the board and the overlay of the game state
     */
    private void drawGame(Graphics g) {
        // The scenery goes under the board, then an overlay for the phase. Phase 1 gets no
        // overlay.
        this.scenery.draw(g);
        g.setColor(25, 25, 25);
        this.board.drawGame(g);

        // Each overlay is centred horizontally, with its centre placed half its height above the
        // screen centre.
        if (GameCanvas.gameState == 2) {
            g.drawImage(GameCanvas.readyImage, screenWidth / 2, screenHeight / 2 - GameCanvas.gameOverImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (GameCanvas.gameState == 0) {
            // The Paused overlay appears only in the main state, so the controls view is never
            // covered by it.
            if (GameCanvas.state == stateMain) {
                g.drawImage(GameCanvas.pauseImage, screenWidth / 2, screenHeight / 2 - GameCanvas.pauseImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            return;
        } else if (GameCanvas.gameState == 4) {
            g.drawImage(GameCanvas.levelImage, screenWidth / 2, screenHeight / 2 - GameCanvas.levelImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (GameCanvas.gameState == 3) {
            g.drawImage(GameCanvas.gameOverImage, screenWidth / 2, screenHeight / 2 - GameCanvas.gameOverImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }


    } /* end method: drawGame */

    /**
     * the game is finished - write high score
     */
    public final void gameOver() {
        // Vibrates for 1000 ms, then switches to the game-over phase.
        Display.getDisplay(this.midlet).vibrate(1000);
        GameCanvas.gameState = 3; //game over!
        /*
         * Save maximum score here
         */
        if (GameCanvas.score > GameCanvas.maxScore) {
            GameCanvas.maxScore = score;

            AdStore.setValue("MAXscore", GameCanvas.maxScore + "");
        }
    } /* end method: gameOver */

    /**
     * pauses the game and shows the menu screen
     */
    final void pauseGame() {
        // Switches to the menu but leaves gameState unchanged.
        this.stopMusic();
        GameCanvas.state = stateMenu;

    } /* end method: pauseGame */

    /**
     * to refresh the screen; (calls the serviceRepaints() method)
     */
    public final void refresh() {
        // serviceRepaints blocks until the queued paint has run, so the screen is up to date when
        // refresh returns.
        this.repaint();
        this.serviceRepaints();
    } /* end method: refresh */

    /**
     * called when the user presses a button
     * @param keyCode the keyboard key that has been pressed
     */
    protected final void keyPressed(int keyCode) {

        if (active) {
            if (state == stateMain) {
                // Keys 2/4/6/8 and t/f/h/b steer the player; codes -1 and -2 move the selection;
                // -5 selects; -7 exits.
                switch (keyCode) {
                    case KEY_NUM2:
                    case 't': {
                        moveUp();
                    }
                    break;
                    case KEY_NUM4:
                    case 'f': {
                        moveLeft();
                    }
                    break;
                    case KEY_NUM6:
                    case 'h': {
                        moveRight();
                    }
                    break;
                    case KEY_NUM8:
                    case 'b': {
                        moveDown();
                    }
                    break;
                    // Moving the selection away from play pauses the game and stops the music;
                    // landing on play resumes both. With both ads visible, -1 from 0 wraps to 2
                    // and pauses the game.
                    case -1: {
                        selection--;
                        if (selection < this.firstSelectable) {
                            selection = this.lastSelectable;
                        }
                        if (selection != playIndex) {
                            //game set to pause
                            gameState = 0;
                            this.stopMusic();
                        }
                        if (selection == playIndex) {
                            gameState = 1;
                            this.playMusic();
                        }
                    }
                    break;
                    case -2: {
                        selection++;
                        if (selection > this.lastSelectable) {
                            selection = this.firstSelectable;
                        }
                        if (selection != playIndex) {
                            //game set to pause
                            gameState = 0;
                            this.stopMusic();
                        }
                        if (selection == playIndex) {
                            gameState = 1;
                            this.playMusic();
                        }
                    }
                    break;
                    case -5: {
                        select();
                    }
                    break;
                    case -7: {
                        exitGame();
                    }
                    break;
                } /* end switch: keyCode */
            } else {
                if (state == stateMenu) {
                    this.menu.handleKeyPress(keyCode);
                } //end if
                else {
                    this.controls.handleKey(keyCode);
                    ///end else
                }
            }
            // Every key handled while active triggers an immediate repaint.
            refresh();
        }//else do nothing
    } /* end method: keyPressed */

    /**
     * Releasing a key while running stops the movement, so the player moves only while a key is
     * held.
     */
    protected final void keyReleased(int keyCode) {

        if (active) {
            if (gameState == 1) {
                KeyActions.stopMoving();
            }

        }//else do nothing
    }//end keyReleased

    private void moveRight() {
        // The four move helpers share one guard: the game area must be selected and the phase must
        // be 1.
        if (selection == playIndex && gameState == 1) {
            KeyActions.setDirectionRight();
        }
    }

    private void moveLeft() {
        if (selection == playIndex && gameState == 1) {
            KeyActions.setDirectionLeft();
        }
    }

    private void moveUp() {
        if (selection == playIndex && gameState == 1) {
            KeyActions.setDirectionUp();
        }
    }

    private void moveDown() {
        if (selection == playIndex && gameState == 1) {
            KeyActions.setDirectionDown();
        }
    }

    /**
     * When a button is selected
     */
    private void select() {
        // Either ad selection pauses the game, stops the music and hands a URL to the platform;
        // any other selection resumes play.
        if (selection == 0) {
            gameState = 0;
            this.stopMusic();
            this.openUrl();
        } else if (selection == playIndex + 1) {
            gameState = 0;
            this.stopMusic();
            this.openUrl();
        } else {
            gameState = 1;
            this.playMusic();
        }
    }

    /**
     * When exit button is clicked
     */
    private void exitGame() {
        // Pauses before handing control to the main menu.
        gameState = 0;
        midlet.showMainMenu();
        this.stopMusic();
    }

    /**
     * @param x the x-coordinate of the point that was pressed
     * @param y the y-coordinate of the point that was pressed
     */
    protected final void pointerPressed(int x, int y) {

        // In the main state a tap is tested in order: back-button corner, bottom ad strip, top ad
        // strip, and finally the play area. A tap in the play area resumes only a paused game. In
        // the controls state taps are ignored.
        if (active) {
            if (state == stateMain) {
                    /**
                     * Backbutton pressed
                     */
                    if ((x > (screenWidth - SplashCanvas.backImage.getWidth())) && (y > (screenHeight - SplashCanvas.backImage.getHeight()))) {
                        gameState = 0;
                        exitGame();
                    } else if (y >= this.screenHeight - 50 + topOffset) {
                        System.out.println("Bottum ADS");
                        selection = this.playIndex + 1;
                        select();
                    } else if (y < 50 - topOffset) {
                        System.out.println("top ADS");
                        selection = 0;
                        select();
                    } else if (gameState == 0) {
                        selection = playIndex;
                        gameState = 1;
                        this.playMusic();

                    }

                refresh();
            } else if (state == stateMenu) {
                this.menu.handlePointerPress(x, y);
            }
        }//else do nothing

    }

    /**
     * The back-button corner pauses the game and opens the main menu. Any other release while
     * running stops the movement. In the controls state the release goes to
     * controls.handlePointer.
     */
    protected final void pointerReleased(int x, int y) {

        if (active) {
            if (state == stateMain || state == stateMenu) {
                    /**
                     * Backbutton pressed
                     */
                    if ((x > (screenWidth - SplashCanvas.backImage.getWidth())) && (y > (screenHeight - SplashCanvas.backImage.getHeight()))) {
                        gameState = 0;
                        this.midlet.showMainMenu();
                    } else {
                        if (gameState == 1) {
                            KeyActions.stopMoving();
                        }
                    }
            } else {
                this.controls.handlePointer(x, y);
            }
        }//else do nothing
    }//end pointer released

    /**
     * @param x the x-coordinate of the point that was dragged
     * @param y the y-coordinate of the point that was dragged
     */
    protected final void pointerDragged(int x, int y) {
        // A drag is ignored if the pointer image would leave the area between the ad bars. The
        // square pointer's width also serves as its height. Otherwise the drag starts play, unless
        // the Level or Game Over overlay is showing, and moves the player to the touch point.
        if (state == stateMain) {
            /**
             * Check our bounds
             */
            if (x < 0) {
                return;
            } else if (x + GameCanvas.pointerImage.getWidth() > screenWidth) {
                return;
            } else if (y < 50 - topOffset) {
                return;
            } else if (y + GameCanvas.pointerImage.getWidth() > this.screenHeight - 50 + topOffset) {
                return;
            }
            if (gameState == 4 || gameState == 3) {
                /**
                 * Dont drag
                 */
            } else {
                gameState = 1;
                this.board.player.moveTo(x, y);
            }
        }
    }

    /**
     * Expects the ad image at index 0 and its URL string at index 1. A null image falls back to
     * the bundled adImage and a default URL.
     */
    public final void loadAds(Vector ads) {
        AdData.bottomImage = (Image) ads.elementAt(0);
        AdData.bottomUrl = (String) ads.elementAt(1);
        AdData.topImage = (Image) ads.elementAt(0);
        AdData.topUrl = (String) ads.elementAt(1);
        if (AdData.bottomImage == null) {
            AdData.bottomImage = this.adImage;
            AdData.bottomUrl = "www.midletgames.example/";
        }
        if (AdData.topImage == null) {
            AdData.topImage = this.adImage;
            AdData.topUrl = "www.midletgames.example/";
        }
        refresh();
    }

    /**
     * Points both bars back at the bundled ad image and the default URL.
     */
    public final void resetAds() {
        try {
            AdData.bottomImage = this.adImage;
            AdData.bottomUrl = "http://www.midletgames.example/";
            AdData.topImage = this.adImage;
            AdData.topUrl = "http://www.midletgames.example/";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure of platformRequest is ignored, and the game stays paused.
     */
    private void openUrl() {
        try {
            this.midlet.platformRequest(AdData.bottomUrl);
        } catch (Exception e) {
        }
    }

    /**
     *
     * @return the width of a single sheep frame
     */
    public static int sheepFrameWidth() {

        // The sheet holds four frames across and four down, so one frame is a quarter of each
        // side. This needs sheepImage to have loaded.
        return sheepImage.getWidth() / 4;
    }

    /**
     *
     * @return the height of a single sheep frame
     */
    public static int sheepFrameHeight() {

        return sheepImage.getHeight() / 4;
    }

    /**
     *
     * @return the width of the barnImage
     */
    public static int barnWidth() {

        return barnImage.getWidth();
    }

    /**
     *
     * @return the height of the barnImage
     */
    public static int barnHeight() {

        return barnImage.getHeight();
    }
}
