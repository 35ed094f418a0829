/*
 * Plays the game against a GameServer on loopback: a gift waiting at start, moving saved data to
 * another device by its code, the connection error, statistics and interstitials. A new gifts file
 * and server are made before each test, and the server is stopped after it. Tests that need more
 * than one launch call play with a preferences directory from prefsDir: the same one to continue a
 * device, a fresh one for another device. The server's statistics list records what the client
 * reported, and request talks to the server directly over its own socket.
 */
package com.obrerel.bj.game.stages;

import static com.obrerel.bj.game.Consts.GameConsts.Value.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obrerel.bj.game.Consts.GameConsts.SideBetTypes;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;
import com.obrerel.bj.game.network.NetworkConst.COMMANDS;
import com.obrerel.bj.game.setting.SettingPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gameserver.GameServer;

/** The game against the server stand-in on loopback: gift, move to another device, statistics, interstitials. */
public class ServerTest extends TableDriver {
    private GameServer server;
    private File gifts;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own empty gifts file in the target directory, which the server is
        // given.
        gifts = File.createTempFile("gifts", ".properties", new File("target"));
        server = new GameServer(gifts, 1);
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void aGiftWaitingForThePlayerIsShownAtStartAndCollected() throws Throwable {
        File prefs = prefsDir();
        // The first launch creates the player id that the gift line is then keyed by.
        play(prefs, h -> { });
        // One line maps the player's id to a gift of 2500.
        Files.write(gifts.toPath(), (GamePreferences.getInstance().id("") + "=2500\n").getBytes());
        play(prefs, h -> {
            Object gift = field(table, "gift");
            int before = balance();
            host.tap(field(gift, "collectBtn"));
            host.waitFor("the gift", 10, () -> table.playerBalance.getBalance() == before + 2500);
            // Collecting the gift leaves the ads counter at 1.
            assertEquals(1, GamePreferences.getInstance().getAdsCounter());
        });
        // A third launch on the same preferences finds no gift left.
        play(prefs, h -> assertEquals(0, GamePreferences.getInstance().getReceivedGiftFromServer()));
    }

    @Test
    public void theSavedDataMovesToAnotherDeviceByItsCodeOnce() throws Throwable {
        // A one-element array lets the lambda hand the code out to the second launch.
        String[] code = new String[1];
        // Each play gets a fresh preferences directory, so the two launches act as two devices.
        play(prefsDir(), h -> {
            h.run(() -> {
                GamePreferences.getInstance().updateBalance(54321);
                GamePreferences.getInstance().updateSkill(6);
                GamePreferences.getInstance().setPercent(42.5f);
                GamePreferences.getInstance().setSafeValue(310f);
            });
            SettingPage page = openSettings(1);
            host.tap(field(page, "btnSave"));
            Label shown = field(page, "lCode");
            // The code shown after saving has five characters.
            host.waitFor("the code", 10, () -> shown.getText().length() == 5);
            code[0] = GamePreferences.getInstance().getMigrateCode();
            assertEquals(code[0], h.get(() -> shown.getText().toString()));
        });
        play(prefsDir(), h -> {
            SettingPage page = openSettings(1);
            Label status = field(page, "lStatus");
            Object keyPad = field(page, "keyPad");
            ImageButton[] keys = field(keyPad, "keys");
            host.tap(field(page, "btnLoad"));
            // The wrong code starts with a digit other than the real code's first one, so it can
            // never match.
            type(keys, code[0].charAt(0) == '1' ? "22222" : "11111");
            host.waitFor("the wrong code's message", 10, () -> status.getText().toString().startsWith("Invalid CODE"));
            host.tap(field(page, "btnLoad"));
            type(keys, code[0]);
            Object restart = field(keyPad, "containerExit");
            // The restart dialog appears only after a load, and by then the first device's values
            // are stored here.
            host.waitFor("the restart dialog", 10, () -> ((com.badlogic.gdx.scenes.scene2d.Actor) restart).isVisible());
            assertEquals(54321, GamePreferences.getInstance().getBalance());
            assertEquals(6, GamePreferences.getInstance().getSkill());
            assertEquals(42.5f, GamePreferences.getInstance().getPercent(), 0f);
            assertEquals(310f, GamePreferences.getInstance().getSafeValue(), 0f);
        });
        // the code is spent
        Thread.sleep(500);
        // Loading again with the spent code and another id must be refused.
        String reply = request(GameServer.frame(COMMANDS.REQUEST_FOR_LOAD_DATA, "Ps" + code[0] + "IdOTHER"));
        assertEquals(COMMANDS.INCORRECT_PASSWORD, GeneratePacket.getInstance().cmd(reply));
    }

    @Test
    public void withoutTheServerSavingShowsTheConnectionError() throws Throwable {
        // The server is stopped before the launch, so saving cannot connect.
        server.stop();
        play(h -> {
            SettingPage page = openSettings(1);
            host.tap(field(page, "btnSave"));
            Label status = field(page, "lStatus");
            host.waitFor("the connection error", 15, () -> status.getText().toString().startsWith("Cannot connect"));
        });
    }

    @Test
    public void statisticsReachTheServer() throws Throwable {
        play(h -> {
            chooseSideBet(SideBetTypes.BLACKPOT);
            deal(VAL_10, VAL_9, VAL_10, VAL_7);
            host.tap(table.gameStandBtn);
            waitRoundEnd();
            String id = GamePreferences.getInstance().id("");
            // Each statistics line starts with its kind and the player's id; both a side-bet line
            // and a win-or-loss line must arrive.
            host.waitFor("the statistics", 10, () -> server.statistics.stream().anyMatch(l -> l.startsWith("SIDE_BET_STATISTICS " + id))
                    && server.statistics.stream().anyMatch(l -> l.startsWith("IN_OUT_STATISTICS " + id + "L+")));
        });
    }

    @Test
    public void anInterstitialFollowsAWinAfterTheServersCount() throws Throwable {
        play(h -> {
            String shown = "IN_OUT_STATISTICS " + GamePreferences.getInstance().id("") + "G+011";
            // Up to six winning rounds, 1.5 s apart, until the server has the expected line.
            for (int i = 0; i < 6 && !server.statistics.contains(shown); i++) {
                deal(VAL_10, VAL_9, VAL_10, VAL_7);
                host.tap(table.gameStandBtn);
                waitRoundEnd();
                host.sleep(1.5f);
            }
            // On failure the message lists every line the server recorded.
            assertTrue(server.statistics.toString(), server.statistics.contains(shown));
        });
    }

    private void type(ImageButton[] keys, String code) throws Exception {
        for (char c : code.toCharArray()) {
            // Digit c is at keys[c − '0'] except '9', which is at keys[10]: '3' taps keys[3], '9'
            // taps keys[10].
            host.tap(keys[c == '9' ? 10 : c - '0']);
        }
        // keys[9] is tapped after all digits to submit the code.
        host.tap(keys[9]);
    }

    /**
     * Opens a direct connection, sends the frame and reads until the server closes its end, so the
     * call blocks until then.
     */
    private static String request(String frame) throws Exception {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), NetworkConst.PORT)) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write(frame);
            out.flush();
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder reply = new StringBuilder();
            // read returns −1 at end of stream, which ends the loop.
            for (int c; (c = in.read()) >= 0; ) reply.append((char) c);
            return reply.toString();
        }
    }
}
