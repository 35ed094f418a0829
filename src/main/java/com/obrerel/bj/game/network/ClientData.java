/*
 * Holds player values exactly as text, filled through the setters; the typed getters parse that
 * text again on each call.
 */
package com.obrerel.bj.game.network;

public class ClientData {

    String strBalance;
    String strLevel;
    String strPercent;
    String strRate;
    String strVault;

    public void setStrBalance(String strBalance) {
        this.strBalance = strBalance;
    }

    public void setStrLevel(String strLevel) {
        this.strLevel = strLevel;
    }

    public void setStrPercent(String strPercent) {
        this.strPercent = strPercent;
    }

    public void setStrRate(String strRate) {
        this.strRate = strRate;
    }

    public void setStrVault(String strVault) {
        this.strVault = strVault;
    }

    public String getStrBalance() {
        return strBalance;
    }

    public String getStrLevel() {
        return strLevel;
    }

    public String getStrPercent() {
        return strPercent;
    }

    public String getStrRate() {
        return strRate;
    }

    public String getStrVault() {
        return strVault;
    }

    /**
     * Any parse failure, including null or text such as "12.5", yields 0 instead of an exception;
     * getBalance follows the same pattern.
     */
    public int getLevel() {
        int result = 0;
        try {
            result = Integer.parseInt(strLevel);
        } catch (Throwable ignored) {}
        return result;
    }

    public int getBalance() {
        int result = 0;
        try {
            result = Integer.parseInt(strBalance);
        } catch (Throwable ignored) {}
        return result;
    }

    /**
     * Parses as float, so "12.5" is kept, while null or non-numeric text gives 0f; getVault works
     * the same way.
     */
    public float getPercent() {
        float result = 0f;
        try {
            result = Float.parseFloat(strPercent);
        } catch (Throwable ignored) {}
        return result;
    }

    public float getVault() {
        float result = 0f;
        try {
            result = Float.parseFloat(strVault);
        } catch (Throwable ignored) {}
        return result;
    }

    /**
     * True for any value other than "0". strRate must be set first, because calling equals on a
     * null field throws NullPointerException.
     */
    public boolean getRate() {
        return !strRate.equals("0");
    }
}
