/*
 * Draws one entry of the free side bet panel: a background, a chip, a title and a counter label,
 * each in a light and a dark version. The dark set always stays visible at the back, with the
 * light set on top. setNormal and setPressed switch looks by showing or hiding only the light set.
 * While the state flag is DISABLED, neither method changes anything, so the look is frozen.
 */
package com.obrerel.bj.game.sidebet.free;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.obrerel.bj.game.Consts.GameConsts;

public class Item extends Group {
	public static final boolean DISABLED = false;
	public static final boolean ENABLED = true;
	
	private static final String NORMAL_BACKGROUND = "btn_light";
	private static final String PRESSED_BACKGROUND = "btn_dark";

	private static final String NORMAL_CHIP = "b_chip_light";
	private static final String PRESSED_CHIP = "b_chip_dark";

	/**
	 * ENABLED lets setNormal and setPressed change the look; DISABLED makes both do nothing.
	 */
	private boolean state = ENABLED;

	/**
	 * Region names indexed by the value the constructor's switch picks; both arrays must follow
	 * the same order as that switch.
	 */
	private static final String[] NORMAL_TEXT = { "blackpot_light","lucky_ladies_light","lucky_lucky_light",
			"match_the_dealer_light", "perfect_pais_light","royal_match_light", "tw_plus_light", "super_s_light"};
	private static final String[] PRESSED_STRING = {"blackpot_dark",
			"lucky_ladies_dark","lucky_lucky_dark", "match_the_dealer_dark",
			"perfect_pais_dark", "royal_match_dark", "tw_plus_dark",
			"super_s_dark"};

	Image normalBackground;
	Image pressedBackground;

	Image normalChip;
	Image pressedChip;

	Image normalText;
	Image pressedText;

	Label normalCounter;
	Label pressedCounter;

	public Item(TextureAtlas atlas, BitmapFont fontLight, BitmapFont fontDark,
			GameConsts.SideBetTypes type) {

		normalBackground = new Image(new SpriteDrawable(new Sprite(atlas
				.findRegion(NORMAL_BACKGROUND))));
		pressedBackground = new Image(new SpriteDrawable(new Sprite(atlas
				.findRegion(PRESSED_BACKGROUND))));

		normalChip = new Image(new SpriteDrawable(new Sprite(atlas
				.findRegion(NORMAL_CHIP))));
		pressedChip = new Image(new SpriteDrawable(new Sprite(atlas
				.findRegion(PRESSED_CHIP))));

		// A type not listed in the switch keeps index 0 and gets the first region names.
		int index = 0;
		
		switch(type) {
		case BLACKPOT:
			index = 0;
			break;
		case LUCKY_LADIES:
			index = 1;
			break;
		case LUCKY_LUCKY:
			index = 2;
			break;
		case MATCH_THE_DEALER:
			index = 3;
			break;
		case PERFECT_PAIRS:
			index = 4;
			break;
		case ROYAL_MATCH:
			index = 5;
			break;
		case T21PLUS3:
			index = 6;
			break;
		case SUPER7:
			index = 7;
			break;
		default:
			;
		}

		normalText = new Image(new SpriteDrawable(new Sprite(atlas
				.findRegion(NORMAL_TEXT[index]))));
		pressedText = new Image(new SpriteDrawable(new Sprite(atlas
				.findRegion(PRESSED_STRING[index]))));

		// One style object serves both labels: its font is switched to the dark font before the
		// second label is built.
		Label.LabelStyle ls = new Label.LabelStyle();
		ls.font = fontLight;
		normalCounter = new Label("", ls);
		ls.font = fontDark;
		pressedCounter = new Label("", ls);

		// Positioning
		normalText.setPosition(0, 40);
		pressedText.setPosition(0, 40);

		normalChip.setPosition(10, -5);
		pressedChip.setPosition(10, -5);

		normalCounter.setPosition(100, 40);
		pressedCounter.setPosition(100, 40);

		// As pressed
		addActor(pressedBackground);
		addActor(pressedChip);
		addActor(pressedText);
		addActor(pressedCounter);

		pressedBackground.setVisible(true);
		pressedChip.setVisible(true);
		pressedText.setVisible(true);
		pressedCounter.setVisible(true);

		// As Normal
		addActor(normalBackground);
		addActor(normalChip);
		addActor(normalText);
		addActor(normalCounter);

		// The light set starts hidden, so a new item looks dark until setNormal runs.
		normalBackground.setVisible(false);
		normalChip.setVisible(false);
		normalText.setVisible(false);
		normalCounter.setVisible(false);

	}
	
	public void setNormal() {
		if (state) {
			normalBackground.setVisible(true);
			normalChip.setVisible(true);
			normalText.setVisible(true);
			normalCounter.setVisible(true);
		}
	}
	
	public void setPressed() {
		if (state) {
			normalBackground.setVisible(false);
			normalChip.setVisible(false);
			normalText.setVisible(false);
			normalCounter.setVisible(false);
		}
	}
	
	public void enable() {
		state = ENABLED;
		// The flag is set before setNormal so that the light look can appear.
		setNormal();
	}
	public void disable() {
		// The dark look is applied while the item is still enabled, since setPressed does nothing
		// once the flag is cleared.
		setPressed();
		state = DISABLED;
	}
	
	public boolean getState() {
		return state;
	}
	
	/**
	 * Both labels get the same text, so the count is right in either look.
	 */
	public void setCounter(int value) {
		normalCounter.setText(String.valueOf(value));
		pressedCounter.setText(String.valueOf(value));
	}
	
}
