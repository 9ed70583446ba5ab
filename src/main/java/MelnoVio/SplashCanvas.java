/*
 * Shows a splash screen on a Timer that schedules a SplashTimerTask every 500 ms, and each paint
 * advances a frame counter. Frames 0 to 5 fill a progress bar, frames 6 to 10 cover the screen
 * with the main image, and frame 11 cancels the timer and opens the main menu. The constructor
 * records the full-screen size in ScreenSize, which GameCanvas and both sizeChanged methods use as
 * the reference size. scaleImage is the shared bilinear image scaler.
 */
package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Splash canvas
public final class SplashCanvas extends Canvas {

    private TextRenderer textRenderer;

    private Timer timer;

    private Image logo;

    private static Image mainImage;
    private int screenHeight = ScreenSize.height, screenWidth = ScreenSize.width;

    /**
     * Half of the 100-pixel bar border (5 * 20), so the bar is centred.
     */
    private int barHalfWidth = 50;

    private int progress = 0,
            frame = 0;

    private ApplicationMidlet midlet;

    /**
     * The bar's top edge is this many pixels above the screen bottom; the URL text sits url_margin
     * above it.
     */
    private int progressMargin = 80;

    /**
     * Progress gained per frame. Four steps of 4 reach 20, and 20 * 5 fills the 100-pixel border
     * exactly.
     */
    private int rate = 4;

    private int url_margin = 70;

    public static Image backImage;
    private boolean active = true;

    /**
     * Same rule as GameCanvas: only the recorded startup size counts as active.
     */
    protected final void sizeChanged(int w, int h) {
        if (w == ScreenSize.width && h == ScreenSize.height)
            active = true;
        else
            active = false;
    }

    public SplashCanvas(ApplicationMidlet midlet) {

        // Full-screen mode is set before the size is read, so the recorded size is the full-screen
        // one.
        this.setFullScreenMode(true);
        screenHeight = this.getHeight();
        screenWidth = this.getWidth();
        ScreenSize.width = screenWidth;
        ScreenSize.height = screenHeight;
        textRenderer = new TextRenderer();
        this.midlet = midlet;
        /**
         * Creating logo image
         */
        try {
            System.out.println("before loading");
            // All three images share one try, so a failure stops the later loads. For 240x320, the
            // logo comes out 133 by 23 and the back button 66 by 25. mainImage is kept unscaled
            // and scaled when drawn.
            logo = scaleImage(Image.createImage("/res/logo.png"), (int) (screenWidth * (5.0 / 9)), (int) (screenHeight * (23.0 / 320)));
            System.out.println("before loading2");
            mainImage = Image.createImage("/res/main.png");
            backImage = scaleImage(Image.createImage("/res/back.png"), (int) (screenWidth * (5.0 / 18)), (int) (screenHeight * (25.0 / 320)));

        } catch (Exception e) {
        }
        if (timer == null) {
            timer = new Timer();
            // The first tick is after 10 ms, then one every 500 ms.
            timer.schedule(new SplashTimerTask(this), 10, 500);
        }

    }

    /**
     * Scales an image with bilinear filtering, weighting colours by alpha.
     * Source positions are kept in 1/16 pixel steps.
     */
    public static Image scaleImage(Image image, int width, int height) {
        int[] data = new int[image.getHeight() * image.getWidth()];
        image.getRGB(data, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int[] buffer = new int[width * height];
        int oldWidth = image.getWidth();
        int xr[] = new int[width];
        int xMax = (oldWidth - 1) << 4;
        for (int x = 0; x < width; x++) {
            // Each destination pixel centre is mapped to the source in sixteenths of a pixel,
            // minus 8 so the value names the left sample of the pair. Scaling width 4 to 2 gives 8
            // and 40, that is 0.5 and 2.5: pixels 0 and 1 at half weight each, then pixels 2 and
            // 3.
            xr[x] = ((((x << 1) + 1) * oldWidth) << 3) / width - 8;
            if (xr[x] < 0) {
                xr[x] = 0;
            } else if (xr[x] > xMax) {
                xr[x] = xMax;
            }
        }
        int oldHeight = image.getHeight();
        int yr[] = new int[height];
        int yMax = (oldHeight - 1) << 4;
        for (int y = 0; y < height; y++) {
            yr[y] = ((((y << 1) + 1) * oldHeight) << 3) / height - 8;
            if (yr[y] < 0) {
                yr[y] = 0;
            } else if (yr[y] > yMax) {
                yr[y] = yMax;
            }
        }
        int[] xw = new int[2];
        int[] yw = new int[2];
        int[] xWeight = new int[2];
        int[] yWeight = new int[2];
        for (int y = 0; y < height; y++) {
            // The integer part picks the first sample and the low four bits weight the second. A
            // fraction of 0 reuses the same pixel, so a position clamped to the last pixel never
            // reads past the edge.
            yw[0] = yr[y] >>> 4;
            yWeight[1] = yr[y] & 0xf;
            yWeight[0] = 16 - yWeight[1];
            yw[1] = yWeight[1] == 0 ? yw[0] : yw[0] + 1;
            for (int x = 0; x < width; x++) {
                xw[0] = xr[x] >>> 4;
                xWeight[1] = xr[x] & 0xf;
                xWeight[0] = 16 - xWeight[1];
                xw[1] = xWeight[1] == 0 ? xw[0] : xw[0] + 1;
                int weightSum = 0;
                int alphaSum = 0;
                int pixela = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                for (int row = 0; row < 2; row++) {
                    for (int col = 0; col < 2; col++) {
                        // Each tap's weight is out of 256. Transparent taps add to weightSum but
                        // not to the colour sums, so the alpha is averaged over all taps while the
                        // colour is averaged only over visible pixels, weighted by their alpha.
                        if (yWeight[row] != 0 && xWeight[col] != 0) {
                            int weight = xWeight[col] * yWeight[row];
                            weightSum += weight;
                            int pixel;
                            int alpha;
                            if ((alpha = (pixel = data[xw[col] + yw[row] * image.getWidth()]) >>> 24) != 0) {
                                int alphaWeight = alpha * weight;
                                alphaSum += alphaWeight;
                                int sampleRed = pixel >>> 16 & 0xff;
                                int sampleGreen = pixel >>> 8 & 0xff;
                                int sampleBlue = pixel & 0xff;
                                red += alphaWeight * sampleRed;
                                green += alphaWeight * sampleGreen;
                                blue += alphaWeight * sampleBlue;
                            }
                        }
                    }
                }
                // If every tap is transparent, the pixel stays 0. Example: two taps of weight 128,
                // one opaque red and one with alpha 0, give alpha 255*128/256 = 127 and red 255.
                if (alphaSum > 0) {
                    pixela = alphaSum / weightSum;
                    red /= alphaSum;
                    green /= alphaSum;
                    blue /= alphaSum;
                }
                buffer[x + y * width] = pixela << 24 | red << 16 | green << 8 | blue;
            }
        }
        // The final flag keeps the computed alpha channel in the new image.
        return Image.createRGBImage(buffer, width, height, true);
    }

    /**
     * Paint
     */
    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);

        if(active){
        /**
         * First draw logo
         */
        g.drawImage(logo, screenWidth / 2, screenHeight / 2 - 2*logo.getHeight(), Graphics.HCENTER | Graphics.TOP);
        /**
         * Drawing progress bar
         */
        //Drawing red area
        String str_url = "www.midletgames.example";
        //progressBar
        g.setColor(255, 0, 0);
        g.fillRect((screenWidth / 2) - barHalfWidth, screenHeight - progressMargin, progress * 5, 5);
        //progress bar border

        g.setColor(0, 0, 0);
        g.drawRect((screenWidth / 2) - barHalfWidth, screenHeight - progressMargin, 5 * 20, 5);
        g.setColor(255, 0, 0);
        textRenderer.drawText(g, str_url, screenWidth / 2, screenHeight - url_margin, 5, 6);

        // The progress bar fills during frames 0 to 5.
        if (frame < 6) {
            if (progress < 20) {
                progress += rate;
            }
        } else if (frame > 5 && frame <= 10) {
            // The main image is rescaled on each of frames 6 to 10.
            g.drawImage(scaleImage(mainImage, screenWidth, screenHeight), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        } else if (frame == 11) {
            // Cancelling the timer before leaving means frame 11 is reached only once.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            midlet.showMainMenu();
        }
        frame++;
        }else{
            // While inactive the frame counter does not advance, so the splash resumes where it
            // stopped.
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
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Input ends the MIDlet only when both recorded sides differ from ScreenSize; otherwise
        // taps and keys on the splash are ignored.
        if((screenWidth != ScreenSize.width) && (screenHeight != ScreenSize.height) ){
            this.midlet.notifyDestroyed();
        }
    }

    protected final void keyPressed(int keyCode) {
        if((screenWidth != ScreenSize.width) && (screenHeight != ScreenSize.height) ){
            this.midlet.notifyDestroyed();
        }
    }
}
