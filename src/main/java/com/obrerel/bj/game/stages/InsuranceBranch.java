/*
 * Handles the insurance offer against a possible dealer blackjack. run charges half the bet, fades
 * in the insurance marker and throws a chip to the side bet, then either reveals the dealer
 * blackjack after 1.5 seconds or removes the marker and continues the hand; runSkip declines and
 * makes the same dealer check. setInsuranceBet marks a stake on the table and is cleared by
 * runSkip, hideImInsurance or clearInsuranceBetFlag.
 */
package com.obrerel.bj.game.stages;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.obrerel.bj.game.swap.GameSwap;

public class InsuranceBranch
{
    private RunGame runGame;
    private float   duration = 2f;
    private boolean isAction ;
    private boolean setInsuranceBet;

    /**
     * Appended to the marker's fade-in, so isAction returns to false once the two-second fade
     * finishes.
     */
    Action completeAction = new Action()
    {
        @Override
        public boolean act(float delta)
        {
            isAction = false;
            return true;
        }
    };

    public InsuranceBranch(RunGame runGame)
    {
        this.runGame = runGame;
        isAction = false;
        setInsuranceBet = false;
    }

    public void runSkip()
    {
        isAction = false;
        setInsuranceBet = false;
        runGame.tableStage.gameInsuranceBtn.hideFast();
        runGame.tableStage.gameSkipBtn.hideFast();

        boolean bjInstantDealer;
        // If checkBJ throws, the method returns with both buttons already hidden and nothing else
        // shown.
        try
        {
            bjInstantDealer = runGame.dealer.checkBJ();
        }
        catch (Exception ignored)
            {
                return;
            }

        if (bjInstantDealer)
        {
            Timer.schedule(new Timer.Task()
            {
                @Override
                public void run()
                {
                    runGame.dealer.openCard();
                    runGame.dealer.showBJ();
                }
            }, 0.5f);
        }
        else
        {
            runGame.showGameButtons();
        }
    }

    public void run()
    {
        int betValue =  runGame.tableStage.betTxt.getBet();
        int balance =   runGame.tableStage.playerBalance.getBalance();
        // Integer division: a bet of 25 gives a stake of 12, and the balance drops by the same 12
        // because -25/2 also truncates to -12.
        int  insuranceBet = betValue / 2;

        // A balance below the stake returns before anything changes, leaving the buttons on
        // screen.
        if ( balance < insuranceBet ) return;

        isAction = true;
        runGame.tableStage.imInsurance.setX(1440);
        runGame.tableStage.imInsurance.setY(540);
        runGame.tableStage.playerBalance.updateBalance(-betValue/2);
        GameSwap.getInstance().setInsurance( insuranceBet );
        setInsuranceBet = true;
        runGame.tableStage.imInsurance.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.fadeIn(duration, Interpolation.fastSlow), completeAction) );
        runGame.tableStage.imInsurance.setVisible(true);
        runGame.tableStage.cheapInsurance.throwToSideBet(0, true);
        runGame.tableStage.gameInsuranceBtn.hideFast();
        runGame.tableStage.gameSkipBtn.hideFast();

        if (runGame.dealer.checkBJ())
        {
            Timer.schedule(new Timer.Task()
            {
                @Override
                public void run()
                {
                    GameSwap.getInstance().setInsurance( 0 );
                    runGame.dealer.openCard();
                    runGame.dealer.showBJ();
                }
            }, 1.5f);
        }
        else
        {
            Timer.schedule(new Timer.Task()
            {
                @Override
                public void run()
                {
                    hideImInsurance();
                    runGame.tableStage.cheapInsurance.hideToDealer();
                }
            }, 1.5f);


            // Runs right away rather than after the timer: a player total of 21 sends the dealer
            // to play after one second, otherwise the game buttons return.
            if (runGame.firstPlayer.getValue() == 21)
            {
                runGame.dealer.run(1f);
            }
            else
                {
                    runGame.showGameButtons();
                }

        }
    }



    public void hideImInsurance()
    {
        setInsuranceBet = false;
        GameSwap.getInstance().setInsurance( 0 );
        // Clearing actions stops a fade-in still in progress, so the half-second fade-out starts
        // from the current alpha.
        runGame.tableStage.imInsurance.clearActions();
        runGame.tableStage.imInsurance.addAction(Actions.sequence(Actions.fadeOut(0.5f)) );
    }

    public boolean getInsuranceBetFlag()
    {
        return setInsuranceBet;
    }

    public void clearInsuranceBetFlag()
    {
        setInsuranceBet = false;
    }
}
