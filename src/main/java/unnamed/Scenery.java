/*
 * Draws the background image twice, side by side, at x 0 and at x equal to its width, both at y 0.
 * createSprites and layoutSprites must both run before draw, which always paints exactly two
 * sprites.
 */
package unnamed;

import MelnoVio.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Scenery {

    private Sprite[] sprites;
    private int count = 2;
    private int[] xs;
    private int[] ys;

    public final void createSprites() {
        sprites = new Sprite[count];
        for (int i = 0; i < count; i++) {
            sprites[i] = new Sprite(GameCanvas.bgImage,
                    GameCanvas.bgImage.getWidth(), GameCanvas.bgImage.getHeight());
        }
    }

    public final void layoutSprites() {
        // count is reset to 2 here, so the position arrays always match the two sprites draw uses.
        count= 2;
        xs = new int[count];
        ys = new int[count];
        int x = 0;
        for (int i = 0; i < count; i++) {
            xs[i] = x;
            x += GameCanvas.bgImage.getWidth();
            ys[i] = 0;
        }
    }

    public final void draw(Graphics g) {
        
        sprites[0].setFrame(0);
        sprites[0].setPosition(xs[0], ys[0]);
        sprites[0].paint(g);
        
        sprites[1].setFrame(0);
        sprites[1].setPosition(xs[1], ys[1]);
        sprites[1].paint(g);
        
    }
}
