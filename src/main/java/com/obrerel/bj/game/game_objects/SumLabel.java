/*
 * A label showing a hand value; it fades in and out and is drawn through a shader while disabled.
 * update stores the value at once but changes the text later through setAction. setEnabled and
 * setDisabled flip isDisabled after a Timer delay, and draw picks the shader based on that flag. A
 * static flag, shared by all SumLabels and reloaded from preferences in each constructor, can stop
 * all of them from drawing.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.obrerel.bj.game.GamePreferences;

public class SumLabel extends Label {
    private int value;
    private final float x;
    private final float y;
    private static final float shapeSizeX = 130;
    private static final float shapeSizeY = 100;
    private static final float DURATION = 1.0f;
    /**
     * Static, so setShowEnableFlag affects every instance.
     */
    private static boolean showEnableFlag = true;

    private final ShaderProgram shader;
    private boolean isDisabled;

    /**
     * Reads value when it runs, not when it is queued, so all queued updates show the latest
     * value.
     */
    Action setAction = new Action() {
        @Override
        public boolean act(float dt) {
            setText(Integer.toString(value));
            return true;
        }
    };

    public static void setShowEnableFlag(boolean showEnableFlag) {
        SumLabel.showEnableFlag = showEnableFlag;
    }

    public SumLabel(Label.LabelStyle labelStyle, float x, float y, ShaderProgram shader) {
        super("", labelStyle);
        this.shader = shader;
        isDisabled = false;

        this.value = 0;
        this.x = x;
        this.y = y;
        setX(x);
        setY(y);
        setWrap(false);
        setWidth(shapeSizeX);
        setHeight(shapeSizeY);
        setText(Integer.toString(value));
        setAlignment(Align.center);
        // Alpha starts at 0 so show's fadeIn begins from transparent.
        addAction(Actions.alpha(0));
        setVisible(false);

        showEnableFlag = GamePreferences.getInstance().getHandsValueFlag();
    }

    public void show() {
        // Restores the constructor position, undoing any moveByPosition.
        setX(x);
        setY(y);
        addAction(Actions.fadeIn(DURATION));
        setVisible(true);
        isDisabled = false;
    }

    public void hide() {
        addAction(Actions.fadeOut(DURATION));
        toFront();
        // Fades to alpha 0 but stays visible, so a later show fades in again from there.
        setVisible(true);
    }

    public void hideFast() {
        // Cancels pending actions, including a delayed text update, before a 0.5 s fade.
        clearActions();
        addAction(Actions.fadeOut(DURATION / 2));
        toFront();
        setVisible(true);
    }

    public void update(int value, float... dt) {
        this.value = value;
        // Example: update(17, 0.8f) sets value now and the text to 17 after 0.8 s; with no dt the
        // delay is 0.
        addAction(Actions.sequence(
                Actions.delay((dt.length > 0) ? dt[0] : 0),
                setAction)
        );
        toFront();
    }

    public void moveByPosition(float x, float y) {
        // Moves to an absolute target over 0.35 s.
        addAction(Actions.moveTo(x, y, 0.35f, Interpolation.smoother));
    }

    public void setEnabled(float delay) {
        // The delay is in seconds; the flag changes only when the scheduled task runs, not at
        // once.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                isDisabled = false;
            }
        }, delay);
    }

    public void setDisabled(float delay) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                isDisabled = true;
            }
        }, delay);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // With the flag off, the label is not drawn at all.
        if (showEnableFlag) {
            if (isDisabled) {
                // Ends and restarts the batch so earlier actors are flushed before the shader
                // switch; setShader(null) afterwards brings back the default shader for the rest
                // of the stage.
                batch.end();
                batch.setShader(shader);
                batch.begin();
                super.draw(batch, parentAlpha);
                batch.setShader(null);
            } else {
                super.draw(batch, parentAlpha);
            }
        }
    }


}
