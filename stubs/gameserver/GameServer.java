// Stand-in for the game's server (not rebuilt): a plain server on 127.0.0.1 at the client's port
// that answers each command in the client's framing, one frame in and at most one reply per
// connection. Gifts waiting for players come from a properties file (id=chips), each answered
// once; moved data is kept in memory under five-character codes; statistics are printed.
package gameserver;

import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;
import com.obrerel.bj.game.network.NetworkConst.COMMANDS;
import com.obrerel.bj.game.network.templates.DataPacket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    // the key pad types the digits 1 to 9
    private static final String CODE_CHARS = "123456789";

    private final File giftsFile;
    private final int adsCounter;
    private final Set<String> giftsAnswered = new HashSet<>();
    private final Map<String, String> dataByCode = new HashMap<>();
    private final Map<String, String> codeLoadedBy = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The statistics lines received, as printed. */
    public final List<String> statistics = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    public GameServer(File giftsFile, int adsCounter) {
        this.giftsFile = giftsFile;
        this.adsCounter = adsCounter;
    }

    /** Usage: GameServer [gifts-file [ads-counter]] */
    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(new File(args.length > 0 ? args[0] : "gifts.properties"),
                args.length > 1 ? Integer.parseInt(args[1]) : 10);
        server.start();
        System.out.println("game server on 127.0.0.1:" + NetworkConst.PORT);
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(NetworkConst.PORT, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    serve(socket);
                } catch (IOException ignored) {
                }
            }
        }, "game-server");
        thread.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) throws IOException {
        socket.setSoTimeout(5000);
        Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
        StringBuilder frame = new StringBuilder();
        // the head is "St", the command and four length digits; the data, "Ed" and the checksum follow
        while (frame.length() < 7 || frame.length() < 10 + Integer.parseInt(frame.substring(3, 7))) {
            int c = in.read();
            if (c < 0) return;
            frame.append((char) c);
            if (frame.length() == 7 && !frame.substring(3, 7).matches("\\d{4}")) return;
        }
        String reply = answer(frame.toString());
        if (reply != null) {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write(reply);
            out.flush();
        }
    }

    synchronized String answer(String frame) {
        COMMANDS cmd = GeneratePacket.getInstance().cmd(frame);
        String data = frame.substring(7, frame.length() - 3);
        switch (cmd) {
            case GET_SERVER_STATUS:
                return frame(COMMANDS.SERVER_ACTIVE_OK, "");
            case GET_ADD_CHIPS: {
                String id = after(data, NetworkConst.ID_SIGNATURE);
                int chips = giftsAnswered.contains(id) ? 0 : gift(id);
                String counter = String.format("%02d", adsCounter);
                if (chips > 0) {
                    giftsAnswered.add(id);
                    return frame(COMMANDS.CHIPS_AVAILABLE, chips + counter);
                }
                return frame(COMMANDS.NO_CHIPS_AVAILABLE, counter);
            }
            case SEND_DATA: {
                int idAt = data.lastIndexOf(NetworkConst.ID_SIGNATURE);
                if (DataPacket.getInstance().getData(frame) == null || idAt < 0) {
                    return frame(COMMANDS.DATA_SAVED_ERROR, "");
                }
                String code;
                do {
                    StringBuilder b = new StringBuilder();
                    for (int i = 0; i < 5; i++) b.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                    code = b.toString();
                } while (dataByCode.containsKey(code));
                dataByCode.put(code, data.substring(0, idAt));
                return frame(COMMANDS.SEND_PASSWORD, NetworkConst.ID_PASSWORD + code);
            }
            case REQUEST_FOR_LOAD_DATA: {
                String code = data.startsWith(NetworkConst.ID_PASSWORD) && data.length() >= 7 ? data.substring(2, 7) : "";
                String stored = dataByCode.get(code);
                if (stored == null) {
                    return frame(COMMANDS.INCORRECT_PASSWORD, "");
                }
                codeLoadedBy.put(after(data, NetworkConst.ID_SIGNATURE), code);
                return frame(COMMANDS.SEND_DATA, stored);
            }
            case CLEAR_DATA: {
                String code = codeLoadedBy.remove(after(data, NetworkConst.ID_SIGNATURE));
                if (code != null) dataByCode.remove(code);
                return frame(COMMANDS.DATA_SAVED_OK, "");
            }
            case IN_OUT_STATISTICS:
            case SIDE_BET_STATISTICS:
            case SLOT_STATISTICS:
            case STARS_STATISTICS:
                statistics.add(cmd + " " + data);
                System.out.println("statistics " + cmd + " " + data);
                return null;
            default:
                return frame(COMMANDS.UNKNOWN_COMMAND, "");
        }
    }

    private int gift(String id) {
        Properties gifts = new Properties();
        try (InputStream in = new FileInputStream(giftsFile)) {
            gifts.load(in);
            return Integer.parseInt(gifts.getProperty(id, "0").trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    private static String after(String data, String tag) {
        int at = data.indexOf(tag);
        return at < 0 ? "" : data.substring(at + tag.length());
    }

    public static String frame(COMMANDS cmd, String data) {
        String packet = NetworkConst.START_SIGNATURE + cmd.getCmd() + String.format("%04d", data.length())
                + data + NetworkConst.END_SIGNATURE;
        char crc = 0;
        for (int i = 0; i < packet.length(); i++) crc ^= packet.charAt(i);
        return packet + crc;
    }
}
