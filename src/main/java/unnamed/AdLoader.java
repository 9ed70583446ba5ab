/*
 * Fetches one ad from the ad server for a Repaintable. The server's address is the MIDlet's
 * Ad-Server-URL attribute; the site id, the size and the two strings go with it as request
 * parameters. The answer's body is the image and its Ad-Link header the link; an answer other
 * than 200 hands on no image.
 */
package unnamed;

import MelnoVio.ApplicationMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public final class AdLoader {

    private final ApplicationMidlet midlet;
    private final String siteId;
    private final int width;
    private final int height;
    private final Repaintable target;
    private final String category;
    private final String fullScreen;

    public AdLoader(ApplicationMidlet midlet, String siteId, int width, int height,
            Repaintable target, String category, String fullScreen) {
        this.midlet = midlet;
        this.siteId = siteId;
        this.width = width;
        this.height = height;
        this.target = target;
        this.category = category;
        this.fullScreen = fullScreen;
    }

    public final void requestAd() {
        new AdLoaderThread(this).start();
    }

    static void downloadAd(AdLoader loader) throws IOException {
        String url = loader.midlet.getAppProperty("Ad-Server-URL") + "?site=" + loader.siteId
                + "&width=" + loader.width + "&height=" + loader.height
                + "&category=" + loader.category + "&fullscreen=" + loader.fullScreen;
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            Image image = null;
            if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                InputStream in = connection.openInputStream();
                image = Image.createImage(in);
                in.close();
            }
            Vector ad = new Vector();
            ad.addElement(image);
            ad.addElement(connection.getHeaderField("Ad-Link"));
            loader.target.loadAds(ad);
        } finally {
            connection.close();
        }
    }
}
