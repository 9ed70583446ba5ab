package MelnoVio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdLoader;

/**
 * The MIDlet: opens with the splash, which hands over to the game canvas and its menu.
 */
public final class ApplicationMidlet extends MIDlet {

    private SplashCanvas splash;
    private GameCanvas game;

    protected final void startApp() {
        if (splash == null) {
            splash = new SplashCanvas(this);
            Display.getDisplay(this).setCurrent(splash);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    /**
     * Shows the game canvas in its menu state. The canvas is built on the first call only, after
     * the splash has published the screen size, and asks the ad server for its banner then.
     */
    public final void showMainMenu() {
        if (game == null) {
            game = new GameCanvas(this);
            game.resetAds();
            new AdLoader(this, GameConfig.ADSITEID, ScreenSize.width, 50, game, "other", "false").requestAd();
        }
        game.pauseGame();
        Display.getDisplay(this).setCurrent(game);
    }
}
