/*
 * An atlas image that pops onto the table with a scale, slide and optional spin, with a Glare that
 * shines along with it. The constructor builds it transparent and hidden. showAnim or show then
 * moves it to a point, resets its transform and runs a grow-then-settle animation while turning
 * the glare on. hide turns the glare off and fades the image out, and moveByPosition glides it to
 * a new spot.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.obrerel.bj.game.glare.Glare;
import com.obrerel.bj.game.stages.TableStage;

public class LabelText extends Image {
    private Array<GridPoint2> gp;
    public Glare glare;
    private static final float DELAY = 0.5f;

    public LabelText(TableStage tableStage, String region) {
        final Sprite sprite = new Sprite(tableStage.atlasChips.findRegion(region));
        setDrawable(new TextureRegionDrawable(sprite));
        setWidth(sprite.getWidth());
        setHeight(sprite.getHeight());
        setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
        // Alpha starts at 0 so that the alpha(1) steps in show and showAnim fade in from fully
        // transparent.
        addAction(Actions.fadeOut(0));
        gp = new Array<>();
        // The two GridPoint2 values are passed to Glare as its offsets; which pair is used depends
        // on this region check.
        if (region == "bj_text") {
            gp.add(new GridPoint2(240, -5));
            gp.add(new GridPoint2(-175, -70));
        } else {
            gp.add(new GridPoint2(10, 10));
            gp.add(new GridPoint2(-165, -60));
        }

        glare = new Glare(tableStage.atlasButtons,  0, 0, gp, 0.7f, true);
        // The glare is built here but stays off until a show method anchors it and turns it on.
        glare.enableGlare(false);

        setVisible(false);
    }


    public void showAnim(float x, float y) {
        setX(x);
        setY(y);
        toFront();
        // Instantly resets scale, position and rotation, so a repeat call starts from nothing
        // rather than from where the last animation ended.
        addAction(Actions.parallel(Actions.scaleTo(0, 0), Actions.moveTo(x, y), Actions.rotateTo(0)));
        ScaleToAction animScale = Actions.scaleTo(1.5f, 1.5f, DELAY);
        RotateToAction animRotate = Actions.rotateTo(360, DELAY, Interpolation.slowFast);

        // Phase one (0.5 s) grows the image to 1.5, spins it to 360 and slides it 100 px left
        // while it fades in. Phase two (0.5 s) shrinks it to 1; its moveTo repeats the same
        // target, so the label stays at x - 100.
        addAction(Actions.sequence(Actions.parallel(
                animScale,
                animRotate,
                Actions.moveTo(x - 100, y, DELAY, Interpolation.slowFast),
                Actions.alpha(1, DELAY)
                ),
                Actions.parallel(
                        Actions.scaleTo(1, 1, DELAY),
                        Actions.moveTo(x - 100, y, DELAY, Interpolation.fastSlow)
                        )
        ));
        setVisible(true);
        // The glare is anchored at the start point x, y, not at x - 100 where the label ends up.
        glare.setNewAnchor(x,y);
        glare.enableGlare(true);
        glare.toFront();
    }


    public void show(float x, float y) {
        setX(x);
        setY(y);
        toFront();
        addAction(Actions.parallel(Actions.scaleTo(0, 0), Actions.moveTo(x, y)));
        ScaleToAction animScale = Actions.scaleTo(1.5f, 1.5f, DELAY);

        addAction(Actions.sequence(Actions.parallel(
                animScale,
                Actions.moveTo(x - 100, y, DELAY, Interpolation.slowFast),
                Actions.alpha(1, DELAY)
                ),
                Actions.parallel(
                        Actions.scaleTo(1, 1, DELAY),
                        Actions.moveTo(x - 100, y, DELAY, Interpolation.fastSlow)
                )
        ));

        setVisible(true);
        glare.setNewAnchor(x, y);
        glare.enableGlare(true);
        glare.toFront();

    }

    public void hide() {
        glare.enableGlare(false);
        // Only alpha drops; visibility stays true, and the glare switches off at once instead of
        // fading.
        addAction(Actions.fadeOut(1));
    }

    public void moveByPosition(float x, float y) {
        toFront();
        // Moves to the absolute coordinates x, y over 0.35 s; toFront keeps the label above actors
        // added since.
        addAction(Actions.moveTo(x, y, 0.35f, Interpolation.smoother));
    }
}
