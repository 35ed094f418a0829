/*
 * Reports one slot spin. send builds the preferences id, "0" for a win or "1" otherwise, the joker
 * count, the seven count and the bet. It sends this under SLOT_STATISTICS from a new thread, which
 * then closes ClientHelper.
 */
package com.obrerel.bj.game.network.statistics;

import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.network.ClientHelper;
import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;

public class SlotStatistics {

    private static final SlotStatistics ourInstance = new SlotStatistics();

    public static SlotStatistics getInstance() {
        return ourInstance;
    }

    private SlotStatistics() {
    }

    public void send(long bet, boolean win, int jokers, int sevens) {
        String str = GamePreferences.getInstance().id("");
        final String value;
        try {
            value = String.valueOf(bet);
        } catch(Exception e){
            return;
        }
        str = win?str + "0":str + "1";
        str = str + String.valueOf(jokers);
        str = str + String.valueOf(sevens);

        // Spins with more than 3 sevens or more than 4 jokers are not sent. Example: a win with 2
        // jokers, 1 seven and a bet of 100 gives id + "021100".
        if(sevens <= 3 && jokers <= 4) {
            final String totalStr = str + value;
            Runnable mPopulateRunnable = () -> {
                GeneratePacket.getInstance().send(NetworkConst.COMMANDS.SLOT_STATISTICS, totalStr);
                ClientHelper.getInstance().close();
            };
            new Thread(mPopulateRunnable).start();
        }
    }
}
