/*
 * Plays side-bet rounds on the running table through the TableDriver helpers: chooseSideBet opens
 * the dialog and confirms a kind, deal and next swap chosen cards into the hands and the desk, and
 * waits poll until the game catches up. Balances are read through balance or h.get, and every test
 * takes 10000 as the starting balance of a fresh start. Private dialog, panel and logic fields are
 * reached with field.
 */
package com.obrerel.bj.game.stages;

import static com.obrerel.bj.game.Consts.GameConsts.Value.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.obrerel.bj.game.Consts.GameConsts.SideBetTypes;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.sidebet.free.Item;

import org.junit.Test;

/** The paid side bet, the free side bets and the pay table. */
public class SideBetTest extends TableDriver {
    /**
     * The side stake is taken before the deal, so the balance first drops by one bet; 8 and 8 give
     * the player a pair, and since suits are not chosen the test accepts any of the three pair
     * pay-outs.
     */
    @Test
    public void aPaidSideBetIsTakenAndPaysOnTheDealtCards() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            chooseSideBet(SideBetTypes.PERFECT_PAIRS);
            host.waitFor("the side bet taken", 5, () -> table.playerBalance.getBalance() == 10000 - bet);
            deal(VAL_8, VAL_8, VAL_10, VAL_7);
            host.waitFor("the pay-out", 15, () -> table.playerBalance.getBalance() > 10000);
            // The paid amount is measured against the balance with both stakes out: with a bet of
            // 100 the base is 9800, and a balance of 10400 gives paid 600, which is 6 times the
            // bet.
            int paid = balance() - (10000 - 2 * bet);
            assertTrue("pays 6, 12 or 25 times the bet: " + paid, paid == 6 * bet || paid == 12 * bet || paid == 25 * bet);
        });
    }

    /**
     * Lucky Ladies is locked at a fresh start: the warning slides in until its x is no longer
     * negative, its text must end with the level 11, and the balance stays 10000 because nothing
     * is staked.
     */
    @Test
    public void aLockedSideBetWarnsWithItsLevelAndTakesNothing() throws Throwable {
        play(h -> {
            chooseSideBet(SideBetTypes.LUCKY_LADIES);
            TextButton warning = field(table.sideBetDlg, "warningContainer");
            host.waitFor("the warning", 5, () -> warning.getX() >= 0);
            assertTrue(h.get(() -> warning.getText().toString()).endsWith("11"));
            assertEquals(10000, balance());

            // the help, closed and at once opened again, stays open
            Actor help = field(table.sideBetDlg, "btnHelp");
            Table panel = field(field(table.sideBetDlg, "sideBetHelp"), "table");
            host.tap(help);
            host.tap(help);
            host.tap(help);
            // The 0.6 s pause lets the three taps play out before the check; a panel that had been
            // taken off its stage would give null.
            host.sleep(0.6f);
            assertNotNull(h.get(panel::getStage));
        });
    }

    @Test
    public void superSevensPaysTheOneSevenOnlyWhenTheSecondSevenComesThird() throws Throwable {
        play(h -> {
            h.run(() -> {
                // Level 14 and interface protection off are set before the dialog opens, so Super
                // Sevens is not refused as Lucky Ladies is at a fresh start.
                GamePreferences.getInstance().updateSkill(14);
                GamePreferences.getInstance().setUserInterfaceProtection(false);
            });
            int bet = h.get(() -> table.betTxt.getBet());
            chooseSideBet(SideBetTypes.SUPER7);
            host.waitFor("the side bet taken", 5, () -> table.playerBalance.getBalance() == 10000 - bet);
            deal(VAL_7, VAL_9, VAL_10, VAL_7);
            // The player holds 7 and 9, so the only further seven is this next card, which becomes
            // the third card on the hit; the first 7 alone must pay one bet.
            next(VAL_7);
            host.waitFor("the one-seven pay-out", 15, () -> table.playerBalance.getBalance() == 10000 + bet);
            // The hit draws that 7: 7 + 9 + 7 = 23 busts, the main bet already taken is lost, and
            // the balance must stay at 10000 + bet with no further side pay-out.
            host.tap(table.gameHitBtn);
            waitRoundEnd();
            // Three more seconds let any late pay-out land before the final check.
            host.sleep(3);
            assertEquals(10000 + bet, balance());
        });
    }

    /**
     * Ace and King give the player blackjack, which must leave exactly one kind with a free side
     * bet counter of 1; if several did, the loop would keep the last.
     */
    @Test
    public void aBlackjackWinsAFreeSideBetThatIsPlayedFromItsPanel() throws Throwable {
        play(h -> {
            deal(VAL_ACE, VAL_KING, VAL_9, VAL_7);
            waitRoundEnd();
            SideBetTypes won = null;
            for (SideBetTypes type : SideBetTypes.values()) {
                if (GamePreferences.getInstance().getFreeSideBetCounter(type) == 1) won = type;
            }
            assertNotNull(won);

            int before = balance();
            Object freeBets = table.freeSideBets;
            // The panel's main button opens the items, and the item whose state reads true is the
            // one tapped.
            host.tap(field(field(freeBets, "mainButton"), "button"));
            Item[] items = field(freeBets, "items");
            // won is reassigned in the loop above, so it is copied into this local for the lambda
            // in the wait below.
            SideBetTypes type = won;
            Item item = null;
            for (Item i : items) {
                if (h.get(() -> i.getState())) item = i;
            }
            host.tap(item);
            // Playing a free bet must bring its counter to 0 without touching the balance and must
            // leave the side-bet logic active until a deal settles it.
            host.waitFor("the free bet in play", 5, () -> GamePreferences.getInstance().getFreeSideBetCounter(type) == 0);
            assertEquals(before, balance());
            assertTrue(h.get(() -> field(table.sideBetLogic, "isActive")));
            // With no cards given, deal keeps every card as dealt.
            deal();
            host.waitFor("the free bet played with the dealt cards", 15, () -> !(Boolean) field(table.sideBetLogic, "isActive"));
        });
    }

    /**
     * Each kind's level badge is looked up by the actor name myactor followed by the kind's
     * ordinal; Blackpot, Perfect Pairs and Match the Dealer must have none and every other kind
     * must have one.
     */
    @Test
    public void thePayTableShowsLockedKindsWithTheirLevelBadges() throws Throwable {
        play(h -> {
            host.tap(table.payOutBtn);
            SideBetPayTableStage payTable = table.mBlackJack.sideBetPayTableStage;
            host.waitFor("the pay table", 5, payTable::isVisible);
            Table row = field(payTable, "table");
            for (SideBetTypes type : SideBetTypes.values()) {
                int i = type.ordinal();
                Actor badge = h.get(() -> row.findActor("myactor" + i));
                if (type == SideBetTypes.BLACKPOT || type == SideBetTypes.PERFECT_PAIRS || type == SideBetTypes.MATCH_THE_DEALER) {
                    assertNull(type.toString(), badge);
                } else {
                    assertNotNull(type.toString(), badge);
                }
            }
            // The back key must hide the pay table again within five seconds.
            host.back();
            host.waitFor("the pay table closed", 5, () -> !payTable.isVisible());
        });
    }
}
