/*
 * Builds the button that opens the side-bet pay table. The constructor creates it hidden just left
 * of x 0 and adds it to the table stage; show slides it into place. A click loads the active side
 * bets into the pay table stage, blurs the table and makes that stage visible.
 */
package com.obrerel.bj.game.sidebet;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.stages.TableStage;

public class PayOutBtn extends ImageButton{
    private static final float X = 70;
    private static final float Y = 820;
    private static final float FADE_DURATION = 5;

    public PayOutBtn(final TableStage tableStage){
        super(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion("payouts")))));
        setVisible(false);
        // Transform has to be on for the 0.74 scale to affect how the button is drawn.
        setTransform(true);

        setScale(0.74f);

        // Starts one button width left of x 0, so the slide-in in show comes from off screen.
        addAction(Actions.moveTo(-getWidth(), Y, 0));
        tableStage.addActor(this);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while another table button is pressed.
                if( tableStage.isAnyBtnPressed() ) return;
                tableStage.mBlackJack.sideBetPayTableStage.setActiveItems(MetaLogic.getInstance().getActiveSideBets());
                tableStage.mBlackJack.setBlurShaderTableStage(true);
                tableStage.mBlackJack.sideBetPayTableStage.setVisible(true);
            }
        });
    }

    public void show(){
        // Slides to (70, 820) over 5 with an elastic overshoot; visibility is set at once so the
        // motion is seen.
        addAction(Actions.moveTo(X, Y, FADE_DURATION, Interpolation.elasticOut));
        setVisible(true);
    }
}
