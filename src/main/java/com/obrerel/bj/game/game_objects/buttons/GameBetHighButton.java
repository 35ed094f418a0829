/*
 * Right-arrow betting button at slide x 1027.2 with 0.23 scaling, which picks the base class's
 * lowest glare placement, and a zero slide duration.
 */
package com.obrerel.bj.game.game_objects.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class GameBetHighButton extends GameButton {

    private static final float BTN_SCALING = 0.23f;
    private static final String BTN_IMAGE = "right";
    private static final String BTN_IMAGE_DARK = "right_dark";

    public GameBetHighButton(TextureAtlas atlas, ShaderProgram shader, Array<GridPoint2> shaderVariables) {
        super(1027.2f, BTN_SCALING, atlas, BTN_IMAGE, BTN_IMAGE_DARK, 0, shader, shaderVariables);

        // Queued after the base constructor's instant collapse and fade, so these instant actions
        // win on the first act: full scale, full opacity and position (276, 29). The button stays
        // invisible until a show method runs.
        addAction(Actions.parallel(
                Actions.scaleTo(1.0f, 1.0f),
                Actions.alpha(1.0f),
                Actions.moveTo(276, 29, 0)
                )
        );

    }
}
