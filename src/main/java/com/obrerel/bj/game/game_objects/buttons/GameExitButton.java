/*
 * Exit button at x 28.8 with 0.2 scaling, which picks the base class's glare placement near the
 * top of a 1080-tall screen. Its showSlow(Image) overload drops it from above the screen to a
 * height derived from a background image.
 */
package com.obrerel.bj.game.game_objects.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class GameExitButton extends GameButton {

    /**
     * Own copy of the duration, because the base class's field is private.
     */
    private float anim_duration;

    private static final float BTN_SCALING = 0.2f;
    private static final float X = 28.8f;
    private static final String BTN_IMAGE = "exit";
    private static final String BTN_IMAGE_DARK = "exit_dark";

    public GameExitButton(TextureAtlas atlas, float anim_duration, ShaderProgram shader, Array<GridPoint2> shaderVariables) {
        super(X, BTN_SCALING, atlas, BTN_IMAGE, BTN_IMAGE_DARK, anim_duration, shader, shaderVariables);
        this.anim_duration = anim_duration;
    }

    /**
     * Overload, not override: unlike the base showSlow, it leaves isOnScreen, the glare and the
     * enabled state unchanged.
     */
    public void showSlow(Image bg) {

        setVisible(true);

        addAction(Actions.parallel(
                Actions.scaleTo(1.0f, 1.0f),
                Actions.alpha(1.0f)
                )
        );

        // getHeight() was already scaled by 0.2 in the constructor and is scaled again here.
        // Example: bg 1000 tall, button 100 tall gives (1000 - 100) / 2 - 10 = 440.
        float offsetY = ((bg.getHeight() - bg.getHeight() * 10.0f / 100.0f) / 2 - getHeight() * BTN_SCALING / 2);

        if (offsetY < 0){
            offsetY = 0;
        }

        // Starts offsetY above y 1080 and moves down by 0.2 × height + 3 × offsetY; with the
        // numbers above it starts at 1520, moves by -1340 and rests at y 180.
        addAction(
                Actions.sequence(
                        Actions.moveTo(X, 1080 + offsetY,  0),
                        Actions.moveBy(0, -(BTN_SCALING * getHeight() + offsetY * 3), anim_duration, Interpolation.fastSlow)
                )
        );
    }
}
