/*
 * Plays whole rounds through the table's buttons and checks the balance for each outcome, bet
 * stepping, dealer drawing, protection prompts, doubling, splitting, surrender, insurance and even
 * money. deal fixes the player's two cards and then the dealer's two, and next queues the cards
 * drawn after them. After each round waitRoundEnd is awaited before the balance is compared. The
 * table starts at 10000, so most expected balances are 10000 plus or minus multiples of the
 * current bet.
 */
package com.obrerel.bj.game.stages;

import static com.obrerel.bj.game.Consts.GameConsts.Value.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.obrerel.bj.game.Consts.GameConsts.PLAYER_STATUS;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.MetaLogic;

import org.junit.Test;

/** Start, bets and dealt rounds, played through the table's buttons. */
public class RoundTest extends TableDriver {
    @Test
    public void theFirstStartCreditsTenThousandOnTheTable() throws Throwable {
        play(h -> {
            assertEquals(10000, balance());
            // The displayed and the stored balance agree from the start.
            assertEquals(10000, GamePreferences.getInstance().getBalance());
        });
    }

    @Test
    public void betsStepThroughTheAmountsUpToTheLevelsLimit() throws Throwable {
        play(h -> {
            int first = h.get(() -> table.betTxt.getBet());
            int highest = first;
            // At most 20 taps; the loop ends as soon as the bet drops, which marks the wrap to the
            // lowest.
            for (int i = 0; i < 20; i++) {
                host.tap(table.gameBetHighButton);
                int bet = h.get(() -> table.betTxt.getBet());
                if (bet < highest) break;   // past the limit it wraps to the lowest
                highest = bet;
            }
            // After the wrap the bet is back at the first amount.
            assertEquals(first, (int) h.get(() -> table.betTxt.getBet()));
            assertTrue(highest <= MetaLogic.getInstance().getBetLimit());
            // One low tap from the lowest bet wraps back to the highest.
            host.tap(table.gameBetLowButton);
            assertEquals(highest, (int) h.get(() -> table.betTxt.getBet()));

            // A higher level raises the limit, so one more high tap from the highest bet now gives
            // a larger one.
            h.run(() -> GamePreferences.getInstance().updateSkill(9));
            host.tap(table.gameBetHighButton);
            assertTrue(h.get(() -> table.betTxt.getBet()) > highest);
        });
    }

    @Test
    public void eachOutcomePaysItsShare() throws Throwable {
        play(h -> {
            host.tap(table.gameBetHighButton);
            host.tap(table.gameBetHighButton);
            int bet = h.get(() -> table.betTxt.getBet());
            int start = balance();

            // Player 19 against dealer 17 wins one bet.
            deal(VAL_10, VAL_9, VAL_10, VAL_7);             // win
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            assertEquals(start + bet, balance());

            // 17 against 19 loses the bet just won.
            deal(VAL_10, VAL_7, VAL_10, VAL_9);             // loss
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            assertEquals(start, balance());

            // 18 against 18 pushes and leaves the balance alone.
            deal(VAL_10, VAL_8, VAL_9, VAL_9);              // push
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            assertEquals(start, balance());

            // Player 16 draws the queued king and busts at 26.
            deal(VAL_10, VAL_6, VAL_10, VAL_7);             // bust
            next(VAL_KING);
            host.tap(table.gameHitBtn);
            waitRoundEnd();
            assertEquals(start - bet, balance());

            // An ace and a king are a blackjack, so the round ends without any tap.
            deal(VAL_ACE, VAL_KING, VAL_9, VAL_7);          // blackjack pays 3:2
            waitRoundEnd();
            // Before this round the balance is start − bet; the stake is taken and 5/2 of it
            // credited: with a bet of 100, start − 100 − 100 + 250, a net 150 on this round.
            assertEquals(start - bet + bet * 5 / 2 - bet, balance());
            assertEquals(balance(), GamePreferences.getInstance().getBalance());
        });
    }

    @Test
    public void theDealerDrawsToSeventeen() throws Throwable {
        play(h -> {
            deal(VAL_10, VAL_8, VAL_10, VAL_2);
            next(VAL_3, VAL_4);                             // dealer: 12, 15, 19
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            // Two dealt cards plus the two drawn make four.
            assertEquals(4, (int) h.get(() -> round.dealer.getHand().size));
        });
    }

    @Test
    public void aRiskyHitOrStandAsksFirstWhileProtectionIsOn() throws Throwable {
        play(h -> {
            // a tap on the table where the hidden help's checkbox lies leaves protection on
            CheckBox box = field(table.userInterfaceProtection, "checkBox");
            h.run(() -> {
                // The checkbox centre is mapped from local to stage to screen coordinates, and a
                // touch down and up at that point reaches the stage as a real tap.
                Vector2 p = table.stageToScreenCoordinates(box.localToStageCoordinates(new Vector2(box.getWidth() / 2, box.getHeight() / 2)));
                Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
                Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            });
            assertTrue(GamePreferences.getInstance().getUserInterfaceProtection());

            // 17 against 17, so a hit is risky and brings up the question.
            deal(VAL_10, VAL_7, VAL_10, VAL_7);
            host.tap(table.gameHitBtn);
            assertTrue(h.get(() -> table.userInterfaceProtection.getStatus()));
            host.tap(field(table.userInterfaceProtection, "btnNo"));
            assertFalse(h.get(() -> table.userInterfaceProtection.getStatus()));
            // After No the player's hand stays at the two dealt cards.
            assertEquals(2, (int) h.get(() -> round.firstPlayer.getHand().size));

            // The queued 2 goes to the hit confirmed with Yes: 17 + 2 = 19 in three cards.
            next(VAL_2);
            host.tap(table.gameHitBtn);
            host.tap(field(table.userInterfaceProtection, "btnYes"));
            host.waitFor("the hit", 5, () -> round.firstPlayer.getHand().size == 3);

            h.run(() -> GamePreferences.getInstance().setUserInterfaceProtection(false));
            // With protection off the ace is drawn at once, making four cards and no question.
            next(VAL_ACE);
            host.tap(table.gameHitBtn);
            host.waitFor("the hit without asking", 5, () -> round.firstPlayer.getHand().size == 4);
            assertFalse(h.get(() -> table.userInterfaceProtection.getStatus()));
            host.tap(table.gameStandBtn);
            waitRoundEnd();
        });
    }

    @Test
    public void aStandOnElevenOrLessAsksFirst() throws Throwable {
        play(h -> {
            // 5 + 4 = 9, at most 11, so the stand asks first.
            deal(VAL_5, VAL_4, VAL_10, VAL_7);
            host.tap(table.gameStandBtn);
            assertTrue(h.get(() -> table.userInterfaceProtection.getStatus()));
            host.tap(field(table.userInterfaceProtection, "btnYes"));
            waitRoundEnd();
        });
    }

    @Test
    public void doubleThenTripleTakesAndPaysEachStake() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            h.run(() -> GamePreferences.getInstance().updateSkill(10));   // the triple comes at level 11
            deal(VAL_2, VAL_3, VAL_10, VAL_6);
            next(VAL_4, VAL_6, VAL_10);                     // 9, then 15 with the triple card, dealer 26
            host.tap(table.gameDDownBtn);
            host.tap(table.gameTripleBtn);
            waitRoundEnd();
            // Double and triple take three stakes in all, and the win pays each: 10000 + 3 × bet.
            assertEquals(10000 + 3 * bet, balance());
        });
    }

    @Test
    public void belowTheTripleLevelADoubleGoesStraightOn() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            // 6 + 5 = 11 doubles to 14 with the 3, which loses to the dealer's 19.
            deal(VAL_6, VAL_5, VAL_10, VAL_9);
            next(VAL_3);                                    // 14 against 19
            host.tap(table.gameDDownBtn);
            waitRoundEnd();
            // Below level 11 the triple button never appears.
            assertFalse(h.get(() -> table.gameTripleBtn.isOnScreen()));
            // The doubled stake is lost: 10000 − 2 × bet.
            assertEquals(10000 - 2 * bet, balance());
        });
    }

    @Test
    public void aSplitPairIsPlayedAsTwoHands() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            deal(VAL_8, VAL_8, VAL_10, VAL_7);
            next(VAL_10, VAL_10);                           // 18 and 18 against 17
            host.tap(table.gameSplitBtn);
            // After the split the first hand holds its 8 and a drawn 10, and the second only its
            // 8.
            host.waitFor("two hands", 5, () -> round.firstPlayer.getHand().size == 2 && round.secondPlayer.getHand().size == 1);
            host.tap(table.gameStandBtn);
            // The second hand gets its 10 only once it turns active.
            host.waitFor("the second hand", 10, () -> round.secondPlayer.getStatus() == PLAYER_STATUS.ACTIVE
                    && round.secondPlayer.getHand().size == 2);
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            // Both hands of 18 beat 17 and each wins one bet.
            assertEquals(10000 + 2 * bet, balance());
        });
    }

    @Test
    public void surrenderGivesHalfTheBetBack() throws Throwable {
        play(h -> {
            host.tap(table.gameBetHighButton);
            int bet = h.get(() -> table.betTxt.getBet());
            deal(VAL_10, VAL_6, VAL_10, VAL_9);
            host.tap(table.gameSurrenderBtn);
            waitRoundEnd();
            // Half the bet comes back, rounded down by integer division: with a bet of 100, 10000
            // − 100 + 50.
            assertEquals(10000 - bet + bet / 2, balance());
        });
    }

    @Test
    public void insuranceAgainstTheDealersAcePaysWhenHeHasBlackjack() throws Throwable {
        play(h -> {
            host.tap(table.gameBetHighButton);
            int bet = h.get(() -> table.betTxt.getBet());
            deal(VAL_10, VAL_9, VAL_ACE, VAL_KING);
            host.tap(table.gameInsuranceBtn);
            waitRoundEnd();
            // Insurance costs half the bet and returns three times that half, while the main bet
            // loses to the blackjack: with a bet of 100, 10000 − 100 − 50 + 150 = 10000.
            assertEquals(10000 - bet - bet / 2 + 3 * (bet / 2), balance());
        });
    }

    @Test
    public void skippingInsurancePlaysOn() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            // The dealer shows an ace but holds 6, so skipping lets the round go on.
            deal(VAL_10, VAL_9, VAL_ACE, VAL_6);
            host.tap(table.gameSkipBtn);
            // The dealer draws the 10 to 17, and the player's 19 wins one bet.
            next(VAL_10);
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            assertEquals(10000 + bet, balance());
        });
    }

    @Test
    public void evenMoneyPaysABlackjackAgainstAnAceAtOnce() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            // The player's blackjack against the dealer's ace is paid 1:1 at once, though the
            // dealer also has blackjack.
            deal(VAL_ACE, VAL_QUEEN, VAL_ACE, VAL_KING);
            host.tap(table.gameEvensBtn);
            waitRoundEnd();
            assertEquals(10000 + bet, balance());
        });
    }
}
