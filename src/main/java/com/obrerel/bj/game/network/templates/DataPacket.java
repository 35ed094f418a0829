/*
 * Parses the server's saved-data reply into a ClientData. Starting at position 7 it reads balance,
 * level, percent and vault, computing each field's start from the end of the one before. It then
 * reads a tag and a single character for the rate. Any index or number failure, or a wrong tag,
 * returns null, so callers get either every field or none.
 */
package com.obrerel.bj.game.network.templates;

import com.obrerel.bj.game.network.ClientData;

public class DataPacket {
    private static final DataPacket ourInstance = new DataPacket();

    public static DataPacket getInstance() {
        return ourInstance;
    }

    private DataPacket() {
    }

    public ClientData getData(String externalString) {
        String strBalanceTag;
        String strSkillTag;
        String strPercentTag;
        String strVaultTag;
        String strRateTag;
        String strBalance;
        String strLevel;
        String strPercent;
        String strVault;
        String strRated;
        final ClientData clientData = new ClientData();
        try {
            // Each field is a two-letter tag, a two-digit length and the value
            strBalanceTag = externalString.substring(7, 9);
            // Example: balance "1500" has length "04" at positions 9 to 10, so balanceEnd is 15
            // and the SK tag starts there.
            int balanceLength = Integer.parseInt(externalString.substring(9, 11));
            int balanceEnd = 11 + balanceLength;
            strBalance = externalString.substring(11, balanceEnd);
            // balanceLength + 13 equals balanceEnd + 2, which is just past the SK tag; levelStart
            // is two further on, past the level's length digits.
            int skillLengthStart = balanceLength + 13;
            strSkillTag = externalString.substring(balanceEnd, skillLengthStart);
            int levelStart = balanceLength + 15;
            int levelEnd = Integer.parseInt(externalString.substring(skillLengthStart, levelStart)) + levelStart;
            strLevel = externalString.substring(levelStart, levelEnd);
            int percentLengthStart = levelEnd + 2;
            strPercentTag = externalString.substring(levelEnd, percentLengthStart);
            int percentStart = levelEnd + 4;
            int percentEnd = Integer.parseInt(externalString.substring(percentLengthStart, percentStart)) + percentStart;
            strPercent = externalString.substring(percentStart, percentEnd);
            int vaultLengthStart = percentEnd + 2;
            strVaultTag = externalString.substring(percentEnd, vaultLengthStart);
            int vaultStart = percentEnd + 4;
            int vaultEnd = Integer.parseInt(externalString.substring(vaultLengthStart, vaultStart)) + vaultStart;
            strVault = externalString.substring(vaultStart, vaultEnd);
            int rateStart = vaultEnd + 2;
            strRateTag = externalString.substring(vaultEnd, rateStart);
            // The rate value is exactly one character long, at vaultEnd + 2.
            strRated = externalString.substring(rateStart, vaultEnd + 3);
        } catch (Exception e) {
            return null;
        }
        // Tags are checked only after all slicing is done, in the BL, SK, PR, SV, RT order in
        // which ShiftData writes them.
        if(!strBalanceTag.equals("BL") || !strPercentTag.equals("PR") || !strSkillTag.equals("SK") || !strVaultTag.equals("SV") || !strRateTag.equals("RT")) {
            return null;
        }
        clientData.setStrBalance(strBalance);
        clientData.setStrLevel(strLevel);
        clientData.setStrPercent(strPercent);
        clientData.setStrVault(strVault);
        clientData.setStrRate(strRated);
        return clientData;
    }
}
