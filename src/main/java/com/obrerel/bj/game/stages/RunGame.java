/*
 * Runs one blackjack round on a TableStage. It gates the Deal and side-bet buttons by balance,
 * hides and clears the previous hands, deducts the bet, and deals two cards each to the first hand
 * and the dealer. It then hands control to the side-bet logic or to runGameLogic. It owns the deck
 * cursor current_card, both player hands, the dealer and the branch objects, each built with this
 * instance so they can call back into it. isGameRunning is set when a deal is accepted and cleared
 * in restoreGameTable, which reopens the betting controls; most steps are chained through timed
 * callbacks so animations end before the next step starts.
 */
package com.obrerel.bj.game.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.Dealer;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.Player;
import com.obrerel.bj.game.game_objects.Card;
import com.obrerel.bj.game.network.statistics.InOutStatistics;
import com.obrerel.bj.game.rewardedAds.RewardedAds;
import com.obrerel.bj.game.slot.Slot;
import com.obrerel.bj.game.swap.GameSwap;

import java.util.concurrent.TimeUnit;

public class RunGame
{
    public TableStage          tableStage;
    public SurrenderBranch      surrenderBranch;
    public InsuranceBranch      insuranceBranch;
    DDownBranch         dDownBranch;
    SplitBranch         splitBranch;
    EvenMoney           evenMoney;
    /**
     * Index passed both to firstPlayer.putBaseBet and to cheapSideBet.throwToSideBet, so the main
     * bet and the side bet use the same value.
     */
    int                 cheap_index = 4;

    public Player firstPlayer;
    public Player secondPlayer;
    public Dealer dealer;

    /**
     * Position of the next card to deal from tableStage.mDesk; shuffleDesk resets it to 0 and
     * getCardFromDesk wraps it to 0 once it reaches GameConsts.TOTAL_CARDS.
     */
    private int current_card;
    /**
     * True from an accepted deal press until restoreGameTable; it blocks a second deal and a paid
     * side bet mid-round, and the delayed unlock task reads it before reopening controls.
     */
    boolean isGameRunning = false;

    /**
     * The two Player objects differ only by their HANDS value, and each branch receives this
     * instance so it can drive the hands and buttons.
     */
    RunGame(final TableStage tableStage)
    {
        this.tableStage = tableStage;
        current_card = 0;
        surrenderBranch = new SurrenderBranch(this);
        insuranceBranch = new InsuranceBranch(this);
        dDownBranch = new DDownBranch(this);
        splitBranch = new SplitBranch(this);
        evenMoney = new EvenMoney(this);
        firstPlayer = new Player(this.tableStage, GameConsts.HANDS.FIRST);
        secondPlayer = new Player(this.tableStage, GameConsts.HANDS.SECOND);
        dealer = new Dealer(this.tableStage);
    }

    /**
     * A side bet costs the main bet again, so the button needs at least twice the current bet;
     * with a bet of 50, a balance of 90 disables it and 100 enables it.
     */
    public void checkBalanceForSideBet()
    {
        int currentBet = tableStage.betTxt.getBet();
        int playerBalance = tableStage.playerBalance.getBalance();

        tableStage.gameSideBetButton.setDisable(playerBalance < currentBet * 2);
    }

    /**
     * Deal is disabled when the balance cannot cover the bet, and the free side-bet button follows
     * the same test, so it is enabled only when a deal is possible.
     */
    public void checkBalanceForDeal()
    {
        int currentBet = tableStage.betTxt.getBet();
        int playerBalance = tableStage.playerBalance.getBalance();

        tableStage.gameDealButton.setDisable(playerBalance < currentBet);

        if(playerBalance < currentBet) tableStage.freeSideBets.disableMainBtn();
        else tableStage.freeSideBets.enableMainBtn();
    }

    /**
     * Resets all three hands and starts their hide animations, and only after the longest hide
     * delay empties the card arrays and runs func; for example, delays of 0.3, 0.5 and 0.4 seconds
     * give a 0.5 second wait.
     */
    private void waitHideCardAnimation(final Thunk func)
    {
        // wait for the longest hide animation before clearing hands
        float cleanup_delay = Math.max
                (
                        Math.max(firstPlayer.getHideDelay(), secondPlayer.getHideDelay()),
                        dealer.getHideDelay()
                );

        firstPlayer.init();
        secondPlayer.init();
        dealer.init();

        dealer.hideCards();
        firstPlayer.hideCards();
        secondPlayer.hideCards();

        GameUtils.waitRun(new Runnable()
        {
            @Override
            public void run()
            {
                firstPlayer.clearHand();
                secondPlayer.clearHand();
                dealer.clearHand();

                // func runs only after all three hands are empty, so a new round or a re-enabled
                // Deal button always starts from cleared hands.
                func.apply();
            }
        }, cleanup_delay);
    }

    /**
     * No-argument callback run by waitHideCardAnimation once the hands are cleared, passed as a
     * lambda.
     */
    @FunctionalInterface
    public interface Thunk {
        void apply();
    }

    /**
     * Ignores the press while a round runs or when the bet exceeds the balance (an equal balance
     * is allowed), then locks the bet, side-bet, Deal and rewarded-ads controls before the old
     * cards are cleared and runGame starts.
     */
    void gameDealButtonPressed()
    {
        if (
                isGameRunning ||
                (tableStage.betTxt.getBet() > tableStage.playerBalance.getBalance())
           ) return;

        // Set before the asynchronous cleanup, so a second press during the hide delay returns
        // early.
        this.isGameRunning = true;

        tableStage.doubleWin.hide(false);

        tableStage.safe.setActiveIcon(false);

        tableStage.plaque.setPlaqueTouchable(false);

        tableStage.gameBetLowButton.setDisable(true);
        tableStage.gameBetHighButton.setDisable(true);

        tableStage.gameSideBetButton.hideFast();
        tableStage.gameDealButton.hideFast();

        tableStage.freeSideBets.disableMainBtn();

        /////////-----////////////-----//////////
        tableStage.rewardedAds.showRewardedAdsBtn(false, RewardedAds.SOURCES.FIRST);
        /////////-----////////////-----//////////

        waitHideCardAnimation(()-> runGame());
    }

    private void runGame()
    {
        tableStage.sideBetDlg.hideSlow();

        tableStage.safe.setActiveIcon(false);
        tableStage.rateUs.updateRateCounter();
        // The bet is recorded in GameSwap before the balance is reduced; restoreGameTable later
        // calls GameSwap.restoreAll.
        GameSwap.getInstance().setBet(tableStage.betTxt.getBet());
        tableStage.playerBalance.updateBalance(-tableStage.betTxt.getBet());

        firstPlayer.setStatus(GameConsts.PLAYER_STATUS.ACTIVE);
        secondPlayer.setStatus(GameConsts.PLAYER_STATUS.DEACTIVE);
        firstPlayer.putBaseBet(cheap_index);

        // Shuffling resets current_card to 0, so deck positions 0 and 1 go to the first hand and
        // positions 2 and 3 go to the dealer.
        shuffleDesk();
        MetaLogic.getInstance().equalBetCounter(tableStage.betTxt.getBet());

        getCardFromDesk(firstPlayer.getHand());
        getCardFromDesk(firstPlayer.getHand());

        getCardFromDesk(dealer.getHand());
        getCardFromDesk(dealer.getHand());

        /* line-1 */
        firstPlayer.putCardToTable(0, 0.5f);
        // Cards go to the table alternately, player then dealer, at 0.5, 0.7, 1.0 and 1.2 seconds;
        // the dealer's flag is true for its first card and false for its second.
        dealer.putCardToTable(0, 0.7f, true);

        /* line-2 */
        firstPlayer.putCardToTable(1, 1.0f);
        dealer.putCardToTable(1, 1.2f, false);

        /* show dealer's first card, then run side bets or the main game logic */
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {

                // Runs two seconds after dealing, which is past the last card delay of 1.2
                // seconds.
                dealer.showFirstCardValue();

                // When sideBetLogic.run returns true, runGameLogic is not called from here; only a
                // false result moves straight on to the main round.
                if(!tableStage.sideBetLogic.run())
                {
                    runGameLogic();
                }
            }
        }, 2f);
    }

    /**
     * Picks one of four openings, checked in this order: player blackjack, dealer's first card an
     * ace, dealer blackjack, or normal play. Because of this order, a player blackjack is handled
     * before insurance is offered, and insurance is offered before any dealer blackjack check.
     */
    public void runGameLogic()
    {
        if(firstPlayer.checkBJ())
        {
            // reset side bets
            tableStage.sideBetLogic.clear();

            // With a player blackjack, evenMoney.run is used when ifFirstCardTenEleven is true;
            // otherwise the blackjack is shown with the first hand set to DEACTIVE.
            if(dealer.ifFirstCardTenEleven()) evenMoney.run();
            else
            {
                firstPlayer.showBJ(GameConsts.PLAYER_STATUS.DEACTIVE);
            }
        }
        else if(this.dealer.isFirstCardAce())
        {
            // No action buttons are shown on this path; only the insurance and skip buttons
            // appear.
            firstPlayer.showCardSum(0.5f);

            tableStage.gameInsuranceBtn.showFast();
            tableStage.gameSkipBtn.showFast();
        }
        else if(dealer.checkBJ())
        {
            // reset side bets
            tableStage.sideBetLogic.clear();
            evenMoney.runInstantDealerBJ();
        }
        else
        {
            firstPlayer.showCardSum(0.0f);

            // A total of 21 for which checkBJ was false sends play straight to the dealer, without
            // showing any action buttons.
            if(firstPlayer.getValue() == 21)
            {
                dealer.run(1.0f);
            }
            else
            {
                showGameButtons();
            }
        }
    }

    /**
     * Sets up a free side bet of the given type without touching the balance; Deal stays disabled
     * until the old hands are cleared, and the callback then re-enables it.
     */
    public void freeSideBetPressed(final GameConsts.SideBetTypes type)
    {
        tableStage.gameDealButton.setDisable(true);
        tableStage.sideBetLogic.set(type);

        firstPlayer.init();
        secondPlayer.init();
        dealer.init();

        tableStage.logoSideBet.setLabel(type.toString());

        tableStage.gameSideBetButton.hideFast();
        tableStage.freeSideBets.disableMainBtn();
        tableStage.gameBetHighButton.setDisable(true);
        tableStage.gameBetLowButton.setDisable(true);

        waitHideCardAnimation(() -> tableStage.gameDealButton.setDisable(false));
    }

    /**
     * An inactive type only shows a warning. An active type closes the dialog and then, unless a
     * free side bet or a round is running or the balance is under twice the bet, charges the bet,
     * records it in GameSwap and places the side-bet chip.
     */
    void okSideBetPressed()
    {
        if (!MetaLogic.getInstance().isActiveSideBet(tableStage.sideBetDlg.getSelectedType())) {

            tableStage.sideBetDlg.showWarning();

        } else {

            tableStage.sideBetDlg.hideSlow();

            if(tableStage.freeSideBets.getIsRunFreeSideBet() || isGameRunning) return;

            int currentBet = tableStage.betTxt.getBet();

            if (tableStage.playerBalance.getBalance() < (currentBet * 2))
                return;


            tableStage.sideBetLogic.set(tableStage.sideBetDlg.getSelectedType());

            firstPlayer.init();
            secondPlayer.init();
            dealer.init();

            // Charges one bet for the side bet; requiring twice the bet leaves enough for the main
            // bet taken in runGame. With a bet of 50 and a balance of 100, 50 remains for the
            // deal.
            tableStage.playerBalance.updateBalance(-currentBet, true, false);
            GameSwap.getInstance().setSideBet(currentBet);

            tableStage.logoSideBet.setLabel(tableStage.sideBetDlg.getSelected());

            tableStage.cheapSideBet.throwToSideBet(cheap_index, true);
            tableStage.cheapSideBet.toFront();

            tableStage.gameSideBetButton.hideFast();
            tableStage.freeSideBets.disableMainBtn();
            tableStage.gameBetHighButton.setDisable(true);
            tableStage.gameBetLowButton.setDisable(true);

            waitHideCardAnimation(() -> tableStage.gameDealButton.setDisable(false));
        }
    }

    /**
     * Hit, Stand and Surrender always appear; double-down and split each need a balance of at
     * least one more bet. Split also needs the first two cards to have equal price, or both to be
     * aces.
     */
    void showGameButtons()
    {
        tableStage.gameHitBtn.showFast();
        tableStage.gameStandBtn.showFast();
        tableStage.gameSurrenderBtn.showFast();

        /* check for balance */
        if(tableStage.playerBalance.getBalance() >= tableStage.betTxt.getBet())
            tableStage.gameDDownBtn.showFast();

        if(tableStage.playerBalance.getBalance() >= tableStage.betTxt.getBet())
        {
            // Reads only indices 0 and 1, so the hand must still hold exactly its opening cards
            // when this runs.
            if (firstPlayer.getHand().get(0).getPrice() == firstPlayer.getHand().get(1).getPrice())
                tableStage.gameSplitBtn.showFast();
            else if
                    (firstPlayer.getHand().get(0).getValue() == GameConsts.Value.VAL_ACE &&
                    firstPlayer.getHand().get(1).getValue() == GameConsts.Value.VAL_ACE)
                tableStage.gameSplitBtn.showFast();
        }

    }

    /**
     * After the delay, shows Hit, Stand and, when the balance covers the bet, double-down for a
     * split hand; Surrender and Split are not offered again, and the key states are cleared along
     * with them.
     */
    void showSplitButtons(float delay)
    {
        GameUtils.waitRun(new Runnable() {
            @Override
            public void run() {
                tableStage.gameHitBtn.showFast();
                tableStage.gameStandBtn.showFast();

                if(tableStage.playerBalance.getBalance() >= tableStage.betTxt.getBet())
                    tableStage.gameDDownBtn.showFast();

                tableStage.keyState.clearStates();
            }
        }, delay);
    }

    /**
     * Hides only the in-round action buttons; the Deal, bet and side-bet controls are left as they
     * are.
     */
    public void hideAllButtons()
    {
        tableStage.gameSplitBtn.hideFast();
        tableStage.gameDDownBtn.hideFast();
        tableStage.gameSurrenderBtn.hideFast();
        tableStage.gameHitBtn.hideFast();
        tableStage.gameStandBtn.hideFast();
        tableStage.gameInsuranceBtn.hideFast();
        tableStage.gameTripleBtn.hideFast();
        tableStage.gameSkipTripleBtn.hideFast();
    }

    /**
     * Toggles the same eight buttons that hideAllButtons hides, without changing whether they are
     * visible.
     */
    public void enableAllButtons(boolean enable)
    {
        tableStage.gameSplitBtn.setDisable(!enable);
        tableStage.gameDDownBtn.setDisable(!enable);
        tableStage.gameSurrenderBtn.setDisable(!enable);
        tableStage.gameHitBtn.setDisable(!enable);
        tableStage.gameStandBtn.setDisable(!enable);
        tableStage.gameInsuranceBtn.setDisable(!enable);
        tableStage.gameTripleBtn.setDisable(!enable);
        tableStage.gameSkipTripleBtn.setDisable(!enable);
    }

    /**
     * The cursor is reset together with the shuffle, so dealing always starts at the top of the
     * newly shuffled deck.
     */
    private void shuffleDesk()
    {
        current_card = 0;
        GameUtils.shuffleDesk(tableStage.mDesk);
    }

    // adds the next card of the desk to the passed 'cards'
    public void getCardFromDesk(Array<Card> cards)
    {
        // After TOTAL_CARDS cards the cursor wraps and the deck order repeats without a reshuffle;
        // with current_card equal to TOTAL_CARDS, the next card added is mDesk.get(0).
        if (current_card >= GameConsts.TOTAL_CARDS)
			current_card = 0;

        cards.add(tableStage.mDesk.get(current_card));
        current_card++;
    }

    /**
     * Ends a round: it restores GameSwap, clears side bets, shows the betting controls, re-applies
     * the balance checks and clears isGameRunning. If MetaLogic's slot flag is set, the controls
     * stay locked for 1.5 seconds and then the slot opens. Otherwise the controls may be locked
     * when the interstitial check passes, and they are unlocked from a background thread after 3
     * seconds.
     */
    public void restoreGameTable()
    {
        // restore game assets
        GameSwap.getInstance().restoreAll();
        tableStage.sideBetLogic.clear();

        // show playing buttons
        tableStage.safe.setActiveIcon(true);
        tableStage.plaque.setPlaqueTouchable(true);
        tableStage.doubleWin.show();
        tableStage.gameSideBetButton.showFast();
        tableStage.freeSideBets.swipeBet();
        tableStage.gameDealButton.showFast();

        /////////-----////////////-----//////////
        tableStage.rewardedAds.showRewardedAdsBtn(true, RewardedAds.SOURCES.FIRST);
        tableStage.oasisPokerAds.enable();
        /////////-----////////////-----//////////

        // activate balance buttons
        checkBalanceForSideBet();
        checkBalanceForDeal();

        tableStage.gameBetHighButton.setDisable(false);
        tableStage.gameBetLowButton.setDisable(false);

        GameUtils.waitRun(new Runnable() {
            @Override
            public void run() {
                // One second after the restore, the current balance is sent to the statistics and
                // the version dialog is shown.
                InOutStatistics.getInstance().send(InOutStatistics.SOURCE.CURRENT_BALANCE, tableStage.playerBalance.getBalance());

                tableStage.newVersionAvailable.showDialog();
            }
        }, 1f);

        // Cleared before the delayed tasks below run, so their checks see the table as idle unless
        // a new deal has started in the meantime.
        this.isGameRunning = false;

        if(MetaLogic.getInstance().getSlotInvokeFlag())
        {
            // The flag is cleared at once, so this slot branch runs only for the round end that
            // found it set.
            MetaLogic.getInstance().clearSlotInvokeFlag();

            tableStage.gameBetHighButton.setDisable(true);
            tableStage.gameBetLowButton.setDisable(true);
            tableStage.gameSideBetButton.setDisable(true);
            tableStage.freeSideBets.disableMainBtn();
            tableStage.gameDealButton.setDisable(true);

            /////////-----////////////-----//////////
            tableStage.rewardedAds.showRewardedAdsBtn(false, RewardedAds.SOURCES.FIRST);
            /////////-----////////////-----//////////

            GameUtils.waitRun(new Runnable() {
                @Override
                public void run() {
                    // Enables everything and then re-applies the balance checks, so any button the
                    // balance cannot cover ends up disabled again; the free side-bet button stays
                    // disabled while a side-bet chip is on the table.
                    tableStage.gameBetHighButton.setDisable(false);
                    tableStage.gameBetLowButton.setDisable(false);
                    tableStage.gameSideBetButton.setDisable(false);
                    tableStage.freeSideBets.enableMainBtn();
                    tableStage.gameDealButton.setDisable(false);
                    checkBalanceForSideBet();
                    checkBalanceForDeal();


                    if(tableStage.cheapSideBet.getIsOnTable())
                    {
                        tableStage.freeSideBets.disableMainBtn();
                    }

                    /////////-----////////////-----//////////
                    tableStage.rewardedAds.showRewardedAdsBtn(true, RewardedAds.SOURCES.FIRST);
                    /////////-----////////////-----//////////

                    tableStage.slot.show(Slot.Source.GAME_SET);
                }
            }, 1.5f);
        }
        else {
            // When the interstitial check passes, only the side-bet and Deal controls are locked;
            // the bet up and down buttons stay enabled.
            if (tableStage.interstitialAds.check()) {

                tableStage.gameSideBetButton.setDisable(true);
                tableStage.freeSideBets.disableMainBtn();
                tableStage.gameDealButton.setDisable(true);

                /////////-----////////////-----//////////
                tableStage.rewardedAds.showRewardedAdsBtn(false, RewardedAds.SOURCES.THIRD);
                /////////-----////////////-----//////////
            }

            GameUtils.waitRun(new Runnable()
            {
                @Override
                public void run()
                {
                    // rate-us popup takes precedence
                    if(tableStage.rateUs.checkWinFlag(isGameRunning)) return ;

                    // check if there is scheduled full screen
                    // banner to show up
                    tableStage.interstitialAds.show();
                }
            }, 1.2f);


            // The 3-second wait runs on a separate thread so the render thread is not blocked; the
            // unlock itself is posted back to the render thread.
            Runnable task = new Runnable() {

                @Override
                public void run() {

                    try {
                        TimeUnit.MILLISECONDS.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // in order to prevent situations when at the end
                    // of a game animated button pops up just because
                    // Runnable was triggered AFTER the game was started again
                    // The check and the button changes run on the render thread, where the round sets
                    // isGameRunning.
                    Gdx.app.postRunnable(() -> {
                        if (!isGameRunning) {
                            tableStage.gameSideBetButton.setDisable(false);

                            if(!tableStage.cheapSideBet.getIsOnTable())
                            {
                                tableStage.freeSideBets.enableMainBtn();
                            }

                            tableStage.gameDealButton.setDisable(false);
                            checkBalanceForSideBet();
                            checkBalanceForDeal();


                            if(tableStage.cheapSideBet.getIsOnTable())
                            {
                                tableStage.freeSideBets.disableMainBtn();
                            }

                            /////////-----////////////-----//////////
                            tableStage.rewardedAds.showRewardedAdsBtn(true, RewardedAds.SOURCES.THIRD);
                            /////////-----////////////-----//////////
                        }
                    });
                }
            };
            // No reference to the thread is kept; the isGameRunning check inside the posted
            // runnable decides whether its unlock has any effect.
            new Thread(task).start();
        }
    }

    /**
     * Disables every action button before drawing a card, so repeated taps cannot add extra cards.
     * After 0.7 seconds the side-bet logic goes first, and runHitLogic runs only when runNext
     * returns false.
     */
    void runHit(final Player player)
    {
        tableStage.gameHitBtn.setDisable(true);
        tableStage.gameStandBtn.setDisable(true);
        tableStage.gameSurrenderBtn.setDisable(true);
        tableStage.gameDDownBtn.setDisable(true);
        tableStage.gameSplitBtn.setDisable(true);


        /* after click we need to hide
         ** surrender button to prevent
         ** rebet by clicking it
         */

        tableStage.gameSurrenderBtn.hideFast();
        tableStage.gameSplitBtn.hideFast();
        tableStage.gameDDownBtn.hideFast();


        getCardFromDesk(player.getHand());
        // size - 1 is the index of the card just added by getCardFromDesk.
        player.putCardToTable(player.getHand().size - 1, 0f);

        player.showCardSum(0.5f);


        GameUtils.waitRun(new Runnable() {

            @Override
            public void run() {
                if(!tableStage.sideBetLogic.runNext())
                {
                    runHitLogic(player);
                }
            }
        }, 0.7f);
    }

    /**
     * Resolves a hand after a card is drawn: exactly 21 passes control on, over 21 busts after 0.5
     * seconds, and anything lower re-enables only Hit and Stand.
     */
    public void runHitLogic(final Player player)
    {
        // At exactly 21 the three checks are separate ifs. A first hand whose second hand is
        // DEACTIVE starts the dealer, a first hand whose second hand is WAIT moves to the second
        // hand, and the second hand always starts the dealer.
        if(player.getValue() == 21)
        {
            /* if standard game, run dealer */
            if (player.getHandNumber() == GameConsts.HANDS.FIRST &&
                    secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.DEACTIVE)
                dealer.run(0.8f);


            /* if split game, go to another hand */
            if (player.getHandNumber() == GameConsts.HANDS.FIRST &&
                    secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT)
                splitBranch.setActiveSecondHand(GameConsts.Result.L21);

            if (player.getHandNumber() == GameConsts.HANDS.SECOND)
                dealer.run(0.8f);
        }
        else if(player.getValue() > 21)
        {
            this.hideAllButtons();

            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    player.showBust();

                    // if split game, switch hands, otherwise finish the round
                    if(splitBranch.checkIfNextHandActive(player.getHandNumber()))
                    {
                        if(player.getHandNumber() == GameConsts.HANDS.FIRST)
                            splitBranch.setActiveSecondHand(GameConsts.Result.BUST);
                        else splitBranch.runFirstHand(GameConsts.Result.BUST);
                    }
                    else
                    {
                        player.setStatus(GameConsts.PLAYER_STATUS.DEACTIVE);

                        dealer.openCard();
                        dealer.showCardSum(0);

                        GameUtils.waitRun(() ->
                        {
                            restoreGameTable();
                        }, 0.5f);
                    }
                }
            }, 0.5f);
        }
        else
        {
            // Below 21 only Hit and Stand come back; Surrender, Split and double-down stay
            // disabled and hidden from runHit.
            tableStage.gameHitBtn.setDisable(false);
            tableStage.gameStandBtn.setDisable(false);
            tableStage.keyState.clearStates();
        }
    }
}
