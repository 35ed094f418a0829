/*
 * Reports a change in the player's chips to the server as a statistics packet. The caller picks a
 * SOURCE constant and a signed amount. send builds a string of the preferences id, the constant's
 * one-character code, a sign, a two-digit length and the absolute amount. On a new thread it then
 * passes the string to GeneratePacket under IN_OUT_STATISTICS and closes the ClientHelper
 * connection. The single instance keeps no state between calls.
 */
package com.obrerel.bj.game.network.statistics;

import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.network.ClientHelper;
import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;

public class InOutStatistics {
    private static final InOutStatistics ourInstance = new InOutStatistics();

    public static InOutStatistics getInstance() {
        return ourInstance;
    }

    private InOutStatistics() {
    }

    /**
     * Each constant supplies the one-character code that follows the id in the packet.
     */
    public enum SOURCE {
        ADD_INSURANCE("q"),
        ADD_BJ("w"),
        ADD_PUSH("e"),
        ADD_WIN("r"),
        ADD_DD_WIN("t"),
        ADD_DD_PUSH("y"),
        ADD_TR_WIN("u"),
        ADD_TR_PUSH("i"),
        ADD_BIG_WINNER("o"),
        ADD_WINNER("p"),
        ADD_ENTER_BONUS("a"),
        ADD_LEVEL_UP("s"),
        ADD_SAFE("d"),
        ADD_SLOT("f"),
        ADD_SERVER("g"),
        ADD_RESET("h"),
        ADD_SWAP("j"),
        SUB_SWAP("k"),
        SUB_DD("l"),
        SUB_TR("z"),
        ADD_EVEN("c"),
        SUB_INSURANCE("v"),
        SUB_START("b"),
        SUB_SIDE_BET("n"),
        SUB_SPLIT("m"),
        ADD_SURRENDER("A"),
        ADD_RETURN_CHIP("W"),
        ADD_FIRST_START("E"),
        REWARD_ADS("C"),
        INTERSTITIAL_ADS("G"),
        UNITY_ADS("J"),
        CURRENT_BALANCE("L");

        private final String code;

        SOURCE(final String text) {
            this.code = text;
        }

        public String getCmd() {
            return this.code;
        }
    }

    /**
     * Example: ADD_WIN with -250 gives id + "r-03250", and with 7 it gives id + "r+017".
     */
    public void send(SOURCE src, int value) {
        // A null src matches no constant, so nothing is sent.
        for(SOURCE source: SOURCE.values()) {
            if(source == src) {
                String str = GamePreferences.getInstance().id("");
                str = str + src.getCmd();
                if(value < 0) {
                    str = str + "-";
                    value *= -1;
                }
                else {
                    str = str + "+";
                }
                String strResult = Integer.toString(value);
                String strResultLength = Integer.toString(strResult.length());
                // One-digit lengths get a leading zero so that the length field is two characters
                // wide.
                if(strResultLength.length() == 1) {
                    strResultLength = "0" + strResultLength;
                }
                str = str + strResultLength;
                str = str + strResult;
                final String totalStr = str;
                Runnable mPopulateRunnable = () -> {
                    GeneratePacket.getInstance().send(NetworkConst.COMMANDS.IN_OUT_STATISTICS, totalStr);
                    ClientHelper.getInstance().close();
                };
                // send returns at once; the packet is sent and the connection closed later, on the
                // new thread.
                new Thread(mPopulateRunnable).start();
                break;
            }
        }
    }
}
