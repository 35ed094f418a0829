/*
 * Declares three screen-switching callbacks that a stage owner implements.
 */
package com.obrerel.bj.game;

public interface StageInterface {
    void returnToLogo();

    void startTable();

    void logoComplete(boolean isWorkClicked);
}
