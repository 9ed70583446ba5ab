/*
 * Any exception from AdLoader.downloadAd ends this thread silently, with nothing reported.
 */
package unnamed;

/**
 * Runs the ad loader's download on its own thread.
 */
final class AdLoaderThread extends Thread {

    private final AdLoader adLoader;

    AdLoaderThread(AdLoader loader) {
        adLoader = loader;
    }

    public final void run() {
        try {
            AdLoader.downloadAd(adLoader);
        } catch (Exception e) {
        }
    }
}
