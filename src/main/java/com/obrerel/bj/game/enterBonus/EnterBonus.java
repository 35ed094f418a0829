/*
 * Shows an entry-bonus panel on the table stage and credits the bonus when the player collects it.
 * The constructor builds the shadow backdrop and the layout groups. init then fills them with
 * labels whose amounts come from MetaLogic and the skill from GamePreferences, and adds everything
 * to the stage hidden. show fades the panel in and animates the three amount labels in one after
 * another, then reveals the collect button. Clicking it runs collect, which credits the balance,
 * records the collection time and starts the fire and floating-sum effects. hideAll, handed to
 * container as its end callback, tears the panel down and plays a chip rain.
 */
package com.obrerel.bj.game.enterBonus;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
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
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.game_objects.ParticleEffectActor;
import com.obrerel.bj.game.stages.TableStage;

import java.util.Date;

public class EnterBonus {
    Image base;
    ImageButton collectBtn;
    private static final String BASE = "enter_fone";
    Label staticText, enterBonus, premiumBonus, total, floatingSum;
    TableStage tableStage;

    Container container;
    Group shadowContainer;
    Image shadow;
    /**
     * Backs the full-screen shadow image; it is created in the constructor and disposed in
     * hideAll.
     */
    private Texture texture;

    HorizontalGroup hgStaticText, hgEnterBonus, hgPremiumBonus, hgTotal, hgFloatingSum;
    /**
     * Set only at the end of init; while it is false, show does nothing.
     */
    boolean isInit = false;

    /**
     * Paired by index with greenFire: each particle actor lives inside the FireContainer at the
     * same index, and both arrays hold two entries.
     */
    FireContainer[] fireContainer;
    ParticleEffectActor[] greenFire;
    ParticleEffectActor cheapsRain;

    public EnterBonus(TableStage tableStage) {
        this.tableStage = tableStage;
        container = new Container(tableStage);
        shadowContainer  = new Group();

        // A 1920x1080 pixmap filled with one colour becomes the shadow texture; the pixmap can be
        // disposed once the Texture has been built from it.
        Pixmap pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        pixmap.setColor(327850);
        pixmap.fillRectangle(0, 0, 1920, 1080);
        texture = new Texture(pixmap);
        pixmap.dispose();
        shadow = new Image(texture);

        shadowContainer.addActor(shadow);
        shadowContainer.setVisible(false);

        hgStaticText = new HorizontalGroup();
        hgEnterBonus = new HorizontalGroup();
        hgPremiumBonus = new HorizontalGroup();
        hgTotal = new HorizontalGroup();
        hgFloatingSum = new HorizontalGroup();

        // Only hgStaticText and hgFloatingSum get a fixed position here; the three amount groups
        // are placed by the actions in show.
        hgStaticText.left(); hgStaticText.wrap(); hgStaticText.setScale(0.7f);
        hgStaticText.setPosition(150, 305);
        hgEnterBonus.left(); hgEnterBonus.wrap(); hgEnterBonus.setScale(0.8f);
        hgPremiumBonus.left(); hgPremiumBonus.wrap(); hgPremiumBonus.setScale(0.8f);
        hgTotal.left(); hgTotal.wrap(); hgTotal.setScale(0.8f);
        hgFloatingSum.left(); hgFloatingSum.wrap(); hgFloatingSum.setScale(0.8f);
        hgFloatingSum.setPosition(849, 360);
        hgFloatingSum.setVisible(false);
    }


    public void init() {
        container.setVisible(false);
        base = new Image(tableStage.safeAtlas.findRegion(BASE));

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = tableStage.fntBase;

        // The stored skill is shown one-based, so a skill of 0 reads as "Level 1".
        String enterBonusTitle = "Level " + (GamePreferences.getInstance().getSkill() + 1) + " ( +" + MetaLogic.getInstance().getPercentForPremiumBonus() + "% )";
        staticText = new Label(enterBonusTitle, labelStyle);

        String tmpEnterBonus = "+" + MetaLogic.getInstance().getEnterBonus();
        enterBonus = new Label(tmpEnterBonus, labelStyle);

        String tmpPremiumBonus = "+" + MetaLogic.getInstance().getPremiumEnterBonus();
        premiumBonus = new Label(tmpPremiumBonus, labelStyle);

        // The total is premium plus regular bonus, so 100 and 50 give "+150"; floatingSum and
        // collect use the same sum.
        String tmpTotal = "+" + (MetaLogic.getInstance().getPremiumEnterBonus() + MetaLogic.getInstance().getEnterBonus());
        total = new Label(tmpTotal, labelStyle);

        collectBtn = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.safeAtlas.findRegion("collect")))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.safeAtlas.findRegion("collect_pressed")))));
        collectBtn.setPosition(285, 0);
        collectBtn.setTransform(true);
        collectBtn.setScale(0.8f);
        collectBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                collect();
            }
        });

        hgStaticText.addActor(staticText);
        hgEnterBonus.addActor(enterBonus);
        hgPremiumBonus.addActor(premiumBonus);
        hgTotal.addActor(total);

        // The base image is added first so the other children draw over it.
        container.addActor(base);
        container.addActor(hgStaticText);
        container.addActor(hgEnterBonus);
        container.addActor(hgPremiumBonus);
        container.addActor(hgTotal);
        container.addActor(collectBtn);

        container.setPosition(494, 195);

        // The stage draws actors in the order they were added, so the shadow sits under the panel,
        // and the floating sum, fire containers and chip rain added later draw above it.
        tableStage.addActor(shadowContainer);
        tableStage.addActor(container);

        // Alpha drops to zero so that the fadeIn in show starts from fully transparent.
        container.addAction(Actions.fadeOut(0));

        String tmpFloatingSum = "+" + (MetaLogic.getInstance().getPremiumEnterBonus() + MetaLogic.getInstance().getEnterBonus());
        floatingSum = new Label(tmpFloatingSum, labelStyle);

        hgFloatingSum.addActor(floatingSum);
        tableStage.addActor(hgFloatingSum);

        // hideAll goes to container through setOnEndAnimation; collect calls
        // container.startAnimation.
        container.setOnEndAnimation(this::hideAll);

        greenFire = new ParticleEffectActor[2];
        fireContainer = new FireContainer[2];

        for(int i = 0; i < greenFire.length; i++) {

            greenFire[i] = new ParticleEffectActor("particles/horizontal.p", tableStage.slotAtlas);
            greenFire[i].scaleBy(2f);
            fireContainer[i] = new FireContainer();
            fireContainer[i].addActor(greenFire[i]);

            tableStage.addActor(fireContainer[i]);

            fireContainer[i].setVisible(false);
        }

        cheapsRain = new ParticleEffectActor("particles/cheaps_horiz.p", tableStage.atlasWin);
        tableStage.addActor(cheapsRain);
        cheapsRain.setVisible(false);
        cheapsRain.scaleBy(4);
        cheapsRain.setPosition(760, 540);

        isInit = true;
    }

    /**
     * Runs as the last step of hgTotal's sequence in show, so the collect button appears only
     * after the total has landed, fading in over half a second.
     */
    private Action endAnimation = new Action() {
        @Override
        public boolean act(float delta) {
            collectBtn.setVisible(true);
            collectBtn.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.5f)));
            return true;
        }
    };

    public void show() {
        // Before init the labels and button don't exist yet, so the call is ignored.
        if (isInit) {
            container.addAction(Actions.fadeIn(0.5f));

            hgTotal.setVisible(false);
            hgPremiumBonus.setVisible(false);
            hgEnterBonus.setVisible(false);
            collectBtn.setVisible(false);
            hgFloatingSum.setVisible(false);

            shadowContainer.setVisible(true);
            container.setVisible(true);

            // Zero-duration actions give each amount label a large, transparent start state (scale
            // 3, alpha 0) at a spot outside its final place.
            hgTotal.addAction(Actions.parallel(
                    Actions.moveTo(705, 465, 0),
                    Actions.fadeOut(0),
                    Actions.scaleTo(3, 3, 0)
            ));

            hgPremiumBonus.addAction(Actions.parallel(
                    Actions.moveTo(580, 543, 0),
                    Actions.fadeOut(0),
                    Actions.scaleTo(3, 3, 0)
            ));

            hgEnterBonus.addAction(Actions.parallel(
                    Actions.moveTo(580, 712, 0),
                    Actions.fadeOut(0),
                    Actions.scaleTo(3, 3, 0)
            ));

            // The callback staggers the labels: enterBonus moves at once, premium after (0.7/3)*2
            // ≈ 0.467 s and total after about 0.933 s. Each move takes 0.7 s, so total lands about
            // 1.633 s in and then runs endAnimation.
            GameUtils.waitRun(() -> {
                hgTotal.addAction(
                        Actions.sequence(Actions.delay(((0.7f / 3) * 2f) * 2f), Actions.parallel(
                                Actions.moveTo(355, 165, 0.7f),
                                Actions.fadeIn(0.7f),
                                Actions.scaleTo(0.8f, 0.8f, 0.7f)
                        ), endAnimation)
                );


                hgPremiumBonus.addAction(
                        Actions.sequence(Actions.delay((0.7f / 3) * 2f), Actions.parallel(
                            Actions.moveTo(220, 243, 0.7f),
                            Actions.fadeIn(0.7f),
                            Actions.scaleTo(0.8f, 0.8f, 0.7f)
                    ))
                );

                hgEnterBonus.addAction(
                        Actions.sequence(Actions.parallel(
                                Actions.moveTo(220, 412, 0.7f),
                                Actions.fadeIn(0.7f),
                                Actions.scaleTo(0.8f, 0.8f, 0.7f)
                        ))
                );
            }, 0.5f);

            // These groups are visible again at once but stay transparent until their fadeIn,
            // because of the fadeOut(0) queued above.
            hgTotal.setVisible(true);
            hgPremiumBonus.setVisible(true);
            hgEnterBonus.setVisible(true);

            tableStage.soundController.play("sounds/bonus_click.ogg", 0.8f);
            tableStage.soundController.play("sounds/bonus_click.ogg", 1.6f);
            tableStage.soundController.play("sounds/bonus_click.ogg", 2.1f);

        }
    }



    private void collect() {
        // Both fire containers sit at x 910, one at y 195 moving up and one at y 885 moving down;
        // FireContainer halts each at y 540, so they meet in the middle.
        fireContainer[0].setPosition(910, 195);
        fireContainer[0].startAnimation(true, FireContainer.Direction.UP);

        fireContainer[1].setPosition(910, 885);
        fireContainer[1].startAnimation(true, FireContainer.Direction.DOWN);

        container.startAnimation(true);

        for(int i = 0; i < fireContainer.length; i++) {
            greenFire[i].start();
            fireContainer[i].setVisible(true);
        }
        tableStage.soundController.play("sounds/glow.ogg", 0);
        // Disabling touch stops further clicks from crediting the bonus again.
        collectBtn.setTouchable(Touchable.disabled);

        hgTotal.setVisible(false);
        hgPremiumBonus.setVisible(false);
        hgEnterBonus.setVisible(false);
        hgFloatingSum.setVisible(true);

        float duration = 1.5f;
        int bonus = MetaLogic.getInstance().getPremiumEnterBonus() + MetaLogic.getInstance().getEnterBonus();

        // The collection moment is stored as milliseconds since the epoch.
        Date currentData = new Date();

        GamePreferences.getInstance().setPeriodStartEntryBonus(currentData.getTime());
        tableStage.playerBalance.updateBalance(bonus, false);

        // The floating sum fades, stretches to 1.5 by 2.5 and drifts to (400, 1000) over 1.5 s,
        // and then endFloatingAction runs.
        hgFloatingSum.addAction(
                Actions.sequence(Actions.parallel(
                        Actions.fadeOut(duration),
                        Actions.scaleTo(1.5f, 2.5f, duration),
                        Actions.moveTo(400, 1000, duration)
                ), endFloatingAction)
        );
    }

    /**
     * Calls updateBalance with 0 and removes the floating sum from the stage; returning true ends
     * the action after a single run.
     */
    private Action endFloatingAction = new Action() {
        @Override
        public boolean act(float delta) {
            tableStage.playerBalance.updateBalance(0);
            hgFloatingSum.remove();
            return true;
        }
    };

    /**
     * The panel and shadow leave the stage before the shadow texture is disposed. The glow sound
     * stops, both fire particle actors are removed and disposed, and the chip rain starts, with
     * its disposal handed to waitRun with 1.
     */
    private void hideAll() {
        shadowContainer.remove();
        container.remove();

        tableStage.soundController.stop("sounds/glow.ogg");

        for(int i = 0; i < greenFire.length; i++) {
            fireContainer[i].remove();
            greenFire[i].clear();
            greenFire[i].dispose();
        }
        texture.dispose();

        cheapsRain.start();
        cheapsRain.setVisible(true);

        tableStage.soundController.play("sounds/money_rain.ogg", 0);


        GameUtils.waitRun(() -> {
            cheapsRain.dispose();
        }, 1);

    }

}
