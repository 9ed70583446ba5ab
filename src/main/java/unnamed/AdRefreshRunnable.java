/*
 * Calls loadAdIfMissing and then sleeps ten seconds, forever. An exception skips that sleep, so
 * the loop retries at once.
 */
package unnamed;

/**
 * Asks the ad controls to load a missing ad every ten seconds.
 */
final class AdRefreshRunnable implements Runnable {

    private final Controls ad;

    AdRefreshRunnable(Controls controls) {
        ad = controls;
    }


    public final void run() {
        while (true) {
            try {
                ad.loadAdIfMissing();
                Thread.sleep(10000L);
            } catch (Exception e) {
            }
        }
    }

}
