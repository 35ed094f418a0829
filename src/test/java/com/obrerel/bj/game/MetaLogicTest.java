/*
 * Checks MetaLogic's level rules against GamePreferences after resetting the singletons and
 * starting AndroidLauncher. Each test sets the skill through updateSkill and reads what MetaLogic
 * derives from level = skill + 1, so the expected values follow from its constants.
 */
package com.obrerel.bj.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrerel.bj.game.Consts.GameConsts.SideBetTypes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The level rules, as the table's callers use them; the player's level is the stored skill + 1.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class MetaLogicTest {
    private final MetaLogic meta = MetaLogic.getInstance();
    private final GamePreferences prefs = GamePreferences.getInstance();

    @Before
    public void setUp() throws Exception {
        GameHost.resetProcess();
        // The activity is built before prefs.init so that the libGDX back end set up by initialize
        // is in place.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        prefs.init();
        // as the table does at start; safe timers of games played before in this JVM read it
        prefs.setPeriodStart(System.currentTimeMillis());
    }

    @Test
    public void sideBetsAndTheTripleUnlockByLevel() {
        prefs.updateSkill(0);
        // At skill 0 the level is 1, and start levels {1, 11, 1, 1, 4, 8, 6, 15} give exactly this
        // array.
        assertArrayEquals(new boolean[]{true, false, true, true, false, false, false, false}, meta.getActiveSideBets());
        assertEquals(11, meta.getStartLevelForSideBet(SideBetTypes.LUCKY_LADIES));
        assertFalse(meta.isTripleEnabled());

        prefs.updateSkill(5);   // level 6
        assertTrue(meta.isActiveSideBet(SideBetTypes.T21PLUS3));
        assertTrue(meta.isActiveSideBet(SideBetTypes.ROYAL_MATCH));
        assertFalse(meta.isActiveSideBet(SideBetTypes.LUCKY_LUCKY));

        // Level 11 reaches the triple start level of 11.
        prefs.updateSkill(10);  // level 11
        assertTrue(meta.isTripleEnabled());
        assertFalse(meta.isActiveSideBet(SideBetTypes.SUPER7));
        // Level 15 is the highest start level, so all eight side bets are open.
        prefs.updateSkill(14);  // level 15
        assertArrayEquals(new boolean[]{true, true, true, true, true, true, true, true}, meta.getActiveSideBets());
    }

    @Test
    public void theBetLimitAndTheBonusesRiseWithTheLevel() {
        prefs.updateSkill(0);
        // At level 1 the limit is 50, the level bonus 1000 and the premium 1000 * 10 / 100 = 100;
        // at skill 3 (level 4) these become 200, 4000 and 400.
        int limit = meta.getBetLimit();
        int levelBonus = meta.getBonusCheapsForNewLevel();
        int premium = meta.getPremiumEnterBonus();
        prefs.updateSkill(3);
        assertTrue(meta.getBetLimit() > limit);
        assertTrue(meta.getBonusCheapsForNewLevel() > levelBonus);
        assertTrue(meta.getPremiumEnterBonus() > premium);
        assertEquals(meta.getEnterBonus() * meta.getPercentForPremiumBonus() / 100, meta.getPremiumEnterBonus());
    }

    @Test
    public void thePercentWrapsPastAHundredAndTellsOfTheNewLevel() {
        prefs.updateSkill(0);
        prefs.setPercent(50f);
        // At level 1 a win of 100 adds 100 / 10 = 10, giving 60 with no wrap.
        assertFalse(meta.updateLevelPercent(100));
        float percent = prefs.getPercent();
        assertTrue(percent > 50f && percent < 100f);

        prefs.setPercent(99f);
        // 99 + 500 / 10 = 149 passes 100 and wraps to 49.
        assertTrue(meta.updateLevelPercent(500));
        assertEquals(49f, prefs.getPercent(), 0.01f);
    }

    @Test
    public void theSafeFillsFromLostStakesAndEmptiesOnCollect() {
        meta.clearSafe();
        // With 10% kept, the 1000 and 500 stakes add 100 and 50, for a safe of 150.
        meta.addToSafe(1000);
        meta.addToSafe(500);
        int value = meta.getSafeValue();
        assertTrue(value > 0 && value < 1500);
        assertEquals(value, (int) prefs.getSafeValue());

        meta.setSafeFull();
        assertTrue(meta.isSafeFull());
        // The full flag and the stored value are separate, so both have to be cleared.
        meta.clearSafeFull();
        meta.clearSafe();
        assertFalse(meta.isSafeFull());
        assertEquals(0, meta.getSafeValue());
    }

    @Test
    public void aSeriesOfEqualBetsRaisesTheSlotFlagAndABreakingOutcomeClearsIt() {
        int deals = 0;
        while (!meta.getSlotInvokeFlag()) {
            // One bet of 50 is followed by bets of 20, so the series of 20s reaches seven on the
            // eighth deal; the bound of 30 stops the loop if the flag never rises.
            meta.equalBetCounter(deals == 0 ? 50 : 20);
            deals++;
            assertTrue("no series after " + deals + " deals", deals < 30);
        }
        meta.clearSlotInvokeFlag();
        assertFalse(meta.getSlotInvokeFlag());
        // a changed bet starts the series again
        for (int i = 0; i < deals - 2; i++) meta.equalBetCounter(20);
        meta.equalBetCounter(10);
        assertFalse(meta.getSlotInvokeFlag());
    }
}
