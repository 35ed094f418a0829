/*
 * Shows a confirmation dialog that slides in from the right edge of the table stage before certain
 * player moves, but only while the protection preference is on. isHardOrHigher and isStopLower
 * test the player's hand and call show, which disables the game buttons, builds the message from
 * the Meaning and the hand value, and animates the panel in. Yes hides the dialog and then passes
 * the stored Meaning to the OnKeyListener, while No only hides it. A separate help panel, opened
 * from the dialog, holds a checkbox bound to the same preference. The isActive flag is shared by
 * show and hide so that repeated calls do not stack.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.obrerel.bj.game.BlackJack;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.Player;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;

public class UserInterfaceProtection {

    // Const
    private static final float Y = 10;
    /**
     * Message prefixes; show appends the hand value and "?", so STAND with a hand of 9 ends in
     * "your hand 9?".
     */
    private static final String WARNING_MESSAGE_TRIPPLE = "Do you really want\n to triple with\n your hand ";
    private static final String WARNING_MESSAGE_STAND11 = "Do you really want\n to stand with\n your hand ";
    private static final String WARNING_MESSAGE_TAKE17 = "Do you really want\n to hit next card\n with your hand ";
    private static final String WARNING_MESSAGE_DOUBLE = "Do you really want\n to double with\n your hand ";

    // Atlas names
    private static final String WARNING_FONE = "warning_int";
    private static final String HELP_FONE = "warn_inter_helptext";
    private static final String CROSS_NORM = "cross_interface";
    private static final String CROSS_PRESSED = "cross_interface_dark";
    private static final String CHBOX_ON = "chbox_on";
    private static final String CHBOX_OFF = "chbox_off";
    private static final String YES_NORM = "warn_yes_norm";
    private static final String YES_PRESSED = "warn_yes_press";
    private static final String NO_NORM = "warn_no_norm";
    private static final String NO_PRESSED = "warn_no_press";
    private static final String HELP_NORM = "warn_help_norm";
    private static final String HELP_PRESSED = "warn_help_press";

    // UI
    Image background;
    Image helpBackground;
    ImageButton helpCross;
    CheckBox checkBox;
    ImageButton btnHelp;
    ImageButton btnYes;
    ImageButton btnNo;
    Label text;


    // Etc.
    private BlackJack blackJack;
    private Group warningMessage;
    private Group warningHelp;
    private boolean isActive;
    /**
     * Chooses the message prefix in show and is passed back unchanged to the listener when Yes is
     * clicked.
     */
    public enum Meaning {TAKE, STAND, DOUBLE, TRIPLE}
    /**
     * Set by show and read by the Yes listener; it keeps its last value after hide.
     */
    private Meaning currentMeaning;

    // Listener
    private OnKeyListener _OnKeyListener = null;
    public interface OnKeyListener {
        void onKey(Meaning key);
    }

    public UserInterfaceProtection(BlackJack blackJack) {
        this.blackJack = blackJack;

        warningMessage = new Group();
        warningHelp = new Group();

        // All images come from tableStage.atlasDialogs and the fonts from tableStage, so the stage
        // must have loaded them before this constructor runs.
        TextureAtlas.AtlasRegion region = blackJack.tableStage.atlasDialogs.findRegion(WARNING_FONE);
        background = new Image(region);

        TextureAtlas.AtlasRegion helpRegion = blackJack.tableStage.atlasDialogs.findRegion(HELP_FONE);
        helpBackground = new Image(helpRegion);

        warningHelp.addActor(helpBackground);
        warningHelp.setPosition(250,170);
        // The help panel is never removed from the stage. It starts fully transparent and is only
        // faded in and out; while hidden it takes no touches.
        warningHelp.addAction(alpha(0));
        warningHelp.setTouchable(Touchable.disabled);

        CheckBox.CheckBoxStyle checkboxStyle = new CheckBox.CheckBoxStyle();
        checkboxStyle.checkboxOff = new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(CHBOX_OFF))));
        checkboxStyle.checkboxOn = new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(CHBOX_ON))));
        checkboxStyle.font = blackJack.tableStage.fntHelp;

        checkBox = new CheckBox("", checkboxStyle);
        checkBox.setPosition(155,72);
        // The checkbox starts from the stored preference, and its ChangeListener writes each
        // toggle back to it.
        checkBox.setChecked(GamePreferences.getInstance().getUserInterfaceProtection());
        checkBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                GamePreferences.getInstance().setUserInterfaceProtection(checkBox.isChecked());
            }
        });
        warningHelp.addActor(checkBox);

        helpCross = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(CROSS_NORM)))),
                new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(CROSS_PRESSED)))));

        helpCross.setPosition(786,542);
        helpCross.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideHelp();
            }
        });
        warningHelp.addActor(helpCross);

        btnHelp = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(HELP_NORM)))),
                new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(HELP_PRESSED)))));
        btnHelp.setName(HELP_NORM);

        btnYes = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(YES_NORM)))),
                new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(YES_PRESSED)))));
        btnYes.setName(YES_NORM);

        btnNo = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(NO_NORM)))),
                new SpriteDrawable(new Sprite(new Sprite(blackJack.tableStage.atlasDialogs.findRegion(NO_PRESSED)))));
        btnNo.setName(NO_NORM);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = blackJack.tableStage.fntHelp;
        text = new Label(WARNING_MESSAGE_TRIPPLE, labelStyle);
        text.setAlignment(Align.center);
        text.setPosition(70,170);

        warningMessage.addActor(background);
        warningMessage.addActor(btnHelp);
        warningMessage.addActor(btnNo);
        warningMessage.addActor(btnYes);
        warningMessage.addActor(text);

        // The help button sits 95 px in from the top-right corner of the background, so it follows
        // the background image size.
        btnHelp.setPosition(background.getWidth() - 95, background.getHeight() - 95);
        btnYes.setPosition(80, 50);
        btnNo.setPosition(470, 50);
        // The start x is 1920 plus the group's width, which puts the dialog at or past the right
        // edge; show moves it to x 1000 and hide returns it here.
        warningMessage.setPosition(1920 + warningMessage.getWidth(), Y);

        btnHelp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showHelp();
            }
        });

        btnYes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // hide runs before the callback, so the buttons are re-enabled and isActive is
                // cleared by the time the listener sees the Meaning.
                hide();
                if(getOnKeyListener() != null)
                    getOnKeyListener().onKey(currentMeaning);
            }
        });

        btnNo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });


        // Both groups are added to the stage once and stay there; later calls only move or fade
        // them.
        blackJack.tableStage.addActor(warningMessage);
        blackJack.tableStage.addActor(warningHelp);
        isActive = false;
    }

    /**
     * Does nothing when the preference is off or the dialog is already up, so a second call while
     * it is visible keeps the first message and Meaning.
     */
    public void show(int value, Meaning meaning) {
        if(GamePreferences.getInstance().getUserInterfaceProtection() && !isActive) {
            // The game buttons stay disabled until hide re-enables them.
            blackJack.tableStage.runGame.enableAllButtons(false);
            warningMessage.toFront();
            isActive = true;
            currentMeaning = meaning;
            String msg;
            switch(meaning) {
                case TAKE:
                    msg = WARNING_MESSAGE_TAKE17 + value + "?";
                    break;

                case STAND:
                    msg = WARNING_MESSAGE_STAND11 + value + "?";
                    break;

                case DOUBLE:
                    msg = WARNING_MESSAGE_DOUBLE + value + "?";
                    break;

                case TRIPLE:
                    msg = WARNING_MESSAGE_TRIPPLE + value + "?";
                    break;

                // Not reached by the four Meaning values; it would leave the label empty.
                default:
                    msg = "";
                    break;
            }
            text.setText(msg);
            // The dialog slides from its current position to x 1000 over one second, overshooting
            // slightly with swingOut.
            warningMessage.addAction(moveTo(1000, Y, 1f, Interpolation.swingOut));
            blackJack.tableStage.soundController.play("sounds/warn.ogg", 0f);
        }
    }

    /**
     * Guarded by isActive, so a second hide cannot clear key states or re-enable the buttons
     * again.
     */
    public  void hide() {
        if(isActive) {
            isActive = false;
            // The help panel is closed as well, so it does not stay visible or touchable after the
            // dialog leaves.
            hideHelp();
            blackJack.tableStage.keyState.clearStates();
            blackJack.tableStage.runGame.enableAllButtons(true);
            warningMessage.addAction(moveTo(1920 + warningMessage.getWidth(), Y, 1f, Interpolation.swingOut));
        }
    }

    /**
     * The checkbox is re-read from the preference on each open, because updateCheckBox or other
     * code may have changed the preference.
     */
    private void showHelp() {
        warningHelp.toFront();
        warningHelp.setTouchable(Touchable.enabled);
        warningHelp.addAction(alpha(1, 0.5f));
        checkBox.setChecked(GamePreferences.getInstance().getUserInterfaceProtection());
    }

    private void hideHelp() {
        warningHelp.setTouchable(Touchable.disabled);
        // Touches are disabled at once, while the panel fades out over half a second.
        warningHelp.addAction(alpha(0, 0.5f));
    }

    public boolean getStatus() {
        return isActive;
    }

    /**
     * Returns true when the preference is on and GameUtils.getHardHand accepts the hand for
     * hardValue; show is then called with the hand value, though it does nothing if the dialog is
     * already up. A false result means no dialog was requested.
     */
    public boolean isHardOrHigher(Player player, int hardValue, Meaning meaning) {
        if(GamePreferences.getInstance().getUserInterfaceProtection() && GameUtils.getHardHand(player.getHand(), hardValue)) {
            int value = GameUtils.getPlayerValue(player.getHand());
            show(value, meaning);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A hand value of 11 or less triggers a STAND dialog: with 11 it shows "your hand 11?" and
     * returns true, while with 12 it returns false.
     */
    public boolean isStopLower(Player player) {
        if(GamePreferences.getInstance().getUserInterfaceProtection() && GameUtils.getPlayerValue(player.getHand()) <= 11) {
            show(GameUtils.getPlayerValue(player.getHand()), Meaning.STAND);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lets other code resync the checkbox after the preference changes outside this dialog.
     */
    public void updateCheckBox() {
        checkBox.setChecked(GamePreferences.getInstance().getUserInterfaceProtection());
    }

    public void setOnKeyListener(OnKeyListener onKeyListener) {
        _OnKeyListener = onKeyListener;
    }

    public OnKeyListener getOnKeyListener(){
        return _OnKeyListener;
    }

}
