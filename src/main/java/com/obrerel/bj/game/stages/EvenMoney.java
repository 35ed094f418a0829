/*
 * Offers even money and settles both answers: run shows the evens and skip buttons, evens pays out
 * and resets the table, and skip reveals the dealer's hidden card to choose between a push and the
 * player's blackjack display. runInstantDealerBJ separately reveals a dealer blackjack after a
 * one-second timer.
 */
package com.obrerel.bj.game.stages;

import com.badlogic.gdx.utils.Timer;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GameUtils;

public class EvenMoney
{
    private  RunGame runGame;

    public EvenMoney(RunGame runGame)
    {
        this.runGame = runGame;
    }

    public void run()
    {
        runGame.hideAllButtons();
        runGame.tableStage.gameEvensBtn.showFast();
        runGame.tableStage.gameSkipEvensBtn.showFast();
    }

    public void skip()
    {
        runGame.tableStage.gameSkipEvensBtn.hideFast();
        runGame.tableStage.gameEvensBtn.hideFast();

        runGame.dealer.openCard();
        runGame.dealer.showCardSum(0.2f);

        // A dealer blackjack makes it a push: the bet amount is credited back and the table is
        // restored at once.
        if (runGame.dealer.checkBJ())
        {
            runGame.firstPlayer.showResultLabel(GameConsts.Result.PUSH);
            runGame.dealer.showResultLabel(GameConsts.Result.PUSH);
            runGame.tableStage.cheapInsurance.hideToDealer();
            runGame.tableStage.playerBalance.updateBalance(runGame.tableStage.betTxt.getBet());
            runGame.restoreGameTable();
        }
        else
        {
            runGame.firstPlayer.showBJ(GameConsts.PLAYER_STATUS.DEACTIVE);
        }
    }

    public void evens()
    {
        runGame.dealer.openCard();
        runGame.dealer.showCardSum(0.5f);

        runGame.tableStage.gameSkipEvensBtn.hideFast();
        runGame.tableStage.gameEvensBtn.hideFast();
        runGame.firstPlayer.showEvenMoney();
        // Credits twice the bet, so a bet of 10 adds 20 to the balance; the table resets one
        // second later.
        runGame.tableStage.playerBalance.updateBalance(runGame.tableStage.betTxt.getBet()*2);
        GameUtils.waitRun(runGame::restoreGameTable, 1f );
    }

    public void runInstantDealerBJ()
    {
        Timer.schedule(new Timer.Task()
        {
            @Override
            public void run()
            {
                runGame.dealer.openCard();
                runGame.dealer.showBJ();
            }
        }, 1f);
    }
}
