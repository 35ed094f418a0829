/*
 * Builds outgoing command packets and reads the password reply. send gives GET_ADD_CHIPS an "Id" +
 * id payload and every other command an empty one. sendPassword sends "Ps" + password + "Id" + id
 * under REQUEST_FOR_LOAD_DATA, and sendClearCmd sends "Id" + id under CLEAR_DATA.
 */
package com.obrerel.bj.game.network.templates;

import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;

public class CommandPacket {
    private static final CommandPacket ourInstance = new CommandPacket();

    public static CommandPacket getInstance() {
        return ourInstance;
    }

    private CommandPacket() {
    }

    /**
     * Always returns 0.
     */
    public int send(NetworkConst.COMMANDS cmd) {
        String str = "";
        switch (cmd) {
            case GET_ADD_CHIPS:
                str = str + "Id" + GamePreferences.getInstance().id("");
            break;
            default:
                str = str + "";
        }
        GeneratePacket.getInstance().send(cmd, str);
        return 0;
    }

    public void sendPassword(String password) {
        String str = "Ps" + password + "Id" + GamePreferences.getInstance().id("");
        GeneratePacket.getInstance().send(NetworkConst.COMMANDS.REQUEST_FOR_LOAD_DATA, str);
    }

    public void sendClearCmd() {
        String str = "Id" + GamePreferences.getInstance().id("");
        GeneratePacket.getInstance().send(NetworkConst.COMMANDS.CLEAR_DATA, str);
    }

    public NetworkConst.COMMANDS receive(String externalStr) {
        return GeneratePacket.getInstance().cmd(externalStr);
    }

    /**
     * Returns the password only if GeneratePacket classifies the string as SEND_PASSWORD and
     * characters 7 and 8 read "Ps". The password is the five characters at positions 9 to 13. A
     * string shorter than 14 characters, or any other reply, yields an empty string.
     */
    public String extractPassword(String externalStr) {
        String password = "";
        if(receive(externalStr) == NetworkConst.COMMANDS.SEND_PASSWORD) {
            String str = "";
            try {
                str = externalStr.substring(9, 14);
                if("Ps".equals(externalStr.substring(7, 9))) {
                    password = str;
                }
            } catch (Exception e) {
                password = "";
            }
        }
        return password;
    }
}
