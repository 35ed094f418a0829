/*
 * Builds a five-star rating dialog that slides into the settings stage over a full-screen shadow,
 * records the chosen rating, and then either calls the platform rate-us method or switches to a
 * feedback prompt. The constructor only prepares the container, the star array and the shadow.
 * init must run afterwards to load atlas regions and attach listeners, and show and hide do
 * nothing until init has set isInit. A star click decides the path: high ratings close the dialog
 * after a delay, while low ones swap the text and stars for a confirmation image and a feedback
 * button.
 */
package com.obrerel.bj.game.setting;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.network.statistics.RateStatistics;
import com.obrerel.bj.game.stages.SettingStage;

public class RateUs {
    private static final String BACKGROUND = "background";
    private static final String TEXT = "text";
    private static final String CONFIRMATION = "confirmation";
    private static final String BTN_FEEDBACK = "feedback";
    private static final String BTN_FEEDBACK_PRESSED = "feedback_dark";
    private static final String STAR = "rate_star";
    private static final String STAR_TRANSPARENT = "rate_star_trans";
    /**
     * Where the container comes to rest after the slide-in in show; the slide starts from the same
     * X with Y at 1080.
     */
    private static final float X_POSITION = 267.75F;
    private static final float Y_POSITION = 270.67502F;


    private final SettingStage settingStage;

    Group container;
    Image background;
    Image shadow;
    Image text;
    Image confirmation;
    Image [] stars;
    ImageButton btnFeedBack;
    ImageButton btnCross;

    /**
     * Set only at the end of init; show and hide check it so they never touch the images and
     * buttons, which stay null until init runs.
     */
    boolean isInit = false;




    public RateUs(final SettingStage settingStage) {
        this.settingStage = settingStage;

        container = new Group();
        // Five slots, filled in init; each star's zero-based index is also the rating sent to
        // statistics, so ratings range from 0 to 4.
        stars = new Image[5];

        // create shadow background
        Pixmap pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        // Fills the whole 1920 by 1080 pixmap with one color given as a packed int; the texture is
        // built from it before the pixmap is disposed.
        pixmap.setColor(327850);
        pixmap.fillRectangle(0, 0, 1920, 1080);
        Texture pixmaptex = new Texture(pixmap);
        pixmap.dispose();
        shadow = new Image(pixmaptex);
        shadow.setVisible(false);
    }

    public void init (){
        container.setVisible(false);
        //init parts
        background = new Image(settingStage.blackJack.tableStage.atlasWin.findRegion(BACKGROUND));
        text = new Image(settingStage.blackJack.tableStage.atlasWin.findRegion(TEXT));
        confirmation = new Image(settingStage.blackJack.tableStage.atlasWin.findRegion(CONFIRMATION));
        btnFeedBack = new ImageButton(
                new SpriteDrawable(new Sprite(new Sprite(settingStage.blackJack.tableStage.atlasWin.findRegion(BTN_FEEDBACK)))),
                new SpriteDrawable(new Sprite(new Sprite(settingStage.blackJack.tableStage.atlasWin.findRegion(BTN_FEEDBACK_PRESSED)))));
        btnCross = new ImageButton(
                new SpriteDrawable(new Sprite(new Sprite(settingStage.blackJack.tableStage.atlasDialogs.findRegion("cross_interface")))),
                new SpriteDrawable(new Sprite(new Sprite(settingStage.blackJack.tableStage.atlasDialogs.findRegion("cross_interface_dark")))));


        // Only these three images are squashed vertically; the buttons and stars keep their
        // height, and the whole container is later scaled by 1.5.
        background.setScaleY(0.7f);
        text.setScaleY(0.7f);
        confirmation.setScaleY(0.7f);

        container.addActor(background);
        container.addActor(text);
        container.addActor(confirmation);
        container.addActor(btnFeedBack);
        container.addActor(btnCross);

        btnCross.setTransform(true);
        btnCross.setScale(0.7f);
        btnCross.setPosition(785 , 252);
        text.setPosition(176, 196);
        confirmation.setPosition(124, 171.5f);
        // Confirmation and feedback button start hidden and appear only after a rating below the
        // fourth star.
        confirmation.setVisible(false);
        btnFeedBack.setPosition(290, 73.5f);
        btnFeedBack.setVisible(false);

        for(int i = 0; i < stars.length; i++){
            stars[i] = new Image(settingStage.blackJack.tableStage.atlasWin.findRegion(STAR_TRANSPARENT));
            container.addActor(stars[i]);
            // Stars sit 130 apart starting at x 150, which gives x = 150, 280, 410, 540 and 670 at
            // y 90, before the container's 1.5 scale.
            stars[i].setPosition(i * 130 + 150, 90);
            // Copies the loop index into a final local so each listener keeps its own star index.
            final int finalI = i;
            stars[i].addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GamePreferences.getInstance().setIsRated(true);
                    for(int s = 0; s <= finalI; s++){ // fill stars up to the clicked one
                        stars[s].setDrawable(new TextureRegionDrawable(settingStage.blackJack.tableStage.atlasWin.findRegion(STAR)));
                        // Filled stars become untouchable so they cannot send a second rating;
                        // hide turns touch back on.
                        stars[s].setTouchable(Touchable.disabled);

                    }
                    RateStatistics.getInstance().sendStars(finalI);
                    // finalI is zero-based, so this branch covers the fourth and fifth stars. For
                    // example, index 3 fills stars 0 to 3, schedules hide 0.5 seconds later and
                    // calls the rate-us method at once. Index 2 or lower takes the feedback branch
                    // instead.
                    if(finalI >= 3){
                        GameUtils.waitRun(()->RateUs.this.hide() ,0.5f);
                        settingStage.blackJack.im.runRateUsMethod();
                    }else{
                        text.setVisible(false);
                        for(Image star : stars) star.setVisible(false);
                        confirmation.setVisible(true);
                        btnFeedBack.setVisible(true);
                    }
                }
            });
        }

        // Scaling the group also scales every child added above, including the star spacing.
        container.setScale(1.5f);

        btnFeedBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                settingStage.blackJack.im.emailIntent("Would you tell us why you has disappointed in our app?","");
            }
        });
        btnCross.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        isInit = true;
    }

    public void show(){
        if(isInit){
            // Visibility is restored here and not in hide, because a low rating leaves the text
            // and stars hidden and the confirmation showing.
            text.setVisible(true);
            for(Image star : stars) star.setVisible(true);
            confirmation.setVisible(false);
            btnFeedBack.setVisible(false);
            // Starts the container at y 1080, the top of the 1080-high layout, then moves it to
            // Y_POSITION over 0.5 seconds.
            container.setPosition(X_POSITION, 1080);
            // The shadow is added before the container so it draws beneath it.
            settingStage.addActor(shadow);
            shadow.setVisible(true);
            settingStage.addActor(container);
            container.setVisible(true);
            container.addAction(Actions.moveTo(X_POSITION, Y_POSITION, 0.5f ,Interpolation.fastSlow));
        }
    }

    private void hide(){
        if(isInit){
            shadow.remove();
            container.remove();
            //restore all values
            for(Image star : stars) {
                star.setDrawable(new TextureRegionDrawable(settingStage.blackJack.tableStage.atlasWin.findRegion(STAR_TRANSPARENT)));
                star.setTouchable(Touchable.enabled);
            }
        }
    }
}
