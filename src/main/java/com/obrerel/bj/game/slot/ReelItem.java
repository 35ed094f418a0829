/*
 * Animates one symbol cell of a reel as a chain of scene2d actions. start lifts the image
 * slightly, drops it one cell, then runs endAction. endAction steps the strip index back, swaps
 * the symbol, snaps home and queues another drop plus itself, making a continuous spin. After
 * stop, the next endAction eases the image home, plays the stop sound and notifies the Reel
 * through stopAnimationAction.
 */
package com.obrerel.bj.game.slot;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ReelItem {
    private static final float HEIGHT = 125;
    private static final float WIDTH = 136;
    private static final float BASE_SPEED = 0.4f;

    private Image image;
    private float x, y;
    private float speed;
    private Reel reel;
    private int item;
    private boolean isStop;
    private Action endAction = new Action() {
        @Override
        public boolean act(float delta) {
            // Decrementing with wrap from 0 to the last index scrolls the strip downward.
            if (item > 0) {
                item--;
            } else {
                item = reel.lenta.length - 1;
            }
            int n = reel.lenta[item];

            image.setDrawable(reel.slot.reelSymbols[n]);

            if (!isStop) {
                image.addAction(sequence(
                        moveTo(x, y, 0), moveTo(x, y - HEIGHT, (speed + BASE_SPEED) / 11), endAction));
            } else {
                reel.slot.tableStage.soundController.play("sounds/reel_stop.ogg", 0);
                image.addAction(sequence(
                        moveTo(x, y, 0.4f), stopAnimationAction
            ));
            }
            return true;
        }
    };
    private Action stopAnimationAction = new Action() {
        @Override
        public boolean act(float delta) {
            if (getOnStopAnimation() != null) {
                getOnStopAnimation().onStop();
            }
            return true;
        }
    };
    private OnStopAnimation onStopAnimation = null;

    public ReelItem(Reel reel, float x, float y, int item) {
        this.reel = reel;
        image = new Image(reel.slot.reelSymbols[this.item]);
        image.setVisible(false);
        image.setWidth(WIDTH);
        image.setHeight(HEIGHT);
        this.x = x + 12;
        // Cells stack downward by 125 from y + 385: index 0 at y + 385, 1 at y + 260, 2 at y +
        // 135, 3 at y + 10.
        this.y = y + 385 - item * HEIGHT;
        image.setPosition(this.x, this.y);
        reel.slot.container.addActor(image);
    }

    public void setItem(int item) {
        // An index at or beyond the strip length is ignored and leaves the image hidden if none
        // was set before.
        if (item < reel.lenta.length) {
            this.item = item;
            int n = reel.lenta[item];
            image.setDrawable(reel.slot.reelSymbols[n]);
            image.setVisible(true);
        }
    }

    public void start() {
        isStop = false;
        image.addAction(sequence(
                moveTo(x, y, 0), moveTo(x, y + 30, speed + BASE_SPEED), moveTo(x, y - HEIGHT, speed + 0.8f, Interpolation.slowFast), endAction
        ));
    }

    public int getItem() {
        return item;
    }

    public void stop() {
        isStop = true;
    }

    public void setSpeed(float speed) {
        // Reel passes a nextFloat value, so speed lies in 0 to 0.25 and start's two moves take 0.4
        // to 0.65 and 0.8 to 1.05 seconds.
        this.speed = speed / 4;
    }

    public void glowWin() {
        image.setDrawable(reel.slot.reelSymbolsWin[reel.lenta[item]]);
        // The pulse loops until clearWin: it shrinks to 90 percent while shifting by a tenth of
        // the cell size, then returns, half a second each way.
        image.addAction(forever(sequence(
                parallel(scaleTo(.9f, .9f, .5f), moveTo(x + WIDTH * .1f, y + HEIGHT * .1f, .5f)),
                parallel(scaleTo(1f, 1f, .5f), moveTo(x, y, .5f))
        )));
    }

    public void clearWin() {
        image.setDrawable(reel.slot.reelSymbols[reel.lenta[item]]);
        image.setPosition(x, y);
        image.clearActions();
    }

    public interface OnStopAnimation {
        void onStop();
    }

    public void setOnStopAnimation(OnStopAnimation onStopAnimation) {
        this.onStopAnimation = onStopAnimation;
    }

    public OnStopAnimation getOnStopAnimation() {
        return onStopAnimation;
    }
}
