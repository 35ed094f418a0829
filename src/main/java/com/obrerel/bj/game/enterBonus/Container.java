/*
 * Works as a scene group that can clip its children to a window that closes evenly from the top
 * and bottom toward the middle. startAnimation turns the effect on. Each draw call then shrinks
 * the clip rectangle until it is empty, and fires an optional callback at the end. When the effect
 * is off, the children draw without clipping.
 */
package com.obrerel.bj.game.enterBonus;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.obrerel.bj.game.stages.TableStage;

public class Container extends Group {

    /**
     * The window is 690 tall, so each edge moves in by half of it, 345, before the window closes.
     */
    private static final float HEIGHT = 690;
    private Rectangle scissors = new Rectangle();
    /**
     * This step is taken once per draw call, not per second, so the close speed depends on the
     * frame rate.
     */
    private float delta = 10;
    private float y = 0;
    private Rectangle visibleArea;
    private TableStage tableStage;
    private boolean isEnabled = false;
    private OnEndAnimation _OnEndAnimation = null;

    public Container(TableStage tableStage) {
        this.tableStage = tableStage;
        visibleArea = new Rectangle(tableStage.getViewport().getScreenX(), tableStage.getViewport().getScreenY(), tableStage.getViewport().getScreenWidth(), tableStage.getViewport().getScreenHeight());
        visibleArea.set(494, 195, 933, HEIGHT);
        tableStage.getViewport().calculateScissors(tableStage.getBatch().getTransformMatrix(), visibleArea, scissors);
    }

    public void startAnimation(boolean viz) {
        isEnabled = viz;
        y = 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isEnabled) {
            // Example: after 10 frames y is 100, so the clip box starts at 295 and is 490 tall. At
            // y 345 its height would be 0, which ends the effect.
            y += delta;
            if (y >= 345) {
                isEnabled = false;
                // On the last frame the box shrinks to 1 by 1, so almost nothing shows. Later
                // frames draw without clipping unless startAnimation(true) is called again.
                visibleArea.set(1, 1, 1, 1);
                if (getOnEndAnimation() != null) {
                    getOnEndAnimation().onEnd();
                }
            } else {
                visibleArea.set(494, 195 + y, 933, HEIGHT - (2*y));
            }
            // calculateScissors turns the box from stage units into screen pixels, using the batch
            // transform, before it is pushed.
            tableStage.getViewport().calculateScissors(tableStage.getBatch().getTransformMatrix(), visibleArea, scissors);
            // Push and pop come in a pair around super.draw, so the clip only affects this group's
            // children.
            ScissorStack.pushScissors(scissors);
            super.draw(batch, parentAlpha);
            ScissorStack.popScissors();
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    public void setOnEndAnimation(OnEndAnimation onEndTrophy) {
        _OnEndAnimation = onEndTrophy;
    }

    public OnEndAnimation getOnEndAnimation() {
        return _OnEndAnimation;
    }

    public interface OnEndAnimation {
        void onEnd();
    }
}
