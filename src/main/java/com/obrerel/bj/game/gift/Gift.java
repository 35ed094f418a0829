/*
 * Gift dialog that drops onto the table stage over a full-screen backdrop, shows the gift amount
 * stored in GamePreferences and, on collect, adds it to the player's balance. The constructor
 * builds only the backdrop, and show() does nothing until init() has built the widgets from the
 * stage's atlases and font. Collecting disables the button, resets the stored amount to 0, slides
 * the dialog away and floats a copy of the amount off. Then endFloatingAction removes the overlays
 * and calls GiftComplete.
 */
package com.obrerel.bj.game.gift;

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
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.network.statistics.InOutStatistics;
import com.obrerel.bj.game.stages.TableStage;

public class Gift {

    /**
     * The background region comes from the win atlas; the collect images come from the dialogs
     * atlas.
     */
    private static final String BACKGROUND = "gift";
    static final String COLLECT = "collect";
    static final String COLLECT_DARK = "collect_dark";

    /**
     * Resting position of the dialog; show starts it at y 1080, and collect sends it back there.
     */
    private static float X_POSITION = 660f;
    private static float Y_POSITION = 332f;

    private TableStage tableStage;
    private GiftComplete giftComplete;

    /**
     * container holds the background, the collect button and the amount; the floating amount and
     * the backdrop are added to the stage separately so they can be removed on their own.
     */
    Group container;
    Image shadow;
    Image background;
    ImageButton collectBtn;
    Label giftSum;
    Label floatingGiftSum;
    HorizontalGroup hgGiftSum;
    HorizontalGroup hgFloatingGiftSum;

    /**
     * Guards show() until init() has run.
     */
    boolean isInit = false;

    public Gift(TableStage tableStage, GiftComplete giftComplete) {
        this.tableStage = tableStage;
        this.giftComplete = giftComplete;
        container = new Group();

        //shadow
        Pixmap pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        pixmap.setColor(0x000500AA);
        pixmap.fillRectangle(0, 0, 1920, 1080);
        Texture texture = new Texture( pixmap );
        pixmap.dispose();
        shadow = new Image(texture);
        shadow.setVisible(false);
    }

    public void init() {
        // The dialog is built hidden and stays so until show().
        container.setVisible(false);

        background = new Image(tableStage.atlasWin.findRegion(BACKGROUND));
        container.addActor(background);

        // The dark image is the button's pressed image; the uneven 0.68 by 0.8 scale needs
        // transform enabled.
        collectBtn = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(COLLECT)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(COLLECT_DARK)))));
        collectBtn.setPosition(175, 90);
        collectBtn.setTransform(true);
        collectBtn.setScaleY(0.8f);
        collectBtn.setScaleX(0.68f);
        collectBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                collect();
            }
        });
        container.addActor(collectBtn);

        //sum of gift
        hgGiftSum = new HorizontalGroup();
        hgFloatingGiftSum = new HorizontalGroup();
        hgGiftSum.center();
        hgGiftSum.wrap();
        hgGiftSum.setScale(0.5f);
        hgGiftSum.setPosition(370, 220);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = tableStage.safeWinFnt;
        giftSum = new Label("", labelStyle);
        hgGiftSum.addActor(giftSum);

        // Second copy of the amount, placed on the stage at (1030, 550) and hidden until collect()
        // animates it away; both labels share one style.
        hgFloatingGiftSum.center();
        hgFloatingGiftSum.wrap();
        hgFloatingGiftSum.setScale(0.5f);
        hgFloatingGiftSum.setPosition(1030, 550);
        floatingGiftSum = new Label("", labelStyle);
        hgFloatingGiftSum.addActor(floatingGiftSum);
        hgFloatingGiftSum.setVisible(false);

        container.addActor(hgGiftSum);

        isInit = true;
    }

    public void show() {
        // Does nothing before init().
        if (isInit) {
            tableStage.soundController.play("sounds/next_level.ogg", 0f);
            container.setPosition(X_POSITION, 1080);
            // The backdrop is added before the container and the floating label, so it draws
            // beneath them.
            tableStage.addActor(shadow);
            int sumOfGift = GamePreferences.getInstance().getReceivedGiftFromServer();
            // Both labels get the same text, e.g. an amount of 500 becomes "500".
            giftSum.setText(Integer.toString(sumOfGift));
            floatingGiftSum.setText(Integer.toString(sumOfGift));
            shadow.setVisible(true);
            tableStage.addActor(container);
            tableStage.addActor(hgFloatingGiftSum);
            container.setVisible(true);
            // The dialog slides from just above the 1080 top edge down to (660, 332) in 1.5
            // seconds.
            container.addAction(Actions.moveTo(X_POSITION, Y_POSITION, 1.5f, Interpolation.fastSlow));
        }
    }

    private void collect() {
        // Disabled first, so further clicks during the animations do nothing.
        collectBtn.setTouchable(Touchable.disabled);

        // Read before the stored amount is reset to 0 below.
        int gift = GamePreferences.getInstance().getReceivedGiftFromServer();
        tableStage.playerBalance.updateBalance(gift, false);
        InOutStatistics.getInstance().send(InOutStatistics.SOURCE.ADD_SERVER, gift);
        // Clearing the in-dialog label leaves only the floating copy showing the amount.
        giftSum.setText("");

        hgFloatingGiftSum.setVisible(true);

        GamePreferences.getInstance().setReceivedGiftFromServer(0);
        // Slides the dialog back above the screen in 0.7 seconds; it stays in the stage.
        container.addAction(Actions.moveTo(X_POSITION, 1080, 0.7f, Interpolation.slowFast));

        // Over one second the floating amount fades out, shrinks to 0.8 and moves to (500, 1000);
        // endFloatingAction runs only after that.
        hgFloatingGiftSum.addAction(Actions.sequence(Actions.parallel(
                Actions.fadeOut(1),
                Actions.scaleTo(0.8f,0.8f,1),
                Actions.moveTo(500, 1000, 1)
                ),
                endFloatingAction)
        );
    }

    /**
     * Returns true, so it completes after one act; it removes the floating label and the backdrop,
     * then tells the listener that the gift is done.
     */
    private Action endFloatingAction = new Action() {
        @Override
        public boolean act(float v) {
            tableStage.playerBalance.updateBalance(0);
            hgFloatingGiftSum.remove();
            shadow.remove();
            giftComplete.winGiftComplete();
            return true;
        }
    };
}
