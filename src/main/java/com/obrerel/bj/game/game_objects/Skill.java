/*
 * A heading group that shows the stored skill level plus one in a centered label and keeps that
 * level in GamePreferences. It starts above its resting place at hidePoint, and show slides it
 * down. updateSkill adds to the stored value, clamps it, saves it and refreshes the label,
 * bouncing the label when the increment is zero or more.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.stages.TableStage;

public class Skill extends HorizontalGroup {
    private static final float shapeSizeX = 420;
    private static final float shapeSizeY = 60;
    /**
     * The stored skill ranges from 0 to MAX_VAR_VALUE_SKILL, so the label shows 1 to 21.
     */
    public final static int MAX_VAR_VALUE_SKILL = 20;
    private static final float posX = 1126.6116f;
    private float hidePoint = 1117f;    //yPoint
    private int value;
    private float animDuration;
    private HorizontalGroup hGroup;
    private Label label;
    private TableStage tableStage;

    public Skill(TableStage tableStage, Label.LabelStyle labelStyle, float animDuration) {
        super();
        value = 0;
        this.animDuration = animDuration;
        this.tableStage = tableStage;

        hGroup = new HorizontalGroup();
        label = new Label("", labelStyle);

        setY(hidePoint);
        setX(posX);
        setWidth(shapeSizeX);
        setHeight(shapeSizeY);

        // The first text shown comes from the saved skill, not from the 0 set above.
        value = GamePreferences.getInstance().getSkill();
        this.addActor(hGroup);

        label.setText(Integer.toString(value + 1));
        label.setAlignment(Align.center);
        label.setWrap(false);
        hGroup.addActor(label);
        hGroup.center();
        hGroup.wrap();
        center();
    }

    public void show() {
        // Snaps back to hidePoint first so show can replay, then eases down to y 1002.8571 over
        // animDuration.
        addAction(Actions.sequence(Actions.moveTo(posX, hidePoint, 0), Actions.moveTo(posX, 1002.8571f, animDuration, Interpolation.fastSlow)));
    }

    public int getSkill() {
        // Reads preferences directly instead of the cached value field.
        return GamePreferences.getInstance().getSkill();
    }

    public void updateSkill(int inc) {
        // Example: a saved 20 with inc 1 gives 21, which is clamped to 20 and shown as "21"; a
        // saved 0 with inc -3 clamps to 0.
        value = GamePreferences.getInstance().getSkill() + inc;
        if (value > MAX_VAR_VALUE_SKILL) {
            value = MAX_VAR_VALUE_SKILL;
        }
        if (value < 0) {
            value = 0;
        }
        GamePreferences.getInstance().updateSkill(value);

        label.setText(Integer.toString(value + 1));
        // Negative increments change the text without any animation.
        if (inc >= 0) {
            // Drops a bounce that is still running, so two bounces don't stack.
            hGroup.clearActions();
            // Four scale steps (1.4, 0.8, 1.2, 1) run over 1.6 s. The moveBy offsets -20, +30, -20
            // and +10 sum to zero, so a full run ends where it began.
            hGroup.addAction(Actions.sequence(
                    Actions.parallel(
                        Actions.scaleTo(1.4f, 1.4f, 0.3f, Interpolation.fastSlow),
                        Actions.moveBy(0, -20, 0.3f, Interpolation.fastSlow)
                    ),
                    Actions.parallel(
                        Actions.scaleTo(0.8f, 0.8f, 0.3f, Interpolation.fastSlow),
                        Actions.moveBy(0, 30, 0.3f, Interpolation.fastSlow)
                    ),
                    Actions.parallel(
                        Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.fastSlow),
                        Actions.moveBy(0, -20, 0.5f, Interpolation.fastSlow)
                    ),
                    Actions.parallel(
                        Actions.scaleTo(1f, 1f, 0.5f, Interpolation.fastSlow),
                        Actions.moveBy(0, 10, 0.5f, Interpolation.fastSlow)
                    )
            ));
        }
    }
}
