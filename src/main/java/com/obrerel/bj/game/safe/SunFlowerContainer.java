package com.obrerel.bj.game.safe;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.obrerel.bj.game.stages.TableStage;

/**
 * Group that can clip its children to a fixed window of the stage while scissoring is enabled.
 */
public class SunFlowerContainer extends Group {

    private Rectangle scissors = new Rectangle();
    private Rectangle visibleArea;

    private boolean isEnabled = false;

    private TableStage tableStage;

    public SunFlowerContainer(TableStage tableStage) {
        this.tableStage = tableStage;
        //window's visible area in screen coordinates
        visibleArea = new Rectangle(tableStage.getViewport().getScreenX(), tableStage.getViewport().getScreenY(),
                tableStage.getViewport().getScreenWidth(), tableStage.getViewport().getScreenHeight());

        // Replaces the viewport rectangle just built. The clip window is x 576, y 223, 718 by 720.
        visibleArea.set(576, 223, 718, 720);
        //converts visibleArea to scissors
        tableStage.getViewport().calculateScissors(tableStage.getBatch().getTransformMatrix(), visibleArea, scissors);
    }

    public void enableScissor(boolean isEnabled){
        this.isEnabled = isEnabled;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
            if(isEnabled){
                // Recomputed on each draw so the clip follows viewport or transform changes. Push
                // and pop must pair, or later drawing stays clipped. The batch is flushed on both
                // sides so only the children are clipped.
                tableStage.getViewport().calculateScissors(tableStage.getBatch().getTransformMatrix(), visibleArea, scissors);
                batch.flush();
                ScissorStack.pushScissors(scissors);
                super.draw(batch, parentAlpha);
                batch.flush();
                ScissorStack.popScissors();
            }
            else {
                super.draw(batch, parentAlpha);
            }
    }
}
