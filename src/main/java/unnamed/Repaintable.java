package unnamed;

import java.util.Vector;

/**
 * Takes an ad that an AdLoader fetched: the Image at 0 and its link String at 1.
 */
public interface Repaintable {

    void loadAds(Vector ad);
}
