/*
 * Shows a full-screen advert with one button that opens its link and one that dismisses it. Ads
 * arrive through loadAds into two slots: adImage is what draw shows and pendingImage holds the
 * next one. The constructor starts an AdRefreshRunnable thread, which keeps calling
 * loadAdIfMissing. layout must run before draw or handlePointer, because it sets the screen size
 * and loads the icons those methods read.
 */
package unnamed;

import MelnoVio.ApplicationMidlet;
import MelnoVio.GameCanvas;
import MelnoVio.GameConfig;
import MelnoVio.SplashCanvas;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Controls class - used to handle advert interaction
 */
public final class Controls implements Repaintable {

    private AdLoader adLoader;

    public static Image adImage = null;
    private static Image pendingImage = null;

    private String pendingUrl = "";
    private String adUrl = "";

    private ApplicationMidlet midlet;

    private static Image clickIcon;
    private static Image closeIcon;
    private static Image clickIconPressed;
    private static Image closeIconPressed;

    /**
     * Either 1 or 2. Key -5 opens the link when it is 1 and dismisses the ad otherwise.
     */
    private int focusedButton = 1;
    private int adX;
    private int adY;

    
    public Controls(ApplicationMidlet parent) {
        midlet = parent;
        adLoader = new AdLoader(midlet, GameConfig.ADSITEID, adX, adY, this, "other", "true");
        new Thread(new AdRefreshRunnable(this)).start();
    }
    
    public final void loadAdIfMissing() {
        // Requests an ad whenever either slot is empty, not only when both are.
        if (adImage == null || pendingImage == null) {
            adLoader.requestAd();
            System.out.println("IN GETAD");
        }
    }

    public final void release() {
    }

    public final void layout(int width, int height) {
        adY = height;
        adX = width;

        // Each icon is scaled to 50 by 50, so the layout maths can use the click icon's height for
        // both buttons. If loading fails, only a message is printed.
        try {
            clickIcon = SplashCanvas.scaleImage(
                    Image.createImage("/res/FullAdIcon/click.png"), 50, 50);
            closeIcon = SplashCanvas.scaleImage(
                    Image.createImage("/res/FullAdIcon/close.png"), 50, 50);
            clickIconPressed = SplashCanvas.scaleImage(
                    Image.createImage("/res/FullAdIcon/click1.png"), 50, 50);
            closeIconPressed = SplashCanvas.scaleImage(
                    Image.createImage("/res/FullAdIcon/close1.png"), 50, 50);
        } catch (Exception ex) {
            System.out.println("Full Screen Ad Image Load Error");
        }
    }

    public final void draw(Graphics g) {

        System.out.println("IN AD DRAW");

        GameCanvas.gameState = 0;
        // The ad is centred. With adY 320 and a 200-pixel ad it spans y 60 to 260. The click
        // icon's top is then (320 + 200 - 50) / 2 = 235, so it straddles the ad's bottom edge at
        // the right, while the close icon straddles the top edge at the left.
        g.drawImage(adImage, adX / 2, adY / 2, Graphics.VCENTER | Graphics.HCENTER);
        if (focusedButton == 1) {
            g.drawImage(clickIconPressed, adX, (adY
                    + adImage.getHeight() - clickIcon.getHeight()) / 2,
                    Graphics.TOP | Graphics.RIGHT);
            g.drawImage(closeIcon, 0, ((adY - adImage.getHeight()
                    + clickIcon.getHeight()) / 2), Graphics.BOTTOM
                    | Graphics.LEFT);

        } else {
            g.drawImage(clickIcon, adX, (adY + adImage.getHeight() - clickIcon.getHeight()) / 2,
                    Graphics.TOP | Graphics.RIGHT);
            g.drawImage(closeIconPressed, 0,
                    (adY - adImage.getHeight() + clickIcon.getHeight()) / 2,
                    Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case -7:
                return;
            case -6:
                return;
            case -5:
                if (focusedButton == 1) {
                    openAdUrl();
                } else {
                    closeAd();
                }
                break;

            case -2:
                if (focusedButton == 1) {
                    focusedButton = 2;
                } else {
                    focusedButton = 1;
                }
                return;

            case -1:
                if (focusedButton == 1) {
                    focusedButton = 2;
                } else {
                    focusedButton = 1;
                }
                return;

        }
    }

    public final void handlePointer(int x, int y) {
        // Each area is its icon: with the numbers above the click area runs from 236 to 284 and
        // the close area below from 35 to 84.
        if (x < adX &&
                x > adX - clickIcon.getWidth() &&
                y > (adY + adImage.getHeight() - clickIcon.getHeight()) / 2 &&
                y < ((adY + adImage.getHeight() + clickIcon.getHeight()) / 2)) {
            openAdUrl();
        }

        if (x < closeIconPressed.getWidth() && x > 0 &&
                y > ((adY - adImage.getHeight() - clickIcon.getHeight()) / 2) &&
                y < ((adY - adImage.getHeight() + clickIcon.getHeight()) / 2)) {
            closeAd();
        }
    }

    private void openAdUrl() {
        try {
            // The canvas goes back to its main state first; adImage is cleared only if
            // platformRequest does not throw.
            GameCanvas.state = GameCanvas.stateMain;
            GameCanvas.gameState = 0;
            midlet.platformRequest(adUrl);
            adImage = null;
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void closeAd() {
        GameCanvas.state = GameCanvas.stateMain;
        GameCanvas.gameState = 0;
        adImage = null;
    }

    public final void loadAds(Vector images) {
        // Element 0 must be the Image and element 1 the URL String. When the queue slot is already
        // full, the vector is ignored.
        if (pendingImage == null) {
            pendingImage = (Image) images.elementAt(0);
            pendingUrl = (String) images.elementAt(1);
        }

        // With both slots empty, one call queues the ad and promotes it at once. With an ad
        // already showing, the new one waits in pendingImage until adImage is cleared and
        // loadAds runs again.
        if (pendingImage != null && adImage == null) {
            adImage = pendingImage;
            adUrl = pendingUrl;

            pendingImage = null;
            pendingUrl = "";
        }

        System.out.println("addImg :" + adImage);
        System.out.println("addImg1 :" + pendingImage);
    }
}
