/*
 * Shows a "rate us" dialog that slides in over a darkened screen once the player has reached a
 * stored count without rating. updateRateCounter raises the counter in GamePreferences up to
 * MAX_RATE_COUNTER. checkRatedDialog, or checkWinFlag after a flagged win, opens the dialog once
 * that limit is reached and the game is not marked rated. The star and button listeners record the
 * choice in GamePreferences and RateStatistics, then hide removes the dialog. init must run once
 * before show or hide, since both do nothing until isInit is set.
 */
package com.obrerel.bj.game.rateUs;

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
import com.obrerel.bj.game.stages.TableStage;

public class RateUs {

    private final TableStage tableStage;
    Group container;
    Image shadow;
    Image background;
    Image text;
    Image confirmation;
    ImageButton btnLater;
    ImageButton btnDont;
    ImageButton btnFeedBack;
    Image[] stars;
    ImageButton btnCross;

    boolean isInit = false;
    /**
     * Set by setWinFlag and consumed by checkWinFlag. updateRateCounter and show both clear it, so
     * a win only counts if it is flagged after the counter update.
     */
    boolean winFlag = false;

    private static final String BACKGROUND = "background";
    private static final String TEXT = "text";
    private static final String STAR = "rate_star";
    private static final String STAR_TRANSPARENT = "rate_star_trans";
    private static final String BTN_LATER = "btn_later";
    private static final String BTN_LATER_PRESSED = "btn_later_pressed";
    private static final String BTN_DONT = "btn_dont";
    private static final String BTN_DONT_PRESSED = "btn_dont_pressed";
    private static final String BTN_FEEDBACK = "feedback";
    private static final String BTN_FEEDBACK_PRESSED = "feedback_dark";
    private static final String CONFIRMATION = "confirmation";
    private static final float X_POSITION = 267.75f;
    private static final float Y_POSITION = 155.25f;
    /**
     * The counter value needed before the dialog may appear. updateRateCounter also stops
     * incrementing here, so the stored counter never goes above it.
     */
    private static final int MAX_RATE_COUNTER = 200;

    public RateUs(TableStage tableStage) {
        this.tableStage = tableStage;
        container = new Group();
        stars = new Image[5];

        // create shadow
        Pixmap pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        // Fills a full 1920 by 1080 pixmap with one colour so the shadow covers the whole stage
        // behind the dialog. The pixmap can be disposed once the Texture has been built from it.
        pixmap.setColor(327850);

        pixmap.fillRectangle(0, 0, 1920, 1080);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        shadow = new Image(texture);
        shadow.setVisible(false);
    }

    public void init(){
        container.setVisible(false);
        background = new Image(tableStage.atlasWin.findRegion(BACKGROUND));
        text = new Image(tableStage.atlasWin.findRegion(TEXT));
        confirmation = new Image(tableStage.atlasWin.findRegion(CONFIRMATION));
        btnLater = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasWin.findRegion(BTN_LATER)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasWin.findRegion(BTN_LATER_PRESSED)))));
        btnDont = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasWin.findRegion(BTN_DONT)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasWin.findRegion(BTN_DONT_PRESSED)))));
        btnFeedBack = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasWin.findRegion(BTN_FEEDBACK)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasWin.findRegion(BTN_FEEDBACK_PRESSED)))));
        btnCross = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion("cross_interface")))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion("cross_interface_dark")))));

        container.addActor(background);
        container.addActor(text);
        container.addActor(confirmation);
        container.addActor(btnDont);
        container.addActor(btnLater);
        container.addActor(btnFeedBack);
        container.addActor(btnCross);

        btnLater.setPosition(490, 110);
        btnDont.setPosition(130, 110);
        btnCross.setTransform(true);
        btnCross.setScale(0.8f);
        btnCross.setPosition(780, 375);

        text.setPosition(176, 290);
        confirmation.setPosition(124, 230);
        // The confirmation image and the feedback button make up the low-rating page, so they
        // start hidden; show restores this split each time.
        confirmation.setVisible(false);

        btnFeedBack.setPosition(290, 120);
        btnFeedBack.setVisible(false);

        for (int i = 0; i < stars.length; i++) {
            stars[i] = new Image(tableStage.atlasWin.findRegion(STAR_TRANSPARENT));
            container.addActor(stars[i]);
            // Stars sit 130 units apart along y 194, so star 0 is at x 150 and star 4 is at x 670.
            stars[i].setPosition(150 + i * 130, 194);

            final int finalI = i;
            stars[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GamePreferences.getInstance().setIsRated(true);

                    // Fills and locks every star up to and including the clicked one; for example,
                    // clicking index 2 fills stars 0, 1 and 2.
                    for (int j = 0; j <= finalI; j++) {
                        stars[j].setDrawable(new TextureRegionDrawable(tableStage.atlasWin.findRegion(STAR)));
                        stars[j].setTouchable(Touchable.disabled);
                    }

                    // Locks Later and Don't so no second choice can be recorded after a rating;
                    // hide unlocks them.
                    btnLater.setTouchable(Touchable.disabled);
                    btnDont.setTouchable(Touchable.disabled);

                    // The zero-based index is sent, so a five-star rating is reported as 4.
                    RateStatistics.getInstance().sendStars(finalI);

                    // Index 3 or 4 (the fourth or fifth star) calls runRateUsMethod at once and
                    // hides the dialog half a second later. Lower ratings switch to the
                    // confirmation page with the feedback button.
                    if (finalI >= 3) {
                        GameUtils.waitRun(() -> hide(), 0.5f);
                        tableStage.mBlackJack.im.runRateUsMethod();
                    } else {
                        text.setVisible(false);
                        btnDont.setVisible(false);
                        btnLater.setVisible(false);
                        for (Image image : stars) {
                            image.setVisible(false);
                        }

                        confirmation.setVisible(true);
                        btnFeedBack.setVisible(true);
                    }
                }
            });
        }

        container.setScale(1.5f);

        btnFeedBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                tableStage.mBlackJack.im.emailIntent("Would you tell us why you has disappointed in our app?", "");
            }
        });

        btnDont.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marking the game rated stops both updateRateCounter and checkRatedDialog from
                // acting again.
                GamePreferences.getInstance().setIsRated(true);
                GamePreferences.getInstance().setRateCounter(0);
                RateStatistics.getInstance().send(RateStatistics.RATE_CHOICE.DONT);
                hide();
            }
        });

        btnLater.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only resets the counter and leaves rated false, so the dialog can return after
                // another MAX_RATE_COUNTER counted updates.
                GamePreferences.getInstance().setRateCounter(0);
                RateStatistics.getInstance().send(RateStatistics.RATE_CHOICE.LATER);
                hide();
            }
        });

        btnCross.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Closes without touching preferences, so the counter stays at the limit and the
                // next checkRatedDialog call shows the dialog again.
                hide();
            }
        });

        isInit = true;
    }

    /**
     * Restores the star page, which a low rating leaves switched to confirmation. It then drops
     * the dialog from y 1080 to Y_POSITION over half a second, with the shadow added first so it
     * is drawn underneath.
     */
    private void show(){
        if (isInit) {
            text.setVisible(true);
            btnDont.setVisible(true);
            btnLater.setVisible(true);
            for (Image image : stars) {
                image.setVisible(true);
            }
            confirmation.setVisible(false);
            btnFeedBack.setVisible(false);

            winFlag = false;

            container.setPosition(X_POSITION, 1080f);
            tableStage.addActor(shadow);
            shadow.setVisible(true);
            tableStage.addActor(container);
            container.setVisible(true);
            container.addAction(Actions.moveTo(X_POSITION, Y_POSITION, 0.5f, Interpolation.fastSlow));
        }
    }

    /**
     * Detaches both actors and undoes the locks and filled stars left by a star click, so the next
     * show starts with empty stars; visibility is reset in show, not here.
     */
    private void hide(){
        if (isInit) {
            shadow.remove();
            container.remove();

            btnLater.setTouchable(Touchable.enabled);
            btnDont.setTouchable(Touchable.enabled);
            for (Image image : stars) {
                image.setDrawable(new TextureRegionDrawable(tableStage.atlasWin.findRegion(STAR_TRANSPARENT)));
                image.setTouchable(Touchable.enabled);
            }
        }
    }

    /**
     * Clears winFlag, then adds one to the stored counter while not rated, capped at the limit;
     * for example, 199 becomes 200 and 200 stays 200.
     */
    public void updateRateCounter(){
        winFlag = false;
        if (!GamePreferences.getInstance().getIsRated()) {
            int count = GamePreferences.getInstance().getRateCounter();
            if (count < MAX_RATE_COUNTER) {
                GamePreferences.getInstance().setRateCounter(++count);
            }
        }
    }

    /**
     * Opens the dialog and returns true only when the game is not rated and the counter has
     * reached the limit; otherwise it returns false with no side effects.
     */
    public boolean checkRatedDialog(){
        if (!GamePreferences.getInstance().getIsRated() &&
                GamePreferences.getInstance().getRateCounter() >= MAX_RATE_COUNTER) {
            show();
            return true;
        }

        return false;
    }

    public void setWinFlag(){
        winFlag = true;
    }

    public void clearWinFlg(){
        winFlag = false;
    }

    /**
     * The flag is consumed and the rating check runs only when isPlay is false; a flag set during
     * play survives until then.
     */
    public boolean checkWinFlag(boolean isPlay){
        if (!isPlay){
            if (winFlag) {
                winFlag = false;
                return checkRatedDialog();
            }
        }

        return  false;
    }
}
