/*
 * Checks rewarded ads, the other-game button, the rating prompt and the new-version dialog on a
 * running table. Each test runs inside TableDriver's play callback, taps actors through host,
 * reads values with h.get, changes preferences with h.run and fetches named members with field.
 * Results are awaited with host.waitFor, which takes a description, a limit in seconds and a
 * condition.
 */
package com.obrerel.bj.game.stages;

import static com.obrerel.bj.game.Consts.GameConsts.Value.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obrerel.bj.game.Consts.GameConsts.SideBetTypes;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.MetaLogic;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** Rewarded ads, the other game's button, the rate-us prompt and the new-version dialog. */
public class AdsTest extends TableDriver {
    @Test
    public void aWatchedRewardedAdPaysThroughTheWinTable() throws Throwable {
        play(h -> {
            ImageButton button = field(table.rewardedAds, "rewardedAdsBtn");
            // The balance is read before the tap so that the expected total is before plus the
            // bonus.
            int before = balance();
            host.tap(button);
            int bonus = MetaLogic.getInstance().getRewardedAdsBonus();
            host.tap(field(table.rewardedAds, "collect"));
            // Waits up to 10 s, as the credit reaches the displayed balance only after the collect
            // tap.
            host.waitFor("the ad's bonus", 10, () -> table.playerBalance.getBalance() == before + bonus);
        });
    }

    @Test
    public void theOtherGamesButtonOpensItsPage() throws Throwable {
        play(h -> {
            host.tap(field(table.oasisPokerAds, "imageButton"));
            // Robolectric records the intent that the launcher started, and getNextStartedActivity
            // hands it back.
            Intent page = h.get(() -> shadowOf(h.launcher).getNextStartedActivity());
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString().contains("details?id="));
        });
    }

    @Test
    public void afterEnoughPlayTheRatingPromptHandsFiveStarsToTheReviewFlow() throws Throwable {
        play(h -> {
            // The counter is preset so that this round's win counts as enough play for the prompt.
            h.run(() -> GamePreferences.getInstance().setRateCounter(199));
            chooseSideBet(SideBetTypes.PERFECT_PAIRS);      // a side-bet win after enough play
            // The player gets the pair of eights that wins Perfect Pairs; the dealer holds 10 and
            // 6, 16, and so must draw.
            deal(VAL_8, VAL_8, VAL_10, VAL_6);
            next(VAL_KING);                                 // and the dealer busts: a lost hand would clear the win
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            Image[] stars = field(table.rateUs, "stars");
            // The log is cleared so that exactly one ReviewManager entry, from this tap, is
            // counted.
            ShadowLog.clear();
            // Index 4 is the fifth star.
            host.tap(stars[4]);
            host.waitFor("the review flow", 5, () -> ShadowLog.getLogsForTag("ReviewManager").size() == 1);
            assertTrue(GamePreferences.getInstance().getIsRated());
        });
    }

    @Test
    public void aNewerVersionInTheRemoteConfigShowsItsDialogAndLabel() throws Throwable {
        // The previous value is kept so that the finally block can restore it for later tests.
        String kept = System.getProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        // The file is created in the target directory, which must already exist.
        File config = File.createTempFile("remoteconfig", ".properties", new File("target"));
        Files.write(config.toPath(), "stat_server_config=127.0.0.1\nnew_version=2\n".getBytes());
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getPath());
        try {
            play(h -> {
                deal(VAL_10, VAL_9, VAL_10, VAL_7);
                host.tap(table.gameStandBtn);
                waitRoundEnd();
                Actor dialog = field(table.newVersionAvailable, "group");
                Actor label = field(table.newVersionAvailable, "newVersionLabel");
                // The dialog counts as shown once its group is attached to a stage and the label
                // is visible.
                host.waitFor("the new-version dialog", 5, () -> dialog.getStage() != null && label.isVisible());
            });
        } finally {
            System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, kept);
        }
    }
}
