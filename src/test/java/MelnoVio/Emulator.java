package MelnoVio;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import unnamed.Board;

/**
 * Starts the MIDlet in MicroEmulator without a window, at the 240x320 screen and with the
 * descriptor of the README's start command, and drives it with the device's key and pointer
 * events.
 */
public final class Emulator {

    /** The links MicroEmulator was asked to open. */
    public static final Vector<String> openedLinks = new Vector<>();
    private static final String REQUEST = "the following URL: ";
    private static ApplicationMidlet midlet;

    public static synchronized ApplicationMidlet start() {
        if (midlet == null) {
            Message.addListener((level, title, text, error) -> {
                if (text != null && text.contains(REQUEST)) {
                    openedLinks.add(text.substring(text.indexOf(REQUEST) + REQUEST.length()));
                }
            });
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                "MelnoVio.ApplicationMidlet", "--propertiesjad", "game.jad"});
            midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** The game canvas, once the splash has handed over to it. */
    public static GameCanvas canvas() {
        waitFor(() -> Display.getDisplay(start()).getCurrent() instanceof GameCanvas, 20000);
        return (GameCanvas) Display.getDisplay(midlet).getCurrent();
    }

    /** Shows the menu as the back button does. */
    public static void menu() {
        canvas();
        midlet.showMainMenu();
        settle();
    }

    /**
     * Waits until the display has handled the events posted so far, and the events that those
     * post: showing a screen posts the hide event of the one shown before.
     */
    public static void settle() {
        CountDownLatch handled = new CountDownLatch(1);
        Display display = Display.getDisplay(midlet);
        display.callSerially(() -> display.callSerially(handled::countDown));
        waitFor(() -> handled.getCount() == 0, 2000);
    }

    public static Board board() {
        return canvas().board;
    }

    public static DisplayAccess device() {
        return MIDletBridge.getMIDletAccess(start()).getDisplayAccess();
    }

    public static void press(int keyCode) {
        device().keyPressed(keyCode);
        device().keyReleased(keyCode);
        settle();
    }

    public static void tap(int x, int y) {
        device().pointerPressed(x, y);
        device().pointerReleased(x, y);
        settle();
    }

    /** The ARGB colour of one pixel of the image. */
    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out, gameState " + GameCanvas.gameState + ", state " + GameCanvas.state);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
