/*
 * Keeps the chips committed to the current hand (main bet, side bet, insurance, split, and
 * double-down and triple stakes for each of two hands) plus the free side bets used, so they can
 * be handed back to stored preferences on pause and charged again on resume. Setters record stakes
 * during play, onPaused adds them to the stored balance and free-side-bet counters, onResumed
 * takes them back out only after a pause, and restoreAll clears them once a hand settles. One
 * shared instance holds this state.
 */
package com.obrerel.bj.game.swap;

import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GamePreferences;

import java.util.Arrays;

public class GameSwap {
    private static final GameSwap ourInstance = new GameSwap();
    int bet= 0;
    int insurance= 0;
    int split= 0;
    int dDownFirst= 0;
    int tripleFirst= 0;
    int dDownSecond= 0;
    int tripleSecond= 0;
    int sidebet= 0;
    /**
     * Slot i matches the i-th constant of SideBetTypes.values(), in declaration order.
     */
    int[] freeSideBetArray = new int[] {0,0,0,0,0,0,0,0};
    int balance;
    //  ------------   saving game statuses   -------------------
    private static boolean isPaused;

    public static GameSwap getInstance() {
        return ourInstance;
    }


    public void onPaused() {

        isPaused = true;
        // Example: stored balance 100, bet 10, side bet 5, other stakes 0 gives a stored balance
        // of 115.
        GamePreferences.getInstance().updateBalance(GamePreferences.getInstance().getBalance() +bet +sidebet
                                                       +insurance
                                                       +split+dDownFirst+dDownSecond+tripleFirst+tripleSecond);
        int i = 0;
        for(GameConsts.SideBetTypes sideBetType:GameConsts.SideBetTypes.values()){
            GamePreferences.getInstance().setFreeSideBetCounter(sideBetType,
                    GamePreferences.getInstance().getFreeSideBetCounter(sideBetType)+ freeSideBetArray[i]);
            i++;
        }
    }

    public void onResumed() {
        if(isPaused) {
            GamePreferences.getInstance().updateBalance(GamePreferences.getInstance().getBalance()
                    - bet - sidebet
                    - insurance - split
                    - dDownFirst - dDownSecond
                    - tripleFirst - tripleSecond);
            int i = 0;
            for(GameConsts.SideBetTypes sideBetType:GameConsts.SideBetTypes.values()){
                int sideBetCounter = GamePreferences.getInstance().getFreeSideBetCounter(sideBetType);

                // A counter smaller than the recorded amount is left as is, so no counter goes
                // negative.
                if (sideBetCounter>=freeSideBetArray[i]){

                    GamePreferences.getInstance().setFreeSideBetCounter(sideBetType,
                            sideBetCounter- freeSideBetArray[i]);
                }
                i++;
            }
        }
        // Cleared on every call, so a second onResumed without a pause charges nothing.
        isPaused = false;
    }

    public void setBet(int newBet){
        bet= newBet;

    }

    public void setSideBet(int newSideBet){
       sidebet= newSideBet;
    }

    public void setFreeSideBets(int[] newFreeSideBets){
        // Arrays of any other length are ignored; matching ones are copied, so later changes to
        // the caller's array have no effect.
        if (newFreeSideBets.length == freeSideBetArray.length) {
            System.arraycopy(newFreeSideBets, 0, freeSideBetArray, 0, newFreeSideBets.length);
        }
    }

    public void setInsurance(int newInsurance){
        insurance= newInsurance;
    }

    public void setSplit(int newSplit) {
        split = newSplit;
    }

    public void setDDown(int newDDown, GameConsts.HANDS hand) {
        // Any hand other than FIRST updates the second-hand stake.
        if (hand == GameConsts.HANDS.FIRST) dDownFirst = newDDown;
        else dDownSecond = newDDown;
    }

    public void setTriple(int newTriple, GameConsts.HANDS hand) {
        if (hand == GameConsts.HANDS.FIRST) tripleFirst = newTriple;
        else tripleSecond = newTriple;
    }

    public void restoreAll() {
        bet= 0;
        insurance= 0;
        split= 0;
        dDownFirst= 0;
        tripleFirst= 0;
        dDownSecond= 0;
        tripleSecond= 0;
        sidebet= 0;
        balance= 0;
        Arrays.fill(freeSideBetArray, 0);
    }


}
