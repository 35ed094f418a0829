/*
 * Handles a double-win payout button that slides in from the right edge and shows the won sum.
 * setSum adds amounts, show slides the button in when the sum is positive, and hide slides it out.
 * A click plays an interstitial ad unless the deal button is pressed, then pays out. The payout
 * credits the player's balance and flies the sum label off the screen. The last action puts the
 * label back and sets the sum to zero for the next round.
 */
package com.obrerel.bj.game.doublewin;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.stages.TableStage;

public class DoubleWin {
    private static final String DOUBLEWIN = "doublewin";
    private static final String DOUBLEWIN_DARK = "doublewin_dark";
    private static final float BTN_FADE_DURATION = 0.5f;
    private static final float BTN_Y = 250f;
    /**
     * The sum builds up over setSum calls, and only endHideAction sets it back to zero.
     */
    int sum = 0;
    private final TableStage baseStage;
    ImageButton imageDoubleWin;
    Label labelWin;
    HorizontalGroup groupWin;
    Group container;
    private boolean isShow = false;
    /**
     * This runs as the last step of each slide-out. It hides the group and puts labelWin back into
     * groupWin, because a payout may have moved it onto the stage. It clears the label's fade and
     * move actions and makes it fully visible again with fadeIn(0). Returning true ends the action
     * after one call.
     */
    private final Action endHideAction = new Action() {
        @Override
        public boolean act(float delta) {
            container.setVisible(false);
            labelWin.remove();
            labelWin.clearActions();
            groupWin.addActor(labelWin);
            labelWin.addAction(Actions.fadeIn(0));
            sum=0;
            return true;
        }
    };

    public DoubleWin(TableStage stage, TextureAtlas atlasChips, BitmapFont font) {
        baseStage = stage;
        imageDoubleWin = new ImageButton(new SpriteDrawable(new Sprite(atlasChips.findRegion(DOUBLEWIN))),
                new SpriteDrawable(new Sprite(atlasChips.findRegion(DOUBLEWIN_DARK))));

        imageDoubleWin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!baseStage.gameDealButton.isPressed()) {
                    baseStage.mBlackJack.im.invokeInterstitialAds();
                }
                hide(true);
            }
        });

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = font;
        labelWin = new Label(Integer.toString(sum), style);
        groupWin = new HorizontalGroup();
        groupWin.center();
        groupWin.wrap();

        groupWin.setPosition(255, 280);
        groupWin.addActor(labelWin);

        container = new Group();

        container.addActor(imageDoubleWin);
        container.addActor(groupWin);
        // Starts at x 1920, off the right side, so the slide in show comes from outside the view.
        container.setPosition(1920, BTN_Y);
        container.setVisible(false);

        stage.addActor(container);

    }

    public void show() {


        // Nothing is shown for a zero sum. For example, setSum(50) twice makes the label read 100
        // before the slide to x 1300.
        if (sum > 0) {
            isShow = true;
            labelWin.setText(Integer.toString(sum));
            container.addAction(Actions.moveTo(1300, BTN_Y, BTN_FADE_DURATION, Interpolation.fastSlow));

            container.setVisible(true);
            // toFront keeps the button above cards and chips that were added to the stage after
            // it.
            container.toFront();
        }
    }

    public void hide(boolean showWin) {
        // The isShow guard makes a second hide, for example a click during the slide-out, do
        // nothing.
        if (isShow) {
            isShow = false;
            if (showWin) {
                // The payout waits one fade duration before it starts. updateBalance(sum) runs
                // here, before endHideAction sets the sum to zero after the 0.5 s slide, so the
                // full amount is credited.
                GameUtils.waitRun(() -> {
                    container.addAction(Actions.sequence(Actions.moveTo(1920, BTN_Y, BTN_FADE_DURATION, Interpolation.slowFast), endHideAction));
                    labelWin.remove();
                    // The label is moved onto the stage so it can fly to (100, 1000) separately
                    // from the container that is sliding out.
                    labelWin.setPosition(1550f, 500);
                    baseStage.addActor(labelWin);
                    labelWin.addAction(Actions.parallel(Actions.fadeOut(BTN_FADE_DURATION), Actions.moveTo(100, 1000, BTN_FADE_DURATION)));
                    baseStage.playerBalance.updateBalance(sum);
                }, BTN_FADE_DURATION);
            } else
                container.addAction(Actions.sequence(Actions.moveTo(1920, BTN_Y, BTN_FADE_DURATION, Interpolation.slowFast), endHideAction));
        }
    }

    public void setSum(int s) {
        sum += s;
    }

    public void dispose() {

    }
}
