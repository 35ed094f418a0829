/*
 * Callback that Gift calls after a collected gift's closing animation finishes.
 */
package com.obrerel.bj.game.gift;

public interface GiftComplete {
    void winGiftComplete();
}
