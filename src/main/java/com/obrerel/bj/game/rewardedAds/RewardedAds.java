/*
 * Drives the rewarded-ad offer: a button that slides onto the table and asks the platform for a
 * rewarded ad, plus a win table that credits the bonus. Each of the three sources stores its own
 * flag through showRewardedAdsBtn, and the button is touchable only while all three are true.
 * showWinTable drops the table in and credits MetaLogic's bonus. Collect then flies the amount
 * away and slides the table up, and a final action removes the table, shadow and label.
 */
package com.obrerel.bj.game.rewardedAds;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.network.statistics.InOutStatistics;
import com.obrerel.bj.game.stages.TableStage;

public class RewardedAds {

    public enum SOURCES{
        FIRST,
        SECOND,
        THIRD
    }
    TableStage tableStage;

    Group container;
    ImageButton rewardedAdsBtn;
    ImageButton collect;
    Image shadow;
    HorizontalGroup timerGroup;
    HorizontalGroup flyingGroup;
    Label winCounter;
    Label flyingCounter;
    int sum = 100;

    boolean isFistDisable = true;
    boolean isSecondDisable = true;
    boolean isThirdDisable = true;
    boolean stopShow = false;

    /**
     * Last step of the collect animation; it returns true, so it finishes in one frame. It is the
     * only place the container and shadow leave the stage.
     */
    private final Action endFloatingAction = new Action() {
        @Override
        public boolean act(float delta) {
            tableStage.playerBalance.updateBalance(0);
            flyingGroup.remove();
            container.remove();
            shadow.remove();
            return true;
        }
    };

    // parameters
    static final float REWARDED_ADS_BTN_Y = 700;

    static final String BACKGROUND = "ads_table";
    static final String REWARDED_ADS_BTN = "ads_btn";
    static final String REWARDED_ADS_BTN_DARK = "ads_btn_dark";
    static final String COLLECT = "collect";
    static final String COLLECT_DARK = "collect_dark";

    public static final boolean ENABLE = true;
    public static final boolean DISABLE = false;


    public RewardedAds(TableStage tableStage) {
        this.tableStage = tableStage;
        container = new Group();

        // Up, down and checked drawables; the checked one reuses the dark region, which
        // showRewardedAdsBtn applies while the button is blocked.
        rewardedAdsBtn = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(REWARDED_ADS_BTN)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(REWARDED_ADS_BTN_DARK)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(REWARDED_ADS_BTN_DARK)))));


        rewardedAdsBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignored while the deal button is held or while any source has blocked the
                // button.
                if (!tableStage.gameDealButton.isPressed() && !stopShow)
                    tableStage.mBlackJack.im.invokeRewardedAds();
            }
        });
        rewardedAdsBtn.setVisible(false);
        rewardedAdsBtn.setTransform(true);
        rewardedAdsBtn.setScale(0.65f);
        tableStage.addActor(rewardedAdsBtn);

        // create shadow
        Pixmap pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        // Same full-screen single-colour fill as a backdrop behind the win table; the pixmap is
        // disposed after the Texture is built.
        pixmap.setColor(327816);

        pixmap.fillRectangle(0, 0, 1920, 1080);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        shadow = new Image(texture);

        Image tableBackground = new Image(tableStage.atlasWin.findRegion(BACKGROUND));
        container.addActor(tableBackground);

        collect = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(COLLECT)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(COLLECT_DARK)))));
        container.addActor(collect);
        collect.setPosition(146, 50);
        container.setPosition(597, 302);

        collect.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideWinTable();
            }
        });

        timerGroup = new HorizontalGroup();
        flyingGroup = new HorizontalGroup();
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = tableStage.fntBase;
        winCounter = new Label(Integer.toString(sum), style);
        flyingCounter = new Label(Integer.toString(sum), style);
        timerGroup.addActor(winCounter);
        timerGroup.center();
        timerGroup.wrap();
        timerGroup.setScale(1.4f);
        timerGroup.setPosition(450, 255);
        // flyingGroup is not put in the container; hideWinTable adds it straight to the stage so
        // it moves independently of the table.
        flyingGroup.addActor(flyingCounter);
        flyingGroup.center();
        flyingGroup.wrap();
        flyingGroup.setScale(1.4F);
        container.addActor(timerGroup);
    }

    public void showFirstRewardedAdsBtn(){

        rewardedAdsBtn.setVisible(true);
        // Blocks the SECOND source, so the button stays untouchable until that source is passed
        // ENABLE again.
        showRewardedAdsBtn(DISABLE, SOURCES.SECOND);
        // Starts off the right edge at x 1920 and, after 1.5 seconds, springs in to x 1520 over 5
        // seconds.
        rewardedAdsBtn.setPosition(1920f, REWARDED_ADS_BTN_Y);
        rewardedAdsBtn.addAction(Actions.sequence(Actions.delay(1.5f),
                Actions.moveTo(1520f, REWARDED_ADS_BTN_Y, 5f, Interpolation.elasticOut)));
    }

    /**
     * The boolean is the value stored for the given source, whatever its name says. For example,
     * (ENABLE, FIRST) with the other two sources true leaves the button touchable and unchecked.
     */
    public void showRewardedAdsBtn(boolean isFistDisable, SOURCES source){

        if (checkForEnable(isFistDisable, source)){
            rewardedAdsBtn.setTouchable(Touchable.enabled);
            rewardedAdsBtn.setChecked(false);
            stopShow = false;
        }else {
            rewardedAdsBtn.setTouchable(Touchable.disabled);
            rewardedAdsBtn.setChecked(true);
            stopShow = true;
        }
    }

    public void showWinTable() {
        // The balance is credited here, before collect is pressed; the labels only display the
        // amount.
        sum = MetaLogic.getInstance().getRewardedAdsBonus();
        winCounter.setText(Integer.toString(sum));
        flyingCounter.setText(Integer.toString(sum));
        container.setPosition(597, 1080f);
        timerGroup.setVisible(true);
        tableStage.addActor(shadow);
        tableStage.addActor(container);
        container.addAction(Actions.moveTo(597F, 302F, 0.5f, Interpolation.fastSlow));

        tableStage.playerBalance.updateBalance(sum, false);

        InOutStatistics.getInstance().send(InOutStatistics.SOURCE.REWARD_ADS, sum);
    }

    private void hideWinTable() {

        // fadeIn(0) restores the full alpha that the previous fadeOut removed. Hiding timerGroup
        // makes the number appear to leave the table.
        flyingGroup.setPosition(1000F, 530F);
        flyingGroup.setScale(1F);
        flyingGroup.addAction(Actions.fadeIn(0F));
        timerGroup.setVisible(false);

        tableStage.addActor(flyingGroup);
        // Over 0.8 seconds the label fades, stretches to 1.5 by 2.5 and moves to (400, 1000).
        // endFloatingAction runs only after the 0.5 second table slide has finished.
        flyingGroup.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.fadeOut(0.8F),
                        Actions.scaleTo(1.5F, 2.5F, 0.8F),
                        Actions.moveTo(400F, 1000F, 0.8F)
                ),
                endFloatingAction));
        container.addAction(Actions.moveTo(597, 1080f, 0.5f, Interpolation.slowFast));
    }

    /**
     * Stores the flag for the given source, then returns the AND of all three, so one false source
     * blocks the button.
     */
    private boolean checkForEnable(boolean isFistDisable, SOURCES source){
        if (source == SOURCES.FIRST) this.isFistDisable = isFistDisable;
        if (source == SOURCES.SECOND) this.isSecondDisable = isFistDisable;
        if (source == SOURCES.THIRD) this.isThirdDisable = isFistDisable;

        return this.isFistDisable && isSecondDisable && isThirdDisable;
    }

    public boolean isButtonPressed(){
        return rewardedAdsBtn.isPressed();
    }
}
