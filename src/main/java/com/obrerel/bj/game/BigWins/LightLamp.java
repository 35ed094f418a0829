/*
 * Wraps one lamp Image, placed at the given stage coordinates when built, that GroupLamp adds to
 * and removes from TableStage. show and hide only change visibility, while attach and deattach
 * change stage membership and always leave the lamp hidden.
 */
package com.obrerel.bj.game.BigWins;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.stages.TableStage;

public class LightLamp {
    private TableStage tableStage;

    public Image lamp;

    LightLamp(TableStage tableStage, float x, float y){
        this.tableStage = tableStage;

        TextureAtlas.AtlasRegion atlasRegion = tableStage.atlasWin.findRegion(GameConsts.BIGWIN_LIGHT_LAMP);

        lamp = new Image(new Sprite(atlasRegion));
        lamp.setPosition(x,y);
        lamp.setVisible(false);
    }

    void attach(){
        lamp.setVisible(false);
        lamp.toFront();
        tableStage.addActor(lamp);
    }

    void deattach(){
        lamp.setVisible(false);
        lamp.remove();
    }

    public void show(){
        lamp.setVisible(true);
    }

    public void hide(){
        lamp.setVisible(false);
    }
}
