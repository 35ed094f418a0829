/*
 * Animates the free side bet button, which slides in from the left edge with a glow behind it.
 * elasticShow brings it in the first time, hide slides it almost off screen and show brings it
 * back. enableBtn and disableBtn toggle touch input, the checked dark drawable and a small offset.
 * isActive stops show from repeating, and isOnStart keeps enableBtn from moving the button before
 * elasticShow or hide has run.
 */
package com.obrerel.bj.game.sidebet.free;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class MainButton extends Group {

    private static final float HIDE_SHOW_DURATION = 0.3f;
    /**
     * Length in seconds of the elastic entry in elasticShow.
     */
    private static final float BTN_FADE_DURATION = 4F;
    private static final float BTN_X = -10;
    private static final float BTN_Y = 190;
    
    private static final String MAIN_BUTTON_LIGHT = "sb_free_light";
    private static final String MAIN_BUTTON_DARK  = "sb_free_dark";
    private static final String MAIN_BUTTON_GLOW  = "btn_glow";
    private final Image glow;
    private final ImageButton button;

    private boolean isActive;
    /**
     * Stays true until elasticShow or hide runs; while it is true, enableBtn does nothing.
     */
    private boolean isOnStart = true;

    public MainButton(TextureAtlas atlas) {

    	setVisible(false);
    	
        glow = new Image(new SpriteDrawable(new Sprite(atlas.findRegion(MAIN_BUTTON_GLOW))));
    	glow.setVisible(false);
    	glow.setOrigin(getWidth()/2f, getHeight()/2f);
    	addActor(glow);

        button = new ImageButton(new SpriteDrawable(new Sprite(atlas.findRegion(MAIN_BUTTON_LIGHT))),
        		new SpriteDrawable(new Sprite(atlas.findRegion(MAIN_BUTTON_DARK))),
        		new SpriteDrawable(new Sprite(atlas.findRegion(MAIN_BUTTON_DARK))));
        addActor(button);
        button.setPosition(42, 47);
        // Move the button outside the screen
		addAction(Actions.moveTo(-button.getWidth(), BTN_Y, 0));

        isActive = false;
    }
	
    public void elasticShow(){
        addAction(Actions.moveTo(BTN_X, BTN_Y, BTN_FADE_DURATION, Interpolation.elasticOut));
        setVisible(true);
        isActive = true;        
        isOnStart = false;
    }
    
    public void enableBtn() {
    	if (!isOnStart) {
	    	setTouchable(Touchable.enabled);
	    	button.setChecked(false);
	        addAction(Actions.moveTo(BTN_X, BTN_Y, HIDE_SHOW_DURATION));
    	}    	
    }

    public void disableBtn() {

    	setTouchable(Touchable.disabled);
    	button.setChecked(true);
    	// While disabled, the button is pushed 30 left and 20 down, to (-40, 170).
    	addAction(Actions.sequence(Actions.moveTo(BTN_X-30, BTN_Y-20, HIDE_SHOW_DURATION)));
    }
    
    public void hide() {
    	setVisible(true);
    	disableBtn();
    	// Drops any pending slide so that only the hide move runs; x = -10 - 0.97 × width leaves
    	// 3% of the button visible.
    	clearActions();
    	isOnStart = false;
        isActive = false;
        // Slide the button mostly off screen
    	addAction(Actions.moveTo(BTN_X-button.getWidth()*0.97f, BTN_Y, HIDE_SHOW_DURATION, Interpolation.slowFast));

    }
    
    public void show() {
        // Moves only when the button is not already shown.
        if (!isActive) {
        	setVisible(true);

            enableBtn();
            isActive = true;
        	addAction(Actions.moveTo(BTN_X, BTN_Y, HIDE_SHOW_DURATION, Interpolation.fastSlow));
        }
    }
    
    public void glow(){
		// The glow starts small at (138, 113) and grows to full size at (0, 0) in 0.5 s. It eases
		// to 0.8 at (39, 32) over 1 s, then returns to 0.3 at (138, 113), about 2 seconds in all.
		glow.setScale(0.3f);
		glow.setVisible(true);
		glow.setPosition(138,113);
		glow.addAction(
				Actions.sequence(
    				Actions.parallel(
    						Actions.scaleTo(1, 1, 0.5f),
    						Actions.moveTo(0, 0, 0.5f)),
    				Actions.parallel(
    						Actions.scaleTo(0.8f, 0.8f, 1),
    						Actions.moveTo(39, 32, 1f)),
					Actions.parallel(
    						Actions.scaleTo(0.3f, 0.3f, 0.5f),
    						Actions.moveTo(138, 113, 0.5f))
    			));
    	
    }

}
