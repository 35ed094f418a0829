package com.obrerel.bj.game;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.game_objects.Card;

import java.security.SecureRandom;

/**
 * Static class for game mechanic methods
 */
public class GameUtils {

    //----------------------------------------------------------------------------------------------
    private static int getHandSum(Array<Card> playerCards) {
        int sum = 0;
        for (Card card : playerCards) {
            sum += card.getPrice();
        }
        return sum;
    }
    //----------------------------------------------------------------------------------------------
    public static boolean checkBJ(Array<Card> playerCards) {
        // Only the first two cards count, so the hand needs at least two. A natural is 21 from
        // those two with one of them an ace.
        return ((playerCards.get(0).getPrice() + playerCards.get(1).getPrice()) == 21) &&
                (playerCards.get(0).getValue() == GameConsts.Value.VAL_ACE || playerCards.get(1).getValue() == GameConsts.Value.VAL_ACE);
    }
    //----------------------------------------------------------------------------------------------
    public static int getDealerValue(Array<Card> playerCards) {
        int sum = getHandSum(playerCards);
        // The loop only runs while the total is over 21. Each pass lowers one ace still priced 11,
        // and it stops at 21 or less or when no such ace remains.
        while (sum >= 17 && sum > 21) { //dealer stand on 17 but could be a soft hand
            boolean foundAce = false;
            // The scan starts from the last card, so the most recently dealt ace still priced 11
            // is lowered first. The change is stored on the card itself and persists until
            // shuffleDesk restores it.
            for(int i = playerCards.size - 1; i >= 0; i--) {
                if(playerCards.get(i).getValue() == GameConsts.Value.VAL_ACE && playerCards.get(i).getPrice() == 11) {
                    foundAce = true;
                    //change ace price to minimum
                    playerCards.get(i).setAcePrice(false);
                    break;
                }
            }
            if(foundAce) {
                sum = getHandSum(playerCards);
            } else {
                break;
            }
        }
        return sum;
    }
    //----------------------------------------------------------------------------------------------
    public static int getPlayerValue(Array<Card> playerCards) {
        int sum = getHandSum(playerCards);
        // This is the same demotion as the dealer's. For example, A, 9 and 5 priced 11 + 9 + 5 =
        // 25 get one ace lowered and the total recomputed.
        while (sum > 21) { //if end of the game and actual cards sum more than 21
            boolean foundAce = false;
            for(int i = playerCards.size - 1; i >= 0; i--) {
                //if found Ace with price of 11 points, set its minimum value
                if(playerCards.get(i).getValue() == GameConsts.Value.VAL_ACE && playerCards.get(i).getPrice() == 11) {
                    foundAce = true;
                    playerCards.get(i).setAcePrice(false);
                    break;
                }
            }
            if(foundAce) {
                sum = getHandSum(playerCards);
            } else {
                break;
            }
        }
        return sum;
    }
    //----------------------------------------------------------------------------------------------
    public static void shuffleDesk(Array<Card> playArrayCards) {
        for(int i = 0; i < playArrayCards.size; i++) {
            if(playArrayCards.get(i).getValue() == GameConsts.Value.VAL_ACE) {
                // Restores aces lowered by setAcePrice(false) in earlier hand evaluation, since
                // those changes live on the reused card objects.
                playArrayCards.get(i).setAcePrice(true);
            }
            playArrayCards.get(i).removeAllAction(); //previous cards still have an actions
        }
        Array<Card> copy = new Array<Card>(playArrayCards); //copy onto temporary array
        int itemsToSort = playArrayCards.size; //how many items to sort
        Card item;
        playArrayCards.clear(); //clear this array to re-add them all in random positions
        SecureRandom rand = new SecureRandom();
        for(int i = 0; i < itemsToSort; i++) {
            int itemToAddIndex = rand.nextInt(copy.size); // pick index between 0 and num of items left
            item = copy.get(itemToAddIndex); //get from copy array
            playArrayCards.add(item); //add back into the card array
            copy.removeIndex(itemToAddIndex); //remove from copy (only get each item once)
        }
        for(int k = 0; k < 2; k++) { //shuffle twice with swap order
            for (int i = playArrayCards.size - 1; i >= 1; i--) {
                // j is drawn from 0..i inclusive so each card may stay in place. Drawing from
                // 0..i-1 would bias the order.
                int j = rand.nextInt(i + 1);
                playArrayCards.swap(i, j);
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    //check hand sum for value not less than input value and has no Ace as 11 points
    public static boolean getHardHand(Array<Card> playerCards, int valueToStand) {
        boolean foundAce = false;
        boolean result = false;

        // Aces are lowered as needed first, so an ace still at 11 afterwards means a soft total.
        // For example, A and 6 make 17 with the ace at 11, so this returns false even when
        // valueToStand is 17.
        int sum = getPlayerValue(playerCards); //prevent Ace 11, convert to 1
        for(int i = 0; i < playerCards.size; i++) {
            if(playerCards.get(i).getValue() == GameConsts.Value.VAL_ACE && playerCards.get(i).getPrice() == 11) {
                foundAce = true;
                break;
            }
        }

        if(sum >= (valueToStand) && !foundAce) {
            result = true;
        }

        return result;
    }
    //----------------------------------------------------------------------------------------------
    //interface to set methods for apply on delay
    @FunctionalInterface
    public interface Action {
        void apply();
    }
    //----------------------------------------------------------------------------------------------
    public static void waitRun(Runnable doWhenHide, float delay) {
        Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                // This runs through the libGDX Timer, with delay given in seconds.
                doWhenHide.run();
            }
        }, delay);
    }
    //----------------------------------------------------------------------------------------------
    public static void log(String s) {
    }
    //----------------------------------------------------------------------------------------------
}
