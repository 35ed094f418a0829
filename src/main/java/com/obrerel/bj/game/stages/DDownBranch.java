/*
 * Runs the double-down and optional triple-down steps for one player hand, using the bet, balance
 * and buttons reached through the shared RunGame. run takes an extra stake equal to the bet and,
 * one second later, deals a single card; a total under 21 leads to runTriple, which either shows
 * the triple and skip buttons or goes straight to skipTriple. runTripleAction and skipTriple both
 * end in checkIfFirstActive, which hands play to a waiting split hand or to the dealer.
 */
package com.obrerel.bj.game.stages;

import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.Player;
import com.obrerel.bj.game.swap.GameSwap;

public class DDownBranch
{
    private RunGame runGame;

    public DDownBranch(RunGame runGame)
    {
        this.runGame = runGame;
    }

    /**
     * Does nothing when the balance is below the bet; with bet 10 and balance 15 the double goes
     * ahead and leaves 5, which later fails the triple check and skips it.
     */
    public void run( Player player  )
    {
        int betValue =  runGame.tableStage.betTxt.getBet();
        int balance =   runGame.tableStage.playerBalance.getBalance();

        if (balance >= betValue)
        {
            player.putDDownBet();
            runGame.tableStage.sideBetLogic.clear();
            runGame.tableStage.playerBalance.updateBalance(-runGame.tableStage.betTxt.getBet());
            // Each extra stake is recorded in GameSwap with the bet amount and this hand's number.
            GameSwap.getInstance().setDDown(runGame.tableStage.betTxt.getBet(), player.getHandNumber());

            runGame.hideAllButtons();

            GameUtils.waitRun( () ->
            {
                runGame.runHit( player );

                if (player.getValue()<21)
                {
                    runGame.hideAllButtons();
                    runTriple();
                }
            }, 1f );
        }
    }

    private void runTriple()
    {
        int betValue =  runGame.tableStage.betTxt.getBet();
        int balance =   runGame.tableStage.playerBalance.getBalance();

        if (!MetaLogic.getInstance().isTripleEnabled() || (balance < betValue) )
        {
            skipTriple();
        }
        else
        {
            runGame.tableStage.gameTripleBtn.showFast();
            runGame.tableStage.gameSkipTripleBtn.showFast();
        }
    }

    void skipTriple()
    {
        runGame.hideAllButtons();
        checkIfFirstActive();
    }

    void runTripleAction( Player player )
    {
        int betValue =  runGame.tableStage.betTxt.getBet();
        int balance =   runGame.tableStage.playerBalance.getBalance();

        // The same conditions as runTriple are checked again here, so a call with the option
        // disabled or too little balance leaves everything unchanged.
        if (MetaLogic.getInstance().isTripleEnabled() && (balance >= betValue) )
        {
            runGame.tableStage.playerBalance.updateBalance(-runGame.tableStage.betTxt.getBet());
            GameSwap.getInstance().setTriple(runGame.tableStage.betTxt.getBet(), player.getHandNumber());
            player.putTripleBet();
            runGame.hideAllButtons();
            GameUtils.waitRun( () ->
            {
                runGame.runHit(player);
                if (player.getValue()<21) checkIfFirstActive();
            }, 1f);
        }
    }

    /**
     * A waiting second hand is activated after 0.8 seconds, a waiting first hand with a
     * deactivated second hand resumes at once, and any other combination lets the dealer play
     * after 0.7 seconds.
     */
    private void checkIfFirstActive()
    {
        if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT)
        {
            GameUtils.waitRun( () -> runGame.splitBranch.setActiveSecondHand(GameConsts.Result.NONE), 0.8f);
        }
        else if ((runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT) && (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.DEACTIVE))
        {
            runGame.splitBranch.runFirstHand(GameConsts.Result.NONE);
        }
        else
        {
            runGame.dealer.run(0.7f);
        }
    }
}
