/*
 * Plays the level-up reward banner. show slides the container in from x 1920 to START_X and, after
 * ANIM_DURATION, starts countUp with the bonus from MetaLogic. countUp credits the balance at
 * once, then a background thread steps the label from +1 to the total, posting each text change to
 * the render thread. When the count ends it posts a step that hides the banner, stops the count
 * sound and flies a copy of the total up-left while fading. endAction closes that flight by hiding
 * the copy and calling updateBalance(0).
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.stages.TableStage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class WinFromLevelUp {

    private static final float START_X = 1185;
    private static final float START_Y = 825;
    private static final float WIN_X = 145;
    private static final float WIN_Y = 83;
    private static final float ANIM_DURATION = 1f;
    private static final float WIN_SCALE = 1.5f;

    private static final String BACKGROUND_FILE_NAME = "level_next_win";

    private TableStage tableStage;
    private Group container;
    private HorizontalGroup labelGroup;
    private Label winSum;
    private Label flyingSum;
    private HorizontalGroup flyingSumGroup;

    /**
     * Holds the most recently started counter thread; each countUp replaces it and nothing joins
     * it.
     */
    private Thread thread;
    private Image background;

    /**
     * Runs last in the flying-sum sequence; returning true finishes it after one act.
     */
    Action endAction = new Action() {
        @Override
        public boolean act(float delta) {
            flyingSumGroup.setVisible(false);
            flyingSumGroup.toBack();
            tableStage.playerBalance.updateBalance(0);
            return true;
        }
    };

    public WinFromLevelUp(TableStage tableStage) {

        this.tableStage = tableStage;
        container = new Group();
        labelGroup = new HorizontalGroup();
        flyingSumGroup = new HorizontalGroup();

        Label.LabelStyle lbStyle = new Label.LabelStyle();
        lbStyle.font = tableStage.fntHelp;

        winSum = new Label("", lbStyle);
        flyingSum = new Label("", lbStyle);

        flyingSumGroup.addActor(flyingSum);
        flyingSumGroup.center();
        flyingSumGroup.wrap();
        flyingSumGroup.setScale(WIN_SCALE);
        flyingSumGroup.setVisible(false);
        // The flying sum starts fully transparent; the sequence in countUp restores its alpha with
        // fadeIn(0).
        flyingSumGroup.addAction(fadeOut(0f));
        tableStage.addActor(flyingSumGroup);

        labelGroup.addActor(winSum);
        labelGroup.center();
        labelGroup.wrap();
        labelGroup.setScale(WIN_SCALE);
        labelGroup.setPosition(WIN_X, WIN_Y);

        TextureAtlas.AtlasRegion region = tableStage.atlasWin.findRegion(BACKGROUND_FILE_NAME);
        background = new Image(new Sprite(region));

        container.addActor(background);
        container.addActor(labelGroup);
        // The container starts off the right edge at x 1920, the same spot that hide returns it
        // to.
        container.setPosition(1920, START_Y);

        tableStage.addActor(container);

    }

    public void show() {
        tableStage.soundController.play("sounds/next_level.ogg", 0);
        container.toFront();
        // Reset on each show, because the previous count left its final value in the label.
        winSum.setText("+0");
        // The zero-duration moveTo snaps the banner back to x 1920 first, so each show slides in
        // from the edge even if an earlier hide is still running.
        container.addAction(sequence(
                moveTo(1920, START_Y, 0),
                moveTo(START_X, START_Y, ANIM_DURATION, Interpolation.swingOut)));

        // Counting starts only after the slide-in has had its full ANIM_DURATION.
        GameUtils.waitRun( () -> { countUp(MetaLogic.getInstance().getBonusCheapsForNewLevel());}, ANIM_DURATION);
    }

    private void hide() {
        container.addAction(moveTo(1920, START_Y, ANIM_DURATION, Interpolation.swingIn));
    }

    private void countUp(int count) {

        // The whole bonus is credited before the counter animates; the label only replays it.
        tableStage.playerBalance.updateBalance(count, false);
        tableStage.soundController.play("sounds/level_count.ogg", 0);
        long timeDelay;

        // Nanoseconds per step, chosen so that large counts still finish quickly: 2000 takes 0.25
        // ms × 2000 = 0.5 s, 500 takes 2.5 ms × 500 = 1.25 s, 50 takes 20 ms × 50 = 1 s, and 5
        // takes 100 ms × 5 = 0.5 s.
        if(count >1000) {
            timeDelay = 250000;
        } else if(count > 100) {
            timeDelay = 2500000;
        } else if(count > 10) {
            timeDelay = 20000000;
        } else {
            timeDelay = 100000000;
        }

        Runnable r = () -> {
            for (int i = 1; i <= count; i++) {
                // The loop variable is copied into a final local because the posted lambda cannot
                // capture i.
                final int value = i;
                Gdx.app.postRunnable(() -> winSum.setText("+" + value));
                // busy-wait between counter steps
                long stopAt = System.nanoTime() + timeDelay;
                while (System.nanoTime() <= stopAt) ;
            }
            // Actor changes are posted to the render thread, which acts and draws them.
            Gdx.app.postRunnable(() -> {
                hide();
                tableStage.soundController.stop("sounds/level_count.ogg");
                flyingSum.setText("+" + count);
                flyingSumGroup.setPosition(1330, 908);
                flyingSumGroup.setVisible(true);
                flyingSumGroup.toFront();
                // fadeIn(0) makes the copy visible at once, then it moves to (470, 1030) while
                // fading out over 2 s, and endAction runs after both finish.
                flyingSumGroup.addAction(sequence(fadeIn(0), parallel(moveTo(470, 1030, 2f), fadeOut(2f)), endAction));
            });
        };

        // The busy-wait runs on its own thread so the render thread keeps drawing while the
        // counter steps.
        thread = new Thread(r);
        thread.start();
    }

}
