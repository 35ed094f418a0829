/*
 * Clips its child actors to a vertical band centred on x 960 of a 1920 by 1080 stage. The band
 * widens or narrows by a fixed step each frame, giving a curtain reveal or hide. startAnimation
 * arms a run, and draw advances the band and clips the children to it. The OnEndAnimation listener
 * is told when the band reaches full width or closes. Between runs the group draws either
 * unclipped or not at all, depending on isHidden.
 */
package com.obrerel.bj.game.slot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.obrerel.bj.game.stages.TableStage;

public class Container extends Group {
    private TableStage tableStage;

    private Rectangle scissors = new Rectangle();
    private Rectangle visibleArea;
    private float delta = 15;
    private Way way;
    /**
     * Half-width of the band in stage units; each startAnimation resets it to 0, and each drawn
     * frame of a run adds delta.
     */
    private float x = 0;
    private boolean isEnabled = false;
    /**
     * Starts true, so nothing is drawn until the first startAnimation; a finished collapse sets it
     * again.
     */
    private boolean isHidden = true;
    private OnEndAnimation onEndAnimation = null;

    enum Way {
        EXPAND,
        COLLAPSE
    }

    public Container(TableStage tableStage) {
        this.tableStage = tableStage;
        visibleArea = new Rectangle(tableStage.getViewport().getScreenX(), tableStage.getViewport().getScreenY(), tableStage.getViewport().getScreenWidth(), tableStage.getViewport().getScreenHeight());

        // Replaces the viewport rectangle with a zero-width band at x 545, so the scissors
        // computed below cover no area until draw recalculates them.
        visibleArea.set(545, 0, 0, 1080);
        tableStage.getViewport().calculateScissors(tableStage.getBatch().getTransformMatrix(), visibleArea, scissors);
    }

    /**
     * Values outside the open range 0 to 1920, including 0 and negatives, fall back to the default
     * step of 15.
     */
    public void setSpeed(float value) {
        if (value > 0 && value < 1920)
            delta = value;
        else
            delta = 15;
    }

    /**
     * Passing isEnabled false skips the animation and shows the children unclipped from the next
     * frame.
     */
    public void startAnimation(boolean isEnabled, Way way) {
        this.isEnabled = isEnabled;
        this.way = way;
        x = 0;
        isHidden = false;

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isHidden) {
            if (isEnabled) {
                x += delta;
                if (way == Way.EXPAND) {
                    // With delta 15, x reaches 960 after 64 frames; the band then spans 0 to 1920,
                    // and later frames draw unclipped.
                    if (x >= 960) {
                        x = 960;
                        isEnabled = false;
                        if (getOnEndAnimation() != null) {
                            getOnEndAnimation().onEnd(Way.EXPAND);
                        }
                    }
                    visibleArea.set(960 - x, 0, x * 2, 1080);
                }
                if (way == Way.COLLAPSE) {
                    // The listener fires before the group hides; after this frame nothing is drawn
                    // until startAnimation runs again.
                    if (x >= 960) {
                        isEnabled = false;
                        isHidden = true;
                        if (getOnEndAnimation() != null) {
                            getOnEndAnimation().onEnd(Way.COLLAPSE);
                        }
                        visibleArea.set(960, 0, 1, 1080);
                    } else visibleArea.set(x, 0, 1920 - x * 2, 1080);
                }
                // Scissors must be recalculated every frame because the band changes. The pop must
                // always match the push, and a band under a pixel wide pushes nothing. The batch is
                // flushed on both sides so only the children are clipped.
                tableStage.getViewport().calculateScissors(tableStage.getBatch().getTransformMatrix(), visibleArea, scissors);
                batch.flush();
                if (ScissorStack.pushScissors(scissors)) {
                    super.draw(batch, parentAlpha);
                    batch.flush();
                    ScissorStack.popScissors();
                }
            } else super.draw(batch, parentAlpha);
        }
    }

    public interface OnEndAnimation {
        void onEnd(Way way);
    }

    public void setOnEndAnimation(OnEndAnimation onEndAnimation) {
        this.onEndAnimation = onEndAnimation;
    }

    public OnEndAnimation getOnEndAnimation() {
        return onEndAnimation;
    }
}
