package com.obrerel.bj.game.stages;

/*
вспомогательный интерфейс для колбэков при обработке победы
*/
public interface SideBetWinComplete {

    /**
     * Called when win handling for the side bet at indx completes.
     */
    public void sideBetWinComplete(int indx);
}
