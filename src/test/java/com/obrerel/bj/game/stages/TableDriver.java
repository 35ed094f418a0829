package com.obrerel.bj.game.stages;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.obrerel.bj.game.Consts.GameConsts.SideBetTypes;
import com.obrerel.bj.game.Consts.GameConsts.Value;
import com.obrerel.bj.game.GameHost;
import com.obrerel.bj.game.GameTestRunner;
import com.obrerel.bj.game.ShadowAndroidGraphics;
import com.obrerel.bj.game.game_objects.Card;
import com.obrerel.bj.game.setting.SettingPage;

import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Plays the running game from a script: AndroidLauncher in its host, the game in an LWJGL3
 * window, input through the stages as a player gives it. Given cards are put into the hands
 * through the game's own fields, right after the deal.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public abstract class TableDriver {
    @Rule
    public TestName testName = new TestName();

    protected GameHost host;
    protected TableStage table;
    protected RunGame round;

    protected File prefsDir() {
        return new File("target/prefs/" + getClass().getSimpleName() + "-" + testName.getMethodName() + "-" + System.nanoTime());
    }

    /** A first start, on the table, then the script. */
    protected void play(GameHost.Script script) throws Throwable {
        play(prefsDir(), script);
    }

    protected void play(File prefs, GameHost.Script script) throws Throwable {
        GameHost.run(prefs, 960, 540, h -> {
            host = h;
            h.waitFor("the table", 30, () -> h.game.tableStage.getVisible() && h.game.tableStage.runGame != null);
            table = h.game.tableStage;
            round = table.runGame;
            script.play(h);
        });
    }

    protected int balance() throws Exception {
        return host.get(() -> table.playerBalance.getBalance());
    }

    protected void waitRoundEnd() throws Exception {
        host.waitFor("the end of the round", 30, () -> !round.isGameRunning);
        host.sleep(1.5f);
    }

    /** Presses Deal and puts the given cards (player's two, dealer's two; null keeps the dealt one) into the hands. */
    protected void deal(Value... cards) throws Exception {
        Array<Card> before = host.get(() -> new Array<>(table.mDesk));
        host.tap(table.gameDealButton);
        // the deal shuffles the desk, then draws
        host.waitFor("the deal", 10, () -> round.dealer.getHand().size == 2 && !sameOrder(before, table.mDesk));
        host.run(() -> {
            for (int i = 0; i < cards.length; i++) {
                if (cards[i] == null) continue;
                Array<Card> hand = i < 2 ? round.firstPlayer.getHand() : round.dealer.getHand();
                int at = i % 2;
                Card old = hand.get(at);
                Card given = unusedCard(cards[i], 4);
                table.mDesk.swap(table.mDesk.indexOf(old, true), table.mDesk.indexOf(given, true));
                old.remove();
                hand.set(at, given);
                if (i < 2) round.firstPlayer.putCardToTable(at, 0f);
                else if (at == 0) round.dealer.putCardToTable(0, 0f, true);
            }
        });
    }

    /** The cards dealt next, in order (hits, split cards, the dealer's draws). */
    protected void next(Value... cards) throws Exception {
        host.run(() -> {
            int from = round.firstPlayer.getHand().size + round.secondPlayer.getHand().size + round.dealer.getHand().size;
            for (int i = 0; i < cards.length; i++) {
                table.mDesk.swap(from + i, table.mDesk.indexOf(unusedCard(cards[i], from + i), true));
            }
        });
    }

    /** Opens the side-bet dialog, picks the kind and confirms it. */
    protected void chooseSideBet(SideBetTypes type) throws Exception {
        host.tap(table.gameSideBetButton);
        host.waitFor("the side-bet dialog", 5, () -> table.sideBetDlg.isActive());
        List<SideBetTypes> list = field(table.sideBetDlg, "list");
        host.run(() -> list.setSelected(type));
        host.tap(field(table.sideBetDlg, "btnYes"));
    }

    /** Opens the settings from the status bar and picks a menu row. */
    protected SettingPage openSettings(int row) throws Exception {
        host.tap(field(table.statusBar, "gameHelpButton"));
        SettingPage page = table.mBlackJack.settingStage.settingPage;
        Image[] rows = field(page, "bgMenu");
        host.tap(rows[row]);
        return page;
    }

    /** A private part of the game, read as it stands (an actor to tap, say). */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean sameOrder(Array<Card> a, Array<Card> b) {
        for (int i = 0; i < 8; i++) {
            if (a.get(i) != b.get(i)) return false;
        }
        return true;
    }

    private Card unusedCard(Value value, int from) {
        for (int i = table.mDesk.size - 1; i >= from; i--) {
            Card c = table.mDesk.get(i);
            if (c.getValue() == value && !round.firstPlayer.getHand().contains(c, true)
                    && !round.secondPlayer.getHand().contains(c, true) && !round.dealer.getHand().contains(c, true)) {
                return c;
            }
        }
        throw new IllegalStateException("no " + value + " left");
    }
}
