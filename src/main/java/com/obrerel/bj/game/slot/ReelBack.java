/*
 * Draws the reel background at a fixed home position. While shaking, it moves by the same random
 * offset of -1, 0 or 1 on both axes each frame.
 */
package com.obrerel.bj.game.slot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;

public class ReelBack extends Image {
    private boolean isShake = false;
    private Random random = new Random();
    private float x;
    private float y;

    public ReelBack(TextureRegion region, float x, float y) {
        super(region);
        this.x = x;
        this.y = y;
        setPosition(x, y);
    }

    /**
     * Both start and stop snap back to the home position so no jitter offset is left.
     */
    public void startShake() {
        isShake = true;
        setPosition(x, y);
    }

    public void stopShake() {
        isShake = false;
        setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isShake) {
            int r = random.nextInt(3);
            if (r == 2) {
                r = -1;
            }
            setPosition(x + r, y + r);
        }
        super.draw(batch, parentAlpha);
    }
}
