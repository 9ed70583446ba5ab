/*
 * Runs the game's jobs end to end in MicroEmulator. A local ad server process starts once before
 * all tests and stops after them. Each test drives the one shared MIDlet by keys, taps and direct
 * writes to static fields, then waits on GameCanvas' static state. The tests run in name order
 * against that shared state, so each one starts from whatever the previous one left. play() and
 * Emulator.menu() bring the canvas back to a known point. lastMenuExitLeavesTheMidlet sorts last
 * because it ends the MIDlet.
 */
package MelnoVio;

import static org.junit.Assert.*;

import java.io.File;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import unnamed.AdStore;
import unnamed.Board;
import unnamed.Controls;

/**
 * One test a job of shared/JOBS.md, through the MIDlet in MicroEmulator, with the ad server
 * stand-in of stubs/ on this machine.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {

    private static final String AD_LINK = "http://ads.localhost/";
    private static Process adServer;

    @BeforeClass
    public static void startAdServer() {
        try {
            // The server runs as a single-file source program on the running JVM's own launcher,
            // on port 8089 with the ads folder. Its output goes to a log file, kept apart from the
            // test's own output.
            adServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "8089", "stubs/ads")
                    .redirectOutput(new File("target/ad-server.log")).redirectErrorStream(true).start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // start() returns before the server listens, so this waits up to 30 s for a socket
        // connection to succeed; each probe socket is closed at once.
        Emulator.waitFor(() -> {
            try (Socket socket = new Socket("localhost", 8089)) {
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        }, 30000);
    }

    @AfterClass
    public static void stopAdServer() {
        adServer.destroy();
    }

    /** From the menu, a tap on New Game, then select: the game runs. */
    private static Board play() {
        Emulator.menu();
        // The New Game row starts at height/2 minus two font heights, so one pixel below that
        // lands inside it, at any x.
        int newGameY = ScreenSize.height / 2 - 2 * GameCanvas.font.getHeight() + 1;
        Emulator.tap(ScreenSize.width / 2, newGameY);
        Emulator.waitFor(() -> GameCanvas.gameState == 2, 2000);
        // The selection stays where the last game left it: select, or bring it back to the game.
        GameCanvas canvas = Emulator.canvas();
        // Key -2 steps the selection forward. Pressing it until selection reads 1 puts it on the
        // slot that job6 shows resumes the game.
        while (canvas.selection != 1) {
            Emulator.press(-2);
        }
        // Stepping onto slot 1 may already have resumed play, as -2 alone does in job6; otherwise
        // select starts it, and the wait below covers either path.
        if (GameCanvas.gameState != 1) {
            Emulator.press(-5);
        }
        Emulator.waitFor(() -> GameCanvas.gameState == 1, 2000);
        return Emulator.board();
    }

    /** Puts every sheep of the level inside the barn. */
    private static void herdIntoBarn(Board board) {
        // The barn is centred across the box and rests on its bottom edge; a 10 px offset puts
        // each sheep's frame inside it, which ItemTimerTask's next one-second tick counts as a
        // win.
        int barnX = ScreenSize.width / 2 - GameCanvas.barnWidth() / 2;
        int barnY = Board.boxY + Board.boxHeight - GameCanvas.barnHeight();
        // Only the leading run of enemyActive entries are sheep of this level, the same run
        // ItemTimerTask checks.
        for (int i = 0; i < 10 && GameCanvas.enemyActive[i]; i++) {
            board.enemies[i].setStart(barnX + 10, barnY + 10);
        }
    }

    @Test
    public void job1StartShowsTheSplashThenTheMenu() {
        // The splash is current only until it hands over, so this waits up to 5 s for it before
        // waiting for the game canvas.
        Emulator.waitFor(() -> Display.getDisplay(Emulator.start()).getCurrent() instanceof SplashCanvas, 5000);
        Emulator.canvas();
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void job2MenuKeysStartANewGame() {
        Emulator.menu();
        // Down then Up wraps back to New Game, so select starts a fresh game at level 1 with 180
        // seconds.
        Emulator.press(-2);
        Emulator.press(-1);
        Emulator.press(-5);
        Emulator.waitFor(() -> GameCanvas.state == GameCanvas.stateMain && GameCanvas.gameState == 2, 2000);
        assertEquals(180, Board.timeLeft);
        assertEquals(1, GameCanvas.level);
    }

    @Test
    public void job3PlayCountsDownAndSteersTheCursor() throws InterruptedException {
        Board board = play();
        // The one-second tick has counted down at least once, which shows the game timers are
        // running.
        Emulator.waitFor(() -> Board.timeLeft < 180, 2500);
        int startX = board.player.ringSprites[0].getX();
        // Holding 6 for 400 ms moves the cursor right. 200 ms after release it has stopped, and
        // 300 ms later its x is unchanged, so it moves only while the key is held.
        Emulator.device().keyPressed(Canvas.KEY_NUM6);
        Thread.sleep(400);
        Emulator.device().keyReleased(Canvas.KEY_NUM6);
        Thread.sleep(200);
        int stoppedX = board.player.ringSprites[0].getX();
        assertTrue(stoppedX > startX);
        Thread.sleep(300);
        assertEquals(stoppedX, board.player.ringSprites[0].getX());
        // A drag puts the cursor's first ring sprite exactly at the pointer.
        Emulator.device().pointerDragged(60, 100);
        Emulator.waitFor(() -> board.player.ringSprites[0].getX() == 60 && board.player.ringSprites[0].getY() == 100, 1000);
    }

    @Test
    public void job4AllSheepInTheBarnBringTheNextLevel() {
        Board board = play();
        Controls.adImage = null; // no full-screen ad at this change
        herdIntoBarn(board);
        Emulator.waitFor(() -> GameCanvas.gameState == 4, 3000);
        assertEquals(2, GameCanvas.level);
        // Level 2 gives 140 s and seven sheep, so entries 0 to 6 are active and entry 7 is not.
        assertEquals(140, Board.timeLeft);
        assertTrue(GameCanvas.enemyActive[6]);
        assertFalse(GameCanvas.enemyActive[7]);
    }

    @Test
    public void job5TimeOutEndsTheGameAndSavesTheBestScore() {
        play();
        // With one second left, the next tick ends the game (gameState 3), and the best score must
        // then be stored as the string 10.0.
        Board.timeLeft = 1;
        Emulator.waitFor(() -> GameCanvas.gameState == 3, 3000);
        assertEquals("10.0", AdStore.getValue("MAXscore"));
    }

    @Test
    public void job6AdSlotsPauseAndTheGameSlotResumes() {
        GameCanvas canvas = Emulator.canvas();
        play();
        // Up moves the selection off the game slot and pauses the game (gameState 0). Down returns
        // to the slot and resumes, and Down again moves past it and pauses.
        Emulator.press(-1);
        Emulator.waitFor(() -> GameCanvas.gameState == 0, 1000);
        Emulator.press(-2);
        Emulator.waitFor(() -> GameCanvas.gameState == 1, 1000);
        Emulator.press(-2);
        Emulator.waitFor(() -> GameCanvas.gameState == 0, 1000);
        // A tap at the screen's centre resumes. Showing another Displayable pauses, select on the
        // return resumes, and key -7 goes to state 2 with the game paused.
        Emulator.tap(120, 160);
        Emulator.waitFor(() -> GameCanvas.gameState == 1, 1000);
        Display.getDisplay(Emulator.start()).setCurrent(new Form("elsewhere"));
        Emulator.waitFor(() -> GameCanvas.gameState == 0, 1000);
        Display.getDisplay(Emulator.start()).setCurrent(canvas);
        Emulator.press(-5);
        Emulator.waitFor(() -> GameCanvas.gameState == 1, 1000);
        Emulator.press(-7);
        Emulator.waitFor(() -> GameCanvas.state == 2 && GameCanvas.gameState == 0, 1000);
    }

    @Test
    public void job7BannersShowTheServedAdAndOpenItsLink() {
        Emulator.canvas();
        // The first banner answer comes from the local server, whose links start with AD_LINK, so
        // the test waits for it before playing.
        Emulator.waitFor(() -> AdData.topUrl.startsWith(AD_LINK), 5000);
        play();
        Emulator.openedLinks.clear();
        // Up then select opens the bottom banner's link and leaves the game paused.
        Emulator.press(-1);
        Emulator.press(-5);
        Emulator.waitFor(() -> Emulator.openedLinks.contains(AdData.bottomUrl), 2000);
        assertEquals(0, GameCanvas.gameState);
        // A tap near the bottom left, inside the bottom bar, opens one more link.
        Emulator.tap(10, ScreenSize.height - 20);
        Emulator.waitFor(() -> Emulator.openedLinks.size() == 2, 2000);
    }

    @Test
    public void job8FullScreenAdShowsAtTheLevelChange() {
        Board board = play();
        // The full-screen ad is fetched in the background, and the test waits for it before
        // winning, because the level change shows it in stateControls.
        Emulator.waitFor(() -> Controls.adImage != null, 15000);
        herdIntoBarn(board);
        Emulator.waitFor(() -> GameCanvas.state == GameCanvas.stateControls, 3000);
        Emulator.openedLinks.clear();
        // Select on the shown ad opens its link and returns to stateMain.
        Emulator.press(-5);
        Emulator.waitFor(() -> Emulator.openedLinks.size() == 1, 2000);
        assertTrue(Emulator.openedLinks.get(0).startsWith(AD_LINK));
        assertEquals(GameCanvas.stateMain, GameCanvas.state);
        // Select again goes back to play, so another herd wins level 2 and brings the next
        // full-screen ad.
        Emulator.press(-5);
        Emulator.waitFor(() -> Controls.adImage != null, 15000);
        herdIntoBarn(board);
        Emulator.waitFor(() -> GameCanvas.state == GameCanvas.stateControls, 3000);
        assertEquals(3, GameCanvas.level);
        // Down moves focus to the close button, so select dismisses the ad without opening a link
        // and the count stays at 1.
        Emulator.press(-2);
        Emulator.press(-5);
        Emulator.waitFor(() -> GameCanvas.state == GameCanvas.stateMain && Controls.adImage == null, 2000);
        assertEquals(1, Emulator.openedLinks.size());
    }

    @Test
    public void job9AnotherScreenSizeShowsTheWarningAndPauses() {
        GameCanvas canvas = Emulator.canvas();
        play();
        Image screen = Image.createImage(ScreenSize.width, ScreenSize.height);
        resize(320, 240);
        canvas.paint(screen.getGraphics());
        // Masking drops the alpha byte. The pixel at (5, 5) is 0x191919 while the display size
        // differs from the one published at start, and the game is paused; back at 240x320 the
        // pixel has another colour.
        assertEquals(0x191919, Emulator.pixel(screen, 5, 5) & 0xffffff);
        assertEquals(0, GameCanvas.gameState);
        resize(240, 320);
        canvas.paint(screen.getGraphics());
        assertNotEquals(0x191919, Emulator.pixel(screen, 5, 5) & 0xffffff);
    }

    /**
     * Changes the emulated display rectangle, then tells the current canvas that its size changed.
     */
    private static void resize(int width, int height) {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        Emulator.device().sizeChanged();
    }

    @Test
    public void lastMenuExitLeavesTheMidlet() {
        Emulator.menu();
        // Half the height plus one falls in the Exit row, whose top is the screen's middle, so the
        // press ends the MIDlet and the emulator's current MIDlet changes.
        Emulator.device().pointerPressed(ScreenSize.width / 2, ScreenSize.height / 2 + 1);
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Emulator.start(), 3000);
    }
}
