/*
 * Shows and saves the player's balance as a centred label inside a group that slides in from
 * above. The constructor reads the stored balance from GamePreferences and adds a glow image
 * directly onto the table stage; show() then slides the group down to its resting height.
 * updateBalance applies a change to the stored value, clamps it and writes it back. For a zero or
 * positive change shown at once, it also plays a bounce, a glow and a sound, and asks the game,
 * side bet and plaque to recheck against the new balance. Before that, a negative change can be
 * credited to the safe through MetaLogic.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.stages.TableStage;

public class Balance extends HorizontalGroup {
    private final TableStage tableStage;
    private final HorizontalGroup hGroup;
    private final Label label;
    private final float animDuration;
    private final float hidePoint;
    private static float originY;
    Image cheapGlow;

    private final static float shapeSizeX = 420f;
    private final static float shapeSizeY = 100f;
    private final static float posX = 274.2857f;

    private int value;
    public final static int MAX_VAR_VALUE_BALANCE = 999000000;

    public Balance(TableStage tableStage, Label.LabelStyle style, float animDuration) {
        this.tableStage = tableStage;

        TextureAtlas.AtlasRegion tr = tableStage.atlasWin.findRegion(GameConsts.CHEAPGLOW);
        cheapGlow = new Image(new Sprite(tr));
        cheapGlow.setPosition(124f, 956f);
        // The glow starts fully transparent; updateBalance fades it in and out around a balance
        // gain.
        cheapGlow.addAction(Actions.fadeOut(0f));
        tableStage.addActor(cheapGlow);

        hGroup = new HorizontalGroup();
        label = new Label("", style);
        this.animDuration = animDuration;

        // Evaluates to 1097, the height that show() slides the group down from.
        hidePoint = 1920f * 1097f / 1920;
        this.setY(hidePoint);
        this.setX(posX);
        this.setWidth(shapeSizeX);
        this.setHeight(shapeSizeY);
        value = GamePreferences.getInstance().getBalance();

        addActor(hGroup);

        label.setText(Integer.toString(value));
        label.setAlignment(1);
        label.setWrap(false);
        hGroup.addActor(label);
        hGroup.center();
        hGroup.wrap();
        // Captured once here; updateBalance and endAction set hGroup's origin back to this value
        // around each bounce.
        originY = hGroup.getOriginY();
        this.center();
    }



    public void show() {
        // The zero-length move to hidePoint makes each call replay the slide from 1097 down to
        // 982.8571, even if the group is already in place.
        this.addAction(Actions.sequence(Actions.moveTo(posX, hidePoint, 0f),
                Actions.moveTo(posX, 982.8571f, animDuration, Interpolation.fastSlow)));
    }

    /**
     * Optional flags: args[0] says whether to refresh the label and run the gain effects now
     * (default true), and args[1] whether a loss is credited to the safe (default true). Example:
     * updateBalance(-50) glows the safe, adds 50 to it and plays the coin sound;
     * updateBalance(-50, true, false) only lowers the balance.
     */
    public void updateBalance(int change, boolean ... args) {
        boolean instantLabel = true;
        if (args.length > 0) {
            instantLabel = args[0];
        }
        boolean addToSafe = true;
        if (args.length > 1) {
            addToSafe = args[1];
        }
        if (addToSafe) {                // Потраченная сумма уходит в Safe chest
            if (change < 0) {
                tableStage.safe.showGlow();
                MetaLogic.getInstance().addToSafe(change * -1);
                tableStage.soundController.play("sounds/coin.mp3", 0f);
            }
        }

        // Starts from the stored balance, not the cached field, and is clamped to 0..999000000.
        // Example: stored 30 with change -50 gives -20, which is raised to 0.
        value = GamePreferences.getInstance().getBalance() + change;
        if (value > MAX_VAR_VALUE_BALANCE) {
            value = MAX_VAR_VALUE_BALANCE;
        }
        if (value < 0) {
            value = 0;
        }
        GamePreferences.getInstance().updateBalance(value);
        // With instantLabel false, the stored balance changes but the label keeps its old text,
        // and none of the effects or rechecks run.
        if (instantLabel) {
            label.setText(Integer.toString(value));
            hGroup.setOriginY(originY);
            // A loss only updates the text; the bounce, glow, sound and rechecks run only for zero
            // or positive changes.
            if (change >= 0) {
                cheapGlow.addAction(Actions.fadeIn(0.5f));
                tableStage.soundController.play("sounds/balance.ogg", 0f);
                // Drops any bounce still running and snaps the scale back to 1, so a quick second
                // gain restarts the effect cleanly.
                hGroup.clearActions();
                hGroup.addAction(Actions.scaleTo(1f, 1f, 0f));
                // The four steps move by -20, +30, -20 and +10, which sum to zero, so the label
                // ends where it started while its scale goes 1.4, 0.8, 1.2 and back to 1.
                hGroup.addAction(Actions.sequence(
                        Actions.parallel(Actions.scaleTo(1.4f, 1.4f, 0.3f,
                                        Interpolation.fastSlow),
                                Actions.moveBy(0f, -20f, 0.3f,
                                        Interpolation.fastSlow)),
                        Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.3f,
                                        Interpolation.fastSlow),
                                Actions.moveBy(0f, 30f, 0.3f,
                                        Interpolation.fastSlow)),
                        Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.5f,
                                        Interpolation.fastSlow),
                                Actions.moveBy(0f, -20f, 0.5f,
                                        Interpolation.fastSlow)),
                        Actions.parallel(Actions.scaleTo(1f, 1f, 0.5f,
                                        Interpolation.fastSlow),
                                Actions.moveBy(0f, 10f, 0.5f,
                                        Interpolation.fastSlow)),
                        endAction));

                // Runs 1.7 seconds after the call, just after the bounce steps end (0.3 + 0.3 +
                // 0.5 + 0.5 = 1.6 s).
                GameUtils.waitRun(() -> {
                    cheapGlow.addAction(Actions.fadeOut(0.5f));
                },1.7f);

                // These run at once against the new stored balance, without waiting for the
                // animation.
                tableStage.runGame.checkBalanceForSideBet();
                tableStage.runGame.checkBalanceForDeal();
                tableStage.plaque.checkRankUp(this.getBalance());
            }
        }
    }

    /**
     * Last step of every bounce sequence; one instance is shared by all of them, and returning
     * true ends it right after the origin is restored.
     */
    private final Action endAction = new Action() {
        public boolean act(float delta) {
            hGroup.setOriginY(originY);
            return true;
        }
    };

    /**
     * Reads GamePreferences on each call, so it reflects every updateBalance even when the label
     * was not refreshed.
     */
    public int getBalance() {
        return GamePreferences.getInstance().getBalance();
    }

}
