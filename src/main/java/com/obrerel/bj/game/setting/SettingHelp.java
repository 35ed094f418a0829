/*
 * Shows one of five full-screen help pages on the settings stage. Each page has a shared
 * background, a close button, a page logo from the atlas, and a scrollable wrapped label with that
 * page's text. The constructor builds these actors once. show(index) takes the logo region from
 * SettingPage.HELP_MENU and the text from DESCRIPTIONS with the same index, sizes and centers the
 * logo, and places the scroll pane for that page. hide, run by the close button or called from
 * outside, removes the four actors without disposing them, so the same instance can be shown again
 * with any page.
 */
package com.obrerel.bj.game.setting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.obrerel.bj.game.sidebet.SideBetHelp;
import com.obrerel.bj.game.stages.SettingStage;

public class SettingHelp {
    /**
     * Atlas region used as the shared panel behind every help page.
     */
    private static final String BACKGROUND = "help_desc";
    /**
     * Five help texts, indexed like SettingPage.HELP_MENU because show uses one index for both: 0
     * game rules, 1 bonuses and ranks, 2 side bets, 3 warnings for unusual moves, 4 data
     * migration. The array is built in the static initializer, so SideBetHelp.description must
     * already hold at least eight entries when this class loads. Its entries are appended in the
     * written order 0, 2, 3, 4, 6, 5, 1, 7, not in ascending order. The level numbers and chip
     * thresholds in these texts are fixed strings.
     */
    private static final String[] DESCRIPTIONS = {


            "   This is the 4 desks Black Jack, all cards are return to the shuffle machine every game cycle.\n" +
                    "   In each round of Blackjack, player begins game by placing a bet into respective betting positions, also known as boxes by clicking on DEAL button. Bet sizes can be chosen by clicking on the buttons beside bet value (low or high) High bet depends on current game level.The higher the level the higher the max bet. After bet is placed, player will be dealt two cards face-up in front of box, and the dealer will receive two cards with one face-up and one face-down.\n\n" +
                    "   The goal in any hand of Blackjack is to beat the dealer. To do this, you must have a hand that scores higher than the dealer's hand, but does not exceed 21 in total value. Alternatively, you can win by having a score lower than 22 when the value of the dealer's hand exceeds 21. When the total value of your hand is 22 or more, this is more commonly known as BUSTING, and you will automatically lose any money wagered regardless of dealer hand.\n\n" +
                    "   When prompted, you can draw cards to your hand in order to increase its total value by clicking button  HIT. When you have finished drawing cards  by clicking button STAND, the dealer will complete his hand. There are strict rules as to how they do so, dealer stop drawing if his hand has soft 17 or higher otherwise he must draw card.\n\n" +
                    "   The best hand in Blackjack is, unsurprisingly, Blackjack. The game's best hand pays more than any other combination up to 3:2 on your wager, and is made up of an ace and any card valued at ten - including any jack, queens, king or ten. Blackjack must be dealt on your two first cards to count, and is unbeatable. It can, however, be tied if the dealer's hand is also Blackjack. When the dealer has an ace showing as the face-up card, player gets the opportunity to place an insurance bet called EVEN MONEY. If dealer has Blackjack and playerhas Blackjack and EVEN MONEY is clicked bet and extra bet equal of player's wager will be paid to player, if the dealer and the player have Blackjack both without EVEN MONEY it is called as PUSH and bet is returned to the player\n\n" +
                    "   In Blackjack, tens, jacks, queens and kings each have a value of ten. Aces can have two different values, of either one or eleven (you can choose which). For example, when you combine an ace and four, your hand can be worth either five or 15. Whenever an ace is valued at 11, the higher total is often referred to as a 'soft' total, so in the given example, 15 would be a 'soft 15'. Players can request an extra card, or 'hit', or double on a soft hand without the risk of busting. However, a soft hand is not guaranteed to improve after you've hit.\n\n" +
                    "   Winning hands in Blackjack will generally pay one-to-one (1:1), for example, if you wager 20 chips and win your hand, you will usually receive 20 chips in profit on top of your original wager. Get dealt Blackjack while playing a game variant which pays 3:2 and you would receive 30 chips in profit on top of your original wager, if the dealer does not get dealt Blackjack as well.\n\n" +
                    "   Whenever your hand ties with the dealer's, this is known as a PUSH. Should this happen, you will be returned your wager, but will not be awarded additional money.\n\n" +
                    "  Surrender is where the house allows a player to fold before drawing cards. If the player chooses to surrender then half of the original wager is returned and the cards are removed from play. The action of a surrendered hand is over, even if the dealer busts.\n\n" +
                    "   The player is allowed to increase the initial bet up to 100% in exchange for committing to stand after receiving exactly one more card. The additional bet is placed in the betting box. It calls DOUBLE DOWN\n\n" +
                    "   The player is allowed to increase the initial bet up to 100% in exchange for committing to stand after DOUBLE DOWN. The additional bet is placedin the betting box. It calls TRIPLE and available on level 11 and higher.\n\n" +
                    "   If the dealer's up card (the card that is showing) is an ace, you are allowed to make an insurance bet. This is a side bet that the dealer has a ten-value card as the down card, giving the dealer a Blackjack. You make this bet by clicking INSURANCE button and put chip equal to a maximum of half of your current bet. If the dealer has a ten, the insurance bet pays 2:1. \n\n" +
                    "    If the first two cards of a hand have the same value, the player can split them into two hands, by clicking SPLIT button and putting a second bet equal to the first. The dealer separates the two cards and draws an additional card on each, placing one bet with each hand. The player then plays out the two separate hands in turn; except for a few restrictions, the hands are treated as independent." ,
            "   Our app offers amazing various types of bonuses to encourage players and gives a chance to win additional chips depends on current level! \n\n" +
                    "   The win-win slot game offers player chance to win up to 200xbet win after series of winning  games. Win-win slot game gives an everyday chance to win additional chips also!\n\n" +
                    "   Return to game bonus gives additional chips every time when player returns to the game.\n\n" +
                    "   Every game some extra chips are collected in Saving Vault and player can take this amount of addition chips\n\n" +
                    "   After completing level player receives bonus chips depending on current level\n\n" +
                    "   Player gets Free Side Bet Chip every BJ wins! This chips are used for side bet feature for free!\n\n" +
                    "Just play and receive many extra chips!\n\n" +
                    " Blackjack game has built-in rank system:\n\n" +
                    " - When the player earns 20.000 and higher chips, the player's rank will increase to rank 6 (2 diamond stars)\n\n" +
                    " - When the player earns 50.000 and higher chips, the player's rank will increase to rank 5 (3 diamond stars)\n\n" +
                    " - When the player earns 100.000 and higher chips, the player's rank will increase to rank 4 (4 diamond stars)\n\n" +
                    " - When the player earns 500.000 and higher chips, the player's rank will increase to rank 3 (5 diamond stars)\n\n" +
                    " - When the player earns 1.000.000 and higher chips, the player's rank will increase to rank 2 (6 diamond stars)\n\n" +
                    " - When the player earns 10.000.000 and higher chips, the player's rank will increase to rank 1 (7 diamond stars)",
            "   Blackjack side bets are additional bets placed during a standard game of Blackjack. They involve predicting which cards the player, and sometimes the dealer, will receive.\n" +
                    "   Our app offers astonish set of various types of sidebets  which are popular in many worldwide casinos. \n" +
                    "   Wagers are made before any cards are dealt by clicking SIDEBET button and putting additional chip equals bet. You can cancel side bet wager by moving sidebet cheap to bottom of the table using finger.\n" +
                    "   Some side bets is enabled only on high levels. \n\n" +
                    "       'Black pot'  - available from level 1\n" +
                    "       'Perfect Pairs' - available from level 1\n" +
                    "       'Match the Dealer' - available from level 1\n" +
                    "       'Royal Match' - available from level 4\n" +
                    "       '21+3' - available from level 6\n" +
                    "       'Lucky Lucky' - available from level 8\n" +
                    "       'Lucky Ladies' - available from level 11\n" +
                    "       'Super 7' - available from level 15\n\n" +
                    "   " + SideBetHelp.description[0] + "\n\n" +
                    "   " + SideBetHelp.description[2] + "\n\n" +
                    "   " + SideBetHelp.description[3] + "\n\n" +
                    "   " + SideBetHelp.description[4] + "\n\n" +
                    "   " + SideBetHelp.description[6] + "\n\n" +
                    "   " + SideBetHelp.description[5] + "\n\n" +
                    "   " + SideBetHelp.description[1] + "\n\n" +
                    "   " + SideBetHelp.description[7] ,
            " When playing Blackjack, it's critical that you're not restricted from making your preferred choices during a hand. A number of factors can sometimes impact on your play (misclicks for example ). While we can't foresee every problem that may impact you, there are a number of protections is built in app to help those players who may make decisions which are inadvertent or accidental, and which are considered outside the boundaries of normal play.\n" +
                    "   If you attempt to make one of the following decisions, our app will issue a warning, prompting you to double check if the action you indicated is your preferred choice:\n\n" +
                    " - Hit on hard 17 or higher\n\n" +
                    " - Stand on 11 or under\n\n" +
                    " - Double down on hard 12 or higher\n\n" +
                    "   This option can be disabled or enabled by the player from SETTING PAGE or in warning message (press ? button and press check box  to disable option) in any time",
            "All player's data ( cheaps, level e.t.c.) can be shifted from old device to new. You can do this in setting page in MIGRATE menu. Old device must be connected to the internet. Click the SAVE button and migrate code will be received." +
            "Install app on new device and put this code in the appropriate field" +
            "and than click LOAD button. New device must be connected to the internet. All game data from old device will be set in new device." +
            "   Important! You can receive only one code and make only one shift operation from old device. All data in new device will be overwritten. Migrate code can only be used once."


    };

    /**
     * Stage that supplies the atlas and font and receives the actors in show.
     */
    private SettingStage settingStage;
    private Image background;
    private ImageButton btnExit;
    /**
     * Starts with no drawable; show assigns the page's menu region each time.
     */
    private Image logo;
    /**
     * A single label reused for every page; only its text changes between pages.
     */
    private Label descriptionLabel;
    /**
     * Wraps the label so long pages can scroll; only its position and height change per page.
     */
    private ScrollPane scrollPane;


    public SettingHelp(final SettingStage stage){
        settingStage = stage;

        // The background is placed once at 210, 65 and never moved; show only re-adds it to the
        // stage.
        background = new Image(stage.atlas.findRegion(BACKGROUND));
        background.setPosition(210, 65);
        btnExit = new ImageButton(
                new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion("cross")))),
                new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion("cross_dark")))));
        btnExit.setPosition(1665, 963);
        // Transform must be on for setScale to change how the button is drawn; at 0.5 the button
        // appears at half size with its corner fixed at 1665, 963.
        btnExit.setTransform(true);
        btnExit.setScale(0.5f);
        btnExit.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        logo = new Image();

        // The font is read from the stage when this constructor runs, and a Label rejects a style
        // with no font, so fntSetting must already be set.
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = stage.fntSetting;
        style.fontColor = Color.GOLDENROD;
        // The initial text is a placeholder; show replaces it with the chosen page every time.
        descriptionLabel = new Label( DESCRIPTIONS[3], style);
        descriptionLabel.setAlignment(Align.left);
        // With wrap on, the label breaks lines at the width it is laid out to, which is the scroll
        // pane's width.
        descriptionLabel.setWrap(true);

        scrollPane = new ScrollPane(descriptionLabel);
        // Only the width is fixed here; the height and position depend on the page and are set in
        // show.
        scrollPane.setWidth(1400);
    }

    /**
     * index picks both the logo region in SettingPage.HELP_MENU and the text in DESCRIPTIONS, so
     * the two arrays must share their order; DESCRIPTIONS holds entries 0 to 4.
     */
    public void show(int index){
        // Actors are added in drawing order: background first, then the close button, logo and
        // scroll pane on top. Adding an actor that already has a parent moves it instead of adding
        // a copy, so calling show again while a page is showing does not stack duplicates.
        settingStage.addActor(background);
        settingStage.addActor(btnExit);
        TextureRegionDrawable drawable = new TextureRegionDrawable(settingStage.atlas.findRegion(SettingPage.HELP_MENU[index]));
        // The logo is drawn at 1.5 times its region size. For a 400 by 100 region, width is 600
        // and height 150, so x = 960 - 300 = 660 and y = 1080 - 150 - 100 = 830. That centers it
        // on the 1920-wide stage with its top 100 below the top edge.
        float width = drawable.getRegion().getRegionWidth() * 1.5f;
        float height = drawable.getRegion().getRegionHeight() * 1.5f;
        logo.setDrawable(drawable);
        logo.setSize(width, height);
        logo.setPosition(960 - width / 2, 1080 - height - 100);
        settingStage.addActor(logo);
        // Replaces the previous page's text on the shared label.
        descriptionLabel.setText(DESCRIPTIONS[index]);
        // Pages 0 to 2 get the tallest area: y 110 with height 780, so the top is at 890. Page 3
        // spans 120 to 820 and page 4 spans 205 to 905, leaving different gaps below the logo.
        switch (index){
            case 0:
            case 1:
            case 2:
                scrollPane.setPosition(280, 110);
                scrollPane.setHeight(780);
                break;
            case 3:
                scrollPane.setPosition(280, 120);
                scrollPane.setHeight(700);
                break;
            case 4:
                scrollPane.setPosition(280, 205);
                scrollPane.setHeight(700);
                break;
        }
        settingStage.addActor(scrollPane);
    }
    /**
     * Removes the four actors from the stage without disposing them; the label text and logo
     * drawable stay set until the next show overwrites them. Calling it when nothing is shown has
     * no effect, because remove on an actor with no parent does nothing.
     */
    public void hide(){
        background.remove();
        btnExit.remove();
        logo.remove();
        scrollPane.remove();
    }
}
