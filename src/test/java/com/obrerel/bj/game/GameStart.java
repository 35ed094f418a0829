package com.obrerel.bj.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start (not a test): AndroidLauncher in its host with the game in a window until the window
 * is closed. Run by the README's start command. -Dprefs=DIR keeps the preferences in DIR.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class GameStart {
    @Test
    public void play() throws Throwable {
        String kept = System.getProperty("prefs");
        File prefs = kept != null ? new File(kept) : new File("target/prefs/start-" + System.currentTimeMillis());
        GameHost.run(prefs, 1600, 900, null);
    }
}
