/*
 * Runs the free side bet feature on the table stage. A main button opens a sliding panel with one
 * item per side bet type, and each item shows how many free bets of that type GamePreferences
 * holds. flyChips awards a free bet: it adds one to a random type's counter and flies three mini
 * chips. Picking an enabled item spends one, records the choice in GameSwap, notifies runGame and
 * puts the table chip. init builds every actor, so it must run before any other method. The flags
 * isActiveItemsShape, isRunFreeSideBet and stopPress together decide whether the main button may
 * be re-enabled.
 */
package com.obrerel.bj.game.sidebet.free;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.stages.TableStage;
import com.obrerel.bj.game.swap.GameSwap;

import java.util.Arrays;
import java.util.Random;

public class FreeSideBets {

	private static final String GOLDEN_CHIP = "golden_chip2";

	private static final String ITEMS_SHAPE_BACKGROUND = "background";
	private static final String CROSS_NORM = "cross_interface";
	private static final String CROSS_PRESSED = "cross_interface_dark";

	/**
	 * Number of mini chips flyChips animates, each started 0.3 seconds after the previous one.
	 */
	private static final int MAX_MINICHIPS = 3;
	/**
	 * On-screen position of the panel; while hidden it sits at x 1920, past the right edge.
	 */
	private static final float ITEMS_SHAPE_X = 310;
	private static final float ITEMS_SHAPE_Y = 365;

	private final TableStage tableStage;

	private MainButton mainButton;
	private Group itemsShape;
	private Item[] items;
	private MiniChip[] miniChips;
	private FreeChip tableChip;

	/**
	 * True from showItemsShape until the closing slide ends; while true, enableMainBtn leaves the
	 * button alone.
	 */
	private boolean isActiveItemsShape;
	/**
	 * Set when a free bet is spent and cleared by swipeBet, so the main button stays disabled
	 * until then.
	 */
	private boolean isRunFreeSideBet;
	
	/**
	 * Set by disableMainBtn and cleared by enableMainBtn; while set, clicks on the main button are
	 * ignored.
	 */
	private boolean stopPress = false;

	public FreeSideBets(TableStage tableStage) {
		this.tableStage = tableStage;
	}

	public void init() {
		isActiveItemsShape = false;
		isRunFreeSideBet = false;
		miniChips = new MiniChip[MAX_MINICHIPS];

		for (int i = 0; i < MAX_MINICHIPS; i++) {
			miniChips[i] = new MiniChip(tableStage.atlasSideBetFree.findRegion(GOLDEN_CHIP));
			tableStage.addActor(miniChips[i]);
		}

		// Main btn
		mainButton = new MainButton(tableStage.atlasSideBetFree);
		mainButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A click counts only while the deal button is not held and the button is not
				// locked. toFront keeps the panel above actors added after it.
				if (!tableStage.gameDealButton.isPressed()&&!stopPress) {
					itemsShape.toFront();						
					showItemsShape();
					tableStage.soundController.play(	"sounds/btn_click.ogg", 0);
					mainButton.disableBtn();
				}
			}
		});
		tableStage.addActor(mainButton);

		// Item as moving chip
		tableChip = new FreeChip(tableStage.atlasSideBetFree.findRegion(GOLDEN_CHIP));
		tableStage.addActor(tableChip);

		// -------------------------
		// Items shape display
		// --------------------------
		itemsShape = new Group();

		Image background = new Image(tableStage.atlasSideBetFree.findRegion(ITEMS_SHAPE_BACKGROUND));
		itemsShape.addActor(background);
		itemsShape.setVisible(false);
		itemsShape.setPosition(1920, ITEMS_SHAPE_Y);
		tableStage.addActor(itemsShape);

		// One item per side bet type, created in enum order.
		items = new Item[GameConsts.SideBetTypes.values().length];
		int x = 0;
		
		for (GameConsts.SideBetTypes type : GameConsts.SideBetTypes.values()) {
			items[x] = new Item(tableStage.atlasSideBetFree,
					tableStage.freeSideBetsFontLight,
					tableStage.freeSideBetsFontDark, type);
			// Four columns 310 apart and rows 120 apart. Item 5 lands in column 1, row 1, so x =
			// 43 + 310 = 353 and y = 41 + 120 = 161.
			items[x].setPosition(43 + (x % 4) * 310, 41 + ((x >> 2) * 120));
			
			itemsShape.addActor(items[x]);
			items[x].setNormal();
			final int index = x;
			
			items[x].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// A disabled item ignores setPressed and reports false from getState, so only
					// enabled items start a bet.
					items[index].setPressed();
					if (items[index].getState()) {
						tableStage.soundController.play("sounds/btn_click.ogg", 0);
						startPlay(index);
					}
				}
				
				// Hovering shows the dark look and leaving restores the light one.
				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
					items[index].setPressed();
				}
				@Override
				public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
					items[index].setNormal();
				}
			});
			x++;
						
		}

		ImageButton imgBtnClose = new ImageButton(new SpriteDrawable(new Sprite(
				tableStage.atlasDialogs.findRegion(CROSS_NORM))), new SpriteDrawable(
				new Sprite(tableStage.atlasDialogs.findRegion(CROSS_PRESSED))));
		
    	imgBtnClose.addListener(new ClickListener() {
  			public void clicked (InputEvent event, float x, float y) {
  				// Closing the panel also slides the main button back to its enabled spot.
  				hideItemsShape();
  				mainButton.enableBtn();
  			}
  		});
  		imgBtnClose.setPosition(1230,225);
  		itemsShape.addActor(imgBtnClose);

	}
	
	public void elasticShowMainBtn() {
		mainButton.elasticShow();
	}
	
	public void hide() {
		mainButton.hide();
	}
	
	public void swipeBet() {
		isRunFreeSideBet = false;
		tableChip.swipe();
		
	}
	
	public void enableMainBtn() {
		stopPress = false;
		// Re-enables only when a free bet is stored, none has been spent this round and the panel
		// is closed.
		if (isSideBetNotEmpty() && !isRunFreeSideBet && !isActiveItemsShape)
			mainButton.enableBtn();
	}
	
	public void disableMainBtn() {
		stopPress = true;
		// Any exception from disableBtn is dropped, and stopPress stays set.
		if (isSideBetNotEmpty())
			try {
				mainButton.disableBtn();
			} catch (Exception e) {}
	}
	
	/**
	 * True once any side bet type has a counter above zero; false when all are zero.
	 */
	public boolean isSideBetNotEmpty() {
		boolean res = false;
		for (GameConsts.SideBetTypes type : GameConsts.SideBetTypes.values()) {
			if (GamePreferences.getInstance().getFreeSideBetCounter(type) > 0) {
				res = true;
			}
		}
		return res;
	}

	
	/**
	 * Adds one free bet first, glows the button and brings it in after one second. Chips fly with
	 * delays of 0, 0.3 and 0.6 seconds, and each click sound is queued at the next delay plus 0.1:
	 * 0.4, 0.7 and 1.0.
	 */
	public void flyChips(MiniChip.POSITIONS position) {
		addFreeSideBet();
		
		mainButton.glow();
		
		GameUtils.waitRun(()-> {
			mainButton.show();
		}, 1);
		
		float p = 0;
		for (MiniChip miniChip : miniChips) {
			miniChip.fly(p, position);
			p+=0.3f;
			tableStage.soundController.play("sounds/btn_click.ogg",p + 0.1f);
		}
	}

	public void  hideItemsShape() {
		// Slides off to the right; endAnimation then hides the panel and clears
		// isActiveItemsShape.
		itemsShape.addAction(Actions.sequence(Actions.moveTo(1920, ITEMS_SHAPE_Y, 0.3f, Interpolation.slowFast), endAnimation));
	}

	private final Action endAnimation = new Action() {

		@Override
		public boolean act(float p) {
			itemsShape.setVisible(false);
			isActiveItemsShape = false;
			return true;
		}
	};

	private void showItemsShape() {
		// Counters and enabled states are refreshed from preferences before the panel appears.
		fillItems();
		isActiveItemsShape = true;
		itemsShape.setVisible(true);
		// A close still sliding would hide the panel and clear the flag at its end.
		itemsShape.clearActions();
		itemsShape.addAction(Actions.moveTo(ITEMS_SHAPE_X, ITEMS_SHAPE_Y, 0.3f, Interpolation.fastSlow));
	}

	/**
	 * Maps each type to its slot in items; a value with no case gives slot 0.
	 */
	private int getIndexFromName(final GameConsts.SideBetTypes name) {
		
		switch (name) {
		case BLACKPOT:
			return 0;
		case LUCKY_LADIES:
			return 1;
		case LUCKY_LUCKY:
			return 5;
		case MATCH_THE_DEALER:
			return 3;
		case PERFECT_PAIRS:
			return 2;
		case ROYAL_MATCH:
			return 4;
		case SUPER7:
			return 7;
		case T21PLUS3:
			return 6;
		}
		return 0;
	}

	/**
	 * Reverse of getIndexFromName by linear search; an index that no type maps to gives BLACKPOT.
	 */
	private GameConsts.SideBetTypes getNameFromIndex(final int index) {
		for (GameConsts.SideBetTypes type: GameConsts.SideBetTypes.values()) {
			if (getIndexFromName(type) == index) return type;
		}
		return GameConsts.SideBetTypes.BLACKPOT;
	}

	private void addFreeSideBet() {
		Random rnd = new Random();
		// Picks a slot in [0, items.length) and adds one to the counter of the type mapped to that
		// slot.
		int index = rnd.nextInt(items.length);
		
		GamePreferences.getInstance().setFreeSideBetCounter(
		    	getNameFromIndex(index), 
		    	GamePreferences.getInstance().getFreeSideBetCounter(getNameFromIndex(index)) + 1);
	}
	
	private void fillItems() {
		for (GameConsts.SideBetTypes type : GameConsts.SideBetTypes.values()) {
			items[getIndexFromName(type)].setCounter(GamePreferences.getInstance()
					.getFreeSideBetCounter(type));
			// Items with no free bets left are shown dark and stop starting bets.
			if (GamePreferences.getInstance().getFreeSideBetCounter(type) > 0) {			
				items[getIndexFromName(type)].enable();
			}
			else {
				items[getIndexFromName(type)].disable();
			}
		}
	}
	
	private void startPlay(final int index) {
		// Runs only when the cheap side bet is not on the table and at least one free bet of this
		// type remains.
		if (!tableStage.cheapSideBet.getIsOnTable() &&
				GamePreferences.getInstance().getFreeSideBetCounter(getNameFromIndex(index)) >= 1) {
			GamePreferences.getInstance().setFreeSideBetCounter(
					getNameFromIndex(index), 
					GamePreferences.getInstance().getFreeSideBetCounter(getNameFromIndex(index)) - 1);
			
			// Records which slot was played before the counters and panel are refreshed.
			swap(false, index);
			
			fillItems();

			isRunFreeSideBet = true;
			
			tableStage.runGame.freeSideBetPressed(getNameFromIndex(index));
	
			// Closing the panel and putting the chip wait 0.2 seconds; if that was the last free
			// bet, the main button is hidden.
			GameUtils.waitRun(()-> {
				hideItemsShape();

				if (!isSideBetNotEmpty()) {
					mainButton.hide();
				}
				
				tableChip.put();
			}, 0.2f);
			

		}
	}
	
	private void swap(boolean clear, int index) {
		// Writes a one-hot array: slot 2 gives [0,0,1,0,...], and with clear set every entry stays
		// 0. An index outside items writes nothing.
		if (index < items.length) {
			int[] values = new int[items.length];
			Arrays.fill(values, 0);
			if (!clear) 
				values[index] = 1;
			
			GameSwap.getInstance().setFreeSideBets(values);
		}
	}
	
	public void clearSwap() {
		swap(true, 0);
	}
	
	public boolean getIsRunFreeSideBet() {
		return isRunFreeSideBet;
	}
}
