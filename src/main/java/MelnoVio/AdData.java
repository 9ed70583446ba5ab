package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * The ads of the top and the bottom bar of the game canvas, and the links they open.
 */
public final class AdData {

    public static Image topImage;
    public static Image bottomImage;
    public static String topUrl;
    public static String bottomUrl;

    private AdData() {
    }
}
