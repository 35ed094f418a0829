/*
 * Flies a small gold chip from a start point on the table to a fixed point near the left edge,
 * then hides it; FreeSideBets starts three of these with staggered delays.
 */
package com.obrerel.bj.game.sidebet.free;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MiniChip extends BaseFreeChip {
	/**
	 * Target point where every flight ends.
	 */
	private static final float X_HIDE_POS = 60;
	private static final float Y_HIDE_POS = 300;
	private static final float DURATION = 0.7f;
	
	public enum POSITIONS {
		SPLIT_POSITION,
		NORMAL_POSITION
	}

	public MiniChip(TextureAtlas.AtlasRegion region) {
		super(region);
		setScale(0.2f);
	}

	/**
	 * Last step of fly: hides the chip once it lands.
	 */
	Action setActionInvisible = new Action() {
		@Override
		public boolean act(float p) {
			setVisible(false);
			return true;
		}
	};
	
	public void fly(float delay, POSITIONS position) {
		
		setVisible(true);
		addAction(Actions.alpha(1));
		
		switch(position) {
		// Start point: (960, 390) for a normal hand, (150, 590) for a split.
		case NORMAL_POSITION:
	    	setX(960);
	    	setY(390);
			break;
		case SPLIT_POSITION:
	    	setX(150);
	    	setY(590);
			break;
		}
		
		addAction(
				Actions.sequence(
						Actions.delay(delay),
						Actions.parallel(
								Actions.moveTo(X_HIDE_POS,Y_HIDE_POS, DURATION, Interpolation.slowFast)
								),
						setActionInvisible
				)
		);
	}
	

	
}
