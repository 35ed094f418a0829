/*
 * Slides a promotional image button onto and off the table stage, and forwards a click on the
 * shown button to the host's showOasisPokerAds call. show moves the button in to x = 10, and hide
 * pulls it back so that part of it stays in view. The isShown flag keeps repeated calls from
 * stacking moves.
 */
package com.obrerel.bj.game.oasis_poker;

import static com.badlogic.gdx.math.Interpolation.elasticOut;
import static com.badlogic.gdx.math.Interpolation.fastSlow;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.obrerel.bj.game.stages.TableStage;

public class OasisPokerAds {
    private static final String OASIS_ADS = "oasis_ads";
    private static final String OASIS_ADS_DARK = "oasis_ads_dark";
    private static final float BTN_FADE_DURATION = 4.0f;
    private static final float Y = 560.0f;

    private boolean isShown = false;
    private final ImageButton imageButton;

    public OasisPokerAds(final TableStage tableStage, TextureAtlas atlas) {
        // The three drawables are the up, down and checked images, so the dark region is drawn
        // while pressed or after disable() marks the button checked.
        imageButton = new ImageButton(
                new SpriteDrawable(new Sprite(atlas.findRegion(OASIS_ADS))),
                new SpriteDrawable(new Sprite(atlas.findRegion(OASIS_ADS_DARK))),
                new SpriteDrawable(new Sprite(atlas.findRegion(OASIS_ADS_DARK))));

        imageButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click while the button is shown hides it before the ads are requested; a click
                // while it is hidden slides it back in with the short animation.
                if (isShown) {
                    hide();
                    tableStage.mBlackJack.im.showOasisPokerAds();
                } else {
                    show(false);
                }
            }
        });
        imageButton.setVisible(false);
        // Starting at x = -width keeps the button left of the stage edge until show() moves it.
        imageButton.setPosition(-imageButton.getWidth(), Y);
        imageButton.setTransform(true);
        imageButton.setScale(1.1f);
        tableStage.addActor(imageButton);
    }

    public void show(boolean lightAnimation) {
        if (!isShown) {
            enable();
            isShown = true;
            if (lightAnimation)
                imageButton.addAction(moveTo(10.0f, Y, BTN_FADE_DURATION, elasticOut));
            else
                imageButton.addAction(moveTo(10.0f, Y, 0.5f, fastSlow));
            imageButton.setVisible(true);
        }
    }

    public void hide() {
        // This runs even when the button is already hidden, so after hide the button ignores
        // touches until show() or enable() is called.
        disable();
        if (isShown) {
            imageButton.clearActions();
            isShown = false;
            // A target x of -0.65 * width leaves the right part of the button visible at the edge.
            imageButton.addAction(sequence(moveTo(-imageButton.getWidth() * 0.65f, Y, 0.5f, fastSlow)));
        }
    }

    public void enable() {
        imageButton.setTouchable(Touchable.enabled);
        imageButton.setChecked(false);
    }

    public void disable() {
        imageButton.setTouchable(Touchable.disabled);
        imageButton.setChecked(true);
    }
}
