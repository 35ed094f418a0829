package com.obrerel.bj.game;

import com.obrerel.bj.game.Consts.GameConsts.SideBetTypes;

/**
 * The game's rules that depend on the player's level (the stored skill + 1): bet limit, side-bet
 * and triple unlocks, level progress and its bonus, entry and rewarded-ad bonuses, the safe and
 * the slot series. What must outlive a run stays in GamePreferences.
 */
public class MetaLogic {
    private static final MetaLogic ourInstance = new MetaLogic();

    /**
     * Start level of each side bet, in SideBetTypes order (SettingHelp lists the same levels).
     */
    private static final int[] SIDE_BET_START_LEVEL = {1, 11, 1, 1, 4, 8, 6, 15};
    private static final int TRIPLE_START_LEVEL = 11;
    private static final int BET_LIMIT_PER_LEVEL = 50;
    private static final int CHIPS_PER_LEVEL_PERCENT = 10;      //chips of wins for 1% at level 1
    private static final int LEVEL_BONUS_PER_LEVEL = 1000;
    private static final int ENTER_BONUS = 1000;
    private static final int PREMIUM_PERCENT_PER_LEVEL = 10;
    private static final int REWARDED_ADS_BONUS_PER_LEVEL = 100;
    private static final int SAFE_PERCENT = 10;                 //part of every lost stake kept in the safe
    private static final int SLOT_SERIES = 7;                   //equal bets in a row that invoke the slot

    private int lastBet = -1;
    private int equalBets = 0;
    private volatile boolean slotInvokeFlag = false;
    private volatile boolean safeFull = false;

    public static MetaLogic getInstance() {
        return ourInstance;
    }

    private MetaLogic() {
    }

    private int getLevel() {
        return GamePreferences.getInstance().getSkill() + 1;
    }

    //----------------------------------------------------------------------------------------------
    // Counts the deals made with the same bet; the series raises the slot flag and starts again.
    public void equalBetCounter(int bet) {
        equalBets = (bet == lastBet) ? equalBets + 1 : 1;
        lastBet = bet;
        if (equalBets >= SLOT_SERIES) {
            slotInvokeFlag = true;
            equalBets = 0;
        }
    }

    public boolean getSlotInvokeFlag() {
        return slotInvokeFlag;
    }

    public void clearSlotInvokeFlag() {
        slotInvokeFlag = false;
    }

    //----------------------------------------------------------------------------------------------
    public int getBetLimit() {
        return BET_LIMIT_PER_LEVEL * getLevel();
    }

    public int getStartLevelForSideBet(SideBetTypes type) {
        return SIDE_BET_START_LEVEL[type.ordinal()];
    }

    public boolean isActiveSideBet(SideBetTypes type) {
        return getLevel() >= getStartLevelForSideBet(type);
    }

    public boolean[] getActiveSideBets() {
        boolean[] active = new boolean[SideBetTypes.values().length];
        for (SideBetTypes type : SideBetTypes.values()) {
            active[type.ordinal()] = isActiveSideBet(type);
        }
        return active;
    }

    public boolean isTripleEnabled() {
        return getLevel() >= TRIPLE_START_LEVEL;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Adds the round's progress to the stored percent; the higher the level, the more chips a
     * percent takes. Past 100 the percent wraps and true tells the caller that a level is done
     * (StatusBar then raises the skill).
     */
    public boolean updateLevelPercent(int gameWin) {
        float percent = GamePreferences.getInstance().getPercent()
                + gameWin / (float) (CHIPS_PER_LEVEL_PERCENT * getLevel());
        boolean isNewLevel = percent >= 100f;
        if (isNewLevel) {
            percent %= 100f;
        }
        GamePreferences.getInstance().setPercent(percent);
        return isNewLevel;
    }

    public int getBonusCheapsForNewLevel() {
        return LEVEL_BONUS_PER_LEVEL * getLevel();
    }

    //----------------------------------------------------------------------------------------------
    public int getEnterBonus() {
        return ENTER_BONUS;
    }

    public int getPercentForPremiumBonus() {
        return PREMIUM_PERCENT_PER_LEVEL * getLevel();
    }

    public int getPremiumEnterBonus() {
        return getEnterBonus() * getPercentForPremiumBonus() / 100;
    }

    public int getRewardedAdsBonus() {
        return REWARDED_ADS_BONUS_PER_LEVEL * getLevel();
    }

    //----------------------------------------------------------------------------------------------
    public void addToSafe(int lostStake) {
        GamePreferences.getInstance().setSafeValue(
                GamePreferences.getInstance().getSafeValue() + lostStake * SAFE_PERCENT / 100f);
    }

    public int getSafeValue() {
        return (int) GamePreferences.getInstance().getSafeValue();
    }

    public void clearSafe() {
        GamePreferences.getInstance().setSafeValue(0f);
    }

    public boolean isSafeFull() {
        return safeFull;
    }

    public void setSafeFull() {
        safeFull = true;
    }

    public void clearSafeFull() {
        safeFull = false;
    }
}
