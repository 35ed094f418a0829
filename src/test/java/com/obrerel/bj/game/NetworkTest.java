/*
 * Checks the client's network layer against a plain ServerSocket on loopback at NetworkConst.PORT,
 * plus the frame helpers that need no socket. setUp boots the Android launcher under Robolectric
 * with the remote config file from the test resources, opens the listening socket and registers
 * the test on the EventBus. exchange triggers a send, reads one frame from an accepted connection
 * and answers it with a prepared reply. The client then posts that reply as a String event, which
 * onMessageEvent puts into the posted queue for the test to poll. tearDown unregisters the test,
 * closes the client and then the listening socket.
 */
package com.obrerel.bj.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obrerel.bj.game.network.ClientData;
import com.obrerel.bj.game.network.ClientHelper;
import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;
import com.obrerel.bj.game.network.NetworkConst.COMMANDS;
import com.obrerel.bj.game.network.templates.AddChipToClient;
import com.obrerel.bj.game.network.templates.CommandPacket;
import com.obrerel.bj.game.network.templates.DataPacket;
import com.obrerel.bj.game.network.templates.ShiftData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;

/**
 * The client's frames on a loopback socket that the test opens, at the host that the remote
 * config file names.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class NetworkTest {
    /**
     * Bound before each test and closed after it; the 5 s accept timeout makes exchange throw
     * SocketTimeoutException if the client never connects.
     */
    private ServerSocket server;
    /**
     * Capacity 4: add throws IllegalStateException if a fifth event arrives before the test polls
     * any.
     */
    private final BlockingQueue<String> posted = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        GameHost.resetProcess();
        System.setProperty("remoteconfig.file", getClass().getResource("/remoteconfig.properties").getPath());
        // setup() takes the launcher through create, start and resume.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        GamePreferences.getInstance().init();
        server = new ServerSocket(NetworkConst.PORT, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // The client is closed before the listening socket, while its peer still exists.
        ClientHelper.getInstance().close();
        server.close();
    }

    /**
     * EventBus matches subscribers by parameter type, so every String posted on the default bus
     * arrives here, not only replies; with no thread mode given it runs on the posting thread.
     */
    @Subscribe
    public void onMessageEvent(String message) {
        posted.add(message);
    }

    /**
     * Sends through the client and returns the frame of that command the socket got, answering it
     * with reply; late statistics of the games played before are passed over.
     */
    private String exchange(COMMANDS expected, Runnable send, String reply) throws Exception {
        // The send runs before accept; the client's connection waits in the backlog until it is
        // accepted, at most 5 s later.
        send.run();
        // A connection whose frame is not the expected command is closed unanswered by
        // try-with-resources, and the next one is accepted.
        while (true) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(5000);
                Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                StringBuilder frame = new StringBuilder();
                // Characters 3 to 6 hold the body length in decimal; a whole frame is 7 header
                // characters, the body and 3 trailing characters, so a length field of 0008 means
                // reading until 18 characters.
                while (frame.length() < 7 || frame.length() < 10 + Integer.parseInt(frame.substring(3, 7))) {
                    frame.append((char) in.read());
                }
                // cmd decodes the command from the whole frame.
                if (GeneratePacket.getInstance().cmd(frame.toString()) != expected) continue;
                // The reply goes back on the same socket and is flushed before the return closes
                // it.
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                out.write(reply);
                out.flush();
                return frame.toString();
            }
        }
    }

    @Test
    public void aFrameGoesToTheConfiguredHostAndTheReplyComesBackOnTheBus() throws Exception {
        assertEquals("127.0.0.1", BlackJack.HOST_IP);
        // The body packs the chip value 2500 and the ads counter 7 that the asserts below read
        // back from the posted reply.
        String reply = GameServer.frame(COMMANDS.CHIPS_AVAILABLE, "250007");
        String frame = exchange(COMMANDS.GET_ADD_CHIPS, () -> CommandPacket.getInstance().send(COMMANDS.GET_ADD_CHIPS), reply);

        assertTrue(GeneratePacket.getInstance().checkCorrectPacket(frame));
        assertEquals(COMMANDS.GET_ADD_CHIPS, GeneratePacket.getInstance().cmd(frame));
        // The request body, between the 7-character header and the 3 trailing characters, is "Id"
        // followed by the player id.
        assertEquals("Id" + GamePreferences.getInstance().id(""), frame.substring(7, frame.length() - 3));
        // poll waits up to 5 s and returns null on timeout, which then fails the comparison.
        String message = posted.poll(5, TimeUnit.SECONDS);
        assertEquals(reply, message);
        assertEquals(2500, AddChipToClient.getInstance().getValue(message));
        assertEquals(7, AddChipToClient.getInstance().getAdsCounter(message));

        // the client is closed after each exchange, and a later write works again
        ClientHelper.getInstance().close();
        // A second command with an empty-bodied reply shows that a new connection is made.
        String again = exchange(COMMANDS.GET_SERVER_STATUS, () -> CommandPacket.getInstance().send(COMMANDS.GET_SERVER_STATUS),
                GameServer.frame(COMMANDS.SERVER_ACTIVE_OK, ""));
        assertTrue(GeneratePacket.getInstance().checkCorrectPacket(again));
    }

    @Test
    public void damagedFramesAreRefused() {
        String good = GameServer.frame(COMMANDS.NO_CHIPS_AVAILABLE, "05");
        assertTrue(GeneratePacket.getInstance().checkCorrectPacket(good));
        // XOR with 1 changes only the last character, and the check must catch that.
        char crc = good.charAt(good.length() - 1);
        assertFalse(GeneratePacket.getInstance().checkCorrectPacket(good.substring(0, good.length() - 1) + (char) (crc ^ 1)));
        // Only the second character of the start marker is changed.
        String badStart = GameServer.frame(COMMANDS.NO_CHIPS_AVAILABLE, "05").replaceFirst("^St", "Sx");
        assertFalse(GeneratePacket.getInstance().checkCorrectPacket(badStart));
        // A string shorter than the 7-character header is refused rather than throwing.
        assertFalse(GeneratePacket.getInstance().checkCorrectPacket("StN00"));
        // A null frame maps to UNKNOWN_COMMAND instead of throwing.
        assertEquals(COMMANDS.UNKNOWN_COMMAND, GeneratePacket.getInstance().cmd(null));
        assertEquals(0, AddChipToClient.getInstance().getValue("StY"));
    }

    @Test
    public void aMoveCodeIsReadFromItsReplyOnly() {
        // The code is the body after the "Ps" prefix, and only in a SEND_PASSWORD frame; another
        // command or another prefix gives "".
        assertEquals("K7QZ2", CommandPacket.getInstance().extractPassword(GameServer.frame(COMMANDS.SEND_PASSWORD, "PsK7QZ2")));
        assertEquals("", CommandPacket.getInstance().extractPassword(GameServer.frame(COMMANDS.SEND_DATA, "PsK7QZ2")));
        assertEquals("", CommandPacket.getInstance().extractPassword(GameServer.frame(COMMANDS.SEND_PASSWORD, "XxK7QZ2")));
    }

    @Test
    public void theDataSavedForAMoveIsReadBackWhole() throws Exception {
        // These values are stored before sendData builds its frame, so the frame carries them.
        GamePreferences.getInstance().updateBalance(15250);
        GamePreferences.getInstance().updateSkill(6);
        GamePreferences.getInstance().setPercent(42.5f);
        GamePreferences.getInstance().setSafeValue(310f);
        GamePreferences.getInstance().setIsRated(true);
        String frame = exchange(COMMANDS.SEND_DATA, () -> ShiftData.getInstance().sendData(), GameServer.frame(COMMANDS.DATA_SAVED_OK, ""));

        // getData parses the frame that the client sent, not the reply.
        ClientData data = DataPacket.getInstance().getData(frame);
        assertEquals(15250, data.getBalance());
        assertEquals(6, data.getLevel());
        assertEquals(42.5f, data.getPercent(), 0f);
        assertEquals(310f, data.getVault(), 0f);
        assertTrue(data.getRate());
        // With the SK01 marker altered, getData returns null rather than partial data.
        assertNull(DataPacket.getInstance().getData(frame.replace("SK01", "SX01")));
    }
}
