/*
 * Animates a betting chip whose look is picked from six numbered atlas regions. Throw methods
 * start the chip at a point below the screen and fly it to a target while it shrinks from 0.35 to
 * 0.28. Hide methods fly it to the dealer's point or back to the start, then hide it through a
 * shared action. Only throwToSideBet sets isOnTable, and every hide path clears it. checkForSkip
 * uses the chip's height to choose between sending it away and returning it to the home point
 * given to the constructor.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.obrerel.bj.game.stages.TableStage;

public class Cheap extends Image {
    public static final int MAX_SKIN = 6;
    private static final String CHEAP_SKIN = "cheap";

    private Sprite[] sprites;
    private int index;
    /**
     * The start point is (760, -250), below the bottom edge; the dealer point is (1060, 1080).
     */
    private float x_start = 1280f * 38f / 64f;
    private float y_start = -250f;
    private float x_dealer = 1280f * 53f / 64f;
    private float y_dealer = 1080f;

    /**
     * Home position, the target of throwToSideBet and of checkForSkip's return move.
     */
    private float x;
    private float y;

    private final float duration = 0.7f;
    private final float baseScaling = 0.35f;
    private final float endScaling = 0.28f;

    private TableStage tableStage;
    private boolean isOnTable = false;

    public Cheap(TableStage tableStage, TextureAtlas atlas, float x, float y) {
        this.tableStage = tableStage;
        this.x = x;
        this.y = y;
        this.setVisible(false);
        // findRegions returns the indexed regions named "cheap"; the loop needs at least six of
        // them.
        Array<TextureAtlas.AtlasRegion> cheapDeck = atlas.findRegions(CHEAP_SKIN);
        this.sprites = new Sprite[MAX_SKIN];
        for (int i = 0; i < MAX_SKIN; i++) {
            sprites[i] = new Sprite(cheapDeck.get(i));
        }
        this.setX(x_start);
        this.setY(y_start);
        // The origin comes from sprite 1 for every skin, so scaling and rotation pivot on that
        // sprite's centre.
        this.setOrigin(sprites[1].getWidth() / 2f, sprites[1].getHeight() / 2f);
        this.setScale(baseScaling);
    }


    /**
     * A shared end step for the hide sequences; it also clears isOnTable when the flight ends.
     */
    Action setActionInvisible = new Action() {
        public boolean act(float delta) {
            isOnTable = false;
            setVisible(false);
            return true;
        }
    };

    Action setActionVisible = new Action() {
        public boolean act(float delta) {
            setVisible(true);
            return true;
        }
    };

    /**
     * index picks one of the six sprites (0 to 5); the flight begins after a 0.5 s delay.
     */
    public void throwToSideBet(int index, boolean notSafeBet) {
        this.setWidth(sprites[index].getWidth());
        this.setHeight(sprites[index].getHeight());
        this.index = index;

        TextureRegionDrawable tr = new TextureRegionDrawable(sprites[index]);
        this.setDrawable(tr);

        this.setX(x_start);
        this.setY(y_start);
        // The flight starts after the half-second delay.
        this.addAction(Actions.sequence(Actions.delay(0.5f), Actions.parallel(
                Actions.moveTo(x, y, duration,
                        Interpolation.fastSlow),
                Actions.scaleTo(endScaling, endScaling, duration,
                        Interpolation.fastSlow))));

        // Resetting the rotation to 0 first makes every call spin a full turn; from a rotation
        // already at 360, rotateTo(360) would not move.
        if (notSafeBet) {
            this.addAction(Actions.rotateTo(0f));
            this.addAction(Actions.sequence(Actions.delay(0.5f), Actions.rotateTo(360f, duration,
                    Interpolation.fastSlow)));
        }
        // isOnTable is true from the start of the throw, before the chip lands.
        this.setVisible(true);
        isOnTable = true;
    }

    public void hideToDealer(float ... delay) {
        // The flag clears at once, while the chip is still flying.
        isOnTable = false;
        this.addAction(Actions.sequence(Actions.delay(delay.length > 0 ? delay[0] : 0f),
                Actions.moveTo(x_dealer, y_dealer, duration, Interpolation.slowFast), setActionInvisible));
    }

    /**
     * Places the chip at its final 0.28 scale with no flight, shown either at once or after
     * delay[0]; the chip sound plays at once in both cases, and isOnTable is left unchanged.
     */
    public void setStartPosition(float x, float y, int index, float ... delay) {
        this.setWidth(sprites[index].getWidth());
        this.setHeight(sprites[index].getHeight());

        TextureRegionDrawable tr = new TextureRegionDrawable(sprites[index]);
        this.setDrawable(tr);
        this.index = index;

        this.setScale(endScaling);
        this.setX(x);
        this.setY(y);
        if (delay.length > 0) {
            this.addAction(Actions.sequence(Actions.delay(delay[0]), setActionVisible));
        } else {
            this.setVisible(true);
        }
        tableStage.soundController.play("sounds/cheaps.ogg", 0f);

    }

    public void hideFast() {
        isOnTable = false;
        this.setVisible(false);
        // A moveTo with no duration jumps back to the start point on the next act, while the chip
        // is already hidden.
        this.addAction(Actions.moveTo(x_start, y_start));
    }

    public void hideToPLayer(float ... delay) {
        isOnTable = false;
        this.addAction(Actions.sequence(Actions.delay(delay.length > 0 ? delay[0] : 0f),
                Actions.moveTo(x_start, y_start, duration, Interpolation.circleIn), setActionInvisible));
    }

    /**
     * A chip below Y 108 flies back to the start, hides and returns true; otherwise it glides back
     * to its home point in 0.5 s and returns false.
     */
    public boolean checkForSkip() {
        if (this.getY() < 108f) {
            this.addAction(Actions.sequence(Actions.moveTo(x_start, y_start, duration, Interpolation.slowFast), setActionInvisible));
            return true;
        } else {
            this.addAction(Actions.moveTo(x, y, 0.5f, Interpolation.slowFast));
            return false;
        }

    }

    public int getIndex() {
        return index;
    }

    /**
     * The same flight as throwToSideBet, but to the given point, with no delay, no spin and no
     * change to isOnTable.
     */
    public void throwToPosition(float x, float y, int index) {
        this.setWidth(sprites[index].getWidth());
        this.setHeight(sprites[index].getHeight());
        this.index = index;

        TextureRegionDrawable tr = new TextureRegionDrawable(sprites[index]);
        this.setDrawable(tr);

        this.setX(x_start);
        this.setY(y_start);

        this.addAction(Actions.moveTo(x, y, duration,
                Interpolation.fastSlow));
        this.addAction(Actions.scaleTo(endScaling, endScaling, duration,
                Interpolation.fastSlow));
        this.setVisible(true);
    }

    /**
     * Moves from wherever the chip is, keeping its current sprite and scale.
     */
    public void throwByPosition(float x, float y) {
        this.setWidth(sprites[index].getWidth());
        this.setHeight(sprites[index].getHeight());
        this.addAction(Actions.moveTo(x, y, duration,
                Interpolation.smoother));
    }

    public boolean getIsOnTable() {
        return isOnTable;
    }
}
