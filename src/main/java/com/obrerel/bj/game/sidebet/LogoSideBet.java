/*
 * Shows one side-bet logo centred on x 300 at height 600. setLabel fades the logo in, and slowHide
 * fades it out. setLabel is the only method that sets the active flag, so slowHide has no effect
 * until a label has been set. slowHide then clears the flag, so repeated calls add just one fade.
 */
package com.obrerel.bj.game.sidebet;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.obrerel.bj.game.Consts.GameConsts.SideBetTypes;

public class LogoSideBet extends Image {
    private static final float X = 300;
    private static final float Y = 600;
    /**
     * setLabel indexes this array by SideBetTypes ordinal, so the order has to follow the enum's
     * declaration order and hold an entry for each constant.
     */
    private static final String[] SIDE_BET_LOGOS = new String[] {
            "label_blackpot",
            "label_lucky_ladies",
            "label_perfect_pairs",
            "label_match_the_dealer",
            "label_royal_match",
            "label_lucky_lucky",
            "label_21+3",
            "label_super7"
    };
    private Sprite[] sprites;
    private int iLogo = 0;
    private float duration = 2;
    private boolean isActive = false;

    public LogoSideBet(TextureAtlas atlas){
        setVisible(false);
        setY(Y);
        sprites = new Sprite[SIDE_BET_LOGOS.length];
        for (int i = 0; i < SIDE_BET_LOGOS.length; i++) {
            AtlasRegion region = atlas.findRegion(SIDE_BET_LOGOS[i]);
            sprites[i] = new Sprite(region);
        }
    }

    public void setLabel(String label){
        // A label that matches no constant leaves iLogo at its previous value (0 before any
        // match), so an earlier logo is shown again.
        for ( SideBetTypes t : SideBetTypes.values() ) {
            if (t.toString().equals(label)) {
                iLogo = t.ordinal();
                break;
            }
        }
        // Centres the image on X: a 200-wide logo gets x = 300 - 100 = 200.
        setX(X - sprites[iLogo].getWidth()/2);
        setWidth(sprites[iLogo].getWidth());
        setHeight(sprites[iLogo].getHeight());
        setDrawable(new TextureRegionDrawable(sprites[iLogo]));
        // Alpha drops to zero at once and then rises over duration (2), so each call restarts the
        // fade-in from blank.
        addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(duration, Interpolation.fastSlow)));
        setVisible(true);
        isActive = true;
    }

    public void slowHide(){
        if( isActive ) {
            // Only alpha changes here; the actor stays visible, drawn at zero alpha.
            addAction(Actions.fadeOut(duration, Interpolation.fastSlow));
            isActive = false;
        }
    }
}
