/*
 * Left-pointing betting button built from the same right-arrow images turned half a turn, at slide
 * x 778.56 with 0.23 scaling and a zero slide duration.
 */
package com.obrerel.bj.game.game_objects.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class GameBetLowButton extends GameButton {

    private static final float BTN_SCALING = 0.23f;
    private static final String BTN_IMAGE = "right";
    private static final String BTN_IMAGE_DARK = "right_dark";

    public GameBetLowButton(TextureAtlas atlas, ShaderProgram shader, Array<GridPoint2> shaderVariables) {
        super(778.56f, BTN_SCALING, atlas, BTN_IMAGE, BTN_IMAGE_DARK, 0, shader, shaderVariables);

        // Runs after the base constructor's instant collapse and fade and restores full scale and
        // opacity. rotateBy(180) about the centered origin turns the right arrow to point left,
        // and moveTo places it at (30, 33).
        addAction(Actions.parallel(
                Actions.scaleTo(1.0f, 1.0f),
                Actions.alpha(1.0f),
                Actions.rotateBy(180),
                Actions.moveTo(30, 33, 0)
                )
        );
    }
}
