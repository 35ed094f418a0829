/*
 * Controls the dealer's hand on the table stage: placing cards, revealing the hole card, drawing
 * and announcing results. run opens the second card after a delay and either shows a blackjack or
 * enters getRecursionCard, which schedules one draw at a time through timers and calls itself
 * until the total reaches 17 or more. A drawn card may be replaced: a fourth-or-later card leaving
 * the total under 17, a draw reaching 21 on a coin flip, and, one time in three, a total not below
 * the active hand's, redrawn up to eight times until it busts. Outcomes go to checkForWin,
 * showBust or showBJ, which update the player hands and the table.
 */
package com.obrerel.bj.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.game_objects.Card;
import com.obrerel.bj.game.game_objects.LabelText;
import com.obrerel.bj.game.game_objects.SumLabel;
import com.obrerel.bj.game.stages.TableStage;

import java.util.Random;

public class Dealer {
    /**
     * Base stagger between cards when hiding; hideCards uses a quarter of it, 0.125 s, per card.
     */
    private static final float HIDE_DELAY = 0.5f;
    private static final Random rnd = new Random();
    TableStage tableStage;
    private final Array<Card> hand;
    /**
     * Whether the dealer's own result label is shown; run sets it when either player hand is
     * already DEACTIVE, and a BUST result forces it on.
     */
    private boolean isShow;
    private final SumLabel sumLabel;
    private final LabelText logoBJ;
    private final LabelText logoLose;
    private final LabelText logoWin;
    private final LabelText logoPush;
    private final LabelText logoBust;

    /**
     * Builds the sum label with the chip atlas counter box as background plus five result labels
     * and adds them all to the stage once; init only hides them between rounds.
     */
    public Dealer(TableStage tableStage) {
        this.tableStage = tableStage;
        hand = new Array<>();
        isShow = false;

        Image image = new Image(new Sprite(tableStage.atlasChips.findRegion(GameConsts.COUNTER_BOX)));
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = tableStage.fntBase;
        labelStyle.background = image.getDrawable();
        labelStyle.fontColor = Color.YELLOW;

        sumLabel = new SumLabel(labelStyle, 1050, 750, tableStage.shader);
        tableStage.addActor(sumLabel);

        logoBJ = new LabelText(tableStage, "bj_text");
        tableStage.addActor(logoBJ);

        logoLose = new LabelText(tableStage, "lose_text");
        tableStage.addActor(logoLose);

        logoWin = new LabelText(tableStage, "win_text");
        tableStage.addActor(logoWin);

        logoPush = new LabelText(tableStage, "push_text");
        tableStage.addActor(logoPush);

        logoBust = new LabelText(tableStage, "bust_text");
        tableStage.addActor(logoBust);
    }

    public void init() {
        sumLabel.hide();
        logoWin.hide();
        logoPush.hide();
        logoLose.hide();
        logoBust.hide();
        logoBJ.hide();

        isShow = false;
    }

    @SuppressWarnings("unused")
    public float getHideDelay() {
        // An empty hand needs no delay; otherwise 0.125 s per card plus 0.8 s, e.g. 4 cards give 4
        // * 0.5 / 4 + 0.8 = 1.3 s.
        if (hand.size == 0) return 0;
        return hand.size * HIDE_DELAY / 4 + 0.8f;
    }

    public void hideCards() {
        for (int i = 0; i < hand.size; i++) {
            hand.get(i).setEnabled(0);
            // Card i starts hiding at i * 0.125 s, so a 3-card hand hides at 0, 0.125 and 0.25 s;
            // each card is disabled first.
            hand.get(i).hideSlow(HIDE_DELAY / 4 * i);
        }
    }

    public void clearHand() {
        hand.clear();
    }

    public Array<Card> getHand() {
        return hand;
    }

    /**
     * Slot i sits at x = 860 + 100i, with odd slots 10 units higher: i = 0 at (860, 590), i = 1 at
     * (960, 600). A face-down card uses the stage's single backCard whatever i is; a face-up index
     * past the hand size is ignored.
     */
    public void putCardToTable(int i, float delay, boolean faceUp) {
        if (!faceUp) {
            tableStage.addActor(tableStage.backCard);
            tableStage.backCard.show(860 + i * 100, 590 + 10 * (i % 2), delay);
            tableStage.backCard.toFront();
        } else if (i < hand.size) {
            tableStage.addActor(hand.get(i));
            hand.get(i).show(860 + i * 100, 590 + 10 * (i % 2), delay);
        }
    }

    public void showFirstCardValue() {
        // Needs at least one card; only the first card's price is shown, before the hole card is
        // opened.
        sumLabel.update(hand.get(0).getPrice());
        sumLabel.show();
    }

    public void openCard() {
        // The hole card is index 1, shown at (960, 600), the spot putCardToTable uses for slot 1,
        // and the shared back card is removed; getRecursionCard also calls this after every draw.
        tableStage.addActor(hand.get(1));
        tableStage.soundController.play("sounds/card_open.ogg", 0.2f);
        hand.get(1).showFast(960, 600);
        tableStage.backCard.remove();
    }

    public void showCardSum(float delay) {
        sumLabel.update(GameUtils.getDealerValue(hand), delay);
        sumLabel.show();
    }

    /**
     * True for an ace or any ten-valued card, the up cards with which a two-card dealer blackjack
     * is possible.
     */
    public boolean ifFirstCardTenEleven() {
        return hand.get(0).getValue() == GameConsts.Value.VAL_ACE ||
                hand.get(0).getValue() == GameConsts.Value.VAL_10 ||
                hand.get(0).getValue() == GameConsts.Value.VAL_JACK ||
                hand.get(0).getValue() == GameConsts.Value.VAL_QUEEN ||
                hand.get(0).getValue() == GameConsts.Value.VAL_KING;
    }

    public boolean isFirstCardAce() {
        // Also needs the balance to cover half the bet; integer division rounds down, so a bet of
        // 101 needs a balance of 50.
        return hand.get(0).getValue() == GameConsts.Value.VAL_ACE && tableStage.playerBalance.getBalance() >= tableStage.betTxt.getBet()/2;
    }

    public boolean checkBJ() {
        return GameUtils.checkBJ(hand);
    }

    public void run(float delay) {
        tableStage.runGame.hideAllButtons();
        // Computed before the timed reveal; it decides whether showResultLabel displays the
        // dealer's own WIN, LOSE or PUSH label.
        isShow = tableStage.runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.DEACTIVE ||
                tableStage.runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.DEACTIVE;
        // After the delay the hole card opens; a blackjack goes straight to showBJ, any other hand
        // to the drawing loop.
        GameUtils.waitRun(() -> {

            openCard();

            if (checkBJ())
                showBJ();
            else
                getRecursionCard();
        }
                , delay);
    }

    private void getRecursionCard() {
        sumLabel.update(GameUtils.getDealerValue(hand));

        int sum = GameUtils.getDealerValue(hand);

        // Dealer stands on 17 through 21 and busts above 21; below 17 one card is drawn after 0.6
        // s.
        if (sum >= 17 && sum <= 21) {
            checkForWin();

        } else if (sum > 21) {
            showBust();

        } else {
            Timer.schedule(new Timer.Task() {
                               @Override
                               public void run() {
                                   tableStage.runGame.getCardFromDesk(hand);

                                   // A fourth or later card that still leaves the total under 17
                                   // is replaced once with a new draw from the deck.
                                   if (hand.size > 3
                                           && GameUtils.getDealerValue(hand) < 17) {
                                       hand.removeIndex(hand.size - 1);
                                       tableStage.runGame.getCardFromDesk(hand);
                                   }

                                   // A draw reaching 21 is replaced with probability one half,
                                   // since nextInt(2) yields 0 or 1.
                                   if (GameUtils.getDealerValue(hand) == 21
                                           && rnd.nextInt(2) == 0) {
                                       hand.removeIndex(hand.size - 1);
                                       tableStage.runGame.getCardFromDesk(hand);
                                   }

                                   // setBurst may replace the last card again; the display below
                                   // uses whatever card ends up last.
                                   setBurst();

                                   int n = hand.size;
                                   // The new card goes to slot n - 1 with the putCardToTable
                                   // layout, e.g. the third card at (1060, 590).
                                   hand.get(n - 1).show(860 + (n - 1) * 100, 590 + 10 * ((n - 1) % 2), 0);
                                   openCard();

                                   tableStage.addActor(hand.get(n - 1));
                                   sumLabel.update(GameUtils.getDealerValue(hand));

                                   // After 0.4 s the total is checked again, so draws continue one
                                   // at a time until a stand or bust branch is reached.
                                   GameUtils.waitRun(() -> {
                                       getRecursionCard();
                                   }, 0.4f);
                               }
                           }
                    , 0.6f);
        }
    }

    /**
     * Compares the dealer total with the first ACTIVE hand, checking the first player before the
     * second; with no active hand nothing happens.
     */
    void checkForWin() {
        Player player;
        if (tableStage.runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE)
            player = tableStage.runGame.firstPlayer;
        else if (tableStage.runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE)
            player = tableStage.runGame.secondPlayer;
        else
            return;

        // Higher dealer total wins, lower loses, equal pushes; from getRecursionCard this is
        // reached only with a dealer total of 17 to 21.
        if (GameUtils.getDealerValue(hand) > player.getValue()) {
            showResultLabel(GameConsts.Result.WIN);
            player.showResultLabel(GameConsts.Result.LOSE);
        } else if (GameUtils.getDealerValue(hand) < player.getValue()) {
            showResultLabel(GameConsts.Result.LOSE);
            player.showResultLabel(GameConsts.Result.WIN);
        } else {
            showResultLabel(GameConsts.Result.PUSH);
            player.showResultLabel(GameConsts.Result.PUSH);
        }

        tableStage.runGame.insuranceBranch.hideImInsurance();
        tableStage.cheapInsurance.hideToDealer();
        player.setStatus(GameConsts.PLAYER_STATUS.DEACTIVE);

        // When the judged hand was the second and the first is waiting, the first becomes ACTIVE
        // and is judged after 1 s by calling this method again; otherwise the round ends with
        // restoreGameTable.
        if ((player.getHandNumber() == GameConsts.HANDS.SECOND)
                && tableStage.runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT) {
            tableStage.runGame.firstPlayer.setStatus(GameConsts.PLAYER_STATUS.ACTIVE);
            tableStage.runGame.secondPlayer.setAllDisabled(0);
            tableStage.runGame.firstPlayer.setAllEnabled(0.5f);
            GameUtils.waitRun(this::checkForWin, 1f);

        } else
            tableStage.runGame.restoreGameTable();
    }

    public void showBJ() {
        sumLabel.hide();
        logoBJ.showAnim(910, 700);
        tableStage.runGame.hideAllButtons();

        // With an insurance bet, bet plus half the bet is credited, e.g. bet 100 credits 150, and
        // the flag is then cleared.
        if (tableStage.runGame.insuranceBranch.getInsuranceBetFlag()) {
            tableStage.cheapInsuranceWin.setStartPosition(1340, 290, 1);
            int insuranceComp = tableStage.betTxt.getBet() + tableStage.betTxt.getBet() / 2;
            tableStage.playerBalance.updateBalance(insuranceComp);
            tableStage.runGame.insuranceBranch.clearInsuranceBetFlag();
        }

        // After 1.4 s the first hand is shown as lost, insurance chips are moved back and the
        // table is restored.
        Timer.schedule(new Timer.Task() {
                           @Override
                           public void run() {
                               tableStage.runGame.firstPlayer.showResultLabel(GameConsts.Result.LOSE);
                               tableStage.runGame.insuranceBranch.hideImInsurance();
                               tableStage.cheapInsurance.hideToPLayer(0.5f);
                               tableStage.cheapInsuranceWin.hideToPLayer();
                               tableStage.runGame.restoreGameTable();
                           }
                       }
                , 1.4f);
    }

    private void showBust() {
        // BUST sets isShow inside showResultLabel, so the bust label always appears.
        showResultLabel(GameConsts.Result.BUST);

        // Each hand not yet DEACTIVE is marked DEACTIVE and shown as a win, the first after 0.8 s
        // and the second after 0.5 s; the table is restored after 1 s.
        if (tableStage.runGame.firstPlayer.getStatus() != GameConsts.PLAYER_STATUS.DEACTIVE) {
            tableStage.runGame.firstPlayer.setStatus(GameConsts.PLAYER_STATUS.DEACTIVE);
            tableStage.runGame.firstPlayer.setAllEnabled(0.7f);
            GameUtils.waitRun(
                    () -> tableStage.runGame.firstPlayer.showResultLabel(GameConsts.Result.WIN),
                    0.8f);
        }

        if (tableStage.runGame.secondPlayer.getStatus() != GameConsts.PLAYER_STATUS.DEACTIVE) {
            tableStage.runGame.secondPlayer.setStatus(GameConsts.PLAYER_STATUS.DEACTIVE);
            tableStage.runGame.secondPlayer.setAllEnabled(0.2f);
            GameUtils.waitRun(
                    () -> tableStage.runGame.secondPlayer.showResultLabel(GameConsts.Result.WIN),
                    0.5f);
        }
        GameUtils.waitRun(tableStage.runGame::restoreGameTable, 1f);
    }

    public void showResultLabel(GameConsts.Result result) {
        if (result == GameConsts.Result.BUST)
            isShow = true;

        // Labels shift right with hand size, x = 910 + 50 per card, e.g. 3 cards give 1060.
        if (isShow)
            switch (result) {
                case WIN:
                    logoWin.show(910 + hand.size * 50, 640);
                    break;
                case PUSH:
                    logoPush.show(910 + hand.size * 50, 640);
                    break;
                case BUST:
                    logoBust.show(910 + hand.size * 50, 640);
                    break;
                case LOSE:
                    logoLose.show(910 + hand.size * 50, 640);
                    break;
            }
    }

    private void setBurst() {
        // Acts only on a total of 21 or less, and only one time in three, when nextInt(3) returns
        // 0.
        if (GameUtils.getDealerValue(hand) > 21) return;

        int n = rnd.nextInt(3);
        if (n != 0) return;

        Player player;
        if (tableStage.runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE)
            player = tableStage.runGame.firstPlayer;
        else if (tableStage.runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE)
            player = tableStage.runGame.secondPlayer;
        else
            return;

        // A dealer total below the active hand's value is left alone; only an equal or higher
        // total is redrawn.
        if (GameUtils.getDealerValue(hand) < player.getValue()) return;

        // Redraw the last card until the dealer busts, at most 8 tries
        for (int i = 0; i < 8; i++) {
            hand.removeIndex(hand.size - 1);
            tableStage.runGame.getCardFromDesk(hand);

            // If all eight draws leave the total at 21 or less, the last card drawn stays in the
            // hand.
            if (GameUtils.getDealerValue(hand) > 21) return;
        }
    }
}
