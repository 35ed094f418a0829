/*
 * Represents one blackjack hand on the table stage, first or split, with its actors: the dealt
 * cards, chip stacks for the base, double-down and triple bets plus their win stacks, a
 * running-total label and result logos. The constructor creates and adds every actor once, and
 * init hides them and clears the per-round flags before reuse. Cards enter through getHand and are
 * laid out by putCardToTable. At settlement, showResultLabel, showBJ or showBust credit the shared
 * balance, zero the GameSwap stakes and animate chips, and showResultLabel passes its result on to
 * checkDoubleTriple. The shift methods move the hand for split play.
 */
package com.obrerel.bj.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.Consts.GameConsts.HANDS;
import com.obrerel.bj.game.Consts.GameConsts.PLAYER_STATUS;
import com.obrerel.bj.game.Consts.GameConsts.Result;
import com.obrerel.bj.game.game_objects.Card;
import com.obrerel.bj.game.game_objects.Cheap;
import com.obrerel.bj.game.game_objects.LabelText;
import com.obrerel.bj.game.game_objects.SumLabel;
import com.obrerel.bj.game.sidebet.free.MiniChip;
import com.obrerel.bj.game.stages.TableStage;
import com.obrerel.bj.game.swap.GameSwap;

public class Player {
    private final TableStage tableStage;
    private final HANDS handNumber;
    private final Array<Card> hand;
    /**
     * Starts and resets to DEACTIVE; showBJ and showBust also set DEACTIVE, and other values
     * arrive only through setStatus.
     */
    private PLAYER_STATUS status;
    /**
     * Set by putDDownBet and putTripleBet; checkDoubleTriple clears each before settling it, so an
     * extra bet is paid once, and init also clears both.
     */
    private boolean isDDown;
    private boolean isTriple;
    /**
     * Becomes true in shiftToLeft and is cleared only by init; while true, result logos and win
     * chips use left-side coordinates.
     */
    private boolean inLeftPosition;

    /**
     * The plain stacks hold stakes; the Win stacks are positioned only at payout and fly to the
     * player alongside the stake.
     */
    private final Cheap cheapBaseGame;
    private final Cheap cheapBaseGameWin;
    private final Cheap cheapDoubleDown;
    private final Cheap cheapDoubleDownWin;
    private final Cheap cheapTripleBet;
    private final Cheap cheapTripleWin;
    private final Cheap cheapWinBJ;

    private final SumLabel sumLabel;

    private final LabelText logoBJ;
    private final LabelText logoLose;
    private final LabelText logoWin;
    private final LabelText logoPush;
    private final LabelText logoBust;

    /**
     * Base stagger unit for hiding cards: hideCards spaces cards by a quarter of it, 0.125 s, and
     * getHideDelay uses the same spacing.
     */
    private static final float HIDE_DELAY = 0.5f;

    public Player(TableStage stage, HANDS hand) {
        this.tableStage = stage;
        handNumber = hand;

        this.hand = new Array<>();

        status = PLAYER_STATUS.DEACTIVE;
        isDDown = false;
        isTriple = false;
        inLeftPosition = false;

        // Each actor is added to the stage once here; the other methods only show, hide or move
        // it.
        cheapBaseGame = new Cheap(stage, stage.atlasChips, 520f, 160f);
        stage.addActor(cheapBaseGame);

        cheapBaseGameWin = new Cheap(stage, stage.atlasChips, 540f, 180f);
        stage.addActor(cheapBaseGameWin);

        cheapDoubleDown = new Cheap(stage, stage.atlasChips, 500f, 170f);
        stage.addActor(cheapDoubleDown);

        cheapDoubleDownWin = new Cheap(stage, stage.atlasChips, 530f, 180f);
        stage.addActor(cheapDoubleDownWin);

        cheapTripleBet = new Cheap(stage, stage.atlasChips, 520f, 190f);
        stage.addActor(cheapTripleBet);

        cheapTripleWin = new Cheap(stage, stage.atlasChips, 500f, 200f);
        stage.addActor(cheapTripleWin);

        cheapWinBJ = new Cheap(stage, stage.atlasChips, 540f, 180f);
        stage.addActor(cheapWinBJ);

        // The counter box region becomes the sum label's background, and the total is drawn over
        // it in yellow.
        Image box = new Image(new Sprite(stage.atlasChips.findRegion(GameConsts.COUNTER_BOX)));
        Label.LabelStyle classicLabelStyle = new Label.LabelStyle();
        classicLabelStyle.font = stage.fntBase;
        classicLabelStyle.background = box.getDrawable();
        classicLabelStyle.fontColor = Color.YELLOW;

        sumLabel = new SumLabel(classicLabelStyle, 1050f, 430f, stage.shader);
        stage.addActor(sumLabel);

        logoBJ = new LabelText(stage, "bj_text");
        stage.addActor(logoBJ);
        logoLose = new LabelText(stage, "lose_text");
        stage.addActor(logoLose);
        logoWin = new LabelText(stage, "win_text");
        stage.addActor(logoWin);
        logoPush = new LabelText(stage, "push_text");
        stage.addActor(logoPush);
        logoBust = new LabelText(stage, "bust_text");
        stage.addActor(logoBust);

        // The glare actors are added after all logos, and scene2d draws children in insertion
        // order, so the glare renders above the logos.
        stage.addActor(logoWin.glare);
        stage.addActor(logoBJ.glare);
    }

    public HANDS getHandNumber() {
        return handNumber;
    }

    public void init() {
        cheapBaseGame.hideFast();
        cheapBaseGameWin.hideFast();

        cheapDoubleDown.hideFast();
        cheapDoubleDownWin.hideFast();

        cheapTripleBet.hideFast();
        cheapTripleWin.hideFast();

        cheapWinBJ.hideFast();

        sumLabel.hide();

        logoWin.hide();
        logoPush.hide();
        logoLose.hide();
        logoBust.hide();
        logoBJ.hide();

        // Clearing these keeps a new round's settlement from paying double-down or triple bets, or
        // using left coordinates, from the previous round.
        isDDown = false;
        isTriple = false;
        inLeftPosition = false;

        status = PLAYER_STATUS.DEACTIVE;
    }

    public PLAYER_STATUS getStatus() {
        return status;
    }

    public void hideBaseCheap(float hideDelay) {
        cheapBaseGame.hideToPLayer(hideDelay);
    }

    public void setStatus(PLAYER_STATUS status) {
        this.status = status;
    }

    public void hideCards() {
        // Each card is disabled at once and hidden with a start offset of index times 0.125 s:
        // three cards start at 0, 0.125 and 0.25 s.
        for (int i = 0; i < hand.size; i++) {
            hand.get(i).setEnabled(0);
            hand.get(i).hideSlow(i * (HIDE_DELAY / 4f));
        }
    }

    public float getHideDelay() {
        // Returns the last card's start offset from hideCards plus a fixed 0.8 s: three cards give
        // 0.5 * 2 / 4 + 0.8 = 1.05; an empty hand gives 0.
        if (hand.size == 0) {
            return 0;
        } else {
            return HIDE_DELAY * (hand.size - 1f) / 4.0f + 0.8f;
        }
    }

    public void clearHand() {
        // Drops the list's references only; it neither removes nor hides the card actors.
        hand.clear();
    }

    public Array<Card> getHand() {
        // Returns the live list rather than a copy, so changes made through it are seen by every
        // method here.
        return hand;
    }

    public void putCardToTable(int idx, float displayDelay) {
        // Indexes past the end are ignored. Card idx goes to x = 860 + 100 * idx, with y
        // alternating 240/250 by parity, so idx 3 lands at (1160, 250); shiftToCenter uses the
        // same layout.
        if (idx < hand.size) {
            tableStage.addActor(hand.get(idx));
            hand.get(idx).show(idx * 100f + 860f, idx % 2 * 10f + 240f, displayDelay);
        }
    }

    public void putBaseBet(final int index) {
        // The chip index given here is later copied, through getIndex, by the win, double-down and
        // triple stacks.
        cheapBaseGame.throwToSideBet(index, false);
    }

    public void showCardSum(float delay) {
        // The total is computed now but shown after delay, so cards added in between are not
        // reflected until the next call.
        sumLabel.update(GameUtils.getPlayerValue(hand), delay);
        GameUtils.waitRun(sumLabel::show, delay);
    }

    public boolean checkBJ() {
        return GameUtils.checkBJ(hand);
    }

    public void showBust() {
        // The base and insurance chips go to the dealer; showResultLabel(BUST) then shows the logo
        // and, through checkDoubleTriple, settles any double-down or triple bet as lost.
        cheapBaseGame.hideToDealer();
        tableStage.cheapInsurance.hideToDealer();
        tableStage.runGame.insuranceBranch.hideImInsurance();
        showResultLabel(GameConsts.Result.BUST);
        status = PLAYER_STATUS.DEACTIVE;
        MetaLogic.getInstance().clearSlotInvokeFlag();
        tableStage.rateUs.clearWinFlg();
        tableStage.interstitialAds.setWinFlag(false);
    }

    public void showBJ(final PLAYER_STATUS playerStatus) {
        // Zeroes the stored stakes for this hand: the base bet for FIRST, the split bet otherwise,
        // plus its double-down and triple amounts.
        if (handNumber == HANDS.FIRST) {
            GameSwap.getInstance().setBet(0);
        } else {
            GameSwap.getInstance().setSplit(0);
        }
        GameSwap.getInstance().setDDown(0, handNumber);
        GameSwap.getInstance().setTriple(0, handNumber);

        logoBJ.showAnim(910f, 350f);
        sumLabel.hideFast();
        tableStage.moneyWinParticle.setPosition(1010f, 350f);
        tableStage.moneyWinParticle.start();

        cheapBaseGameWin.setStartPosition(530f, 180f, cheapBaseGame.getIndex(), 0.3f);
        // A second win stack uses the next chip index, wrapping from 5 back to 0.
        cheapWinBJ.setStartPosition(520f, 200f, (cheapBaseGame.getIndex() + 1) % 6, 0.5f);

        // Blackjack pays the stake plus 3:2 with integer division: bet 10 gives 20 + 5 = 25, bet 5
        // gives 10 + 2 = 12.
        int win = tableStage.betTxt.getBet() * 2 + tableStage.betTxt.getBet() / 2;
        tableStage.playerBalance.updateBalance(win);
        tableStage.doubleWin.setSum(win);

        tableStage.statusBar.flyDiamonds(3, false, win);
        tableStage.freeSideBets.flyChips(MiniChip.POSITIONS.NORMAL_POSITION);

        // Only when the passed status is DEACTIVE does this reveal the dealer card and, 2.5 s
        // later, restore the table; for any other status those steps are left to the caller.
        if (playerStatus == PLAYER_STATUS.DEACTIVE) {
            tableStage.runGame.dealer.openCard();
            tableStage.runGame.dealer.showCardSum(0.2f);
        }

        // After 1 s the chips fly to the player in turn: BJ win stack first, then the base win
        // stack at 0.3 s and the stake at 0.5 s.
        GameUtils.waitRun(() -> {
            cheapWinBJ.hideToPLayer();
            cheapBaseGameWin.hideToPLayer(0.3f);
            cheapBaseGame.hideToPLayer(0.5f);
        }, 1.0f);

        if (playerStatus == PLAYER_STATUS.DEACTIVE) {
            GameUtils.waitRun(() -> tableStage.runGame.restoreGameTable(), 2.5f);
        }

        status = PLAYER_STATUS.DEACTIVE;
        tableStage.soundController.play("sounds/bj.ogg", 0.0f);
        tableStage.interstitialAds.setWinFlag(true);
    }

    public int getValue() {
        return GameUtils.getPlayerValue(hand);
    }

    public void showResultLabel(GameConsts.Result result) {
        // The logo sits just past the last card: on the right x = 960 + 50 * size - 50 at y 300,
        // so three cards give 1060; on the left x = 120 + 50 * size at y 510, giving 270.
        float x = 960f + 50f * hand.size - 50f;
        float y = 300f;
        if (inLeftPosition) {
            x = 120 + 50f * hand.size;
            y = 510f;
        }

        // Same stake reset as in showBJ, done here for every result.
        if (handNumber == HANDS.FIRST) {
            GameSwap.getInstance().setBet(0);
        } else {
            GameSwap.getInstance().setSplit(0);
        }
        GameSwap.getInstance().setDDown(0, handNumber);
        GameSwap.getInstance().setTriple(0, handNumber);
        // The ad win flag is cleared first so that only a WIN, here or in checkDoubleTriple, sets
        // it back to true.
        tableStage.interstitialAds.setWinFlag(false);
        // BJ has no case here or in checkDoubleTriple, so a BJ result only zeroes stakes and
        // clears the extra-bet flags; the blackjack payout is made in showBJ.
        switch (result) {
            case PUSH:
                // Push returns the stake: bet 10 adds 10 to the balance.
                logoPush.show(x, y);
                tableStage.statusBar.flyDiamonds(1, inLeftPosition, tableStage.betTxt.getBet());
                tableStage.playerBalance.updateBalance(tableStage.betTxt.getBet());
                cheapBaseGame.hideToPLayer(0.5f);
                MetaLogic.getInstance().clearSlotInvokeFlag();
                tableStage.soundController.play("sounds/push.ogg", 0.0f);
                break;
            case LOSE:
                logoLose.show(x, y);
                cheapBaseGame.hideToDealer();
                cheapDoubleDown.hideToDealer(0.3f);
                MetaLogic.getInstance().clearSlotInvokeFlag();
                tableStage.soundController.play("sounds/lose.ogg", 0.0f);
                tableStage.rateUs.clearWinFlg();
                break;
            case WIN:
                // Win credits the stake plus equal winnings, so bet 10 adds 20; the win stack
                // starts beside the stake on the side chosen by inLeftPosition.
                logoWin.show(x, y);
                int win = tableStage.betTxt.getBet() * 2;
                tableStage.playerBalance.updateBalance(win);
                tableStage.doubleWin.setSum(win);
                tableStage.statusBar.flyDiamonds(2, inLeftPosition, tableStage.betTxt.getBet() * 2);
                if (inLeftPosition) {
                    cheapBaseGameWin.setStartPosition(160f, 140f, cheapBaseGame.getIndex());
                } else {
                    cheapBaseGameWin.setStartPosition(530f, 180f, cheapBaseGame.getIndex());
                }
                cheapBaseGame.hideToPLayer(0.5f);
                cheapBaseGameWin.hideToPLayer(0.7f);
                tableStage.soundController.play("sounds/win.ogg", 0.0f);
                tableStage.interstitialAds.setWinFlag(true);
                break;
            case BUST:
                // The base chip is not moved here; showBust sends it to the dealer before calling
                // this.
                logoBust.show(x, y);
                MetaLogic.getInstance().clearSlotInvokeFlag();
                tableStage.soundController.play("sounds/lose.ogg", 0.0f);
                tableStage.rateUs.clearWinFlg();
                break;
        }
        // Runs after the base bet is settled, with the same result, so extra-bet chips follow the
        // base chips.
        checkDoubleTriple(result);
    }

    public void showEvenMoney() {
        // Returns the base stake with a win stack from the right-side spot; no balance is credited
        // here.
        cheapBaseGameWin.setStartPosition(530f, 180f, cheapBaseGame.getIndex());
        cheapBaseGame.hideToPLayer(0.5f);
        cheapBaseGameWin.hideToPLayer(0.7f);
    }

    public void putDDownBet() {
        // Takes the base chip's index so both stacks match; the flag makes checkDoubleTriple
        // settle this bet.
        cheapDoubleDown.throwToSideBet(cheapBaseGame.getIndex(), false);
        isDDown = true;
    }

    public void putTripleBet() {
        cheapTripleBet.throwToSideBet(cheapBaseGame.getIndex(), false);
        isTriple = true;
    }

    /**
     * Settles this round's double-down and triple bets for the given result, valuing each at the
     * current betTxt amount: push returns it, win credits twice it, and lose or bust send the chip
     * to the dealer. Each flag is cleared before its switch, so a repeat call pays nothing more.
     */
    public void checkDoubleTriple(GameConsts.Result result) {
        if (isDDown) {
            tableStage.interstitialAds.setWinFlag(false);
            isDDown = false;
            switch (result) {
                case PUSH:
                    tableStage.statusBar.flyDiamonds(1, inLeftPosition, tableStage.betTxt.getBet());
                    tableStage.playerBalance.updateBalance(tableStage.betTxt.getBet());
                    cheapDoubleDown.hideToPLayer(0.8f);
                    MetaLogic.getInstance().clearSlotInvokeFlag();
                    break;
                case LOSE:
                    cheapDoubleDown.hideToDealer(0.3f);
                    MetaLogic.getInstance().clearSlotInvokeFlag();
                    tableStage.rateUs.clearWinFlg();
                    break;
                case WIN:
                    tableStage.statusBar.flyDiamonds(3, inLeftPosition, tableStage.betTxt.getBet() * 2);
                    if (inLeftPosition) {
                        cheapDoubleDownWin.setStartPosition(170f, 150f, cheapBaseGame.getIndex());
                    } else {
                        cheapDoubleDownWin.setStartPosition(550f, 190f, cheapBaseGame.getIndex());
                    }
                    cheapDoubleDown.hideToPLayer(0.9f);
                    cheapDoubleDownWin.hideToPLayer(1.2f);
                    int win = tableStage.betTxt.getBet() * 2;
                    tableStage.playerBalance.updateBalance(win);
                    tableStage.doubleWin.setSum(win);
                    tableStage.interstitialAds.setWinFlag(true);
                    break;
                case BUST:
                    cheapDoubleDown.hideToDealer(0.5f);
                    MetaLogic.getInstance().clearSlotInvokeFlag();
                    tableStage.rateUs.clearWinFlg();
                    break;
            }
        }

        // Each triple delay is later than the double-down delay for the same result, e.g. push 1.1
        // s against 0.8 s, so the stacks leave one after another.
        if (isTriple) {
            isTriple = false;
            tableStage.interstitialAds.setWinFlag(false);
            switch (result) {
                case PUSH:
                    MetaLogic.getInstance().clearSlotInvokeFlag();
                    tableStage.statusBar.flyDiamonds(1, inLeftPosition, tableStage.betTxt.getBet());
                    tableStage.playerBalance.updateBalance(tableStage.betTxt.getBet());
                    cheapTripleBet.hideToPLayer(1.1f);
                    break;
                case LOSE:
                    MetaLogic.getInstance().clearSlotInvokeFlag();
                    cheapTripleBet.hideToDealer(0.6f);
                    tableStage.rateUs.clearWinFlg();
                    break;
                case WIN:
                    tableStage.statusBar.flyDiamonds(3, inLeftPosition, tableStage.betTxt.getBet() * 2);
                    if (inLeftPosition) {
                        cheapTripleWin.setStartPosition(130f, 110f, cheapBaseGame.getIndex());
                    } else {
                        cheapTripleWin.setStartPosition(490f, 190f, cheapBaseGame.getIndex());
                    }
                    cheapTripleBet.hideToPLayer(1.4f);
                    cheapTripleWin.hideToPLayer(1.7f);
                    int win = tableStage.betTxt.getBet() * 2;
                    tableStage.playerBalance.updateBalance(win);
                    tableStage.doubleWin.setSum(win);
                    tableStage.interstitialAds.setWinFlag(true);
                    break;
                case BUST:
                    MetaLogic.getInstance().clearSlotInvokeFlag();
                    cheapTripleBet.hideToDealer(0.8f);
                    tableStage.rateUs.clearWinFlg();
                    break;
            }
        }
    }

    public void shiftToRight(float shiftDelay, float x, float y, int index) {
        // Requires a non-empty hand: only card 0 moves, and get(0) on an empty Array throws. The
        // base chip goes to the given position with the given chip index.
        hand.get(0).shiftToRight(shiftDelay);
        hand.get(0).setDisabled(0.5f);
        cheapBaseGame.throwToPosition(x, y, index);
        sumLabel.hide();
    }

    public void shiftToLeft(final Result playerResult, float shiftDelay) {
        for (int i = 0; i < hand.size; i++) {
            // Left layout: card i at x = 70 + 100 * i, with y alternating 470/480; each card is
            // disabled 0.5 s after its move starts.
            hand.get(i).shift(i * 100 + 70f, i % 2 * 10 + 470f, shiftDelay);
            hand.get(i).setDisabled(0.5f + shiftDelay);
        }
        // Logos, sum and chips move after shiftDelay by amounts from the hand size, e.g. two cards
        // give 80 for the BJ logo, 100 for bust and 160 for the sum.
        GameUtils.waitRun(() -> {
            logoBJ.moveByPosition((hand.size * 50) - 20, 570f);
            logoBust.moveByPosition(hand.size * 50, 510f);

            if (playerResult != Result.BJ) {
                sumLabel.moveByPosition((hand.size * 50) + 60f, 640f);
            }

            // Chips move only for results other than BUST and BJ, whose settlement methods already
            // send the base chip off the table.
            if (playerResult != GameConsts.Result.BUST && playerResult != Result.BJ) {
                cheapBaseGame.throwByPosition(150f, 130f);
                if (isDDown) {
                    cheapDoubleDown.throwByPosition(160f, 140f);
                }

                if (isTriple) {
                    cheapTripleBet.throwByPosition(140f, 150f);
                }
            }
        }, shiftDelay);

        if (playerResult != GameConsts.Result.BJ) {
            sumLabel.setDisabled(shiftDelay + 0.5f);
        }
        // Set at once, not after shiftDelay, so a result shown during the move already uses
        // left-side coordinates.
        inLeftPosition = true;
    }

    public void shiftToCenter(float shiftDelay) {
        for (int i = 0; i < hand.size; i++) {
            // Restores the putCardToTable layout and re-enables the cards; the base chip returns
            // to its constructor spot (520, 160). inLeftPosition is left unchanged.
            hand.get(i).shift(i * 100 + 860f, i % 2 * 10 + 240f, shiftDelay);
            hand.get(i).setEnabled(0.5f + shiftDelay);
        }
        GameUtils.waitRun(() -> {
            cheapBaseGame.throwByPosition(520f, 160f);
        }, shiftDelay);
    }

    public void setAllEnabled(float delay) {
        // The same delay applies to every card and to the sum label; an empty hand changes only
        // the label.
        for (int i = 0; i < hand.size; i++) {
            hand.get(i).setEnabled(delay);
        }
        sumLabel.setEnabled(delay);
    }

    public void hideCardSum() {
        sumLabel.hideFast();
    }

    public void setAllDisabled(float delay) {
        for (int i = 0; i < hand.size; i++) {
            hand.get(i).setDisabled(delay);
        }
        sumLabel.setDisabled(delay);
    }
}
