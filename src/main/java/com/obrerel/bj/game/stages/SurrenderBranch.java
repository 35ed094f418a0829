/*
 * Handles a surrender: credits half the bet, clears side bets, insurance and win flags, reveals
 * the dealer's hidden card, and schedules restoreGameTable 0.9 s later.
 */
package com.obrerel.bj.game.stages;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.obrerel.bj.game.MetaLogic;

public class SurrenderBranch {

    private RunGame runGame;

    public SurrenderBranch(RunGame runGame) {
        this.runGame = runGame;
    }

    public void run() {
        runGame.tableStage.gameSurrenderBtn.setDisable(true);

        // Integer division rounds down, so a bet of 25 credits 12.
        runGame.tableStage.playerBalance.updateBalance (runGame.tableStage.betTxt.getBet() / 2);

        runGame.hideAllButtons();  // спрячем все кнопки

        MetaLogic.getInstance().clearSlotInvokeFlag(); //clear cheap trick slot flag
        runGame.tableStage.rateUs.clearWinFlg();   // clear win flag

        //потушить все сайтбеты
        runGame.tableStage.sideBetLogic.clear();

        //прятать страховку
        runGame.tableStage.cheapInsurance.hideToDealer();
        runGame.tableStage.imInsurance.addAction(Actions.fadeOut(2.0f, Interpolation.fastSlow));

        // Uses one less than cheap_index when it is positive; zero stays zero.
        int _index = (runGame.cheap_index > 0) ? runGame.cheap_index - 1 : runGame.cheap_index;

        runGame.tableStage.cheapSurrender.setStartPosition(1280f / 2f - 110f, 167f, _index);
        runGame.tableStage.cheapSurrender.hideToPLayer();
        runGame.dealer.openCard();
        runGame.dealer.showCardSum(0.1f);
        runGame.firstPlayer.hideBaseCheap(0.5f);
        // The libGDX Timer runs the task later on the application loop, so the restore comes after
        // the dealer reveal and the 0.5 s chip hide have started.
        Timer.schedule(new Timer.Task(){
                           @Override
                           public void run() {

                               runGame.restoreGameTable();

                           }
                       }, 0.9f
        );


    }
}
