/*
 * Builds and slides in the bet box panel on the table stage. init moves the stage's bet buttons
 * and bet text into a hidden group, and places the group below the screen edge. show then makes
 * the group visible and moves it up into view.
 */
package com.obrerel.bj.game.betbox;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.stages.TableStage;

public class BetBoxShape {

    /**
     * The x position is the same at the start and the end of the slide, so the panel only moves up
     * and down.
     */
    private static final float X = 752;
    private static final float SCALING = 0.7f;

    private final TableStage tableStage;
    private Group container;
    private boolean isInit = false;

    public BetBoxShape(TableStage tableStage) {
        this.tableStage = tableStage;
    }

    public void init() {
        container = new Group();

        // The background is scaled to 0.7, but the buttons and text added next keep their own
        // size.
        Image bg = new Image(tableStage.atlasChips.findRegion(GameConsts.BET_BOX));
        bg.setScale(SCALING);
        container.addActor(bg);

        // Adding these actors to the container removes them from their old parent, so after init
        // they move with the panel.
        container.addActor(tableStage.gameBetLowButton);
        container.addActor(tableStage.gameBetHighButton);
        container.addActor(tableStage.betTxt);

        container.setVisible(false);

        // This position is relative to the container, not to the stage, because betTxt is now a
        // child of the container.
        tableStage.betTxt.setPosition(145, 40);
        container.setPosition(X, -170);
        tableStage.addActor(container);
        isInit = true;
    }

    public void show(float duration) {
        // show does nothing until init has run, because container is null before that.
        if (isInit) {
            tableStage.gameBetHighButton.setVisible(true);
            tableStage.gameBetHighButton.setOnScreen(true);
            tableStage.gameBetLowButton.setVisible(true);
            tableStage.gameBetLowButton.setOnScreen(true);

            container.setVisible(true);
            // The panel moves from y -170 to y 3 over the given duration and slows down as it
            // arrives.
            container.addAction(Actions.moveTo(X, 3, duration, Interpolation.fastSlow));

        }
    }

}
