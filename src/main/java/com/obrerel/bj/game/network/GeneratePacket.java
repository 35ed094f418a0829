/*
 * Builds and checks the text packets of the client protocol, shared as one instance. A packet is
 * "St", a one-character command code, the data length in decimal padded to four digits, the data,
 * "Ed", and a final character that is the XOR of every character before it. send assembles a
 * packet and hands it to ClientHelper; checkCorrectPacket and cmd validate and decode an incoming
 * one.
 */
package com.obrerel.bj.game.network;

import com.obrerel.bj.game.network.NetworkConst.COMMANDS;

import static com.obrerel.bj.game.network.NetworkConst.END_SIGNATURE;
import static com.obrerel.bj.game.network.NetworkConst.START_SIGNATURE;

public class GeneratePacket {

    private static final GeneratePacket ourInstance = new GeneratePacket();

    public static GeneratePacket getInstance() {
        return ourInstance;
    }

    private GeneratePacket() {
    }

    /**
     * Returns -1 without sending when data is null, otherwise 0. Example: SEND_DATA with "abc"
     * becomes "StS0003abcEd" followed by its checksum character.
     */
    public int send(COMMANDS command, String data) {
        StringBuilder packet = new StringBuilder(START_SIGNATURE);

        packet.append(command.getCmd());

        if (data == null) return -1;

        String hex = Integer.toString(data.length());

        // Pads to four digits; lengths above 9999 get no padding and widen the field.
        StringBuilder nl = new StringBuilder();
        int len = hex.length();
        while (len < 4) {
            nl.append("0");
            len++;
        }

        packet.append(nl + hex);

        packet.append(data);

        packet.append(END_SIGNATURE);
        packet.append(generateCRC(packet.toString(), false));
        ClientHelper.getInstance().write(packet.toString());
        return 0;
    }

    public COMMANDS cmd(String inputPacket) {

        if (checkCorrectPacket(inputPacket)) {
            // The command code is the single character at index 2, right after the start
            // signature.
            String cmd = inputPacket.substring(2, 3);

            for (COMMANDS commands : COMMANDS.values()) {
                if (commands.getCmd().equals(cmd))
                    return commands;
            }
        }
        return COMMANDS.UNKNOWN_COMMAND;
    }

    public boolean checkCorrectPacket(String inputPacket) {
        // Ten characters is the smallest packet, one with empty data: 2 for the start signature, 1
        // command, 4 length digits, 2 for the end signature and 1 checksum.
        if (inputPacket == null || inputPacket.length() < 10) {
            return false;
        }

        if (!checkCRC(inputPacket)) {
            return false;
        }

        if (!checkSignature(inputPacket)) {
            return false;
        }

        return checkCommand(inputPacket);
    }

    private boolean checkSignature(String inputPacket) {
        String startSignature = inputPacket.substring(0, 2);
        // The end signature sits just before the trailing checksum character.
        String endSignature = inputPacket.substring(inputPacket.length() - 3, inputPacket.length() - 1);

        return (startSignature.equals(START_SIGNATURE) && endSignature.equals(END_SIGNATURE));
    }

    private boolean checkCommand(String inputPacket) {
        String cmd = inputPacket.substring(2, 3);

        for (COMMANDS commands : COMMANDS.values()) {
            if (commands.getCmd().equals(cmd))
                return true;
        }

        return false;
    }

    private boolean checkCRC(String inputPacket) {
        char ch = 0;
        for (int i = 0; i < inputPacket.length() - 1; i++) {
            ch ^= inputPacket.charAt(i);
        }
        return ch == inputPacket.charAt(inputPacket.length() - 1);
    }

    private String generateCRC(String inputPacket, boolean fromZero) {
        char ch = 0;
        for (int i = 0; i < inputPacket.length() - (fromZero ? 1 : 0); i++) {
            ch ^= inputPacket.charAt(i);
        }
        return "" + ch;
    }
}
