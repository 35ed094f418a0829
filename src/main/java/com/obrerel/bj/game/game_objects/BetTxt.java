/*
 * Shows the current bet amount from a fixed ladder of stakes, storing only the ladder index in
 * GamePreferences. incBet and decBet step that index and wrap around at an upper bound set by
 * MetaLogic's bet limit.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.MetaLogic;

public class BetTxt extends Label {

    private final static float shapeSizeX = 130f;
    private final static float shapeSizeY = 60f;


    /**
     * GamePreferences holds an index into this array, not the amount itself.
     */
    private final int betArray[] = new int[]{2, 4, 8, 10, 20, 50, 100, 150, 200, 250, 300, 500, 600, 700, 800, 900};
    private int curBet;

    public BetTxt(Label.LabelStyle style) {
        super("", style);
        this.curBet = GamePreferences.getInstance().getBet();
        // A stored index past the end of the array is reset to 0 and written back.
        if (this.curBet >= betArray.length) {
            this.curBet = 0;
            GamePreferences.getInstance().updateBet(curBet);
        }
        this.setWrap(false);
        this.setWidth(shapeSizeX);
        this.setHeight(shapeSizeY);
        this.setText(Integer.toString(betArray[this.curBet]));
        this.setAlignment(1);
    }

    public void incBet() {
        this.curBet = GamePreferences.getInstance().getBet() + 1;
        // Stepping past the limit wraps to index 0, the stake of 2.
        if (this.curBet > getMaxIndex()) {
            this.curBet = 0;
        }
        GamePreferences.getInstance().updateBet(this.curBet);
        this.setText(Integer.toString(betArray[this.curBet]));
    }

    public void decBet() {
        this.curBet = GamePreferences.getInstance().getBet() - 1;
        // Stepping below 0 wraps to the highest stake the limit allows.
        if (this.curBet < 0) {
            this.curBet = getMaxIndex();
        }
        GamePreferences.getInstance().updateBet(this.curBet);
        this.setText(Integer.toString(betArray[this.curBet]));
    }

    /**
     * Turns the stored index into its stake amount.
     */
    public int getBet() {
        return betArray[GamePreferences.getInstance().getBet()];
    }

    /**
     * Returns the first index whose stake reaches the limit. A limit of 100 gives index 6, and so
     * does a limit of 90; a limit above 900 falls through to 15.
     */
    private int getMaxIndex() {
        int betLimit = MetaLogic.getInstance().getBetLimit();
        for (int i = 0; i < betArray.length; i++) {
            if (betArray[i] >= betLimit) {
                return i;
            }
        }
        return betArray.length - 1;
    }
}
