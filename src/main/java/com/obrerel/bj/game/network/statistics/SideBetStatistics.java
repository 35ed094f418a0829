/*
 * Reports a side-bet result. send joins the preferences id, the bet type's one-character code and
 * val in decimal, with no length field. It passes the result to GeneratePacket under
 * SIDE_BET_STATISTICS on a new thread, which then closes ClientHelper.
 */
package com.obrerel.bj.game.network.statistics;

import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.network.ClientHelper;
import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;

public class SideBetStatistics {

    private static final SideBetStatistics ourInstance = new SideBetStatistics();

    public static SideBetStatistics getInstance() {
        return ourInstance;
    }

    private SideBetStatistics() {
    }

    public enum SIDE_BET_CMD {
        BLACKPOT("a"),
        BLACKPOT_NEXT("s"),
        LUCKY_LADIES("d"),
        PERFECT_PAIRS("f"),
        MATCH_THE_DEALER("g"),
        ROYAL_MATCH("h"),
        LUCKY_LUCKY("j"),
        T21PLUS3("k"),
        SUPER7("l"),
        SUPER7_NEXT("b");

        private final String code;

        SIDE_BET_CMD(final String text) {
            this.code = text;
        }

        public String getCmd() {
            return this.code;
        }
    }

    /**
     * Example: LUCKY_LADIES with 1500 gives id + "d1500", and a negative val keeps its minus sign.
     * cmd must not be null, because getCmd is called on it before the thread starts.
     */
    public void send(SIDE_BET_CMD cmd, long val) {
        String str = GamePreferences.getInstance().id("");
        final String value;
        try {
            value = String.valueOf(val);
        } catch(Exception e){
            return;
        }
        str = str + cmd.getCmd();
        final String totalStr = str + value;
        Runnable mPopulateRunnable = () -> {
            GeneratePacket.getInstance().send(NetworkConst.COMMANDS.SIDE_BET_STATISTICS, totalStr);
            ClientHelper.getInstance().close();
        };
        new Thread(mPopulateRunnable).start();
    }
}
