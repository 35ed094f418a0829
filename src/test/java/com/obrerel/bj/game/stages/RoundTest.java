package com.obrerel.bj.game.stages;

import static com.obrerel.bj.game.Consts.GameConsts.Value.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrerel.bj.game.GamePreferences;

import org.junit.Test;

/** Start, bets and dealt rounds. */
public class RoundTest extends TableDriver {
    @Test
    public void theFirstStartCreditsTenThousandOnTheTable() throws Throwable {
        play(h -> {
            assertEquals(10000, balance());
            assertEquals(10000, GamePreferences.getInstance().getBalance());
        });
    }

    @Test
    public void aWinPaysTheBet() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            deal(VAL_10, VAL_9, VAL_10, VAL_7);
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            assertEquals(10000 + bet, balance());
        });
    }
}
