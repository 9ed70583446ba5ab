/*
 * Checks the game's rules one at a time on the running canvas's own board. Each test sets
 * gameState, sheep positions and the cursor by hand, calls drawGame, step, ItemTimerTask.run or
 * the Controls and canvas ad handlers directly, then reads the fields back. firstLevel lays out
 * level 1 with the game stopped before every test, so the tests do not depend on their order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import MelnoVio.AdData;
import MelnoVio.Emulator;
import MelnoVio.GameCanvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules the jobs rest on, on the game's own board in MicroEmulator, with no game running: no
 * timer moves anything while gameState is 0, so each rule is applied by hand.
 */
public class RulesTest {

    private Board board;
    private Graphics g;

    @Before
    public void firstLevel() {
        board = Emulator.board();
        // An off-screen 240x320 image supplies a Graphics of the emulator's screen size for the
        // draw calls.
        g = Image.createImage(240, 320).getGraphics();
        GameCanvas.gameState = 0;
        GameCanvas.level = 1;
        // All ten entries are cleared before updateLevel, so only the sheep it activates for level
        // 1 stay active.
        for (int i = 0; i < 10; i++) {
            GameCanvas.enemyActive[i] = false;
        }
        board.updateLevel();
        // Every sheep at the box's top left corner, the cursor at its top right.
        for (int i = 0; i < 10; i++) {
            board.enemies[i].setStart(Board.boxX + 1, Board.boxY + 1);
        }
        // Each moveTo here and in the tests below is followed by draw before drawGame reads the
        // cursor.
        board.player.moveTo(180, 80);
        board.player.draw(g);
    }

    private static Vector ad(Image image, String link) {
        Vector ad = new Vector();
        ad.addElement(image);
        ad.addElement(link);
        return ad;
    }

    @Test
    public void eachEdgeOfTheCursorPushesATouchingSheepAwayFromIt() {
        board.player.moveTo(100, 120);
        board.player.draw(g);
        // Sheep just over the top, right, bottom and left edge of the 39 px cursor at (100, 120).
        int[][] cases = {{106, 96, 0, -3}, {137, 126, 3, 0}, {106, 157, 0, 3}, {76, 126, -3, 0}};
        for (int[] c : cases) {
            Enemy sheep = board.enemies[0];
            sheep.setStart(c[0], c[1]);
            board.drawGame(g);
            // drawGame sets hitCooldown to 0 on a touch, so EnemyMoveTask walks the sheep again.
            assertEquals(0, sheep.hitCooldown);
            sheep.step();
            assertEquals(c[0] + c[2], sheep.x);
            assertEquals(c[1] + c[3], sheep.y);
        }
    }

    @Test
    public void aPushedSheepWalksTenStepsItsOwnWayWhileTheGameRunsThenRests() {
        Enemy sheep = new Enemy(board);
        Enemy other = new Enemy(board);
        EnemyMoveTask walk = new EnemyMoveTask(sheep);
        EnemyMoveTask otherWalk = new EnemyMoveTask(other);
        sheep.setStart(100, 150);
        other.setStart(150, 150);
        sheep.moveRight();
        other.moveUp();
        walk.run();
        // With gameState 0 the task leaves the sheep where it is.
        assertEquals(100, sheep.x);
        GameCanvas.gameState = 1;
        // Twelve ticks with the game running move each sheep only ten steps of 3 px: from 100 to
        // 130 to the right and from 150 to 120 upward. Each sheep keeps its own direction and
        // stops once hitCooldown reaches 10.
        for (int i = 0; i < 12; i++) {
            walk.run();
            otherWalk.run();
        }
        GameCanvas.gameState = 0;
        assertEquals(130, sheep.x);
        assertEquals(150, sheep.y);
        assertEquals(150, other.x);
        assertEquals(120, other.y);
    }

    @Test
    public void aSheepPastAnEdgeOfTheBoxIsPutBackInside() {
        Enemy sheep = board.enemies[0];
        // These are the last x and y at which a sheep's frame still fits inside the box.
        int right = Board.boxX + Board.boxWidth - GameCanvas.sheepFrameWidth();
        int bottom = Board.boxY + Board.boxHeight - GameCanvas.sheepFrameHeight();
        sheep.setStart(100, Board.boxY - 1);
        sheep.moveUp();
        sheep.step();
        // A step that starts outside puts the sheep one pixel inside the edge it crossed, so boxY
        // - 1 moving up ends at boxY + 1.
        assertEquals(Board.boxY + 1, sheep.y);
        sheep.setStart(right + 1, 100);
        sheep.moveRight();
        sheep.step();
        assertEquals(right - 1, sheep.x);
        sheep.setStart(100, bottom + 1);
        sheep.moveDown();
        sheep.step();
        assertEquals(bottom - 1, sheep.y);
        sheep.setStart(Board.boxX - 1, 100);
        sheep.moveLeft();
        sheep.step();
        assertEquals(Board.boxX + 1, sheep.x);
    }

    @Test
    public void aSheepRunningIntoTheBarnSideIsPutBackOutButOneFromAboveStays() {
        Enemy sheep = board.enemies[0];
        // A sheep 10 px left of the barn overlaps its left side. It is moved to one pixel left of
        // the barn and gets hitCooldown 10, so EnemyMoveTask stops walking it. A sheep over the
        // right side goes one pixel right of the barn. A sheep 20 px above the barn, within its
        // width, is left in place.
        int y = board.targetY + 5;
        sheep.setStart(board.targetX - 10, y);
        sheep.hitCooldown = 0;
        board.drawGame(g);
        assertEquals(board.targetX - GameCanvas.sheepFrameWidth() - 1, sheep.x);
        assertEquals(10, sheep.hitCooldown);
        sheep.setStart(board.targetX + GameCanvas.barnWidth() - 5, y);
        board.drawGame(g);
        assertEquals(board.targetX + GameCanvas.barnWidth() + 1, sheep.x);
        sheep.setStart(board.targetX + 30, board.targetY - 20);
        board.drawGame(g);
        assertEquals(board.targetX + 30, sheep.x);
    }

    @Test
    public void eachLevelHasLessTimeAndOneMoreSheep() {
        Controls.adImage = null;
        // Time drops by 40 s per level from 180, and level n activates 5 + n sheep, so level 1 has
        // 6 and level 4 has 9.
        int[] times = {180, 140, 100, 60};
        for (int level = 1; level <= 4; level++) {
            for (int i = 0; i < 10; i++) {
                GameCanvas.enemyActive[i] = false;
            }
            GameCanvas.level = level;
            board.updateLevel();
            assertEquals(times[level - 1], Board.timeLeft);
            int sheep = 0;
            // Counts the leading run of active entries, the same run ItemTimerTask checks.
            while (GameCanvas.enemyActive[sheep]) {
                sheep++;
            }
            assertEquals(5 + level, sheep);
        }
    }

    @Test
    public void theLevelIsWonWithEverySheepInTheBarnAndLostWhenTheTimeRunsOut() {
        Controls.adImage = null;
        // Six sheep inside the barn win level 1 on one tick: level 2, the level screen (gameState
        // 4) and 140 s.
        for (int i = 0; i < 6; i++) {
            board.enemies[i].setStart(board.targetX + 10, board.targetY + 10);
        }
        GameCanvas.gameState = 1;
        new ItemTimerTask(board).run();
        assertEquals(2, GameCanvas.level);
        assertEquals(4, GameCanvas.gameState);
        assertEquals(140, Board.timeLeft);

        // Level 2 counts the seventh sheep, which updateLevel scattered outside.
        for (int i = 0; i < 6; i++) {
            board.enemies[i].setStart(board.targetX + 10, board.targetY + 10);
        }
        // The seventh sheep sits 10 px above the barn, so the next tick only counts down, from 140
        // to 139.
        board.enemies[6].setStart(board.targetX + 10, board.targetY - 10);
        GameCanvas.gameState = 1;
        new ItemTimerTask(board).run();
        assertEquals(139, Board.timeLeft);
        // At 1 s the next tick reaches 0 and ends the game (gameState 3) without changing the
        // level.
        Board.timeLeft = 1;
        new ItemTimerTask(board).run();
        assertEquals(2, GameCanvas.level);
        assertEquals(3, GameCanvas.gameState);
        assertEquals(0, Board.timeLeft);
    }

    @Test
    public void aFullScreenAdWaitsForTheOneShownAndItsButtonsOpenOrClose() throws Exception {
        Controls controls = new Controls(Emulator.start());
        controls.layout(240, 320);
        Image first = Image.createImage(200, 200);
        Image second = Image.createImage(200, 200);
        Controls.adImage = null;
        // A second ad that arrives while one is shown is held back, so adImage stays the first.
        controls.loadAds(ad(first, "first"));
        controls.loadAds(ad(second, "second"));
        assertSame(first, Controls.adImage);
        // The focused link button is drawn highlighted, the close button plain.
        Image screen = Image.createImage(240, 320);
        controls.draw(screen.getGraphics());
        // The pixel at (215, 270) matches the highlighted link icon's first pixel and the pixel at
        // (25, 50) the plain close icon's, so focus starts on the link button.
        assertEquals(Emulator.pixel(Image.createImage("/res/FullAdIcon/click1.png"), 0, 0), Emulator.pixel(screen, 215, 270));
        assertEquals(Emulator.pixel(Image.createImage("/res/FullAdIcon/close.png"), 0, 0), Emulator.pixel(screen, 25, 50));
        // Select opens the focused link and clears the ad. The next loadAds then shows the held
        // second ad rather than the new third one.
        controls.handleKey(-5);
        Emulator.waitFor(() -> Emulator.openedLinks.contains("first"), 2000);
        assertNull(Controls.adImage);
        controls.loadAds(ad(Image.createImage(200, 200), "third"));
        assertSame(second, Controls.adImage);
        controls.handlePointer(215, 245); // the link icon, at the ad's bottom right
        assertNull(Controls.adImage);
        Emulator.waitFor(() -> Emulator.openedLinks.contains("second"), 2000);
        controls.loadAds(ad(first, "first"));
        controls.handlePointer(25, 60); // the close icon, at the ad's top left
        assertNull(Controls.adImage);
        controls.loadAds(ad(first, "first"));
        // Down moves focus off the link button, so select clears the ad without opening a link,
        // and the link "third" is never opened.
        controls.handleKey(-2);
        controls.handleKey(-5);
        assertNull(Controls.adImage);
        assertFalse(Emulator.openedLinks.contains("third"));
    }

    @Test
    public void theBarsFallBackToTheBundledAdWhenNoImageCame() {
        GameCanvas canvas = Emulator.canvas();
        Image served = Image.createImage(240, 50);
        // A served image fills both bars and its link becomes the bars' link. An answer with no
        // image puts a bundled image and a fixed link back.
        canvas.loadAds(ad(served, "http://served/"));
        assertSame(served, AdData.topImage);
        assertEquals("http://served/", AdData.bottomUrl);
        canvas.loadAds(ad(null, null));
        assertNotNull(AdData.topImage);
        assertNotSame(served, AdData.bottomImage);
        assertEquals("www.midletgames.example/", AdData.topUrl);
    }
}
