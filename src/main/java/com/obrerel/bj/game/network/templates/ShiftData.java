/*
 * Uploads the local progress to the server. sendData reads balance, skill, percent and safe value
 * from GamePreferences and turns each into text, prefixed with a two-digit length under the tags
 * BL, SK, PR and SV. It appends RT with "1" or "0" for the rated flag, then "Id" with the
 * preferences id, and sends the result under SEND_DATA on the calling thread. It returns false if
 * reading preferences throws or a length won't fit in two digits, and true once the packet is
 * handed on.
 */
package com.obrerel.bj.game.network.templates;

import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.network.GeneratePacket;
import com.obrerel.bj.game.network.NetworkConst;

public class ShiftData {
    private static final ShiftData ourInstance = new ShiftData();

    public static ShiftData getInstance() {
        return ourInstance;
    }

    private ShiftData() {
    }

    public boolean sendData() {
        final String strBalance;
        final String strSkill;
        final String strPercent;
        final String strSafe;
        try {
            strBalance = Integer.toString(GamePreferences.getInstance().getBalance());
            strSkill = Integer.toString(GamePreferences.getInstance().getSkill());
            // Float.toString output includes the decimal point, which counts toward the length:
            // 12.5f becomes "12.5" with length "04".
            strPercent = Float.toString(GamePreferences.getInstance().getPercent());
            strSafe = Float.toString(GamePreferences.getInstance().getSafeValue());
        } catch (Exception e) {
            return false;
        }
        String strBalanceLength = Integer.toString(strBalance.length());
        if (strBalanceLength.length() == 1) {
            strBalanceLength = "0" + strBalanceLength;
        }
        String strSkillLength = Integer.toString(strSkill.length());
        if (strSkillLength.length() == 1) {
            strSkillLength = "0" + strSkillLength;
        }
        String strPercentLength = Integer.toString(strPercent.length());
        if (strPercentLength.length() == 1) {
            strPercentLength = "0" + strPercentLength;
        }
        String strSafeLength = Integer.toString(strSafe.length());
        if (strSafeLength.length() == 1) {
            strSafeLength = "0" + strSafeLength;
        }
        // A value whose text reaches 100 characters is rejected, because its length would not fit
        // the two-digit field that DataPacket reads.
        if(strSafeLength.length() > 2 || strPercentLength.length() > 2 || strSkillLength.length() > 2 || strBalanceLength.length() > 2 || strSafeLength.length() == 0 || strPercentLength.length() == 0 || strSkillLength.length() == 0 || strBalanceLength.length() == 0) {
            return false;
        }
        String str = "BL" + strBalanceLength + strBalance + "SK" + strSkillLength +
                strSkill + "PR" + strPercentLength + strPercent +
                "SV" + strSafeLength + strSafe + "RT" +
                (GamePreferences.getInstance().getIsRated()?"1":"0") +
                "Id" +
                GamePreferences.getInstance().id("");
        GeneratePacket.getInstance().send(NetworkConst.COMMANDS.SEND_DATA, str);
        return true;
    }
}
