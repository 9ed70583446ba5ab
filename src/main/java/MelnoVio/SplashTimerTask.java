package MelnoVio;

import java.util.TimerTask;

/**
 * SplashCanvas' 500 ms tick. Each paint of the splash advances one frame, so a repaint per tick
 * fills the bar, shows the main image and at last hands over to the menu.
 */
final class SplashTimerTask extends TimerTask {

    private final SplashCanvas splash;

    SplashTimerTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public final void run() {
        splash.repaint();
    }
}
