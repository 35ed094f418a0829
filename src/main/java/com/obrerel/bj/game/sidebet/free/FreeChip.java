/*
 * Animates a chip image that, on put, flies from below y zero to a resting spot while spinning and
 * shrinking. On swipe it sweeps toward the dealer and then hides.
 */
package com.obrerel.bj.game.sidebet.free;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FreeChip extends BaseFreeChip {
    private static final float X_START = 760, Y_START = -250;
    private static final float BASE_SCALING = 0.35f, END_SCALING = 0.28f;
    private static final float X_END = 50, Y_END = 270;
    private static final float DURATION = 0.7f;
    private static final float X_DEALER = 1060, Y_DEALER = 1080;

    /**
     * Hides the chip and returns true so it finishes at once; as the last step of swipe's sequence
     * it runs only after the move ends.
     */
    Action setActionInvisible = new Action() {
        @Override
        public boolean act(float delta) {
            FreeChip.this.setVisible(false);
            return true;
        }
    };

    public FreeChip(TextureAtlas.AtlasRegion reg) {
        super(reg);
        setScale(BASE_SCALING);
        setX(X_START);
        setY(Y_START);
        // Sets the pivot to the centre, so scaling and spinning happen around the chip's middle,
        // not its corner.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void put() {
        setScale(BASE_SCALING);
        setX(X_START);
        setY(Y_START);
        // The flight starts after the half-second delay.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.parallel(
                Actions.moveTo(X_END, Y_END, DURATION, Interpolation.fastSlow),
                Actions.scaleTo(END_SCALING, END_SCALING, DURATION, Interpolation.fastSlow))));
        // Rotation is reset to 0 at once, so the turn to 360 is one full spin, ending 1.2 seconds
        // after the call.
        addAction(Actions.rotateTo(0));
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.rotateTo(360, DURATION, Interpolation.fastSlow)));
        setVisible(true);
    }

    public void swipe() {
        addAction(Actions.sequence(
                Actions.moveTo(X_DEALER, Y_DEALER, DURATION, Interpolation.slowFast),
                setActionInvisible));
    }
}
