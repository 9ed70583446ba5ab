package MelnoVio;

/**
 * The full-screen size, published by SplashCanvas when it is built. The canvases compare later
 * sizes against it, and the board and the player lay out the field from it.
 */
public final class ScreenSize {

    public static int width;
    public static int height;

    private ScreenSize() {
    }
}
