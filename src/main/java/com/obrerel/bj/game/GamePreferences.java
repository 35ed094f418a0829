/*
 * Keeps the game's persistent settings and counters in one libGDX Preferences store, reached
 * through a single shared instance whose accessors are all synchronized. init opens the store.
 * After that, each setter writes one key and flushes it at once, and each getter reads one key
 * with a fixed default. Before init, getters return fixed fallbacks and setters do nothing. The
 * one exception is id, which reads the store without checking for it and so depends on init having
 * run. The period start value is also mirrored in a public static cache, which init,
 * setPeriodStart and getPeriodStart all refresh.
 */
package com.obrerel.bj.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.rank.RankEnumeration;

/***
 * Store data. Make sure only one parameter may change.
 */

public class GamePreferences {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always hands out
     * this same object.
     */
    private static final GamePreferences ourInstance = new GamePreferences();
    /**
     * Null until init runs. Every accessor except id checks it and then either returns a default
     * or skips the write.
     */
    private Preferences prefs;
    /**
     * Storage key names. Renaming any of them makes values saved under the old name unreachable,
     * because reads would fall back to their defaults.
     */
    private static final String BALANCE = "balance";
    private static final String SKILL = "skill";
    private static final String BET = "bet";
    private static final String PLAYER_RANK = "plrank"; //player's rank
    private static final String START_DATE = "startdate";
    private static final String USER_INTERFACE_PROTECTION = "userprotection";
    private static final String HANDS_VALUE = "handsvalue"; //show/hide count hands
    private static final String PERIOD_START = "periodstart"; //to calculate time play after last update
    private static final String PERIOD_START_FOR_ENTRY_BONUS = "periodstartentry"; //to calculate time between hits entry bonus machine
    private static final String SAFE_VALUE = "safevalue"; //store coin for the free games
    private static final String SOUND = "sound"; //enable/disable sound is allowed

    /**
     * Keys for the per-side-bet free game counters. getFreeSideBetCounter and
     * setFreeSideBetCounter pick one of them from the side bet type.
     */
    private static final String FREE_SIDEBET_LUCKY_LUCKY = "freelluck";
    private static final String FREE_SIDEBET_PERFECT_PAIRS = "freepp";
    private static final String FREE_SIDEBET_21P3 = "freeplus";         //free 21+3 game
    private static final String FREE_SIDEBET_BLACKPOT = "freesb";       //free blackpot game
    private static final String FREE_SIDEBET_LUCKY_LADIES = "freell";
    private static final String FREE_SIDEBET_MATCH_THE_DEALER = "freemd";
    private static final String FREE_SIDEBET_ROYAL_MATCH = "freerm";
    private static final String FREE_SIDEBET_SUPER7 = "freesupers";      //free super 7 game

    private static final String RATE_COUNTER = "ratecounter";       //count the game hrs to show rate us element
    private static final String IS_RATED = "israted";               //player rated the game
    private static final String PERCENT = "percent";                //visitors rating percent
    /**
     * Key under which id saves the first client id it is given.
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    private static final String ADS_COUNTER = "adscounter";                             //count loaded ads to control display ads everywhere
    private static final String RECEIVED_GIFT_FROM_SERVER = "receivedgift";             //when there is nog record created in the local database received gift from the server
    private static final String MIGRATE_CODE = "migratecode";                           //store migration code to the local file as backup
    private static final String IS_MIGRATE_CODE_ACTIVATED = "iscodeactivated";          //is migrate code used - activated

    //in-memory simple cache to avoid any unnecessary load/work
    public static long periodStartCache;
    /**
     * Memory copy of the stored id. It is filled on the first id call, and later calls return it
     * without touching storage.
     */
    private static String uniqueID;

    //----------------------------------------------------------------------------------------------
    public static GamePreferences getInstance() {
        return ourInstance;
    }
    //----------------------------------------------------------------------------------------------
    private GamePreferences() {}
    //----------------------------------------------------------------------------------------------
    public synchronized void init() {
        // A second init call leaves the existing store and cache untouched, so init can be called
        // more than once.
        if(prefs == null) {
            prefs = Gdx.app.getPreferences("BlackJackPref");
            // Seeds the static cache from storage now that prefs is set, giving the stored value
            // or 0.
            periodStartCache = getPeriodStart();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized int getBalance() {
        // Returns 0 before init, the same value as an unset key.
        return prefs != null ? prefs.getInteger(BALANCE, 0) : 0;
    }
    //---------------------------------------------------------------------------------
    public synchronized void updateBalance(int amount) {
        if(prefs != null) {
            prefs.putInteger(BALANCE, amount);
            // Each change is written to storage immediately instead of waiting for a later flush.
            // The other setters follow the same put-then-flush order.
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized int getSkill() {
        return prefs != null ? prefs.getInteger(SKILL, 0) : 0;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void updateSkill(int amount) {
        if(prefs != null) {
            prefs.putInteger(SKILL, amount);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setPercent(float value) {
        if(prefs != null) {
            prefs.putFloat(PERCENT, value);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized float getPercent() {
        return prefs != null ? prefs.getFloat(PERCENT, 0f) : 0f;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized int getBet() {
        // Returns 0 both before init and for an unset key, so callers cannot tell those two cases
        // apart.
        return prefs != null ? prefs.getInteger(BET, 0) : 0;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void updateBet(int amount) {
        if(prefs != null) {
            prefs.putInteger(BET, amount);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized int getStartDate() {
        // The start date is kept as an int; this class only stores it and does not interpret it.
        return prefs != null ? prefs.getInteger(START_DATE, 0) : 0;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setStartDate(int amount) {
        if(prefs != null) {
            prefs.putInteger(START_DATE, amount);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setUserInterfaceProtection(boolean value) {
        if(prefs != null) {
            // Like every setter here, a call made before init is dropped and is not replayed after
            // init.
            prefs.putBoolean(USER_INTERFACE_PROTECTION, value);
            prefs.flush();
        }
    }
    //---------------------------------------------------------------------------------------------
    public synchronized boolean getUserInterfaceProtection() {
        // After init an unset key reads as true, but before init this returns false. Callers
        // therefore see protection off until the store is open.
        return prefs != null ? prefs.getBoolean(USER_INTERFACE_PROTECTION, true) : false;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setHandsValueFlag(boolean value) {
        if(prefs != null) {
            prefs.putBoolean(HANDS_VALUE, value);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized boolean getHandsValueFlag() {
        // The unset default and the pre-init value are both true, so hand totals stay shown unless
        // they are explicitly switched off.
        return prefs != null ? prefs.getBoolean(HANDS_VALUE, true) : true;
    }
    //---------------------------------------------------------------------------------------------
    public synchronized void setPeriodStart(long value) {
        if(prefs != null) {
            prefs.putLong(PERIOD_START, value);
            // The cache is updated only together with the write, so before init both stay
            // unchanged.
            periodStartCache = value;
            prefs.flush();
        }

    }
    //----------------------------------------------------------------------------------------------
    public synchronized long getPeriodStart() {
        if(prefs != null) {
            // Each call reloads from storage and overwrites the public cache, so reads refresh the
            // cache as well as writes.
            periodStartCache = prefs.getLong(PERIOD_START, 0);
        } else {
            // Before init the cache is reset to 0 rather than keeping its previous value.
            periodStartCache = 0;
        }
        return periodStartCache;
    }
    //---------------------------------------------------------------------------------------------
    public synchronized void setPeriodStartEntryBonus(long value) {
        if(prefs != null) {
            prefs.putLong(PERIOD_START_FOR_ENTRY_BONUS, value);
            prefs.flush();
        }

    }
    //----------------------------------------------------------------------------------------------
    public synchronized long getPeriodStartEntryBonus() {
        // This timestamp is separate from PERIOD_START and has no in-memory cache, so every call
        // reads storage.
        return prefs != null ? prefs.getLong(PERIOD_START_FOR_ENTRY_BONUS, 0) : 0;
    }
    //---------------------------------------------------------------------------------------------
    public synchronized void setSafeValue(float value) {
        if(prefs != null) {
            prefs.putFloat(SAFE_VALUE, value);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized float getSafeValue() {
        return prefs != null ? prefs.getFloat(SAFE_VALUE, 0f) : 0;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void enableSound(boolean isAllow) {
        if(prefs != null) {
            prefs.putBoolean(SOUND, isAllow);
            prefs.flush();
        }
    }
    //---------------------------------------------------------------------------------
    public synchronized int getRateCounter() {
        // Returns 0 before init and for an unset key.
        return prefs != null ? prefs.getInteger(RATE_COUNTER, 0) : 0;
    }
    //---------------------------------------------------------------------------------
    public synchronized void setRateCounter(int hrs) {
        if(prefs != null) {
            prefs.putInteger(RATE_COUNTER, hrs);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized boolean getEnableSound() {
        // Sound counts as enabled both before init and when the key was never written.
        return prefs != null ? prefs.getBoolean(SOUND, true) : true;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setIsRated(boolean value) {
        if(prefs != null) {
            prefs.putBoolean(IS_RATED, value);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized boolean getIsRated() {
        // Reports true before init but false for an unset key after init, so the result depends on
        // whether init has run.
        return prefs != null ? prefs.getBoolean(IS_RATED, false) : true;
    }
    //----------------------------------------------------------------------------------------------
    //persistent client id mechanism to keep client cookies consistent across runs and thus sessions.
    public synchronized String id(String clientID) {
        // Reads prefs directly, so init must have run before the first call.
        if(uniqueID == null) {
            uniqueID = prefs.getString(PREF_UNIQUE_ID, null);
            // Only the first id ever passed in is saved. Later calls return the stored one
            // whatever argument they get, even after a restart. For example, id("a") followed by
            // id("b") returns "a" both times.
            if(uniqueID == null) {
                prefs.putString(PREF_UNIQUE_ID, clientID);
                prefs.flush();
                uniqueID = clientID;
            }
        }
        return uniqueID;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setIsMigrateCodeActivated(boolean flag) {
        if(prefs != null) {
            prefs.putBoolean(IS_MIGRATE_CODE_ACTIVATED, flag);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized boolean getIsMigrateCodeActivated() {
        // Same split as getIsRated: true before init, false for an unset key after it.
        return prefs != null ? prefs.getBoolean(IS_MIGRATE_CODE_ACTIVATED, false) : true;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setMigrateCode(String code) {
        if(prefs != null) {
            prefs.putString(MIGRATE_CODE, code);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized String getMigrateCode() {
        return prefs != null ? prefs.getString(MIGRATE_CODE, "") : "";
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setAdsCounter(int counter) {
        if(prefs != null) {
            prefs.putInteger(ADS_COUNTER, counter);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized int getAdsCounter() {
        // Returns 0 before init and for an unset key.
        return prefs != null ? prefs.getInteger(ADS_COUNTER, 0) : 0;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setReceivedGiftFromServer(int plus) {
        if(prefs != null) {
            // Overwrites the stored number rather than adding to it, so any summing is left to the
            // caller.
            prefs.putInteger(RECEIVED_GIFT_FROM_SERVER, plus);
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized int getReceivedGiftFromServer() {
        return prefs != null ? prefs.getInteger(RECEIVED_GIFT_FROM_SERVER, 0) : 0;
    }
    //----------------------------------------------------------------------------------------------
    //free games for sidebets
    public synchronized int getFreeSideBetCounter(GameConsts.SideBetTypes type) {
        // Stays 0 when the store is not open or when the type has no matching key.
        int value = 0;
        if(prefs != null) {
            switch (type) {
                case SUPER7:
                    value = prefs.getInteger(FREE_SIDEBET_SUPER7, 0);
                    break;
                case BLACKPOT:
                    value = prefs.getInteger(FREE_SIDEBET_BLACKPOT, 0);
                    break;
                case T21PLUS3:
                    value = prefs.getInteger(FREE_SIDEBET_21P3, 0);
                    break;
                case LUCKY_LUCKY:
                    value = prefs.getInteger(FREE_SIDEBET_LUCKY_LUCKY, 0);
                    break;
                case ROYAL_MATCH:
                    value = prefs.getInteger(FREE_SIDEBET_ROYAL_MATCH, 0);
                    break;
                case LUCKY_LADIES:
                    value = prefs.getInteger(FREE_SIDEBET_LUCKY_LADIES, 0);
                    break;
                case PERFECT_PAIRS:
                    value = prefs.getInteger(FREE_SIDEBET_PERFECT_PAIRS, 0);
                    break;
                case MATCH_THE_DEALER:
                    value = prefs.getInteger(FREE_SIDEBET_MATCH_THE_DEALER, 0);
                    break;
                // A side bet type without a case here reads as 0 free games.
                default:
                    break;
            }
        }
        return  value;
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setFreeSideBetCounter(GameConsts.SideBetTypes type, int value) {
        if(prefs != null) {
            switch (type) {
                case SUPER7:
                    prefs.putInteger(FREE_SIDEBET_SUPER7, value);
                    break;
                case BLACKPOT:
                    prefs.putInteger(FREE_SIDEBET_BLACKPOT, value);
                    break;
                case T21PLUS3:
                    prefs.putInteger(FREE_SIDEBET_21P3, value);
                    break;
                case LUCKY_LUCKY:
                    prefs.putInteger(FREE_SIDEBET_LUCKY_LUCKY, value);
                    break;
                case ROYAL_MATCH:
                    prefs.putInteger(FREE_SIDEBET_ROYAL_MATCH, value);
                    break;
                case LUCKY_LADIES:
                    prefs.putInteger(FREE_SIDEBET_LUCKY_LADIES, value);
                    break;
                case PERFECT_PAIRS:
                    prefs.putInteger(FREE_SIDEBET_PERFECT_PAIRS, value);
                    break;
                case MATCH_THE_DEALER:
                    prefs.putInteger(FREE_SIDEBET_MATCH_THE_DEALER, value);
                    break;
                default:
                    // Returning here skips the flush for a type with no key, since nothing was
                    // written.
                    return;
            }
            // A single flush covers whichever key the switch wrote.
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized void setRank(RankEnumeration.Ranks rank) {
        if(prefs != null) {
            // Saved as the rank's position number, so getRank has to map the number back to a rank
            // by searching positions.
            prefs.putInteger(PLAYER_RANK, rank.getPosition());
            prefs.flush();
        }
    }
    //----------------------------------------------------------------------------------------------
    public synchronized RankEnumeration.Ranks getRank() {
        // An unset key or an unopened store gives position 0.
        int id = prefs != null ? prefs.getInteger(PLAYER_RANK, 0) : 0;
        // Linear search over all ranks for one whose position equals the stored number. The first
        // match is returned.
        for(RankEnumeration.Ranks p: RankEnumeration.Ranks.values()) {
            if(p.getPosition() == id) {
                return(p);
            }
        }
        // Used when no rank has the stored position.
        return RankEnumeration.Ranks.BEGINNER;
    }
}
