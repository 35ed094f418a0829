/*
 * Keeps a TableStage reference and a flag that init sets to true; show performs no work.
 */
package com.obrerel.bj.game.guide;

import com.obrerel.bj.game.stages.TableStage;

public class Guide {
    private boolean isInit = false;
    private TableStage tableStage;

    public Guide(TableStage tableStage) {
        this.tableStage = tableStage;
    }

    public void init() {
        isInit = true;
    }

    public void show() {

    }

}
