/*
 * A dialog for picking a side bet: a scrollable list of eight bet types and an OK button inside
 * this table, plus a help button and a warning banner placed directly on the table stage.
 * changeState toggles between showSlow and hideSlow, which grow or collapse the table's vertical
 * scale. The help button appears only once the grow finishes. Changing the selection recolours it
 * by whether MetaLogic reports that bet active, and closes help and warning. showWarning slides in
 * a banner with the bet's unlock level and schedules its own slide-out.
 */
package com.obrerel.bj.game.sidebet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.Consts.GameConsts.SideBetTypes;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.stages.TableStage;

public class SideBetDlg extends Table {
    public static final String YES_BTN_ID = "YES_BTN_ID";
    public static final String BTN_HELP_ID = "BTN_HELP_ID";
    private static final String LIST_ARRAY_ID = "LIST_ARRAY_ID";


    private float width = 640;
    private float height = 712.8f;
    private float x = 60;
    private float y = 210;
    /**
     * Tracks the intended open state and flips when an animation starts, not when it ends.
     */
    private boolean isActive = false;
    private static final float PADDING = 30;
    private float duration = 0.5f;

    private TableStage tableStage;
    private Button btnYes,btnHelp;
    private SideBetHelp sideBetHelp;

    private final List list;
    private ScrollPane scrollPane;

    /**
     * Runs after the scale-in; the isActive check keeps the help button hidden if the dialog was
     * closed meanwhile. Returning true ends the action after one step.
     */
    private final Action completeActions = new Action() {
        @Override public boolean act(float delta) {
            if(isActive) {
                btnHelp.toFront();
                btnHelp.setVisible(true);
            }
            return true;
        }
    };

    public SideBetDlg(TableStage tableStage){
        this.tableStage = tableStage;
        sideBetHelp = new SideBetHelp(tableStage);
        setWidth(width);
        setHeight(height);
        setX(x);
        setY(y);
        top();

        //background
        AtlasRegion region0 = tableStage.atlasDialogs.findRegion(GameConsts.SIDE_BET);
        Sprite spr0 = new Sprite(region0);
        setBackground(new TextureRegionDrawable(spr0));

        //list
        List.ListStyle style = new List.ListStyle();
        style.font = tableStage.fntBase;
        style.fontColorSelected= Color.CORAL;
        style.fontColorUnselected= Color.YELLOW;
        AtlasRegion region1 = tableStage.atlasDialogs.findRegion(GameConsts.SELECTED_SIDE_BET);
        Sprite spr1 = new Sprite(region1);
        style.selection = new TextureRegionDrawable(spr1);
        list = new List(style);
        // The items are the enum constants themselves, so getSelectedType finds each one by its
        // own toString.
        Array<SideBetTypes> array = new Array<SideBetTypes>();
        array.add(SideBetTypes.BLACKPOT);
        array.add(SideBetTypes.PERFECT_PAIRS);
        array.add(SideBetTypes.MATCH_THE_DEALER);
        array.add(SideBetTypes.ROYAL_MATCH);
        array.add(SideBetTypes.T21PLUS3);
        array.add(SideBetTypes.LUCKY_LUCKY);
        array.add(SideBetTypes.LUCKY_LADIES);
        array.add(SideBetTypes.SUPER7);
        list.setItems(array);
        list.setAlignment(Align.center);

        //scrollPane
        scrollPane = new ScrollPane(list);
        add(scrollPane).fillX().pad(PADDING).padBottom(7);
        row();


        btnYes = new Button(
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(GameConsts.SIDE_BET_OK_BTN)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(GameConsts.SIDE_BET_OK_DARK))))
        );

		//help button
        btnHelp = new Button(
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(GameConsts.SIDEBET_HELP_BTN)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(GameConsts.SIDEBET_HELP_BTN_DARK))))
        );

        btnYes.setTransform(true);
        btnHelp.setTransform(true);

        // Height is a tenth of the dialog, 712.8 / 10 = 71.28; expand with bottom pins the button
        // to the table's lower edge.
        add(btnYes).fillX().expand().bottom().height(height / 10).padLeft(PADDING).padRight(PADDING).padBottom(17);

        //names
        btnYes.setName(YES_BTN_ID);
        btnHelp.setName(BTN_HELP_ID);
        list.setName(LIST_ARRAY_ID);

        list.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hideWarning();
                // This changes the shared list style, so the colour applies to the selected entry
                // until the next change: coral for an active bet, black otherwise.
                if( MetaLogic.getInstance().isActiveSideBet(getSelectedType())){
                    list.getStyle().fontColorSelected = Color.CORAL;
                }else{
                    list.getStyle().fontColorSelected= Color.BLACK;
                }
                sideBetHelp.hide();
            }
        });

        setTransform(true);
        // An instant scale to 0 on y, so the dialog starts collapsed although it is visible.
        addAction(Actions.scaleTo(1, 0));

        //help button
        btnHelp.setScale(0.64f);
        // Stage coordinates near the dialog's top right: 60 + 640 - 65 = 635 and 210 + 712.8 - 80
        // = 842.8. Being on the stage rather than in the table, it is not squashed by the scale
        // animation, so it is kept hidden until that animation ends.
        btnHelp.setPosition(x+width-65, y+height-80);
        btnHelp.setVisible(false);
        btnHelp.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideWarning();
                // Toggles the help panel for the bet selected at click time.
                if( !sideBetHelp.getActive()){
                    sideBetHelp.show(getSelectedType());
                }else{
                    sideBetHelp.hide();
                }
            }
        });

        tableStage.addActor(btnHelp);

        AtlasRegion region = tableStage.atlasDialogs.findRegion(GameConsts.WARNING);
        Image i1 = new Image(new Sprite(region));
        TextButton.TextButtonStyle ttsWarning = new TextButton.TextButtonStyle(i1.getDrawable(), i1.getDrawable(), i1.getDrawable(), tableStage.fntBase);
        warningContainer = new TextButton(WARNING_MESSAGE,ttsWarning);
        warningContainer.getLabel().setAlignment(Align.center);
        warningContainer.getLabel().setWrap(true);
        warningContainer.setDisabled(true);
        // Parked just off the left edge at y 400 until showWarning slides it in.
        warningContainer.setPosition( -warningContainer.getWidth(), 400);
        tableStage.addActor(warningContainer);
    }

    private void showSlow(){
        if( !isActive ){
            isActive = true;
            toFront();
            addAction(Actions.sequence(Actions.scaleTo(1, 1, duration, Interpolation.fastSlow), completeActions));
            // The help button is hidden during the grow; completeActions shows it again.
            btnHelp.setVisible(false);
        }
    }

    public void hideSlow(){
        if( isActive ){
            isActive = false;
            sideBetHelp.hide();
            // Drops a pending scale-in sequence, including completeActions, before starting the
            // collapse.
            clearActions();
            addAction(Actions.scaleTo(1, 0, duration, Interpolation.fastSlow));
            btnHelp.setVisible(false);
            hideWarning();
        }
    }

    public String getSelected(){
        return list.getSelected().toString();
    }

    public SideBetTypes getSelectedType(){
        for ( SideBetTypes t : SideBetTypes.values() ) {
            if(t.toString().equals(list.getSelected().toString()) ) {
                return t;
            }
        }
        // Reached only if the selected item's text matches no constant.
        return SideBetTypes.BLACKPOT;
    }

    public void changeState(){
        if( isActive ){
            hideSlow();
        }else{
            showSlow();
        }
    }

    public boolean isActive(){
        return isActive;
    }

    private static final String WARNING_MESSAGE = "This side bet\n is available\n from level ";
    private TextButton warningContainer;
    /**
     * Plays a warning sound, writes the selected bet's start level into the banner and slides it
     * to x 600 over 0.5. GameUtils.waitRun then calls hideWarning after 2.0.
     */
    public void showWarning(){
        tableStage.soundController.play("sounds/warn.ogg",0f);
        warningContainer.setVisible(true);
        warningContainer.getLabel().setText(WARNING_MESSAGE + MetaLogic.getInstance().getStartLevelForSideBet(getSelectedType()));
        warningContainer.addAction(Actions.moveTo(600, warningContainer.getY(), 0.5f, Interpolation.swingOut));
        this.warningContainer.toFront();
        GameUtils.waitRun(() -> hideWarning(), 2.0f);
    }

    private void hideWarning() {
        // The slide-out starts only when the banner has no running action. A call during the
        // slide-in, such as from a list change, is therefore dropped, and the scheduled call moves
        // the banner away later.
        if( warningContainer.getActions().size == 0){
            warningContainer.addAction(Actions.moveTo(-warningContainer.getWidth(), this.warningContainer.getY(), 0.5f, Interpolation.swingOut));
        }
    }
}
