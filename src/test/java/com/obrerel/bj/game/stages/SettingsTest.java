/*
 * Runs settings scenarios on the live game. Each test hands play a script that starts on the
 * table, then opens the settings with openSettings and a menu row: 0 for the switches, 2 for the
 * help, 3 for contact and 4 for rating. The script then taps private actors fetched through field
 * and reads results back through h.get, GamePreferences and Robolectric's shadows and log. The
 * restart test calls play twice with one preferences directory, so its second start sees only what
 * the first one saved.
 */
package com.obrerel.bj.game.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.setting.SettingPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The settings page from the status bar: switches, contact, help and rating. */
public class SettingsTest extends TableDriver {
    /**
     * Each of the four checks is tapped once and each is then expected off after a restart, which
     * holds only if a fresh start has every one of them on.
     */
    @Test
    public void eachSwitchIsKeptAcrossARestart() throws Throwable {
        File prefs = prefsDir();
        play(prefs, h -> {
            SettingPage page = openSettings(0);
            for (String check : new String[]{"chkSound", "chkUser", "chkNotification", "chkHandsValue"}) {
                host.tap(field(page, check));
            }
        });
        play(prefs, h -> {
            // The test expects chkSound to reach the sound controller, chkUser the interface
            // protection flag, chkHandsValue the hands-value flag and chkNotification the
            // launcher's notification status.
            assertFalse(h.get(() -> table.soundController.getStatus()));
            assertFalse(GamePreferences.getInstance().getUserInterfaceProtection());
            assertFalse(GamePreferences.getInstance().getHandsValueFlag());
            assertFalse(h.get(() -> h.launcher.getNotificationStatus()));
        });
    }

    /**
     * getNextStartedActivity pops one started activity from the shadow per call, so the three
     * button taps must come in this order and each must start exactly one activity.
     */
    @Test
    public void contactButtonsReachTheLauncher() throws Throwable {
        play(h -> {
            SettingPage page = openSettings(3);
            host.tap(field(page, "btnWWW"));
            assertEquals(Intent.ACTION_VIEW, h.get(() -> shadowOf(h.launcher).getNextStartedActivity()).getAction());
            host.tap(field(page, "btnMail"));
            Intent mail = h.get(() -> shadowOf(h.launcher).getNextStartedActivity());
            // The mail subject must end with the player id that GamePreferences.id("") gives, the
            // same id the copy button must put on the clipboard.
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(GamePreferences.getInstance().id("")));
            host.tap(field(page, "btnPolicy"));
            assertTrue(h.get(() -> shadowOf(h.launcher).getNextStartedActivity()).getDataString().contains("privacy"));

            // The copy button has no field of its own, so it is picked out of the container's
            // children as the ImageButton at x 891; if several matched, the last would win.
            Group container = field(page, "container");
            ImageButton copy = null;
            for (Actor a : container.getChildren()) {
                if (a instanceof ImageButton && a.getX() == 891) copy = (ImageButton) a;
            }
            host.tap(copy);
            ClipboardManager clipboard = (ClipboardManager) h.launcher.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(GamePreferences.getInstance().id(""), h.get(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString()));

            // Withdrawing consent must turn the launcher's consent status off and raise the
            // restart dialog, containerExit inside the private keyPad, within five seconds.
            host.tap(field(page, "btnConsent"));
            assertFalse(h.get(() -> h.launcher.getConsentStatus()));
            Object keyPad = field(page, "keyPad");
            Group restart = field(keyPad, "containerExit");
            host.waitFor("the restart dialog", 5, restart::isVisible);
        });
    }

    /**
     * Tapping topic i must show DESCRIPTIONS[i] in the help's label while that label is on a
     * stage, so the helpMenu images and the description array must line up by index; btnExit
     * closes each page before the next topic.
     */
    @Test
    public void theRulesOpenEachHelpPage() throws Throwable {
        play(h -> {
            SettingPage page = openSettings(2);
            Image[] topics = field(page, "helpMenu");
            Object help = field(page, "settingHelp");
            Label text = field(help, "descriptionLabel");
            String[] descriptions = field(help, "DESCRIPTIONS");
            for (int i = 0; i < topics.length; i++) {
                host.tap(topics[i]);
                // Copied to a local so that the lambda below captures an effectively final value.
                String expected = descriptions[i];
                host.waitFor("help page " + i, 5, () -> text.getText().toString().equals(expected) && text.getStage() != null);
                host.tap(field(help, "btnExit"));
            }
        });
    }

    /**
     * The log is cleared first, so exactly one ReviewManager entry means the fifth star (index 4)
     * launched the review flow once; a second launch would make the count 2 and the wait would
     * time out.
     */
    @Test
    public void ratingFromTheSettingsHandsFiveStarsToTheReviewFlow() throws Throwable {
        play(h -> {
            SettingPage page = openSettings(4);
            Object rateUs = field(page, "rateUs");
            Image[] stars = field(rateUs, "stars");
            ShadowLog.clear();
            host.tap(stars[4]);
            host.waitFor("the review flow", 5, () -> ShadowLog.getLogsForTag("ReviewManager").size() == 1);
        });
    }
}
