package MelnoVio;

/**
 * Fixed settings of the game.
 */
public final class GameConfig {

    /**
     * The site id sent with every ad request.
     */
    public static final String ADSITEID = "sheep-barn";

    private GameConfig() {
    }
}
