/*
 * Animates a sparkle sprite from the atlas region "blick" in one of two modes fixed at
 * construction. Moving mode prebuilds parallel move, rotate and scale sequences over the given
 * offsets. It starts them from the anchor after a random timer delay, then chains back into
 * enableGlare to schedule the next run. Static mode fades in at a random offset from the anchor,
 * fades out, waits and restarts. Every callback rereads isEnabled, so enableGlare(false) ends the
 * loop.
 */
package com.obrerel.bj.game.glare;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import java.util.Random;

public class Glare extends Image {
    private boolean isEnabled;

    /**
     * Length in seconds of one animation: moving mode splits it across its steps, while static
     * mode spends all of it on each fade-in and each fade-out.
     */
    private static final float DURATION = 0.7f;

    private SequenceAction sequenceMoveAction;
    private SequenceAction sequenceRotateAction;
    private SequenceAction sequenceScaleAction;

    final Random random = new Random();
    /**
     * Each glare has its own timer, so clearing and stopping it cancels only this glare's pending
     * start.
     */
    private final Timer timer = new Timer();
    private float anchorX;
    private float anchorY;
    private final boolean isStatic;
    private Array<GridPoint2> coordinates;

    /**
     * Runs after the moving-mode sequences finish. It calls enableGlare with the current flag,
     * which schedules the next run if still enabled, or stops the timer and hides the glare if
     * not. Returning true ends it at once.
     */
    private final Action action = new Action() {
        @Override
        public boolean act(float delta) {
            enableGlare(isEnabled);
            return true;
        }
    };

    /**
     * Runs after the static pause and re-enables only if the flag is still set, which picks a new
     * random offset.
     */
    private final Action actionStaticRestart = new Action() {
        @Override
        public boolean act(float delta) {
            if (isEnabled) {
                enableGlare(true);
            }
            return true;
        }
    };

    private final Action actionStatic = new Action() {
        @Override
        public boolean act(float delta) {
            if (isEnabled) {
                // Queues the shrink and fade-out, then a pause of 10 to 19 seconds (nextInt(10)
                // gives 0 to 9), then the restart action.
                addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.scaleTo(0f, 0f, DURATION, Interpolation.slowFast),
                                Actions.fadeOut(DURATION, Interpolation.slowFast),
                                Actions.rotateTo(360, DURATION, Interpolation.slowFast)),
                        Actions.delay(random.nextInt(10) + 10f),
                        actionStaticRestart
                ));
            }
            return true;
        }
    };

    /**
     * The anchor and isStatic are stored before init() runs, because init branches on isStatic and
     * moves the actor to the anchor. The glare stays hidden until enableGlare(true).
     */
    public Glare(TextureAtlas effectsTA, float x, float y, Array<GridPoint2> coordinates, float scale, boolean isStatic) {
        super();
        anchorX = x;
        anchorY = y;
        this.isStatic = isStatic;

        // if effects
        if (!isStatic) {
            float duration;
            float rotation_angle;
            float scale_step;

            int size = coordinates.size;

            // Example with four offsets: each step lasts 0.175 s, turns 90 degrees and raises
            // scale_factor by 0.5. That gives target scales 0.5, 1, 0.5 and 0, so the glare
            // reaches full size halfway, shrinks to nothing at the end and makes one full turn in
            // 0.7 s.
            duration = DURATION / size;
            rotation_angle = 360f / size;
            scale_step = 2f / size;

            sequenceMoveAction = new SequenceAction();
            sequenceRotateAction = new SequenceAction();
            sequenceScaleAction = new SequenceAction();

            float scale_factor = 0;

            MoveByAction moveBy;
            RotateByAction rotateBy;
            ScaleToAction scaleTo;

            for (int i = 0; i < size; ++i) {
                moveBy = new MoveByAction();
                rotateBy = new RotateByAction();
                scaleTo = new ScaleToAction();
                moveBy.setDuration(duration);
                moveBy.setInterpolation(Interpolation.slowFast);
                // Amounts are relative, so each run traces the running sum of offsets starting
                // from the anchor set by init.
                moveBy.setAmount(coordinates.get(i).x, coordinates.get(i).y);
                sequenceMoveAction.addAction(moveBy);

                rotateBy.setAmount(rotation_angle);
                rotateBy.setDuration(duration);
                rotateBy.setInterpolation(Interpolation.slowFast);
                sequenceRotateAction.addAction(rotateBy);

                scaleTo.setDuration(duration);
                scaleTo.setInterpolation(Interpolation.slowFast);

                scale_factor += scale_step;
                if (scale_factor <= 1f) {
                    scaleTo.setScale(scale_factor);
                } else {
                    scaleTo.setScale(2f - scale_factor);
                }
                sequenceScaleAction.addAction(scaleTo);
            }
        } else {
            this.coordinates = new Array<>(coordinates);
        }

        Sprite sprite = new Sprite(effectsTA.findRegion("blick"));

        setDrawable(new TextureRegionDrawable(sprite));

        float w = sprite.getWidth() * scale;
        float h = sprite.getHeight() * scale;
        setWidth(w);
        setHeight(h);

        setOrigin(w / 2f, h / 2f);

        init();
        setVisible(false);
    }

    /**
     * Takes effect only at the next init, which is the next moving run or the next static enable.
     */
    public void setNewAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public void enableGlare(boolean isEnabled) {
        this.isEnabled = isEnabled;

        if (!isStatic) {
            if (isEnabled) {
                timer.start();
                // Delay is 10 to 29 seconds (nextInt(20) gives 0 to 19); the task rereads the flag
                // because it can change during the wait.
                timer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        if (Glare.this.isEnabled) {
                            init();
                            setVisible(true);
                            addAction(Actions.sequence(
                                    Actions.parallel(
                                            sequenceMoveAction,
                                            sequenceRotateAction,
                                            sequenceScaleAction),
                                    action
                            ));
                        } else {
                            timer.clear();
                            timer.stop();
                            setVisible(false);
                            clearActions();
                        }
                    }
                }, random.nextInt(20) + 10f);
            } else {
                timer.clear();
                timer.stop();
                setVisible(false);
                clearActions();
            }
        } else {
            if (isEnabled) {
                // Needs at least one coordinate, since nextInt(0) throws IllegalArgumentException.
                int index = random.nextInt(coordinates.size);

                init();
                setPosition(coordinates.get(index).x + anchorX, coordinates.get(index).y + anchorY);

                addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.scaleTo(1f, 1f, DURATION, Interpolation.slowFast),
                                Actions.fadeIn(DURATION, Interpolation.slowFast),
                                Actions.rotateTo(360, DURATION, Interpolation.slowFast)),
                        actionStatic
                ));

                setVisible(true);
            } else {
                setVisible(false);
                clearActions();
            }
        }
    }

    /**
     * clearActions comes first so that no running action overwrites the reset values. Moving mode
     * returns to the anchor because its moves are relative; static mode hides by alpha instead,
     * since enableGlare sets its position.
     */
    private void init() {
        clearActions();
        setScale(0f);
        setRotation(0f);
        if (isStatic) {
            addAction(Actions.fadeOut(0f));
        } else {
            setPosition(anchorX, anchorY);
        }
    }
}
