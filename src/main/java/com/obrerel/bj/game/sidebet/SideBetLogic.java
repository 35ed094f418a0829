/*
 * Settles one chosen blackjack side bet from the player's first cards and the dealer's up card. It
 * reports the payout to the side-bet statistics, shows it on the table's win or big-win logo and
 * resets the side-bet display. set() picks the bet and arms it, and run() settles it once from the
 * opening cards. For BLACKPOT and SUPER7, a first-stage win arms a follow-up that runNext()
 * settles when the player holds exactly three cards. All state comes from the shared TableStage:
 * the hands in runGame, the stake in betTxt and the logos; clear() resets both flags and hides the
 * side-bet visuals.
 */
package com.obrerel.bj.game.sidebet;

import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.game_objects.Card;
import com.obrerel.bj.game.network.statistics.SideBetStatistics;
import com.obrerel.bj.game.stages.TableStage;
import com.obrerel.bj.game.swap.GameSwap;

import java.util.Arrays;

public class SideBetLogic {
    /**
     * Payout multipliers for LUCKY_LADIES, read at idx - 1 for the outcome levels 1 to 5 worked
     * out in checkLuckyLadies.
     */
    public static final int[] LUCKY_LADIES_WIN_CONST = {4, 9, 19, 125, 1000};
    /**
     * Multiplier of the stake for the two-card BLACKPOT win: a stake of 5 pays 50.
     */
    public static final int BLACKPOT_CONST01 = 10;
    /**
     * Multiplier of the stake for the three-card BLACKPOT follow-up: a stake of 5 pays 500.
     */
    public static final int BLACKPOT_CONST02 = 100;
    /**
     * PERFECT_PAIRS multipliers, read at idx - 1: mixed colours, same colour, same suit.
     */
    public static final int[] PERFECT_PAIRS_WIN_CONST = {6, 12, 25};
    /**
     * MATCH_THE_DEALER multipliers, read directly at idx 0 to 4, unlike the other tables, which
     * are read at idx - 1.
     */
    public static final int[] MATCH_THE_DEALER_WIN_CONST = {4, 8, 11, 15, 22};
    /**
     * ROYAL_MATCH payouts are read at index 1 and divided by 10, so the suited queen and king pays
     * 25 times the stake.
     */
    public static final int[] ROYAL_MATCH_WIN_CONST = {25, 250};
    /**
     * LUCKY_LUCKY multipliers for the outcome levels 1 to 8, read at idx - 1; levels 7 and 8 go to
     * the big-win logo.
     */
    public static final int[] LUCKY_LUCKY_WIN_CONST = {2, 2, 3, 15, 30, 50, 100, 200};
    /**
     * T21PLUS3 multipliers for flush, straight, three of a kind, straight flush and suited three
     * of a kind, read at idx - 1.
     */
    public static final int[] T21PLUS3_WIN_CONST = {5, 10, 33, 35, 100};
    /**
     * SUPER7 multipliers: indexes 0 to 2 serve the first two cards (0 is added to 1 or 2), and
     * indexes 3 and 4 serve the third-card follow-up.
     */
    public static final int[] SUPER_SEVEN_WIN_CONST = {3, 50, 100, 500, 5000};

    private TableStage tableStage;
    /**
     * Set by set() and consumed by run(), so a bet is settled at most once for each call of set().
     */
    private boolean isActive;
    /**
     * Raised only by a first-stage BLACKPOT or SUPER7 win, and it permits one runNext()
     * settlement; clear() and set() drop it.
     */
    private boolean isNextStep;
    private GameConsts.SideBetTypes sideBet;

    public SideBetLogic(TableStage tableStage) {
        this.tableStage = tableStage;
        isActive = false;
        isNextStep = false;
    }

    /**
     * Picking a new bet also drops any follow-up still armed from a previous one.
     */
    public void set(GameConsts.SideBetTypes type) {
        sideBet = type;
        isActive = true;
        isNextStep = false;
    }

    /**
     * Every settlement path passes through here: it hides the side-bet logos, sets the GameSwap
     * side bet to 0 and clears the free side-bet swap. Besides resetting both flags it also
     * disarms any follow-up, so a check that must keep isNextStep returns before reaching it.
     */
    public void clear() {
        tableStage.logoSideBet.slowHide();
        tableStage.cheapSideBet.hideToDealer();
        tableStage.freeSideBets.swipeBet();
        isActive = false;
        isNextStep = false;
        GameSwap.getInstance().setSideBet(0);
        tableStage.freeSideBets.clearSwap();
    }

    /**
     * Returns true when the chosen bet pays. isActive is cleared before dispatch, so a second call
     * without a new set() returns false and has no effect.
     */
    public boolean run() {
        if (isActive) {
            isActive = false;
        }  else {
            return false;
        }
        switch (sideBet) {
            case LUCKY_LADIES:
                return checkLuckyLadies();
            case BLACKPOT:
                return checkBlackPot();
            case PERFECT_PAIRS:
                return checkPerfectPairs();
            case MATCH_THE_DEALER:
                return checkMatchTheDealer();
            case ROYAL_MATCH:
                return checkRoyalMatch();
            case LUCKY_LUCKY:
                return checkLuckyLucky();
            case T21PLUS3:
                return checkT21plus3();
            case SUPER7:
                return checkSuperSevens();
            default:
                return false;
        }
    }

    /**
     * Runs only when the player's hand holds exactly three cards and a follow-up is armed. With
     * any other hand size it returns without touching isNextStep, so the armed state waits for the
     * third card. Only BLACKPOT and SUPER7 have a follow-up.
     */
    public boolean runNext() {
        if (tableStage.runGame.firstPlayer.getHand().size == 3) {
            if (!isNextStep) {
                return false;
            }
            isNextStep = false;
        } else {
            return false;
        }
        switch (sideBet) {
            case BLACKPOT:
                return checkBlackPotNext();
            case SUPER7:
                return checkSuperSevensNext();
            default:
                return false;
        }
    }

    /**
     * Wins when the first two player cards are two different values among 6, 7 and 8; for example
     * 6 and 8 with a stake of 10 reports 100. A win keeps the display and arms runNext() instead
     * of clearing.
     */
    private boolean checkBlackPot() {
        GameConsts.Value val1 = tableStage.runGame.firstPlayer.getHand().get(0).getValue();
        GameConsts.Value val2 = tableStage.runGame.firstPlayer.getHand().get(1).getValue();
        if ((val1 == GameConsts.Value.VAL_6 || val1 == GameConsts.Value.VAL_7 || val1 == GameConsts.Value.VAL_8) &&
                (val2 == GameConsts.Value.VAL_6 || val2 == GameConsts.Value.VAL_7 || val2 == GameConsts.Value.VAL_8) &&
                val1 != val2) {
            SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.BLACKPOT,
                    tableStage.betTxt.getBet() * BLACKPOT_CONST01);
            tableStage.winLogo.show(tableStage.betTxt.getBet() * BLACKPOT_CONST01, 0);
            isNextStep = true;
            return true;
        } else {
            SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.BLACKPOT, 0);
        }
        // Reached only on a loss; the winning branch has already returned without clearing, which
        // keeps isNextStep set.
        clear();
        return false;
    }

    /**
     * Any third-stage card outside 6, 7 and 8 ends the bet at once with no statistics report.
     */
    private boolean checkBlackPotNext() {
        GameConsts.Value[] values = new GameConsts.Value[3];
        values[0] = tableStage.runGame.firstPlayer.getHand().get(0).getValue();
        values[1] = tableStage.runGame.firstPlayer.getHand().get(1).getValue();
        values[2] = tableStage.runGame.firstPlayer.getHand().get(2).getValue();
        for (int i = 0; i < 3; i++) {
            if (values[i] != GameConsts.Value.VAL_6 && values[i] != GameConsts.Value.VAL_7 && values[i] != GameConsts.Value.VAL_8) {
                clear();
                return false;
            }
        }
        // All three values in 6 to 8 and pairwise different means exactly one each of 6, 7 and 8;
        // a pair such as 6, 6, 7 falls through to the loss below.
        if (values[0] != values[1] && values[0] != values[2] && values[1] != values[2]) {
            SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.BLACKPOT_NEXT,
                    tableStage.betTxt.getBet() * BLACKPOT_CONST02);
            tableStage.winLogo.show(tableStage.betTxt.getBet() * BLACKPOT_CONST02, 1);
            clear();
            return true;
        }
        clear();
        return false;
    }

    /**
     * idx climbs one level per nested condition: total 20, then suited, then same value, then both
     * queens of hearts, then a dealer blackjack. For example, two queens of hearts against a
     * dealer without blackjack give level 4, and a stake of 2 pays 250.
     */
    private boolean checkLuckyLadies() {
        int idx = 0;
        if (tableStage.runGame.firstPlayer.getValue() == 20) {
            idx++;
            if (tableStage.runGame.firstPlayer.getHand().get(0).getSuit()
                    == tableStage.runGame.firstPlayer.getHand().get(1).getSuit()) {
                idx++;
                if (tableStage.runGame.firstPlayer.getHand().get(0).getValue()
                        == tableStage.runGame.firstPlayer.getHand().get(1).getValue()) {
                    idx++;
                    // Only the first card's value and the second card's suit are tested, because
                    // the enclosing checks have already made both cards equal in suit and value.
                    if (tableStage.runGame.firstPlayer.getHand().get(0).getValue()
                            == GameConsts.Value.VAL_QUEEN &&
                            tableStage.runGame.firstPlayer.getHand().get(1).getSuit()
                                    == GameConsts.Suits.HEART) {
                        idx++;
                        if (tableStage.runGame.dealer.checkBJ())
                            idx++;
                    }
                }
            }
        }
        // Unlike the other checks, this clears only after the hand has been read. Every outcome,
        // win or loss, ends the bet.
        clear();
        switch (idx) {
            case 1:
            case 2:
            case 3:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.LUCKY_LADIES,
                        LUCKY_LADIES_WIN_CONST[idx - 1] * tableStage.betTxt.getBet());
                tableStage.winLogo.show(LUCKY_LADIES_WIN_CONST[idx - 1] * tableStage.betTxt.getBet(),
                        0);
                return true;
            case 4:
            case 5:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.LUCKY_LADIES,
                        LUCKY_LADIES_WIN_CONST[idx - 1] * tableStage.betTxt.getBet());
                tableStage.bigWinsLogo.show(LUCKY_LADIES_WIN_CONST[idx - 1] * tableStage.betTxt.getBet(),
                        0);
                return true;
            default:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.LUCKY_LADIES, 0);
                return false;
        }
    }

    /**
     * Pays on any pair of equal values. Colour is worked out by excluding hearts and diamonds, so
     * any other suit counts as black.
     */
    private boolean checkPerfectPairs() {
        clear();
        int idx = 0;
        if (tableStage.runGame.firstPlayer.getHand().get(0).getValue()
                == tableStage.runGame.firstPlayer.getHand().get(1).getValue()) {
            boolean firstBlack = tableStage.runGame.firstPlayer.getHand().get(0).getSuit() != GameConsts.Suits.HEART &&
                    tableStage.runGame.firstPlayer.getHand().get(0).getSuit() != GameConsts.Suits.DIAMS;
            boolean secondBlack = tableStage.runGame.firstPlayer.getHand().get(1).getSuit() != GameConsts.Suits.HEART &&
                    tableStage.runGame.firstPlayer.getHand().get(1).getSuit() != GameConsts.Suits.DIAMS;
            // mixed colours: 1, same colour: 2, same suit: 3
            if (firstBlack == secondBlack)
                idx = (tableStage.runGame.firstPlayer.getHand().get(0).getSuit()
                        == tableStage.runGame.firstPlayer.getHand().get(1).getSuit()) ? 3 : 2;
            else
                idx = 1;
            SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.PERFECT_PAIRS,
                    PERFECT_PAIRS_WIN_CONST[idx - 1] * tableStage.betTxt.getBet());
            tableStage.winLogo.show(PERFECT_PAIRS_WIN_CONST[idx - 1] * tableStage.betTxt.getBet(), 0);
            return true;
        }
        SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.PERFECT_PAIRS, 0);
        return false;
    }

    /**
     * Needs at least one player card of the same value as the dealer's up card. The paying level
     * depends on how many of those cards also match its suit.
     */
    private boolean checkMatchTheDealer() {
        clear();
        int idx = 0;
        if (tableStage.runGame.firstPlayer.getHand().get(0).getValue()
                == tableStage.runGame.dealer.getHand().get(0).getValue()
                || tableStage.runGame.firstPlayer.getHand().get(1).getValue()
                == tableStage.runGame.dealer.getHand().get(0).getValue()) {
            // With a player pair both cards match the dealer's value: both suits matching gives
            // index 4 (22x), neither gives 1 (8x), and exactly one gives 3 (15x).
            if (tableStage.runGame.firstPlayer.getHand().get(0).getValue()
                    == tableStage.runGame.firstPlayer.getHand().get(1).getValue()) {
                if (tableStage.runGame.dealer.getHand().get(0).getSuit()
                        == tableStage.runGame.firstPlayer.getHand().get(0).getSuit()
                        && tableStage.runGame.dealer.getHand().get(0).getSuit()
                        == tableStage.runGame.firstPlayer.getHand().get(1).getSuit()) {
                    idx = 4;
                } else if (tableStage.runGame.dealer.getHand().get(0).getSuit()
                        != tableStage.runGame.firstPlayer.getHand().get(0).getSuit()
                        && tableStage.runGame.dealer.getHand().get(0).getSuit()
                        != tableStage.runGame.firstPlayer.getHand().get(1).getSuit()) {
                    idx = 1;
                } else if (tableStage.runGame.dealer.getHand().get(0).getSuit()
                        == tableStage.runGame.firstPlayer.getHand().get(0).getSuit()
                        || tableStage.runGame.dealer.getHand().get(0).getSuit()
                        == tableStage.runGame.firstPlayer.getHand().get(1).getSuit()) {
                    idx = 3;
                }
            } else {
                // Here exactly one player card matches the dealer's value, because two would make
                // a pair. The operator && binds tighter than ||, so this asks whether that
                // matching card also shares the dealer's suit: index 2 (11x) if so, index 0 (4x)
                // if not. Example: 9 of spades and 4 of hearts against a 9 of spades, with a stake
                // of 10, reports 110.
                if (tableStage.runGame.firstPlayer.getHand().get(0).getSuit()
                        == tableStage.runGame.dealer.getHand().get(0).getSuit()
                        && tableStage.runGame.firstPlayer.getHand().get(0).getValue()
                        == tableStage.runGame.dealer.getHand().get(0).getValue()
                        || tableStage.runGame.firstPlayer.getHand().get(1).getSuit()
                        == tableStage.runGame.dealer.getHand().get(0).getSuit()
                        && tableStage.runGame.firstPlayer.getHand().get(1).getValue()
                        == tableStage.runGame.dealer.getHand().get(0).getValue()) {
                    idx = 2;
                } else {
                    idx = 0;
                }
            }
            SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.MATCH_THE_DEALER,
                    MATCH_THE_DEALER_WIN_CONST[idx] * tableStage.betTxt.getBet());
            tableStage.winLogo.show(MATCH_THE_DEALER_WIN_CONST[idx] * tableStage.betTxt.getBet(), 0);
            return true;
        }
        SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.MATCH_THE_DEALER, 0);
        return false;
    }

    /**
     * Needs two suited cards; a suited queen and king in either order is the top outcome.
     */
    private boolean checkRoyalMatch() {
        clear();
        int idx = 0;
        if (tableStage.runGame.firstPlayer.getHand().get(0).getSuit()
                == tableStage.runGame.firstPlayer.getHand().get(1).getSuit()) {
            idx = (tableStage.runGame.firstPlayer.getHand().get(0).getValue() == GameConsts.Value.VAL_QUEEN &&
                    tableStage.runGame.firstPlayer.getHand().get(1).getValue() == GameConsts.Value.VAL_KING)
                    || (tableStage.runGame.firstPlayer.getHand().get(1).getValue() == GameConsts.Value.VAL_QUEEN &&
                    tableStage.runGame.firstPlayer.getHand().get(0).getValue() == GameConsts.Value.VAL_KING) ?
                    1 : 0;
            if (idx == 1) {
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.ROYAL_MATCH,
                        (tableStage.betTxt.getBet() * ROYAL_MATCH_WIN_CONST[idx]) / 10);
                tableStage.winLogo.show((tableStage.betTxt.getBet() * ROYAL_MATCH_WIN_CONST[idx]) / 10, 0);
            } else {
                // Any other suited pair pays two and a half times the stake, with the half
                // truncated: a stake of 5 gives 10 + 2 = 12.
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.ROYAL_MATCH,
                        tableStage.betTxt.getBet() * 2 + tableStage.betTxt.getBet() / 2);
                tableStage.winLogo.show(tableStage.betTxt.getBet() * 2 + tableStage.betTxt.getBet() / 2, 0);
            }
            return true;
        } else {
            SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.ROYAL_MATCH, 0 );
        }
        return false;
    }

    private boolean isVal678(Card card) {
        return card.getValue() == GameConsts.Value.VAL_6 || card.getValue() == GameConsts.Value.VAL_7
                || card.getValue() == GameConsts.Value.VAL_8;
    }

    /**
     * Ranks the player's two cards plus the dealer's up card from 8 (highest) down to 0. The tests
     * run from the most specific case to the least, so 7-7-7 is caught before the general 6-7-8
     * total of 21.
     */
    private boolean checkLuckyLucky() {
        int idx = 0;
        clear();
        if (tableStage.runGame.firstPlayer.getHand().get(0).getValue() == GameConsts.Value.VAL_7 &&
                tableStage.runGame.firstPlayer.getHand().get(1).getValue() == GameConsts.Value.VAL_7 &&
                tableStage.runGame.dealer.getHand().get(0).getValue() == GameConsts.Value.VAL_7) {
            // Three sevens: level 8 (200x) when all suited, otherwise level 6 (50x).
            idx = isSameSuit() ? 8 : 6;
        } else if (isVal678(tableStage.runGame.firstPlayer.getHand().get(0)) &&
                isVal678(tableStage.runGame.firstPlayer.getHand().get(1)) &&
                isVal678(tableStage.runGame.dealer.getHand().get(0)) && getPrice() == 21) {
            idx = isSameSuit() ? 7 : 5;
        } else {
            // Totals of 21, 20 or 19 from isTargetSum give levels 4 or 3 (by suit), then 2, then
            // 1. Level 1 and level 2 both pay 2x.
            idx = isTargetSum(21) ? (isSameSuit() ? 4 : 3) :
                    (isTargetSum(20) ? 2:
                            (isTargetSum(19) ? 1 : 0));
        }
        switch (idx) {
            case 0:
            default:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.LUCKY_LUCKY, 0);
                return false;
            case 7:
            case 8:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.LUCKY_LUCKY,
                        LUCKY_LUCKY_WIN_CONST[idx - 1] * tableStage.betTxt.getBet());
                tableStage.bigWinsLogo.show(LUCKY_LUCKY_WIN_CONST[idx - 1] * tableStage.betTxt.getBet(),
                        0);
                return true;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.LUCKY_LUCKY,
                        LUCKY_LUCKY_WIN_CONST[idx - 1] * tableStage.betTxt.getBet());
                tableStage.winLogo.show(LUCKY_LUCKY_WIN_CONST[idx - 1] * tableStage.betTxt.getBet(), 0);
                return true;
        }
    }

    /**
     * Adds the getPrice() of the player's two cards and the dealer's up card, with no adjustment
     * for aces.
     */
    private int getPrice() {
        return tableStage.runGame.firstPlayer.getHand().get(0).getPrice()+
                tableStage.runGame.firstPlayer.getHand().get(1).getPrice() +
                tableStage.runGame.dealer.getHand().get(0).getPrice();
    }

    /**
     * True only when all three cards share one suit; both the player's first card and the dealer's
     * card are compared against the player's second card.
     */
    private boolean isSameSuit() {
        return tableStage.runGame.firstPlayer.getHand().get(0).getSuit()
                == tableStage.runGame.firstPlayer.getHand().get(1).getSuit()
                && tableStage.runGame.dealer.getHand().get(0).getSuit()
                == tableStage.runGame.firstPlayer.getHand().get(1).getSuit();
    }

    private boolean isSameValue() {
        return tableStage.runGame.firstPlayer.getHand().get(0).getValue()
                == tableStage.runGame.firstPlayer.getHand().get(1).getValue()
                && tableStage.runGame.dealer.getHand().get(0).getValue()
                == tableStage.runGame.firstPlayer.getHand().get(1).getValue();
    }

    /**
     * Besides the raw sum, this tests the sums left after lowering the total by 10 for each ace,
     * taking the player's first card, then the second, then the dealer's card, and checking after
     * each step. For example, a raw sum of 31 with an ace as the player's first card matches a
     * target of 21.
     */
    private boolean isTargetSum(int target) {
        int sum = getPrice();
        if (sum == target)
            return true;
        if (tableStage.runGame.firstPlayer.getHand().get(0).getValue() == GameConsts.Value.VAL_ACE) {
            sum -= 10;
            if (sum == target)
                return true;
        }
        if (tableStage.runGame.firstPlayer.getHand().get(1).getValue() == GameConsts.Value.VAL_ACE) {
            sum -= 10;
            if (sum == target)
                return true;
        }
        if (tableStage.runGame.dealer.getHand().get(0).getValue() == GameConsts.Value.VAL_ACE){
            sum -= 10;
            if (sum == target)
                return true;
        }
        return false;
    }

    /**
     * Grades the three-card poker hand formed by the player's two cards and the dealer's up card.
     * The strongest pattern wins: suited three of a kind, then straight flush, three of a kind,
     * straight, flush.
     */
    private boolean checkT21plus3() {
        int idx = 0;
        clear();
        // Order matters because the weaker tests also hold for stronger hands; a straight flush
        // must be caught before the plain straight or flush.
        if (isSameSuit() && isSameValue())
            idx = 5;
        else if (isStraight() && isSameSuit())
            idx = 4;
        else if (isSameValue())
            idx = 3;
        else if (isStraight())
            idx = 2;
        else if (isSameSuit())
            idx = 1;
        switch (idx) {
            case 1:
            case 2:
            case 3:
            case 4:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.T21PLUS3,
                        T21PLUS3_WIN_CONST[idx - 1] * tableStage.betTxt.getBet());
                tableStage.winLogo.show(T21PLUS3_WIN_CONST[idx - 1] * tableStage.betTxt.getBet(), 0);
                return true;
            case 5:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.T21PLUS3,
                        T21PLUS3_WIN_CONST[idx - 1] * tableStage.betTxt.getBet());
                tableStage.bigWinsLogo.show(T21PLUS3_WIN_CONST[idx - 1] * tableStage.betTxt.getBet(),
                        0);
                return true;
            default:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.T21PLUS3, 0);
                return false;
        }
    }

    /**
     * Maps each rank to 2 to 14 and sorts, then requires each value to be exactly one below the
     * next. For example, 9, 10 and jack become 9, 10, 11 and pass.
     */
    private boolean isStraight() {
        GameConsts.Value[] values = new GameConsts.Value[3];
        int[] intValues = {0, 0, 0};
        boolean isValid = true;

        values[0] = tableStage.runGame.firstPlayer.getHand().get(0).getValue();
        values[1] = tableStage.runGame.firstPlayer.getHand().get(1).getValue();
        values[2] = tableStage.runGame.dealer.getHand().get(0).getValue();

        for (int i = 0; i < 3; i ++) {
            switch (values[i]) {
                case VAL_2:
                    intValues[i] = 2;
                    break;
                case VAL_3:
                    intValues[i] = 3;
                    break;
                case VAL_4:
                    intValues[i] = 4;
                    break;
                case VAL_5:
                    intValues[i] = 5;
                    break;
                case VAL_6:
                    intValues[i] = 6;
                    break;
                case VAL_7:
                    intValues[i] = 7;
                    break;
                case VAL_8:
                    intValues[i] = 8;
                    break;
                case VAL_9:
                    intValues[i] = 9;
                    break;
                case VAL_10:
                    intValues[i] = 10;
                    break;
                case VAL_JACK:
                    intValues[i] = 11;
                    break;
                case VAL_QUEEN:
                    intValues[i] = 12;
                    break;
                case VAL_KING:
                    intValues[i] = 13;
                    break;
                // The ace counts only high, so queen-king-ace forms a straight but ace-2-3 does
                // not.
                case VAL_ACE:
                    intValues[i] = 14;
                    break;
                default:
                    // A value outside the listed ranks makes the hand not a straight.
                    return false;
            }
        }
        Arrays.sort(intValues);
        if (!(intValues[0] == intValues[1] - 1))
            isValid = false;
        if (!(intValues[1] == intValues[2] - 1))
            isValid = false;
        return isValid;
    }

    /**
     * A first card other than 7 loses immediately, with no statistics report.
     */
    private boolean checkSuperSevens() {
        int idx = 0;
        if (tableStage.runGame.firstPlayer.getHand().get(0).getValue() == GameConsts.Value.VAL_7)
            idx = 1;
        else {
            clear();
            return false;
        }
        // A second seven replaces level 1 with level 2 (unsuited) or level 3 (suited).
        if (tableStage.runGame.firstPlayer.getHand().get(1).getValue() == GameConsts.Value.VAL_7)
            idx = (tableStage.runGame.firstPlayer.getHand().get(0).getSuit()
                    == tableStage.runGame.firstPlayer.getHand().get(1).getSuit()) ? 3 : 2;
        switch (idx) {
            case 1:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.SUPER7,
                        SUPER_SEVEN_WIN_CONST[idx - 1] * tableStage.betTxt.getBet());
                tableStage.winLogo.show(SUPER_SEVEN_WIN_CONST[idx - 1] * tableStage.betTxt.getBet(), 0);
                break;
            case 2:
                // Two-seven payouts add the one-seven multiplier: unsuited is 3 + 50 = 53 times
                // the stake and suited is 3 + 100 = 103 times.
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.SUPER7,
                        (SUPER_SEVEN_WIN_CONST[0] + SUPER_SEVEN_WIN_CONST[idx - 1]) * tableStage.betTxt.getBet());
                tableStage.winLogo.show((SUPER_SEVEN_WIN_CONST[0] + SUPER_SEVEN_WIN_CONST[idx - 1]) * tableStage.betTxt.getBet(), 0);
                break;
            case 3:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.SUPER7,
                        (SUPER_SEVEN_WIN_CONST[0] + SUPER_SEVEN_WIN_CONST[idx - 1]) * tableStage.betTxt.getBet());
                tableStage.bigWinsLogo.show((SUPER_SEVEN_WIN_CONST[0] + SUPER_SEVEN_WIN_CONST[idx - 1]) * tableStage.betTxt.getBet(), 0);
                break;
            default:
                SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.SUPER7, 0);
                clear();
                return false;
        }
        // Only two sevens arm the third-card check; a single seven is settled here. Every losing
        // path clears as well.
        if (idx == 1) {
            clear();
            return true;
        }
        isNextStep = true;
        return true;
    }

    /**
     * The third-card follow-up pays separately from the first report: 500 times the stake for a
     * third seven, or 5000 times when its suit matches the second card's suit.
     */
    private boolean checkSuperSevensNext() {
        int idx = 3;
        if (tableStage.runGame.firstPlayer.getHand().get(2).getValue() != GameConsts.Value.VAL_7) {
            clear();
            return false;
        }
        // Only the second and third cards' suits are compared here; the first card's suit is not
        // read.
        if (tableStage.runGame.firstPlayer.getHand().get(1).getSuit()
                == tableStage.runGame.firstPlayer.getHand().get(2).getSuit())
            idx = 4;
        SideBetStatistics.getInstance().send(SideBetStatistics.SIDE_BET_CMD.SUPER7,
                tableStage.betTxt.getBet() * SUPER_SEVEN_WIN_CONST[idx]);
        tableStage.bigWinsLogo.show(tableStage.betTxt.getBet() * SUPER_SEVEN_WIN_CONST[idx] , 1);
        clear();
        return true;
    }
}
