/*
 * Carries out a blackjack split across two player hands and passes control between them. run takes
 * a second bet equal to the first, moves the first hand's second card into the second hand, deals
 * the first hand a new card, and parks the second hand in WAIT. setActiveSecondHand later makes
 * the second hand active, and runFirstHand returns to the first hand if it was left in WAIT. A
 * hand in WAIT status marks that it still has play pending; check and checkIfNextHandActive read
 * that marker.
 */
package com.obrerel.bj.game.stages;

import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.swap.GameSwap;

public class SplitBranch {

    private RunGame runGame;

    public SplitBranch(RunGame runGame) {
        this.runGame = runGame;
    }

    public void run() {
        // A split needs a balance of at least the current bet. With a bet of 100, a balance of 99
        // returns here with nothing changed, while a balance of 100 is allowed and drops to 0.
        boolean enableToSplit = true;
        int bet_value = runGame.tableStage.betTxt.getBet();

        if (runGame.tableStage.playerBalance.getBalance() < bet_value ) {
            enableToSplit = false;
        }

        if (!enableToSplit) {  // не хватает бабок на >split
            return;
        }

        runGame.hideAllButtons();

        //потушить все сайтбеты
        runGame.tableStage.sideBetLogic.clear();

        runGame.tableStage.playerBalance.updateBalance(- runGame.tableStage.betTxt.getBet());

        //store the value to the swap
        GameSwap.getInstance().setSplit(runGame.tableStage.betTxt.getBet());

        //remove all cards from second hand
        runGame.secondPlayer.getHand().clear();

        //если тузы то проставить флаг аса, которые будут отданы при сплите
        if (runGame.firstPlayer.getHand().get(0).getValue() == GameConsts.Value.VAL_ACE) {
            // Aces are flagged while both cards are still in the first hand, so the ace that moves
            // to the second hand keeps its flag.
            runGame.firstPlayer.getHand().get(0).setAcePrice(true);
        }
        if (runGame.firstPlayer.getHand().get(1).getValue() == GameConsts.Value.VAL_ACE) {
            runGame.firstPlayer.getHand().get(1).setAcePrice(true);
        }

        // Expects the first hand to hold at least two cards. The card at index 1 is copied to the
        // second hand before it is removed, leaving one card; the next lines deal the first hand a
        // second card.
        runGame.secondPlayer.getHand().add(runGame.firstPlayer.getHand().get(1));
        runGame.firstPlayer.getHand().removeIndex(1);

        runGame.getCardFromDesk(runGame.firstPlayer.getHand());
        runGame.firstPlayer.putCardToTable(1, 0.3f);

        //новая раздача, сбасываем кэш с хоткеями
        runGame.tableStage.keyState.clearStates();

        //команды показать хэнды, если это не бджэк
        runGame.firstPlayer.hideCardSum();
        // Hides the sum, then shows it again after 0.7 s unless the hand is a blackjack, which is
        // shown separately below.
        if (!runGame.firstPlayer.checkBJ()) runGame.firstPlayer.showCardSum(0.7f);

        //второй хэнд сдвигается вправо и ждёт своей очереди
        runGame.secondPlayer.shiftToRight(0.0f, 1280f, 270f, runGame.cheap_index);
        runGame.secondPlayer.setStatus(GameConsts.PLAYER_STATUS.WAIT);


        // On a first-hand blackjack the second hand starts on its own: the badge shows at 0.5 s,
        // check starts the hand shift with a 1.8 s start time, and setActiveSecondHand runs with
        // BJ at 2.0 s.
        if (runGame.firstPlayer.checkBJ()) {
            //у первого хэнда бджэк: показать его и перейти ко второму хэнду
            GameUtils.waitRun(() -> runGame.firstPlayer.showBJ(GameConsts.PLAYER_STATUS.WAIT),  0.5f);
            check(GameConsts.Result.BJ, 1.8f);
            GameUtils.waitRun(() -> setActiveSecondHand(GameConsts.Result.BJ), 2.0f);
            return;
        }
        runGame.showSplitButtons(0.5f);
    }

    /**
     * Acts only when a second hand is waiting; the waiting hand starts moving to the centre one
     * second after the first hand starts moving left.
     */
    public void check(GameConsts.Result result, float startTime) {
        // 2 hands, first player
        if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT) {   // if 2 hands
            runGame.firstPlayer.shiftToLeft(result, startTime);      // спрятаться с наигранной раздачей
            runGame.secondPlayer.shiftToCenter(startTime + 1.0f);    // делаем активные раздачу что ожидала
        }
    }

    /**
     * Returns true when the hand other than the given one is in WAIT; any other HANDS value
     * returns false.
     */
    public boolean checkIfNextHandActive(GameConsts.HANDS hand) {
        // returns true if active second hand
        if (hand == GameConsts.HANDS.FIRST) {
            //first hand
            if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT)
                return true;
        } else if (hand == GameConsts.HANDS.SECOND){
            //second hand
            if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT)
                return true;
        }
        return false;
    }

    public void setActiveSecondHand(GameConsts.Result result) {
        runGame.hideAllButtons();

        // задержка анимации зависит от результата первого хэнда
        float delay;
        // BUST and BJ finish the first hand (DEACTIVE); NONE and L21 leave it in WAIT so
        // runFirstHand can return to it; other results keep its status. The delay shifts every
        // later animation: BJ gives 1.5 s, so the new card is placed at 1.8 s and the sum shows at
        // 2.0 s.
        if (result == GameConsts.Result.BUST) {
            runGame.firstPlayer.setStatus(GameConsts.PLAYER_STATUS.DEACTIVE);
            delay = 0.8f;
        } else if (result == GameConsts.Result.BJ) {
            runGame.firstPlayer.setStatus(GameConsts.PLAYER_STATUS.DEACTIVE);
            delay = 1.5f;
        } else if (result == GameConsts.Result.NONE) {
            runGame.firstPlayer.setStatus(GameConsts.PLAYER_STATUS.WAIT);
            delay = 0.0f;
        } else if (result == GameConsts.Result.L21) {
            runGame.firstPlayer.setStatus(GameConsts.PLAYER_STATUS.WAIT);
            delay = 0.5f;
        } else {
            delay = 0.0f;
        }

        runGame.secondPlayer.setStatus(GameConsts.PLAYER_STATUS.ACTIVE);
        runGame.firstPlayer.shiftToLeft(result, delay);
        runGame.secondPlayer.shiftToCenter(delay);

        runGame.getCardFromDesk(runGame.secondPlayer.getHand());
        runGame.secondPlayer.putCardToTable(1, 0.3f + delay);

        if (!runGame.secondPlayer.checkBJ()) runGame.secondPlayer.showCardSum(delay + 0.5f);

        // A second-hand blackjack ends that hand's play. If the first hand is still waiting,
        // runFirstHand is called at 3.0 s with BJ, which starts the dealer.
        if (runGame.secondPlayer.checkBJ()) {
            GameUtils.waitRun(() -> runGame.secondPlayer.showBJ(runGame.firstPlayer.getStatus()), 1.5f);
            if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT) {
                GameUtils.waitRun(() -> runFirstHand(GameConsts.Result.BJ), 3.0f);
            }
            return;
        }
        runGame.showSplitButtons(0.5f);
    }

    /**
     * Does nothing unless the first hand is in WAIT. The dealer is started only when the second
     * hand ended in BJ or BUST.
     */
    public void runFirstHand(GameConsts.Result result_second) {
        if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT) {
            runGame.firstPlayer.setStatus(GameConsts.PLAYER_STATUS.ACTIVE);
            runGame.secondPlayer.setStatus(GameConsts.PLAYER_STATUS.DEACTIVE);
            runGame.secondPlayer.setAllDisabled(0.0f);
            runGame.firstPlayer.setAllEnabled(0.5f);
            if (result_second == GameConsts.Result.BJ || result_second == GameConsts.Result.BUST) {
                runGame.dealer.run(1.0f);
            }
        }
    }


}
