/*
 * Represents one playing card as an image carrying its suit, its value and its blackjack points.
 * showFast places a card at once, while show deals it from a fixed point, scaling it up as it
 * flies. shift, shiftToRight and hideSlow queue delayed moves, and hideSlow also removes the card
 * from the stage when it is done. A disabled flag, flipped after a delay by a libGDX Timer, makes
 * draw render the card through the shader passed to the constructor. setAcePrice switches an ace
 * between 1 and 11 points.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.stages.TableStage;

public class Card extends Image {
    public static final float HIDE_DELAY_TIME = 0.8f;
    public static final float DURATION = 0.4f;

    private static final float START_SCALING = 0.5f;
    private static final float END_SCALING = 0.9f;

    private static final float X = 960f;               // Стартовая точка движения карты
    private static final float Y = 1110f;
    /**
     * Both evaluate to the corner (1920, 1080), where hideSlow sends the card.
     */
    private float hideX = 1280f * 1920f / 1280f;
    private float hideY = 720f * 1080f / 720f;
    /**
     * Evaluates to 1600, the X that shiftToRight moves to.
     */
    private float rightX = 1280f + 1280f / 4f;              // Конечная точка сдвига карты вправо

    private float x_origin;
    private float y_origin;

    private TextureRegionDrawable trFace;
    private GameConsts.Suits suit;
    private GameConsts.Value value;
    private int price;
    private ShaderProgram shader;
    private boolean isDisabled;

    private TableStage tableStage;

    public Card(TableStage tableStage, Sprite sprite, GameConsts.Suits suit, GameConsts.Value value, ShaderProgram shader) {
        this.tableStage = tableStage;
        isDisabled = false;
        this.suit = suit;
        this.value = value;
        this.shader = shader;
        // Half the sprite size: the pivot for scaling, and doubled, the card's width and height.
        this.x_origin = sprite.getWidth() / 2f;
        this.y_origin = sprite.getHeight() / 2f;

        trFace = new TextureRegionDrawable(sprite);
        this.setDrawable(trFace);

        // Numbered values score their number, the ace starts at 11, and every other value falls to
        // the default of 10.
        switch (value) {
            case VAL_2:
                this.price = 2;
                break;
            case VAL_3:
                this.price = 3;
                break;
            case VAL_4:
                this.price = 4;
                break;
            case VAL_5:
                this.price = 5;
                break;
            case VAL_6:
                this.price = 6;
                break;
            case VAL_7:
                this.price = 7;
                break;
            case VAL_8:
                this.price = 8;
                break;
            case VAL_9:
                this.price = 9;
                break;
            case VAL_ACE:
                this.price = 11;
                break;
            default:
                this.price = 10;
        }
    }

    public void showFast(float x, float y) {
        // Places the card at once at its final 0.9 scale, with no sound or motion.
        this.setWidth(x_origin * 2f);
        this.setHeight(y_origin * 2f);
        this.setX(x);
        this.setY(y);
        this.setOrigin(x_origin, y_origin);
        this.setScale(END_SCALING);
        this.setVisible(true);
    }

    public void show(float x, float y, float waitTime) {
        this.setWidth(x_origin * 2f);
        this.setHeight(y_origin * 2f);
        // Always starts from the dealing point (960, 1110) at half scale, whatever its earlier
        // position.
        this.setX(X);
        this.setY(Y);
        this.setOrigin(x_origin, y_origin);
        this.setScale(START_SCALING);
        // The sound is delayed by the same waitTime, so it plays as the card starts to move.
        tableStage.soundController.play("sounds/card.ogg", waitTime);
        // Move and scale are separate actions with the same delay and duration, so they run side
        // by side and both end after waitTime + 0.4 s.
        this.addAction(Actions.sequence(
                Actions.delay(waitTime),
                Actions.moveTo(x, y, DURATION,
                        Interpolation.smoother)));
        this.addAction(Actions.sequence(
                Actions.delay(waitTime),
                Actions.scaleTo(END_SCALING, END_SCALING, DURATION,
                        Interpolation.smoother)));
        this.setVisible(true);
    }

    /**
     * After waitTime, flies to (1920, 1080) while shrinking to 0.5 over 0.8 s; completeHideAction
     * then hides the card and detaches it.
     */
    public void hideSlow(float waitTime) {
        this.addAction(Actions.sequence(
                Actions.delay(waitTime),
                Actions.moveTo(hideX, hideY, HIDE_DELAY_TIME,
                        Interpolation.smoother), completeHideAction));
        this.addAction(Actions.sequence(
                Actions.delay(waitTime),
                Actions.scaleTo(START_SCALING, START_SCALING, HIDE_DELAY_TIME,
                        Interpolation.smoother)));
    }

    private Action completeHideAction = new Action() {
        public boolean act(float delta) {
            setVisible(false);
            remove();
            return true;
        }
    };

    public Array<Action> getActions() {
        return super.getActions();
    }

    public GameConsts.Suits getSuit() {
        return suit;
    }

    public GameConsts.Value getValue() {
        return value;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Does nothing for other values: setAcePrice(false) makes an ace score 1, and
     * setAcePrice(true) restores 11.
     */
    public void setAcePrice(boolean high) {
        if (this.value == GameConsts.Value.VAL_ACE) {
            if (high) {
                this.price = 11;
            } else {
                this.price = 1;
            }
        }
    }

    public void shiftToRight(float waitTime) {
        // getY() is read when this is called, not when the delay ends, so the card ends 140 above
        // where it was at call time, at X 1600.
        this.addAction(Actions.sequence(
                Actions.delay(waitTime),
                Actions.moveTo(rightX, this.getY() + 140f, 0.4f,
                        Interpolation.smoother)));
    }

    public void shift(float targetX, float targetY, float waitTime) {
        this.addAction(Actions.sequence(
                Actions.delay(waitTime),
                Actions.moveTo(targetX, targetY, 0.4f,
                        Interpolation.smoother)));
    }

    public void setDisabled(float waitTime) {
        // The flag flips after waitTime seconds on libGDX's Timer, outside the actor's action
        // queue, so clearActions in removeAllAction does not cancel it.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                isDisabled = true;
            }
        }, waitTime);
    }

    public void setEnabled(float waitTime) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                isDisabled = false;
            }
        }, waitTime);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ending and restarting the batch flushes what was already drawn before the shader
        // changes; setShader(null) then returns SpriteBatch to its default shader for the actors
        // drawn after.
        if (isDisabled) {
            batch.end();
            batch.setShader(shader);
            batch.begin();
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    public boolean isOnStage() {
        return (getStage() != null);
    }

    /**
     * Clearing first drops any delayed move or hide still queued, so none of them resume if the
     * card is later added to a stage again.
     */
    public void removeAllAction() {
        clearActions();
        setVisible(false);
        remove();
    }
}
