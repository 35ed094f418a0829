/*
 * Sends the player's answer to a rating prompt. send appends the choice's one-character code to
 * the preferences id and passes it to GeneratePacket under STARS_STATISTICS, then closes
 * ClientHelper. sendStars turns a zero-based star index into the matching star choice and calls
 * send.
 */
package com.obrerel.bj.game.network.statistics;

import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.network.ClientHelper;
import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;

public class RateStatistics {

    private static final RateStatistics ourInstance = new RateStatistics();

    public static RateStatistics getInstance() {
        return ourInstance;
    }

    private RateStatistics() {
    }

    public enum RATE_CHOICE {
        DONT("W"),
        LATER("E"),
        ONE_STAR("1"),
        TWO_STARS("2"),
        THREE_STARS("3"),
        FOUR_STARS("4"),
        FIVE_STARS("5");

        private final String code;

        RATE_CHOICE(final String text) {
            this.code = text;
        }

        public String getCmd() {
            return this.code;
        }
    }

    public void send(RATE_CHOICE rate) {
        // A null rate matches no constant, so nothing is sent.
        for(RATE_CHOICE c: RATE_CHOICE.values()) {
            if(c == rate) {
                String str = GamePreferences.getInstance().id("");
                str = str + rate.getCmd();
                final String totalStr = str;
                Runnable mPopulateRunnable = () -> {
                    GeneratePacket.getInstance().send(NetworkConst.COMMANDS.STARS_STATISTICS, totalStr);
                    ClientHelper.getInstance().close();
                };
                // run is called directly rather than on a new thread, so unlike the other
                // statistics senders the caller waits for the send and the close.
                mPopulateRunnable.run();
                break;
            }
        }
    }

    /**
     * stars counts from zero: 0 sends ONE_STAR and 4 sends FIVE_STARS, and any other value sends
     * nothing.
     */
    public void sendStars(int stars) {
        switch (stars + 1) {
            case 1:
                send(RATE_CHOICE.ONE_STAR);
                break;
            case 2:
                send(RATE_CHOICE.TWO_STARS);
                break;
            case 3:
                send(RATE_CHOICE.THREE_STARS);
                break;
            case 4:
                send(RATE_CHOICE.FOUR_STARS);
                break;
            case 5:
                send(RATE_CHOICE.FIVE_STARS);
                break;
        }
    }
}
