/*
 * Builds and runs the blackjack table as a libGDX scene2d Stage. The constructor loads the
 * background, a grey shader and seven mipmapped bitmap fonts. initialize() must follow once the
 * asset manager holds the atlases. It fetches them, builds the card decks and RunGame in initDesk,
 * then showTableElements adds chips, bet controls, action buttons, particles, glares and bonus
 * dialogs, and wires each click to a RunGame branch. KeyState stops an action from firing twice in
 * a round, and UserInterfaceProtection can hold back a risky action and later replay it through
 * its key listener. draw() advances actors every frame but renders only while the visible flag is
 * set.
 */
package com.obrerel.bj.game.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.obrerel.bj.game.BigWins.BigWinsLogo;
import com.obrerel.bj.game.BigWins.WinLogo;
import com.obrerel.bj.game.BlackJack;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.KeyState;
import com.obrerel.bj.game.NewVersionAvailable.NewVersionAvailable;
import com.obrerel.bj.game.betbox.BetBoxShape;
import com.obrerel.bj.game.doublewin.DoubleWin;
import com.obrerel.bj.game.enterBonus.EnterBonus;
import com.obrerel.bj.game.game_objects.Balance;
import com.obrerel.bj.game.game_objects.BetTxt;
import com.obrerel.bj.game.game_objects.Card;
import com.obrerel.bj.game.game_objects.Cheap;
import com.obrerel.bj.game.game_objects.ParticleEffectActor;
import com.obrerel.bj.game.game_objects.Skill;
import com.obrerel.bj.game.game_objects.StatusBar;
import com.obrerel.bj.game.game_objects.UserInterfaceProtection;
import com.obrerel.bj.game.game_objects.buttons.GameBetHighButton;
import com.obrerel.bj.game.game_objects.buttons.GameBetLowButton;
import com.obrerel.bj.game.game_objects.buttons.GameButton;
import com.obrerel.bj.game.gift.Gift;
import com.obrerel.bj.game.gift.GiftComplete;
import com.obrerel.bj.game.glare.Glare;
import com.obrerel.bj.game.guide.Guide;
import com.obrerel.bj.game.network.ClientHelper;
import com.obrerel.bj.game.oasis_poker.OasisPokerAds;
import com.obrerel.bj.game.rank.Plaque;
import com.obrerel.bj.game.rateUs.RateUs;
import com.obrerel.bj.game.rewardedAds.InterstitialAds;
import com.obrerel.bj.game.rewardedAds.RewardedAds;
import com.obrerel.bj.game.safe.Safe;
import com.obrerel.bj.game.sidebet.LogoSideBet;
import com.obrerel.bj.game.sidebet.PayOutBtn;
import com.obrerel.bj.game.sidebet.SideBetDlg;
import com.obrerel.bj.game.sidebet.SideBetLogic;
import com.obrerel.bj.game.sidebet.free.FreeSideBets;
import com.obrerel.bj.game.slot.Slot;
import com.obrerel.bj.game.sound.SoundController;
import com.obrerel.bj.game.swap.GameSwap;

import java.util.Calendar;
import java.util.Date;

/**
 * Through the two interfaces, objects that hold this stage can hand control back to it.
 * sideBetWinComplete resumes the round after a side-bet win sequence, and winGiftComplete offers
 * the entry and daily bonuses once a gift has been shown.
 */
public class TableStage extends Stage implements SideBetWinComplete, GiftComplete {

    /**
     * One animation duration shared by betBoxShape.show, Balance, Skill and every GameButton, so
     * their reveal animations run in step. scene2d action durations are in seconds.
     */
    public static final float anim_duration = 2;

    /**
     * Owning game object. It supplies the viewport, the asset manager holding the atlases and the
     * sibling stages that keyDown checks or opens.
     */
    public final BlackJack mBlackJack;
    /**
     * Desk atlas holding the card faces and the card back. Only initDesk reads it; dispose frees
     * it with the other atlases.
     */
    private TextureAtlas atlas;
    public TextureAtlas atlasButtons;
    public TextureAtlas atlasChips;
    public TextureAtlas atlasDialogs;
    public TextureAtlas atlasWin;
    public TextureAtlas slotAtlas;
    public TextureAtlas safeAtlas;
    public TextureAtlas atlasSideBetFree;
    /**
     * Records which action buttons have been pressed in the current round. Each click handler
     * checks it before acting and sets its own entry. The Deal handler clears it so a new round
     * starts with every action available.
     */
    public KeyState keyState;
    /**
     * Stays null until showTableElements builds it near the end, which is why keyDown checks it
     * before use.
     */
    public UserInterfaceProtection userInterfaceProtection;
    /**
     * Grey shader built from grey.vsh and grey.fsh. The same instance is handed to every Card and
     * every button.
     */
    public ShaderProgram shader;
    public WinLogo winLogo;
    public ParticleEffectActor moneyWinParticle;
    public ParticleEffectActor coinsWin;
    public ParticleEffectActor safeCoinsParticle;
    public GameBetHighButton gameBetHighButton;
    public GameBetLowButton gameBetLowButton;
    public GameButton gameDealButton;
    public GameButton gameSideBetButton;
    public RunGame runGame;
    public Safe safe;
    public RewardedAds rewardedAds;
    public InterstitialAds interstitialAds;
    /**
     * Single style based on fntBase. BetTxt, Balance and Skill share it, so changing it changes
     * all three labels.
     */
    private final Label.LabelStyle labelStyle;
    public Balance playerBalance;
    public Skill playerSkill;
    public BetTxt betTxt;
    public BitmapFont fntBase;
    public BitmapFont fntWin;
    public BitmapFont fntHelp;
    public BitmapFont safeWinFnt;
    public BitmapFont goldFont;
    public BitmapFont freeSideBetsFontLight;
    public BitmapFont freeSideBetsFontDark;
    /**
     * Owned by this stage and not by the asset manager, so dispose frees it directly.
     */
    private Texture background;
    public Card backCard;
    /**
     * Controls rendering only. draw() still calls act while this is false, so actions and
     * scheduled reveals keep running on a hidden table.
     */
    private boolean visible = false;
    /**
     * Holds GameConsts.DESK_QUANTITY full decks of Card objects, filled once in initDesk. It is
     * package-private, so other classes in this package can reach it.
     */
    Array<Card> mDesk;
    /**
     * Chip actors placed at fixed stage coordinates in showTableElements. The side-bet chip also
     * gets a drag listener there.
     */
    public Cheap cheapInsurance;
    public Cheap cheapInsuranceWin;
    public Cheap cheapSideBet;
    public Slot slot;
    public EnterBonus enterBonus;
    public OasisPokerAds oasisPokerAds;
    public RateUs rateUs;
    public DoubleWin doubleWin;
    public FreeSideBets freeSideBets;
    public Guide guide;
    public Plaque plaque;
    public SoundController soundController;
    public StatusBar statusBar;
    public NewVersionAvailable newVersionAvailable;
    public ParticleEffectActor fireWorksWin;
    public ParticleEffectActor fireWorksWin1;
    public ParticleEffectActor fireWorksWin2;
    public ParticleEffectActor fireWorksWin3;
    public ParticleEffectActor starsParticles;
    public ParticleEffectActor backStar;
    public SideBetLogic sideBetLogic;
    public LogoSideBet logoSideBet;
    public BigWinsLogo bigWinsLogo;
    /**
     * The insurance image and all the action buttons below are package-private and set only in
     * showTableElements. Until that method has run they are null, and isAnyBtnPressed would fail
     * on them.
     */
    Image imInsurance;
    SideBetDlg sideBetDlg;
    PayOutBtn payOutBtn;
    BetBoxShape betBoxShape;
    GameButton gameStandBtn;
    GameButton gameSurrenderBtn;
    GameButton gameSplitBtn;
    GameButton gameInsuranceBtn;
    GameButton gameHitBtn;
    GameButton gameDDownBtn;
    GameButton gameSkipBtn;
    GameButton gameTripleBtn;
    GameButton gameEvensBtn;
    GameButton gameSkipEvensBtn;
    GameButton gameSkipTripleBtn;
    Cheap cheapSurrender;
    Gift gift;

    /**
     * The stage uses the game's viewport. The helpers built here receive the stage before any
     * atlas has been fetched. Their init calls come later in showTableElements, after initialize
     * has loaded the atlases.
     */
    public TableStage(BlackJack blackJack) {
        super(blackJack.viewport);
        mBlackJack = blackJack;
        soundController = new SoundController(this);
        keyState = new KeyState();
        slot = new Slot(this);
        safe = new Safe(this);
        enterBonus = new EnterBonus(this);
        rateUs = new RateUs(this);
        gift = new Gift(this, this);
        freeSideBets = new FreeSideBets(this);
        guide = new Guide(this);
        plaque = new Plaque(this);
        sideBetLogic = new SideBetLogic(this);

        // The background is the first actor added. scene2d draws actors in insertion order, so it
        // stays beneath everything added later.
        background = new Texture("table.jpg");
        Image bg = new Image(background);
        addActor(bg);
        // Zero means no period start has been stored yet. The first launch records the current
        // epoch milliseconds, and later launches keep that value.
        if (GamePreferences.getInstance().getPeriodStart() == 0) {
            Date date = new Date();
            GamePreferences.getInstance().setPeriodStart(date.getTime());
        }
        // Catching the back key stops the platform's default back handling. keyDown then turns it
        // into the exit dialog or dismisses the protection overlay.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // With pedantic off, setting a uniform that the shader does not declare is ignored instead
        // of throwing.
        ShaderProgram.pedantic = false;
        shader = new ShaderProgram(Gdx.files.internal("grey.vsh"), Gdx.files.internal("grey.fsh"));
        // The font pages are loaded with mipmaps. MipMapLinearNearest smooths text drawn smaller
        // than its source, and Linear handles enlargement. The same pair of lines is repeated for
        // every font below.
        Texture texture0 = new Texture(Gdx.files.internal("fonts/base.png"), true);
        texture0.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        // The false flag keeps glyphs in libGDX's y-up coordinate system, matching the stage.
        fntBase = new BitmapFont(Gdx.files.internal("fonts/base.fnt"), new TextureRegion(texture0), false);
        Texture texture = new Texture(Gdx.files.internal("fonts/win_font.png"), true);
        texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        fntWin = new BitmapFont(Gdx.files.internal("fonts/win_font.fnt"),
                new TextureRegion(texture),
                false);
        // The texture variable is reused. Each new Texture is a separate object that stays
        // reachable only through its font's region, and the ownership loop below relies on that.
        texture = new Texture(Gdx.files.internal("fonts/help_sb.png"), true);
        texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        fntHelp = new BitmapFont(Gdx.files.internal("fonts/help_sb.fnt"),
                new TextureRegion(texture),
                false);
        texture = new Texture(Gdx.files.internal("fonts/safewin.png"), true);
        texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        safeWinFnt = new BitmapFont(Gdx.files.internal("fonts/safewin.fnt"),
                new TextureRegion(texture),
                false);
        texture = new Texture(Gdx.files.internal("fonts/gold_font.png"), true);
        texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        goldFont = new BitmapFont(Gdx.files.internal("fonts/gold_font.fnt"),
                new TextureRegion(texture),
                false);
        texture = new Texture(Gdx.files.internal("fonts/free_sbets_light.png"), true);
        texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        // The light and dark variants read the same .fnt layout with different page images. They
        // therefore have identical glyph metrics and differ only in colour.
        freeSideBetsFontLight = new BitmapFont(Gdx.files.internal("fonts/free_sbets.fnt"),
                new TextureRegion(texture),
                false);
        texture = new Texture(Gdx.files.internal("fonts/free_sbets_dark.png"), true);
        texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        freeSideBetsFontDark = new BitmapFont(Gdx.files.internal("fonts/free_sbets.fnt"),
                new TextureRegion(texture),
                false);

        // Fonts made from a region do not own their page texture; these free theirs on dispose.
        for (BitmapFont font : new BitmapFont[]{fntBase, fntWin, fntHelp, safeWinFnt, goldFont,
                freeSideBetsFontLight, freeSideBetsFontDark}) {
            font.setOwnsTexture(true);
        }

        // Built last, after fntBase exists, because the style stores the font reference.
        labelStyle = new Label.LabelStyle();
        labelStyle.font = fntBase;
    }

    /**
     * Call this only after the asset manager has finished loading all eight atlases, since
     * AssetManager.get throws for an asset that is not loaded. The order matters. initDesk needs
     * the desk atlas and creates runGame, showTableElements uses both, and the two win logos are
     * built last, once the rest of the table exists.
     */
    public void initialize() {
        atlas = mBlackJack.mAssetsManager.get("desk/desk.atlas");
        atlasChips = mBlackJack.mAssetsManager.get("chips.atlas");
        atlasButtons = mBlackJack.mAssetsManager.get("buttons.atlas");
        atlasDialogs = mBlackJack.mAssetsManager.get("dialogs.atlas");
        atlasWin = mBlackJack.mAssetsManager.get("wins.atlas");
        slotAtlas = mBlackJack.mAssetsManager.get("slot.atlas");
        safeAtlas = mBlackJack.mAssetsManager.get("safe.atlas");
        atlasSideBetFree = mBlackJack.mAssetsManager.get("atlasSideBetFree.atlas");

        initDesk();
        showTableElements();
        bigWinsLogo = new BigWinsLogo(this, this);
        winLogo = new WinLogo(this, this);
    }

    /**
     * super.dispose runs first and tears down the Stage's own resources. Then the ClientHelper
     * singleton is closed. Every field is null-checked, so dispose also works on a stage that was
     * constructed but never initialized. The fonts were set to own their textures, so disposing
     * them frees their page images too.
     */
    @Override
    public void dispose() {
        super.dispose();
        ClientHelper.getInstance().close();
        try {
            if (atlas != null) {
                atlas.dispose();
            }
            if (atlasButtons != null) {
                atlasButtons.dispose();
            }
            if (atlasChips != null) {
                atlasChips.dispose();
            }
            if (atlasDialogs != null) {
                atlasDialogs.dispose();
            }
            if (atlasWin != null) {
                atlasWin.dispose();
            }
            if (slotAtlas != null) {
                slotAtlas.dispose();
            }
            if (safeAtlas != null) {
                safeAtlas.dispose();
            }
            if (atlasSideBetFree != null) {
                atlasSideBetFree.dispose();
            }
            if (moneyWinParticle != null) {
                moneyWinParticle.dispose();
            }
            if (safeCoinsParticle != null) {
                safeCoinsParticle.dispose();
            }
            if (plaque != null) {
                plaque.dispose();
            }
            if (doubleWin != null) {
                doubleWin.dispose();
            }
            if (fireWorksWin != null) {
                fireWorksWin.dispose();
            }
            if (fireWorksWin1 != null) {
                fireWorksWin1.dispose();
            }
            if (fireWorksWin2 != null) {
                fireWorksWin2.dispose();
            }
            if (fireWorksWin3 != null) {
                fireWorksWin3.dispose();
            }
            if (starsParticles != null) {
                starsParticles.dispose();
            }
            if (coinsWin != null) {
                coinsWin.dispose();
            }
            if (backStar != null) {
                backStar.dispose();
            }
            // The array is only emptied. Card sprites use regions of the desk atlas, whose texture
            // is released with atlas.dispose above.
            if (mDesk != null) {
                mDesk.clear();
            }
            if (shader != null) {
                shader.dispose();
            }
            if (fntBase != null) {
                fntBase.dispose();
            }
            if (fntHelp != null) {
                fntHelp.dispose();
            }
            if (goldFont != null) {
                goldFont.dispose();
            }
            if (fntWin != null) {
                fntWin.dispose();
            }
            if (safeWinFnt != null) {
                safeWinFnt.dispose();
            }
            if (freeSideBetsFontLight != null) {
                freeSideBetsFontLight.dispose();
            }
            if (freeSideBetsFontDark != null) {
                freeSideBetsFontDark.dispose();
            }
            if (background != null) {
                background.dispose();
            }
            if (slot != null) {
                slot.dispose();
            }
            if (soundController != null) {
                soundController.dispose();
            }
        } catch (Exception e) {
            // ignore exception on disposing
        }
    }

    /**
     * Back-key handling is skipped while the side-bet pay table stage is showing, and also before
     * userInterfaceProtection exists. While the protection overlay is up, back only hides it.
     * Otherwise back plays the exit sound and opens the exit dialog. The event is always passed on
     * to super.keyDown so focused actors still receive keys.
     */
    @Override
    public boolean keyDown(int keyCode) {
        if (!mBlackJack.sideBetPayTableStage.isVisible()) {
            if (userInterfaceProtection != null) {
                if (userInterfaceProtection.getStatus() && keyCode == Input.Keys.BACK) {
                    userInterfaceProtection.hide();
                } else if (keyCode == Input.Keys.BACK) {
                    soundController.play("sounds/exit.ogg", 0);
                    mBlackJack.exitDialogStage.setVisible(true);
                }
            }
        }
        return super.keyDown(keyCode);
    }

    /**
     * act runs every frame whether or not the table is visible, using the frame delta in seconds.
     * Calling act anywhere else as well would advance animations twice per frame.
     */
    @Override
    public void draw() {
        act(Gdx.graphics.getDeltaTime());
        if (visible) {
            super.draw();
        }
    }

    /**
     * Changes only whether draw renders. It does not stop actors from acting.
     */
    public void setVisible(boolean vis) {
        visible = vis;
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * runGame is created before the cards because it is needed by showTableElements right after.
     * backCard carries the card-back region with the first Suits and Value constants. The nested
     * loops add one card per suit and value for each deck. CARDS_SPRITE_NAMES is indexed
     * [suit][value] in enum order. For example, 4 suits and 13 values with a DESK_QUANTITY of 6
     * would give 312 cards.
     */
    private void initDesk() {
        mDesk = new Array<>();
        runGame = new RunGame(this);
        TextureAtlas.AtlasRegion cardRegion = atlas.findRegion(GameConsts.CARD_SPRITE_BACK);
        Sprite cardSprite = new Sprite(cardRegion);
        backCard = new Card(this, cardSprite, GameConsts.Suits.values()[0], GameConsts.Value.values()[0], shader);
        for (int m = 0; m < GameConsts.DESK_QUANTITY; m++) {
            for (int i = 0; i < GameConsts.Suits.values().length; i++) {
                for (int j = 0; j < GameConsts.Value.values().length; j++) {
                    cardRegion = atlas.findRegion(GameConsts.CARDS_SPRITE_NAMES[i][j]);
                    cardSprite = new Sprite(cardRegion);
                    mDesk.add(new Card(this, cardSprite, GameConsts.Suits.values()[i], GameConsts.Value.values()[j], shader));
                }
            }
        }
    }

    /**
     * Builds every table actor after the atlases are loaded. Actors added later draw on top of
     * earlier ones. The protection object and the helper inits come near the end, after all
     * buttons exist. The bonus or guide decision and the balance rechecks come last.
     */
    private void showTableElements() {
        // Point lists handed to the buttons. The first goes to every GameButton and the second to
        // the two bet arrow buttons.
        Array<GridPoint2> shape = new Array<>();
        shape.add(new GridPoint2(-40, 20));
        shape.add(new GridPoint2(5, 40));
        shape.add(new GridPoint2(-10, 40));
        shape.add(new GridPoint2(40, 50));
        shape.add(new GridPoint2(10, 30));
        shape.add(new GridPoint2(30, 5));

        Array<GridPoint2> shape1 = new Array<>();
        shape1.add(new GridPoint2(-30, 20));
        shape1.add(new GridPoint2(5, 40));
        shape1.add(new GridPoint2(1, 30));
        shape1.add(new GridPoint2(20, 5));

        rewardedAds = new RewardedAds(this);
        interstitialAds = new InterstitialAds(this);
        payOutBtn = new PayOutBtn(this);
        // These reveals are scheduled through GameUtils.waitRun rather than run now. The payout
        // button, the plaque and the poker ad share 2f, and the free side-bet button gets 1.5f.
        GameUtils.waitRun(() -> payOutBtn.show(), 2f);
        plaque.init();
        doubleWin = new DoubleWin(this, atlasWin, freeSideBetsFontLight);
        oasisPokerAds = new OasisPokerAds(this, atlasWin);
        statusBar = new StatusBar(this);
        statusBar.show();
        GameUtils.waitRun(() -> plaque.show(), 2f);
        // init must run before isSideBetNotEmpty is checked. The main free side-bet button is
        // revealed only when there are free bets; otherwise it is hidden.
        freeSideBets.init();
        if (freeSideBets.isSideBetNotEmpty()) {
            GameUtils.waitRun(() -> freeSideBets.elasticShowMainBtn(), 1.5f);
        } else {
            freeSideBets.hide();
        }
        GameUtils.waitRun(() -> oasisPokerAds.show(true), 2f);

        cheapSurrender = new Cheap(this, atlasChips, 520, 160);
        addActor(cheapSurrender);
        cheapInsurance = new Cheap(this, atlasChips, 1330, 270);
        addActor(cheapInsurance);
        cheapInsuranceWin = new Cheap(this, atlasChips, 1340, 290);
        addActor(cheapInsuranceWin);
        cheapSideBet = new Cheap(this, atlasChips, 60, 290);
        addActor(cheapSideBet);
        // The drag takes effect only outside a running round. During the drag the chip is centred
        // under the pointer, and Deal is disabled so a round cannot start mid-drag.
        cheapSideBet.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (!runGame.isGameRunning) {
                    gameDealButton.setDisable(true);
                    cheapSideBet.setX(event.getStageX() - cheapSideBet.getWidth() / 2);
                    cheapSideBet.setY(event.getStageY() - cheapSideBet.getHeight() / 2);
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                cheapSideBet.toFront();
                if (!runGame.isGameRunning) {
                    gameDealButton.setDisable(false);
                    if (cheapSideBet.checkForSkip()) {
                        playerBalance.updateBalance(betTxt.getBet());
                        GameSwap.getInstance().setSideBet(0);
                        freeSideBets.enableMainBtn();
                        logoSideBet.slowHide();
                        gameSideBetButton.showFast();
                        gameBetHighButton.setDisable(false);
                        gameBetLowButton.setDisable(false);
                        runGame.checkBalanceForSideBet();
                    }

                }
            }
        });

        TextureAtlas.AtlasRegion ellipseObj = atlasChips.findRegion(GameConsts.ELLIPSE);
        Sprite ellipseSprite = new Sprite(ellipseObj);
        Image shape_back = new Image(ellipseSprite);
        // The ellipse jumps instantly to one height below zero and then slides up by that height
        // over 2 seconds with fastSlow easing. For example, with a height of 300 it starts at
        // y=-300 and ends at y=0.
        shape_back.addAction(Actions.sequence(
                Actions.moveTo(0, -shape_back.getHeight(), 0),
                Actions.moveBy(0, shape_back.getHeight(), 2, Interpolation.fastSlow)
        ));
        addActor(shape_back);
        logoSideBet = new LogoSideBet(atlasDialogs);
        addActor(logoSideBet);
        TextureAtlas.AtlasRegion obj = atlasDialogs.findRegion("insurance");
        Sprite sprite = new Sprite(obj);
        imInsurance = new Image(sprite);
        // Added hidden so it already sits in the draw order and only has to be made visible later.
        imInsurance.setVisible(false);
        addActor(imInsurance);

        betTxt = new BetTxt(labelStyle);

        gameBetLowButton = new GameBetLowButton(atlasButtons, shader, shape1);
        // After the bet drops, both the side-bet and the deal affordability checks run again
        // because they depend on the bet. The protection overlay is also closed. The bet-up
        // handler below follows the same order with incBet.
        gameBetLowButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                soundController.play("sounds/btn_click.ogg", 0);
                betTxt.decBet();
                runGame.checkBalanceForSideBet();
                runGame.checkBalanceForDeal();
                userInterfaceProtection.hide();
            }
        });

        gameBetHighButton = new GameBetHighButton(atlasButtons, shader, shape1);
        gameBetHighButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                soundController.play("sounds/btn_click.ogg", 0);
                betTxt.incBet();
                runGame.checkBalanceForSideBet();
                runGame.checkBalanceForDeal();
                userInterfaceProtection.hide();
            }
        });

        // Set up right after the bet buttons exist. Its show uses the shared animation duration.
        betBoxShape = new BetBoxShape(this);
        betBoxShape.init();
        betBoxShape.show(anim_duration);

        // The bet buttons' glare actors are added here as separate actors, so they draw at this
        // point in the stage order.
        addActor(gameBetLowButton.glare);
        addActor(gameBetHighButton.glare);

        playerBalance = new Balance(this, labelStyle, anim_duration);
        addActor(playerBalance);
        playerBalance.show();

        playerSkill = new Skill(this, labelStyle, anim_duration);
        addActor(playerSkill);
        playerSkill.show();

        sideBetDlg = new SideBetDlg(this);
        addActor(sideBetDlg);
        // Any button in the dialog hides the protection overlay and the free side-bet item shapes.
        // Only the button named YES_BTN_ID confirms the side bet through runGame.okSideBetPressed.
        sideBetDlg.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (actor.getName().equals("YES_BTN_ID")) {
                    runGame.okSideBetPressed();
                }
                userInterfaceProtection.hide();
                freeSideBets.hideItemsShape();
            }
        });

        // The x position 403.19998 is shared with the insurance, triple and evens buttons.
        // Likewise 1280 is shared by Deal and the three skip buttons.
        gameSideBetButton = new GameButton(403.19998f, .45f, atlasButtons, "sidebet", "sidebet_dark", anim_duration, shader, shape);
        addActor(gameSideBetButton);
        addActor(gameSideBetButton.glare);
        runGame.checkBalanceForSideBet();
        gameSideBetButton.showSlow();
        // Toggles the side-bet dialog, then reads its new state. While the dialog is active, the
        // free side-bet button, both bet arrows and Deal are disabled, and closing the dialog
        // re-enables all of them.
        gameSideBetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                soundController.play("sounds/btn_click.ogg", 0);
                newVersionAvailable.versionLabelVisible();
                sideBetDlg.changeState();
                userInterfaceProtection.hide();
                if (sideBetDlg.isActive()) {
                    freeSideBets.disableMainBtn();
                } else {
                    freeSideBets.enableMainBtn();
                }
                gameBetLowButton.setDisable(sideBetDlg.isActive());
                gameBetHighButton.setDisable(sideBetDlg.isActive());
                gameDealButton.setDisable(sideBetDlg.isActive());
                userInterfaceProtection.hide();
                freeSideBets.hideItemsShape();
            }
        });

        gameInsuranceBtn = new GameButton(403.19998f, .45f, atlasButtons, "insurance", "insurance_dark", anim_duration, shader, shape);
        addActor(gameInsuranceBtn);
        addActor(gameInsuranceBtn.glare);
        // Insurance and its skip button exclude each other. A press runs only if neither INSURANCE
        // nor SKIP is recorded yet, and it records INSURANCE before running the branch, so
        // repeated clicks in the same round do nothing.
        gameInsuranceBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getButtonState(KeyState.BUTTONS.SKIP)
                        && !keyState.getButtonState(KeyState.BUTTONS.INSURANCE)) {
                    keyState.setButtonState(KeyState.BUTTONS.INSURANCE);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    runGame.insuranceBranch.run();
                }
            }
        });

        gameSurrenderBtn = new GameButton(490, .45f, atlasButtons, "surrender", "surrender_dark", anim_duration, shader, shape);
        addActor(gameSurrenderBtn);
        addActor(gameSurrenderBtn.glare);
        // Surrender, split, double, hit and stand all share the same guard. They act only while
        // keyState.getBaseGameSetButtons() is false, and each records its own button state before
        // running.
        gameSurrenderBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getBaseGameSetButtons()) {
                    keyState.setButtonState(KeyState.BUTTONS.SURRENDER);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    runGame.surrenderBranch.run();
                }
            }
        });

        gameSplitBtn = new GameButton(20, .45f, atlasButtons, "split", "split_dark", anim_duration, shader, shape);
        addActor(gameSplitBtn);
        addActor(gameSplitBtn.glare);
        gameSplitBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getBaseGameSetButtons()) {
                    keyState.setButtonState(KeyState.BUTTONS.SPLIT);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    runGame.splitBranch.run();
                }
            }
        });

        gameTripleBtn = new GameButton(403.19998f, .45f, atlasButtons, "triple", "triple_dark", anim_duration, shader, shape);
        addActor(gameTripleBtn);
        addActor(gameTripleBtn.glare);
        // Triple excludes its skip button the same way insurance does. It acts on the first hand
        // if that hand is ACTIVE, otherwise on the second. When isHardOrHigher with threshold 12
        // returns true, nothing runs here. The TRIPLE branch of the protection key listener below
        // makes the same call once protection reports the key.
        gameTripleBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getButtonState(KeyState.BUTTONS.SKIP_TRIPLE)
                        && !keyState.getButtonState(KeyState.BUTTONS.TRIPLE)) {
                    keyState.setButtonState(KeyState.BUTTONS.TRIPLE);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                        if (!userInterfaceProtection.isHardOrHigher(runGame.firstPlayer, 12, UserInterfaceProtection.Meaning.TRIPLE)) {
                            runGame.dDownBranch.runTripleAction(runGame.firstPlayer);
                        }
                    } else if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                        if (!userInterfaceProtection.isHardOrHigher(runGame.secondPlayer, 12, UserInterfaceProtection.Meaning.TRIPLE)) {
                            runGame.dDownBranch.runTripleAction(runGame.secondPlayer);
                        }
                    }
                }
            }
        });

        gameEvensBtn = new GameButton(403.19998f, .45f, atlasButtons, "evens", "evens_dark", anim_duration, shader, shape);
        addActor(gameEvensBtn);
        addActor(gameEvensBtn.glare);
        // Evens and the skip-evens button below each proceed only if neither EVENS nor SKIP_EVENS
        // is recorded. Whichever is pressed first locks out both for the round.
        gameEvensBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getButtonState(KeyState.BUTTONS.SKIP_EVENS)
                        && !keyState.getButtonState(KeyState.BUTTONS.EVENS)) {
                    keyState.setButtonState(KeyState.BUTTONS.EVENS);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    runGame.evenMoney.evens();
                }
            }
        });

        gameSkipEvensBtn = new GameButton(1280, .45f, atlasButtons, "skip", "skip_dark", anim_duration, shader, shape);
        addActor(gameSkipEvensBtn);
        addActor(gameSkipEvensBtn.glare);
        gameSkipEvensBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getButtonState(KeyState.BUTTONS.EVENS)
                        && !keyState.getButtonState(KeyState.BUTTONS.SKIP_EVENS)) {
                    keyState.setButtonState(KeyState.BUTTONS.SKIP_EVENS);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    runGame.evenMoney.skip();
                }
            }
        });

        gameSkipBtn = new GameButton(1280, .45f, atlasButtons, "skip", "skip_dark", anim_duration, shader, shape);
        addActor(gameSkipBtn);
        addActor(gameSkipBtn.glare);
        // This skip answers the insurance offer. It is blocked once INSURANCE or SKIP has been
        // recorded and runs the insurance branch's skip path.
        gameSkipBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getButtonState(KeyState.BUTTONS.INSURANCE)
                        && !keyState.getButtonState(KeyState.BUTTONS.SKIP)) {
                    keyState.setButtonState(KeyState.BUTTONS.SKIP);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    runGame.insuranceBranch.runSkip();
                }
            }
        });

        gameSkipTripleBtn = new GameButton(1280, .45f, atlasButtons, "skip", "skip_dark", anim_duration, shader, shape);
        addActor(gameSkipTripleBtn);
        addActor(gameSkipTripleBtn.glare);
        // This skip declines the triple offer and is locked out by TRIPLE or SKIP_TRIPLE,
        // mirroring the triple button.
        gameSkipTripleBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getButtonState(KeyState.BUTTONS.TRIPLE)
                        && !keyState.getButtonState(KeyState.BUTTONS.SKIP_TRIPLE)) {
                    keyState.setButtonState(KeyState.BUTTONS.SKIP_TRIPLE);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    runGame.dDownBranch.skipTriple();
                }
            }
        });

        gameDDownBtn = new GameButton(255, .45f, atlasButtons, "double", "double_dark", anim_duration, shader, shape);
        addActor(gameDDownBtn);
        addActor(gameDDownBtn.glare);
        // Double uses the same hand choice as triple, first ACTIVE hand and then second, with
        // threshold 12. A protected double is replayed by the DOUBLE branch of the key listener.
        gameDDownBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getBaseGameSetButtons()) {
                    keyState.setButtonState(KeyState.BUTTONS.DDOWN);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                        if (!userInterfaceProtection.isHardOrHigher(runGame.firstPlayer, 12, UserInterfaceProtection.Meaning.DOUBLE)) {
                            runGame.dDownBranch.run(runGame.firstPlayer);
                        }
                    } else if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                        if (!userInterfaceProtection.isHardOrHigher(runGame.secondPlayer, 12, UserInterfaceProtection.Meaning.DOUBLE)) {
                            runGame.dDownBranch.run(runGame.secondPlayer);
                        }
                    }
                }
            }
        });

        gameHitBtn = new GameButton(1230, .45f, atlasButtons, "hit", "hit_dark", anim_duration, shader, shape);
        addActor(gameHitBtn);
        addActor(gameHitBtn.glare);
        // Hit checks isHardOrHigher with threshold 17 and Meaning.TAKE. A held-back hit is
        // replayed by the TAKE branch of the key listener on the same ACTIVE hand.
        gameHitBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getBaseGameSetButtons()) {
                    keyState.setButtonState(KeyState.BUTTONS.HIT);
                    userInterfaceProtection.hide();
                    soundController.play("sounds/btn_click.ogg", 0);
                    if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                        if (!userInterfaceProtection.isHardOrHigher(runGame.firstPlayer, 17, UserInterfaceProtection.Meaning.TAKE)) {
                            runGame.runHit(runGame.firstPlayer);
                        }
                    } else if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                        if (!userInterfaceProtection.isHardOrHigher(runGame.secondPlayer, 17, UserInterfaceProtection.Meaning.TAKE)) {
                            runGame.runHit(runGame.secondPlayer);
                        }
                    }
                }
            }
        });

        gameStandBtn = new GameButton(1480, .45f, atlasButtons, "stand", "stand_dark", anim_duration, shader, shape);
        addActor(gameStandBtn);
        addActor(gameStandBtn.glare);
        // Pending side-bet logic is cleared first. If neither hand is waiting, or the first is
        // waiting, the dealer plays once the isStopLower check passes. If only the second hand is
        // waiting, as after a split, standing moves play to the second hand through
        // setActiveSecondHand instead of starting the dealer. The first-hand check is used for
        // both the first case and this one.
        gameStandBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!keyState.getBaseGameSetButtons()) {
                    keyState.setButtonState(KeyState.BUTTONS.STAND);
                    soundController.play("sounds/btn_click.ogg", 0);
                    userInterfaceProtection.hide();
                    sideBetLogic.clear();
                    if (runGame.firstPlayer.getStatus() != GameConsts.PLAYER_STATUS.WAIT
                            && runGame.secondPlayer.getStatus() != GameConsts.PLAYER_STATUS.WAIT) {
                        if (!userInterfaceProtection.isStopLower(runGame.firstPlayer)) {
                            runGame.dealer.run(0);
                        }
                    } else if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT) {
                        if (!userInterfaceProtection.isStopLower(runGame.secondPlayer)) {
                            runGame.dealer.run(0);
                        }
                    } else if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT) {
                        if (!userInterfaceProtection.isStopLower(runGame.firstPlayer)) {
                            runGame.splitBranch.setActiveSecondHand(GameConsts.Result.NONE);
                        }
                    }
                }
            }
        });

        gameDealButton = new GameButton(1280, .45f, atlasButtons, "deal", "deal_dark", anim_duration, shader, shape);
        runGame.checkBalanceForDeal();
        addActor(gameDealButton);
        addActor(gameDealButton.glare);
        gameDealButton.showSlow();
        // keyState is cleared first so every action button works in the new round. The overlays
        // and the poker ad are then closed around the call that starts the deal.
        gameDealButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                keyState.clearStates();
                newVersionAvailable.versionLabelVisible();
                userInterfaceProtection.hide();
                freeSideBets.hideItemsShape();
                runGame.gameDealButtonPressed();
                soundController.play("sounds/btn_click.ogg", 0);
                oasisPokerAds.hide();
            }
        });

        // Particle actors are created once and added to the stage, then reused for each win
        // effect. The coin and star effects are placed at fixed stage points.
        moneyWinParticle = new ParticleEffectActor("particles/coins.p", atlasChips);
        moneyWinParticle.scaleBy(3);
        addActor(moneyWinParticle);

        safeCoinsParticle = new ParticleEffectActor("particles/safe_coins.p", atlasChips);
        safeCoinsParticle.scaleBy(3);
        safeCoinsParticle.setPosition(1000, 400);
        addActor(safeCoinsParticle);

        coinsWin = new ParticleEffectActor("particles/coinswin.p", atlasWin);
        coinsWin.scaleBy(4);
        coinsWin.setPosition(960, 540);
        addActor(coinsWin);
        backStar = new ParticleEffectActor("particles/backstar.p", atlasWin);
        backStar.scaleBy(5);
        backStar.setPosition(960, 540);

        fireWorksWin = new ParticleEffectActor("particles/fireworks.p", atlasWin);
        fireWorksWin.scaleBy(3);
        addActor(fireWorksWin);
        fireWorksWin1 = new ParticleEffectActor("particles/fireworks1.p", atlasWin);
        fireWorksWin1.scaleBy(3);
        addActor(fireWorksWin1);
        fireWorksWin2 = new ParticleEffectActor("particles/fireworks2.p", atlasWin);
        fireWorksWin2.scaleBy(3);
        addActor(fireWorksWin2);
        // Uses the same effect file as fireWorksWin, giving a second independent copy of that
        // firework.
        fireWorksWin3 = new ParticleEffectActor("particles/fireworks.p", atlasWin);
        fireWorksWin3.scaleBy(3);
        addActor(fireWorksWin3);
        starsParticles = new ParticleEffectActor("particles/stars.p", atlasWin);
        starsParticles.scaleBy(3);
        starsParticles.setPosition(960, 540);
        addActor(starsParticles);

        gameBetHighButton.glare.enableGlare(true);
        gameBetLowButton.glare.enableGlare(true);

        Array<GridPoint2> glareShape = new Array<>();
        glareShape.add(new GridPoint2(-28, 20));
        glareShape.add(new GridPoint2(5, 20));
        glareShape.add(new GridPoint2(20, 0));
        glareShape.add(new GridPoint2(20, 10));
        // Two stand-alone glare actors. The first uses a point list relative to its position at
        // 1185,945. The second is placed at 0,0 with absolute table coordinates as its points.
        Glare glare = new Glare(atlasButtons, 1185, 945, glareShape, .4f, false);
        glare.enableGlare(true);
        addActor(glare);

        Array<GridPoint2> glareShape1 = new Array<>();
        glareShape1.add(new GridPoint2(650, 905));
        glareShape1.add(new GridPoint2(1105, 905));
        glareShape1.add(new GridPoint2(1185, 758));
        glareShape1.add(new GridPoint2(50, 715));
        final Glare glare1 = new Glare(atlasButtons, 0, 0, glareShape1, .6f, true);
        glare1.enableGlare(true);
        addActor(glare1);

        // Built after all buttons exist. The listener is the replay path for actions the
        // protection held back. TAKE, DOUBLE and TRIPLE act on the first ACTIVE hand, else the
        // second. STAND repeats the stand button's three cases without the isStopLower checks and
        // without clearing sideBetLogic.
        userInterfaceProtection = new UserInterfaceProtection(mBlackJack);
        userInterfaceProtection.setOnKeyListener(key -> {
            if (key == UserInterfaceProtection.Meaning.TAKE) {
                if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                    runGame.runHit(runGame.firstPlayer);
                } else if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                    runGame.runHit(runGame.secondPlayer);
                }
            } else if (key == UserInterfaceProtection.Meaning.STAND) {
                if (runGame.firstPlayer.getStatus() != GameConsts.PLAYER_STATUS.WAIT
                        && runGame.secondPlayer.getStatus() != GameConsts.PLAYER_STATUS.WAIT) {
                    runGame.dealer.run(0);
                } else if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT) {
                    runGame.dealer.run(0);
                } else if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.WAIT) {
                    runGame.splitBranch.setActiveSecondHand(GameConsts.Result.NONE);
                }
            } else if (key == UserInterfaceProtection.Meaning.DOUBLE) {
                if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                    runGame.dDownBranch.run(runGame.firstPlayer);
                } else if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                    runGame.dDownBranch.run(runGame.secondPlayer);
                }
            } else if (key == UserInterfaceProtection.Meaning.TRIPLE) {
                if (runGame.firstPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                    runGame.dDownBranch.runTripleAction(runGame.firstPlayer);
                } else if (runGame.secondPlayer.getStatus() == GameConsts.PLAYER_STATUS.ACTIVE) {
                    runGame.dDownBranch.runTripleAction(runGame.secondPlayer);
                }
            }
        });
        // The helpers created in the constructor are initialized only now, once the atlases, fonts
        // and buttons they may use are in place.
        slot.init();
        safe.init();
        safe.showIcon();
        enterBonus.init();
        rateUs.init();
        gift.init();
        guide.init();
        // The side-bet and deal click handlers read this field. They were attached earlier but can
        // only fire after this method returns and the field is set.
        newVersionAvailable = new NewVersionAvailable(this);
        newVersionAvailable.init();
        newVersionAvailable.versionLabelVisible();

        // A zero entry-bonus start marks a first run. In that case the current time is stored, the
        // balance is credited 10000 and the guide opens. A pending server gift takes precedence,
        // and winGiftComplete shows the bonuses afterwards. Without a gift, the bonuses show now
        // unless the guide was opened.
        Date date = new Date();
        boolean needGuideDialog = false;
        if (GamePreferences.getInstance().getPeriodStartEntryBonus() == 0) {
            GamePreferences.getInstance().setPeriodStartEntryBonus(date.getTime());
            playerBalance.updateBalance(10000);
            needGuideDialog = true;
            guide.show();
        }
        if (GamePreferences.getInstance().getReceivedGiftFromServer() > 0) {
            gift.show();
        } else {
            if (!needGuideDialog) {
                showEntryAndDailyBonus();
            }
        }
        // Affordability is checked again at the end because the first-run credit may have changed
        // the balance.
        rewardedAds.showFirstRewardedAdsBtn();
        runGame.checkBalanceForSideBet();
        runGame.checkBalanceForDeal();
    }

    /**
     * Both bonuses are checked independently, so both dialogs can open together. Take the entry
     * bonus: with the start stored at time T, a call at T plus 3 hours fails the test and a call
     * at T plus 4 hours passes. The daily slot opens whenever today's day of the year differs from
     * the stored start date, for example stored 45 and today 46.
     */
    void showEntryAndDailyBonus() {
        Date date = new Date();
        // entry bonus becomes available four hours after the period start
        if (GamePreferences.getInstance().getPeriodStartEntryBonus() + 14400000L <= date.getTime()) {
            enterBonus.show();
        }
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != GamePreferences.getInstance().getStartDate()) {
            slot.show(Slot.Source.DAILY);
        }
    }

    /**
     * Mode 0 resumes the main round logic. Mode 1 resumes hit logic for the first player's hand.
     * Any other value does nothing.
     */
    @Override
    public void sideBetWinComplete(int mode) {
        if (mode == 0) {
            runGame.runGameLogic();
        }
        if (mode == 1) {
            runGame.runHitLogic(runGame.firstPlayer);
        }
    }

    /**
     * The gift path in showTableElements skips the bonuses, so they are offered here once the gift
     * completes.
     */
    @Override
    public void winGiftComplete() {
        showEntryAndDailyBonus();
    }

    /**
     * Returns true if any of the 15 table buttons, or a status bar button or the rewarded-ads
     * button, is pressed. It reads fields set in showTableElements, so call it only after
     * initialize.
     */
    public boolean isAnyBtnPressed() {
        return gameDealButton.isPressed()
                || gameBetLowButton.isPressed()
                || gameBetHighButton.isPressed()
                || gameSideBetButton.isPressed()
                || gameStandBtn.isPressed()
                || gameSurrenderBtn.isPressed()
                || gameHitBtn.isPressed()
                || gameDDownBtn.isPressed()
                || gameSplitBtn.isPressed()
                || gameInsuranceBtn.isPressed()
                || gameSkipBtn.isPressed()
                || gameTripleBtn.isPressed()
                || gameEvensBtn.isPressed()
                || gameSkipEvensBtn.isPressed()
                || gameSkipTripleBtn.isPressed()
                || statusBar.isButtonsPressed()
                || rewardedAds.isButtonPressed();
    }
}
