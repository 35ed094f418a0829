/*
 * Checks the back key's exit dialog and a pause with a stake on the table. The first test taps No,
 * then Yes, and waits for the host to report disposal. The second compares the stored balance
 * after the deal, after pause and after resume.
 */
package com.obrerel.bj.game.stages;

import static com.obrerel.bj.game.Consts.GameConsts.Value.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.game_objects.ExitDlg;

import org.junit.Test;

/** The exit dialog and pausing with stakes on the table. */
public class AppTest extends TableDriver {
    @Test
    public void backOpensTheExitDialogNoClosesItYesExits() throws Throwable {
        play(h -> {
            ExitDialogStage exit = table.mBlackJack.exitDialogStage;
            host.back();
            Actor no = h.get(() -> exit.getRoot().findActor(ExitDlg.NO_BTN_ID));
            host.tap(no);
            // isVisible is a member of the stage read by name, not Actor.isVisible.
            host.waitFor("the dialog closed", 5, () -> !(Boolean) field(exit, "isVisible"));
            host.back();
            Actor yes = h.get(() -> exit.getRoot().findActor(ExitDlg.YES_BTN_ID));
            host.tap(yes);
            // Polls up to 50 times at 100 ms, about 5 s, for the app to be disposed.
            for (int i = 0; i < 50 && !h.disposed; i++) Thread.sleep(100);
            assertTrue(h.disposed);
        });
    }

    @Test
    public void pauseReturnsTheStakesToTheStoredBalanceAndResumeTakesThemAgain() throws Throwable {
        play(h -> {
            int bet = h.get(() -> table.betTxt.getBet());
            deal(VAL_10, VAL_6, VAL_10, VAL_9);
            // 10000 is the first-start balance, and the stake leaves the stored balance once the
            // cards are dealt.
            host.waitFor("the stake", 5, () -> GamePreferences.getInstance().getBalance() == 10000 - bet);
            h.run(h::pause);
            assertEquals(10000, GamePreferences.getInstance().getBalance());
            // Resume takes the same stake again, so the stored balance drops back by one bet.
            h.run(h::resume);
            assertEquals(10000 - bet, GamePreferences.getInstance().getBalance());
        });
    }
}
