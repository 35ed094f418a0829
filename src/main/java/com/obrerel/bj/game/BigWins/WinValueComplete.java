/*
 * Listener that BigWinsLogo and WinLogo implement and pass to WinValueText.
 */
package com.obrerel.bj.game.BigWins;

public interface WinValueComplete {
    void bigWinCountComplete();
    void stopSound();
}
