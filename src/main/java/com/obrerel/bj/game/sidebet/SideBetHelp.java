/*
 * Shows a scrollable help panel on the table stage that describes one side bet and its payouts.
 * The constructor builds a table with a background from the dialog atlas and a wrapped label
 * inside a scroll pane. show picks the text for the requested bet type, fills the label after a
 * short delay and animates the panel open. hide clears the text, animates the panel shut and
 * detaches it. The shared isActive flag turns repeated show or hide calls into no-ops, and stops a
 * late removal from closing a panel that was reopened.
 */
package com.obrerel.bj.game.sidebet;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.stages.TableStage;

import java.util.EnumSet;

public class SideBetHelp {
    // Size constants
    private static final float X = 750, Y = 300;
    /**
     * Multiplier from the background region's pixel size to the panel's open size.
     */
    private static final float SCALE = 1.3f;

    // Text descriptions
    public static final String[] description = {
            GameConsts.SideBetTypes.BLACKPOT + " - This side bet offers the chance at large payouts if player hits the coveted 6-7-8 combination (player draws any combination of a Six, Seven or Eight (cannot be of the same value; must be Six and Seven, Six and Eight, or Seven and Eight) with first two cards, a payout of 10-1 is immediately granted. Opt to hit to continue the side bet, and if the 6-7-8 combination is completed with the other card value (a total of 21), a 100-1 payout is awarded. ",
            GameConsts.SideBetTypes.LUCKY_LADIES + " - if player draws two cards to the lucky number 20, the bonus payout is determined by the specific cards that make up  total:\n" +
                    "  If dealt any two unsuited cards which total 20 points, this holds a payout of " + SideBetLogic.LUCKY_LADIES_WIN_CONST[0] + " to 1.\n" +
                    "  Any suited cards totalling 20 is paid out at " + SideBetLogic.LUCKY_LADIES_WIN_CONST[1] + " to 1 odds.\n" +
                    "  Any matching cards totalling 20 points (same rank and suit) holds a payout of " + SideBetLogic.LUCKY_LADIES_WIN_CONST[2] + " to 1.\n" +
                    "  If we are dealt two Queens of Hearts, we receive a payout of " + SideBetLogic.LUCKY_LADIES_WIN_CONST[3] + " to 1.\n" +
                    "  If we are dealt two Queens of Hearts and the dealer draws to blackjack, we are paid out " + SideBetLogic.LUCKY_LADIES_WIN_CONST[4] + " to 1.",
            GameConsts.SideBetTypes.PERFECT_PAIRS + " - this side bet will be paid out if players initial two cards are of the same value. There are three types of pairs:\n" +
                    "  A mixed pair or red/black pair: the two initial cards drawn are exactly alike in face value, except for suit and colour. " +
                    "An example of a mixed pair would be a Nine of Hearts and a Nine of Clubs." +
                    "This holds a payout of " + SideBetLogic.PERFECT_PAIRS_WIN_CONST[0] + " to 1 odds.\n" +
                    "  A coloured pair: the two initial cards drawn are exactly alike in face value and colour, except for suit. " +
                    "An example of a coloured pair would be an Ace of Clubs and an Ace of Spades." +
                    "This holds a payout of " + SideBetLogic.PERFECT_PAIRS_WIN_CONST[1] + " to 1 odds.\n" +
                    "  A perfect pair: the two initial cards drawn are exactly alike (face value, colour and suit). " +
                    "An example of a perfect pair would be two Queens of Diamonds." +
                    "This holds a payout of " + SideBetLogic.PERFECT_PAIRS_WIN_CONST[2] + " to 1 odds",
            GameConsts.SideBetTypes.MATCH_THE_DEALER + " - this side bet will be paid out if either or both of a players initial two cards match the dealers up-card, " +
                    "that player is awarded a payout based on the type of match: \n  one non-suited matching card, this holds a payout of " + SideBetLogic.MATCH_THE_DEALER_WIN_CONST[0] + " to 1 odds." +
                    "\n  two non-suited matching cards, this holds a payout of " + SideBetLogic.MATCH_THE_DEALER_WIN_CONST[1] + " to 1 odds." +
                    "\n  one suited matching card, this holds a payout of " + SideBetLogic.MATCH_THE_DEALER_WIN_CONST[2] + " to 1 odds." +
                    "\n  one suited and one non-suited match cards, this holds a payout of " + SideBetLogic.MATCH_THE_DEALER_WIN_CONST[3] + " to 1 odds." +
                    "\n  two suited matching cards, this holds a payout of " + SideBetLogic.MATCH_THE_DEALER_WIN_CONST[4] + " to 1 odds.",
            String.format("%s - this side bet is based only on the players first two cards. \n  If the players initial two cards are suited (i.e. a seven and four of Clubs), " +
                            "he/she is rewarded with a bonus payout %s to 1. \n  " +
                            "Drawing a Royal Match - defined as a suited King and Queen - holds a %d to 1 payout.",
                    GameConsts.SideBetTypes.ROYAL_MATCH, SideBetLogic.ROYAL_MATCH_WIN_CONST[0] / 10f, SideBetLogic.ROYAL_MATCH_WIN_CONST[1] / 10),
            GameConsts.SideBetTypes.LUCKY_LUCKY + " - this wager has multiple combinations which receive bonus payouts when the bet is played. " +
                    "Based on the players first two cards and the dealers up-card \n " +
                    "  Suited 7-7-7  - this holds a payout of " + SideBetLogic.LUCKY_LUCKY_WIN_CONST[7] + " to 1 odds." +
                    "\n  Suited 6-7-8  - this holds a payout of " + SideBetLogic.LUCKY_LUCKY_WIN_CONST[6] + " to 1 odds." +
                    "\n  Unsuited 7-7-7 - this holds a payout of " + SideBetLogic.LUCKY_LUCKY_WIN_CONST[5] + " to 1 odds." +
                    "\n  Unsuited 6-7-8 - this holds a payout of " + SideBetLogic.LUCKY_LUCKY_WIN_CONST[4] + " to 1 odds." +
                    "\n  Suited 21 total  - this holds a payout of " + SideBetLogic.LUCKY_LUCKY_WIN_CONST[3] + " to 1 odds." +
                    "\n  Unsuited 21 total - this holds a payout of " + SideBetLogic.LUCKY_LUCKY_WIN_CONST[2] + " to 1 odds." +
                    "\n  Any total of 20  - this holds a payout of " + SideBetLogic.LUCKY_LUCKY_WIN_CONST[1] + " to 1 odds." +
                    "\n  Any total of 19  - this holds a payout of " + SideBetLogic.LUCKY_LUCKY_WIN_CONST[0] + " to 1 odds.",
            GameConsts.SideBetTypes.T21PLUS3 + " - this wager, like Lucky Lucky, is also based on the dealers up-card and the players initial two cards. " +
                    "\n  flush - this holds a payout of " + SideBetLogic.T21PLUS3_WIN_CONST[0] + " to 1 odds." +
                    "\n  straight - this holds a payout of " + SideBetLogic.T21PLUS3_WIN_CONST[1] + " to 1 odds." +
                    "\n  three of a kind - this holds a payout of " + SideBetLogic.T21PLUS3_WIN_CONST[2] + " to 1 odds." +
                    "\n  straight flush - this holds a payout of " + SideBetLogic.T21PLUS3_WIN_CONST[3] + " to 1 odds." +
                    "\n  suited three of a kind - this holds a payout of " + SideBetLogic.T21PLUS3_WIN_CONST[4] + " to 1 odds.",
            GameConsts.SideBetTypes.SUPER7 + " - this side bet will be paid out if the first card is a seven of any suit you receive odds of " +
                    SideBetLogic.SUPER_SEVEN_WIN_CONST[0] + " to 1." +
                    "\n  if first two cards are both sevens, of mixed suits, you receive odds of " + SideBetLogic.SUPER_SEVEN_WIN_CONST[1] + " to 1." +
                    "\n  if first two cards are sevens of the same suit you will receive odds of " + SideBetLogic.SUPER_SEVEN_WIN_CONST[2] + " to 1. " +
                    "\n  if first three cards are all sevens but of mixed suits you will receive odds of " + SideBetLogic.SUPER_SEVEN_WIN_CONST[3] + " to 1." +
                    "\n  if first three cards are all sevens of the same suit you will receive the astronomical odds of " + SideBetLogic.SUPER_SEVEN_WIN_CONST[4] + " to 1." +
                    "\nOf course if first card is not a seven then you have lost the side bet."
    };

    /**
     * Length in seconds of the open and close animations; the help text appears after three
     * quarters of it.
     */
    private static final float DELAY = 0.4f;

    // Table stage
    private TableStage tableStage;

    // Table
    private Table table;

    // Label with sideBetHelp
    private Label sideBetHelp;

    // Table size
    private float width, height;

    // Active?
    private boolean isActive;

    /**
     * Builds the panel once but does not add it to the stage; show does that. The stage's fntHelp
     * font and atlasDialogs atlas must already be loaded.
     */
    public SideBetHelp(TableStage tableStage) {
        // Set table stage
        this.tableStage = tableStage;

        // Init table
        table = new Table();

        // Active?
        isActive = false;

        // Set help label font
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = tableStage.fntHelp;

        // Set background
        Image sideBetHelpBackground = new Image(new Sprite(tableStage.atlasDialogs.findRegion(GameConsts.SIDE_BET_HELP)));

        // Set help label
        labelStyle.fontColor = new Color(0xFFFF88FF);
        // Starts empty; show fills it with the chosen description and hide empties it again.
        sideBetHelp = new Label("", labelStyle);

        // Compute dimensions
        width = sideBetHelpBackground.getWidth() * SCALE;
        // The open size is the background's size times SCALE, e.g. a 500 by 300 region gives 650
        // by 390; show grows to this size and hide shrinks from it.
        height = sideBetHelpBackground.getHeight() * SCALE;

        // Make label auto wrapped
        sideBetHelp.setAlignment(Align.left);
        // With wrapping the label takes the scroll pane's width and grows in height, so a long
        // description scrolls vertically instead of widening the panel.
        sideBetHelp.setWrap(true);

        // Make label scrollable if necessary
        ScrollPane scrollPane = new ScrollPane(sideBetHelp);
        // The scroll pane fills the table, inset on each side by a fiftieth of the open width,
        // e.g. 13 for a 650 wide panel.
        table.add(scrollPane).fill().expand().pad(width / 50f);
        table.setBackground(sideBetHelpBackground.getDrawable());
    }

    /**
     * Opens the panel for one bet type. Height starts at 0 and y starts at Y plus half the open
     * height. Over DELAY both animate to their open values while alpha rises to 0.7. With a 390
     * high panel, y goes from 495 to 300 while the middle stays at 495, so the panel unfolds from
     * its centre line. X and Y are the bottom-left corner of the open panel.
     */
    public void show(GameConsts.SideBetTypes sideBetType) {
        // A call while the panel is open is ignored, so another bet's help can only be shown after
        // hide.
        if (isActive)
            return;

        // Set help message
        int i = 0;
        // EnumSet.allOf iterates in declaration order, so i ends as the position of the requested
        // constant and indexes description. A null type matches nothing, so the label keeps its
        // previous text (empty after hide) and the panel still opens.
        for (GameConsts.SideBetTypes s : EnumSet.allOf(GameConsts.SideBetTypes.class)) {
            if (s.equals(sideBetType)) {
                int finalI = i;
                // The text is set 0.3 seconds (0.75 of DELAY) after the opening starts, while the
                // panel is still growing.
                GameUtils.waitRun(
                        () -> sideBetHelp.setText(description[finalI]), DELAY * 0.75f);
                break;
            }
            i++;
        }

        // Set active
        isActive = true;

        // Bring to front
        table.toFront();

        // Set initial size
        table.setHeight(0);

        // Set initial alpha
        table.addAction(Actions.alpha(0f));

        // Set initial position
        table.addAction(Actions.moveTo(X, Y + height / 2));

        // Show message
        table.addAction(Actions.parallel(
                Actions.alpha(0.7f, DELAY),
                Actions.sizeTo(width, height, DELAY),
                Actions.moveTo(X, Y, DELAY)));

        // Show table
        tableStage.addActor(table);
    }

    /**
     * Closes the panel by reversing the opening animation: alpha goes to 0, height to 0 and y back
     * up by half the height, so the panel folds into its centre line. The text is cleared and the
     * flag dropped at once, before the animation, so a show call during the closing is accepted.
     */
    public void hide(){
        // Already hidden
        if(!isActive)
            return;

        // Set active
        isActive = false;

        // Hide label
        sideBetHelp.setText("");

        // Hide table
        table.addAction(Actions.parallel(
                Actions.alpha(0f, DELAY),
                Actions.sizeTo(width, 0, DELAY),
                Actions.moveTo(X, Y + height / 2, DELAY)));

        // Hide table, unless show opened it again meanwhile
        GameUtils.waitRun(() -> {
            // The flag is checked when the delayed task runs, after the DELAY seconds of the
            // closing animation, not when hide is called.
            if (!isActive) table.remove();
        }, DELAY);
    }

    /**
     * True from show until hide, even while the panel is still opening. False as soon as hide is
     * called, even though the panel may still be fading out.
     */
    public boolean getActive() {
        return isActive;
    }
}
