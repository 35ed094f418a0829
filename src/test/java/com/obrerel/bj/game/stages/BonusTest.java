/*
 * Checks level progress, the daily slot, the entry bonus, the safe and the double win on a running
 * table. Tests that need a later launch call play twice on the same preferences directory from
 * prefsDir, so the second run starts with what the first one stored. State is prepared through
 * h.run before or between rounds, and payouts are awaited on the displayed balance with
 * host.waitFor. Rounds are dealt with fixed cards: the player's two, then the dealer's two.
 */
package com.obrerel.bj.game.stages;

import static com.obrerel.bj.game.Consts.GameConsts.Value.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.MetaLogic;

import org.junit.Test;

import java.io.File;
import java.util.Calendar;

/** Level progress, the slot, the entry bonus, the safe and the double win. */
public class BonusTest extends TableDriver {
    /**
     * One hour in milliseconds: 3600 × 1000.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void aWinPastAHundredPercentRaisesTheLevelAndPaysItsBonus() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            // 99.95 % is set so that the progress from one win passes 100 %.
            h.run(() -> GamePreferences.getInstance().setPercent(99.95f));
            deal(VAL_10, VAL_9, VAL_10, VAL_7);
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            // From a fresh start the level goes from 0 to 1.
            host.waitFor("the new level", 20, () -> GamePreferences.getInstance().getSkill() == 1);
            int bonus = MetaLogic.getInstance().getBonusCheapsForNewLevel();
            // The expected balance is the start 10000, plus the bet won with 19 against 17, plus
            // the level bonus.
            host.waitFor("the level bonus", 20, () -> table.playerBalance.getBalance() == 10000 + bet + bonus);
            // After the level-up the percent no longer sits at the preset value.
            assertTrue(GamePreferences.getInstance().getPercent() < 99.95f);
        });
    }

    @Test
    public void theDailySlotSpinsAndPays() throws Throwable {
        File prefs = prefsDir();
        // The first launch only stores its preferences, so that the slot shows on the second
        // launch.
        play(prefs, h -> { });
        play(prefs, h -> {
            Actor spin = field(table.slot, "spinBtn");
            int before = balance();
            host.tap(spin);
            host.waitFor("the slot's win", 20, () -> table.playerBalance.getBalance() > before);
            // The spin stores today's day of the year as the start date.
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), GamePreferences.getInstance().getStartDate());
        });
    }

    @Test
    public void theEntryBonusComesAfterFourHoursAndCollectPaysIt() throws Throwable {
        File prefs = prefsDir();
        play(prefs, h -> h.run(() -> {
            // The period started five hours ago, past the four hours the entry bonus needs.
            GamePreferences.getInstance().setPeriodStartEntryBonus(System.currentTimeMillis() - 5 * HOUR);
            GamePreferences.getInstance().setStartDate(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        }));
        play(prefs, h -> {
            int before = balance();
            // Both the normal and the premium entry bonus are expected.
            int bonus = MetaLogic.getInstance().getEnterBonus() + MetaLogic.getInstance().getPremiumEnterBonus();
            host.tap(field(table.enterBonus, "collectBtn"));
            host.waitFor("the entry bonus", 20, () -> table.playerBalance.getBalance() == before + bonus);
            // Collecting restarts the period, so its start now lies within the last hour.
            assertTrue(GamePreferences.getInstance().getPeriodStartEntryBonus() > System.currentTimeMillis() - HOUR);
        });
    }

    @Test
    public void lostStakesFillTheSafeThatPaysOutAfterAWeek() throws Throwable {
        play(h -> {
            // Player 17 against dealer 19 loses, which puts a share of the stake into the safe.
            deal(VAL_10, VAL_7, VAL_10, VAL_9);
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            int saved = MetaLogic.getInstance().getSafeValue();
            h.run(() -> {
                MetaLogic.getInstance().addToSafe(5000);
                // The period start is set 8 days back, past a week, so that the safe counts as
                // full.
                GamePreferences.getInstance().setPeriodStart(System.currentTimeMillis() - 8 * 24 * HOUR);
            });
            // The value is read after the extra 5000 was added, so it must exceed the value saved
            // after the loss.
            int safe = MetaLogic.getInstance().getSafeValue();
            assertTrue(safe > saved);
            host.waitFor("the full safe", 5, () -> MetaLogic.getInstance().isSafeFull());
            int before = balance();
            Object icon = field(table.safe, "safeIcon");
            // The icon's container is tapped first, and only then the collect button.
            host.tap(field(icon, "container"));
            host.tap(field(table.safe, "collectBtn"));
            // The payout is the whole safe value read above, and the safe is then empty.
            host.waitFor("the safe's pay-out", 20, () -> table.playerBalance.getBalance() == before + safe);
            host.waitFor("the emptied safe", 20, () -> MetaLogic.getInstance().getSafeValue() == 0);
        });
    }

    @Test
    public void theDoubleWinButtonCreditsTheWinAgain() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            deal(VAL_10, VAL_9, VAL_10, VAL_7);
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            int before = balance();
            host.tap(field(table.doubleWin, "imageDoubleWin"));
            // Expected is the balance after the round plus twice the bet: with a bet of 50, before
            // + 100.
            host.waitFor("the second win", 10, () -> table.playerBalance.getBalance() == before + 2 * bet);
        });
    }
}
