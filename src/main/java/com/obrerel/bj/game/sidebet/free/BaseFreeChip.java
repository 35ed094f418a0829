/*
 * Image built from an atlas region that starts hidden until code shows it.
 */
package com.obrerel.bj.game.sidebet.free;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BaseFreeChip extends Image {

    public BaseFreeChip(TextureAtlas.AtlasRegion reg) {
        super(reg);
        setVisible(false);
    }

}
