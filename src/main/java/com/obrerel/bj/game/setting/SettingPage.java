/*
 * Builds and drives a sliding settings panel made of scene2d actors held in one Group, which the
 * constructor adds to the SettingStage. Five menu rows decide which widgets are visible: four
 * checkboxes, a data-migration area, help entries and contact buttons, while the fifth row opens
 * RateUs instead. show and hide slide the panel on and off screen, and show first resets it to row
 * 0 from the current preferences. Saving runs on two background threads in turn; they talk to the
 * server, receive replies through the EventBus subscriber via volatile fields, and post their UI
 * changes back to the render thread.
 */
package com.obrerel.bj.game.setting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.game_objects.SumLabel;
import com.obrerel.bj.game.network.ClientHelper;
import com.obrerel.bj.game.network.NetworkConst;
import com.obrerel.bj.game.network.templates.CommandPacket;
import com.obrerel.bj.game.network.templates.ShiftData;
import com.obrerel.bj.game.stages.SettingStage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingPage
{
    /**
     * Status messages for showMessage; each value gets its own text, colour and position there.
     */
    public enum MESSAGES {CONNECTION_ERROR, INVALID_CODE, LOADING_OK, LOADING_ERROR, WARNING, SAVING_OK, SAVING_ERROR, WAIT}

    private static final String BACKGROUND = "background";
    public static final String CROSS = "cross";
    public static final String CROSS_DARK = "cross_dark";
    private static final String COPY_LIGHT = "copy_light";
    private static final String COPY_DARK = "copy_dark";
    private static final String NOTIFICATION_TEXT = "notifications";
    private static final String SOUND_TEXT = "sound_text";
    private static final String USER_TEXT = "user_text";
    private static final String HANDS_VALUE_TEXT = "hands_value";
    private static final String CHECK_OFF = "chk_off";
    private static final String CHECK_ON = "chk_on";
    private static final String CONTACT_WWW = "www";
    private static final String CONTACT_WWW_DARK = "www_dark";
    private static final String CONTACT_MAIL = "mail";
    private static final String CONTACT_MAIL_DARK = "mail_dark";
    private static final String CONSENT = "consent";
    private static final String CONSENT_DARK = "consent_dark";
    private static final String POLICY = "policy";
    private static final String POLICY_DARK = "policy_dark";
    private static final String CODE_FRAME = "code_bar";
    private static final String STATUS_FRAME = "status_bar";
    private static final String BTN_TRANSPARENT = "btn_transparent";
    private static final String BTN_DARK = "btn_dark";
    private static final String BTN_SAVE = "save";
    private static final String BTN_SAVE_DARK = "save_dark";
    private static final String BTN_LOAD = "load";
    private static final String BTN_LOAD_DARK = "load_dark";
    /**
     * X and Y are the panel's shown position; hide keeps X and moves the panel to y 1080.
     */
    private static final float X = 357;
    private static final float Y = 86;
    /**
     * Vertical offset added to the menu rows and the help entries.
     */
    private static final float DELTA = 112;
    private final SettingStage settingStage;
    /**
     * Indexes match bgMenu, txtMenu and the switch in updateMenu: 0 settings, 1 migrate, 2 rules,
     * 3 contact, 4 rate; the MENU_LIGHT name is drawn on the selected row and the MENU_DARK name
     * on the others.
     */
    private static final String[] MENU_LIGHT = {"setting_light", "migrate_dark", "rules_light", "contact_light", "rate_light"};
    private static final String[] MENU_DARK = {"setting_dark", "migrate_dark", "rules_dark", "contact_dark", "rate_dark"};
    /**
     * Atlas region names of the help entries; the index of a clicked entry is passed to
     * settingHelp.show.
     */
    public static final String[] HELP_MENU = {"help_how_to", "help_bonuses", "help_sidebet", "help_interface"};
    /**
     * Horizontal offset of each row's text from the row's left edge at 145.
     */
    private static final float[] X_POS = {95, 95, 125, 75, 100};
    /**
     * Selected row; setContent resets it to 0 and row clicks set it, including 4 for the rate row.
     */
    private int ptrMenu;
    /**
     * Current states of the four checkboxes, loaded in setContent and flipped by their click
     * listeners.
     */
    private boolean isChkSound, isChkNotification, isChkUser, isChkHandsValue;
    /**
     * Written from onMessageEvent and polled by the save worker threads, so both fields are
     * volatile.
     */
    private volatile NetworkConst.COMMANDS receivedCMD;
    private volatile String receivedPassword;
    /**
     * Set by the consent button, cleared by setContent and read through getExitPressed.
     */
    private boolean exitPressed = false;

    /**
     * settingHelp.show(i) is called when help entry i is clicked.
     */
    SettingHelp settingHelp;
    /**
     * keyPad.show is called by the load button; the consent button raises keyPad.containerExit.
     */
    KeyPad keyPad;

    // Shadow
    Image shadow;

    // Page & Menu
    private final Group container;
    /**
     * One background image and one text image per menu row; clicks on either select the row.
     */
    private final Image[] bgMenu, txtMenu;
    private final Image txtSound, txtUser, txtNotification, txtHandsValue;
    private final Image chkSound, chkUser, chkNotification, chkHandsValue;
    private final ImageButton btnWWW, btnMail, btnPolicy, btnConsent;
    private final Image[] helpMenu;
    /**
     * Rows for the player id, the version, the migration code and the status text; hgStatus is the
     * actor showMessage moves and fades.
     */
    HorizontalGroup hgPlatformID, hgVersionNumber, hgCode, hgStatus;
    Label lPlatformID, lVersionNumber;
    ImageButton btnSave, btnLoad;
    Image frameCode, frameStatus;
    Label lCode;
    /**
     * Kept as a field so showMessage can set the status colour on the style object that lStatus
     * was built with.
     */
    Label.LabelStyle lStatusStyle;
    Label lStatus;

    /**
     * Read from the platform interface once, at construction.
     */
    String versionNumber;

    /**
     * Shown when the rate row is clicked.
     */
    RateUs rateUs;

    /**
     * Creates every actor once, then setContent hides the sections that do not belong to row 0.
     * The container starts at y 1080, off screen, until show slides it in.
     */
    public SettingPage(SettingStage stage)
    {
        settingStage = stage;
        settingHelp = new SettingHelp(stage);
        keyPad = new KeyPad(stage);

        // A full 1920 by 1080 texture filled with one colour, used as the shadow over the stage
        // while a save runs. The Pixmap is disposed as soon as the Texture has been made from it.
        Pixmap pixmap1 = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        pixmap1.setColor(0x00050070);
        pixmap1.fillRectangle(0,0,1920, 1080);
        Texture texture1 = new Texture(pixmap1);
        pixmap1.dispose();
        shadow = new Image(texture1);

        container = new Group();
        hgPlatformID = new HorizontalGroup();
        hgVersionNumber = new HorizontalGroup();
        hgCode = new HorizontalGroup();
        hgStatus = new HorizontalGroup();
        hgPlatformID.left();
        hgPlatformID.wrap();
        hgVersionNumber.left();
        hgVersionNumber.wrap();
        hgVersionNumber.setScale(1.1f);
        Label.LabelStyle lStyle;
        lStyle = new Label.LabelStyle();
        lStyle.font = stage.fntSetting;

        // Added first, so it draws beneath every later child of the container.
        container.addActor(new Image(stage.atlas.findRegion(BACKGROUND)));
        versionNumber = stage.blackJack.im.getVersionNumber();
        // The same stored id is copied by btnCopy and placed in the mail subject.
        lPlatformID = new Label(GamePreferences.getInstance().id(""), lStyle);
        hgPlatformID.addActor(lPlatformID);
        hgPlatformID.setPosition(370, 197);
        container.addActor(hgPlatformID);
        lVersionNumber = new Label(versionNumber, lStyle);
        hgVersionNumber.addActor(lVersionNumber);
        hgVersionNumber.setPosition(370, 144);
        container.addActor(hgVersionNumber);

        // Menu
        bgMenu = new Image[MENU_LIGHT.length];
        txtMenu = new Image[MENU_LIGHT.length];
        for (int i = 0; i < MENU_LIGHT.length; i++)
        {
            bgMenu[i] = new Image(stage.atlas.findRegion(BTN_TRANSPARENT));
            txtMenu[i] = new Image(stage.atlas.findRegion(MENU_DARK[i]));
            // Backgrounds step down 100 per row and text 98 per row; for row 2 the background
            // lands at (145, 492) and the text at (270, 509).
            bgMenu[i].setPosition(145, 580 - i * 100 + DELTA);
            txtMenu[i].setPosition(145 + X_POS[i], 593 - i * 98 + DELTA);
            container.addActor(bgMenu[i]);
            container.addActor(txtMenu[i]);

            // Row 1 is tinted.
            if (i == 1)
                txtMenu[1].setColor(Color.OLIVE);

            // A final copy of the loop index for the listeners; a click selects that row and
            // redraws it through updateMenu.
            final int finalI = i;
            {
                bgMenu[i].addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        ptrMenu = finalI;
                        updateMenu(ptrMenu);
                    }
                });
                txtMenu[i].addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        ptrMenu = finalI;
                        updateMenu(ptrMenu);
                    }
                });
            }
        }

        // Copy Button
        ImageButton btnCopy = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(COPY_LIGHT)))),
                new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(COPY_DARK)))));
        btnCopy.setPosition(891, 111);
        container.addActor(btnCopy);

        // Cross Button
        ImageButton btnCross = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(CROSS)))),
                new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(CROSS_DARK)))));
        btnCross.setPosition(1056, 754);
        // scale applies to a group's drawing only when transform is on, so the cross is drawn at
        // 0.6 size.
        btnCross.setTransform(true);
        btnCross.setScale(0.6f);
        container.addActor(btnCross);

        // Cross button clickListener
        btnCross.addListener(new ClickListener(){
            // Closing goes through the stage's exit rather than through hide.
            public void clicked(InputEvent event, float x, float y)
            {stage.exit();}
        });

        // Copy button clickListener
        btnCopy.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {stage.blackJack.im.copyToClipboard(GamePreferences.getInstance().id(""));}
        });

        // Text & Checkbox
        txtSound = new Image(stage.atlas.findRegion(SOUND_TEXT));
        txtUser= new Image(stage.atlas.findRegion(USER_TEXT));
        txtNotification = new Image(stage.atlas.findRegion(NOTIFICATION_TEXT));
        txtHandsValue= new Image(stage.atlas.findRegion(HANDS_VALUE_TEXT));
        txtSound.setPosition(700, 714);
        txtUser.setPosition(620, 584);
        txtNotification.setPosition(610, 504);
        txtHandsValue.setPosition(620, 377);
        // Hidden here; setSettingContent shows them for row 0.
        txtSound.setVisible(false);
        txtUser.setVisible(false);
        txtNotification.setVisible(false);
        txtHandsValue.setVisible(false);
        container.addActor(txtUser);
        container.addActor(txtSound);
        container.addActor(txtNotification);
        container.addActor(txtHandsValue);

        // These starting images are replaced in setContent from stored state before the panel is
        // first shown.
        chkSound = new Image(stage.atlas.findRegion(CHECK_OFF));
        chkUser = new Image(stage.atlas.findRegion(CHECK_ON));
        chkNotification = new Image(stage.atlas.findRegion(CHECK_ON));
        chkHandsValue = new Image(stage.atlas.findRegion(CHECK_ON));
        chkSound.setVisible(false);
        chkUser.setVisible(false);
        chkNotification.setVisible(false);
        chkHandsValue.setVisible(false);
        chkSound.setPosition(920, 705);
        chkUser.setPosition(920, 592);
        chkNotification.setPosition(920, 492);
        chkHandsValue.setPosition(920, 382);
        container.addActor(chkUser);
        container.addActor(chkSound);
        container.addActor(chkNotification);
        container.addActor(chkHandsValue);

        // Handle click on sound checkbox
        chkSound.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                // The sound state lives in the table stage's sound controller, and setContent
                // reads it back from there.
                isChkSound = !isChkSound;
                stage.blackJack.tableStage.soundController.setEnabled(isChkSound);
                if (isChkSound)
                    chkSound.setDrawable(new TextureRegionDrawable(stage.atlas.findRegion(CHECK_ON)));
                else
                    chkSound.setDrawable(new TextureRegionDrawable(stage.atlas.findRegion(CHECK_OFF)));
            }
        });

        // Handle click on user interface protection checkbox
        chkUser.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                isChkUser = !isChkUser;
                // Persisted in preferences, then the table stage's own checkbox is refreshed to
                // match.
                GamePreferences.getInstance().setUserInterfaceProtection(isChkUser);
                stage.blackJack.tableStage.userInterfaceProtection.updateCheckBox();
                if (isChkUser)
                    chkUser.setDrawable(new TextureRegionDrawable(stage.atlas.findRegion(CHECK_ON)));
                else
                    chkUser.setDrawable(new TextureRegionDrawable(stage.atlas.findRegion(CHECK_OFF)));
            }
        });

        // Handle click on hands value checkbox
        chkHandsValue.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                isChkHandsValue = !isChkHandsValue;
                // Applied to SumLabel at once and persisted, so it holds now and on the next
                // start.
                SumLabel.setShowEnableFlag(isChkHandsValue);
                GamePreferences.getInstance().setHandsValueFlag(isChkHandsValue);
                if (isChkHandsValue)
                    chkHandsValue.setDrawable(new TextureRegionDrawable(stage.atlas.findRegion(CHECK_ON)));
                else
                    chkHandsValue.setDrawable(new TextureRegionDrawable(stage.atlas.findRegion(CHECK_OFF)));
            }
        });

        // Handle click on notification checkbox
        chkNotification.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                isChkNotification = !isChkNotification;
                // Enabling also calls setNotifications; disabling clears pending notifications and
                // sets the level to 0.
                stage.blackJack.im.setNotificationStatus(isChkNotification);
                if (isChkNotification)
                {
                    chkNotification.setDrawable(new TextureRegionDrawable(stage.atlas.findRegion(CHECK_ON)));
                    stage.blackJack.im.setNotifications();
                }
                else
                {
                    chkNotification.setDrawable(new TextureRegionDrawable(stage.atlas.findRegion(CHECK_OFF)));
                    stage.blackJack.im.clearNotifications();
                    stage.blackJack.im.setNotificationLevel(0);
                }
            }
        });

        // Contact buttons
        btnWWW = new ImageButton(new SpriteDrawable(new Sprite(stage.atlas.findRegion(CONTACT_WWW))),
                new SpriteDrawable(new Sprite(stage.atlas.findRegion(CONTACT_WWW_DARK))));
        btnWWW.setPosition(650, 672);
        container.addActor(btnWWW);
        btnWWW.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                stage.blackJack.im.visitWebPage();
            }
        });

        btnMail = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(CONTACT_MAIL)))),
                new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(CONTACT_MAIL_DARK)))));
        btnMail.setPosition(650, 542);
        container.addActor(btnMail);
        btnMail.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                // The subject carries the player id.
                String subject = "Open dialog with player ID = " + GamePreferences.getInstance().id("");
                String body = "Thanks for the feedback! We appreciate your opinion.\n";
                stage.blackJack.im.emailIntent(subject, body);
            }
        });

        btnPolicy = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(POLICY)))),
                new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(POLICY_DARK)))));
        btnPolicy.setPosition(650, 412);
        container.addActor(btnPolicy);
        btnPolicy.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                stage.blackJack.im.visitWebPolicyPage();
            }
        });

        // The third drawable is the checked look, so setContent can show this button as pressed
        // while it ignores touches.
        btnConsent = new ImageButton(new SpriteDrawable(new Sprite(stage.atlas.findRegion(CONSENT))),
                new SpriteDrawable(new Sprite(stage.atlas.findRegion(CONSENT_DARK))),
                new SpriteDrawable(new Sprite(stage.atlas.findRegion(CONSENT_DARK))));
        btnConsent.setPosition(650, 282);
        container.addActor(btnConsent);
        btnConsent.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                // Resets consent on the platform, marks exitPressed and brings the keypad's exit
                // container above the other actors.
                stage.blackJack.im.resetConsent();
                exitPressed = true;
                keyPad.containerExit.toFront();
                keyPad.containerExit.setVisible(true);
            }
        });

        // Long help text
        helpMenu = new Image[HELP_MENU.length];
        // The loop reads only the first HELP_MENU.length positions; entry 0 lands at (670, 732)
        // after the +10 and DELTA offsets.
        float yHelp[] = new float[]{620, 543, 470, 335, 260};
        float xHelp[] = new float[]{660, 634, 730, 675, 665};
        for (int i = 0; i < HELP_MENU.length; i++)
        {
            helpMenu[i] = new Image(stage.atlas.findRegion(HELP_MENU[i]));
            container.addActor(helpMenu[i]);
            helpMenu[i].setPosition(xHelp[i] + 10, yHelp[i] + DELTA);
            helpMenu[i].setVisible(false);
            final int finalI = i;
            helpMenu[i].addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    settingHelp.show(finalI);
                }
            });
        }

        // Migrate buttons
        btnSave = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(BTN_SAVE)))),
                new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(BTN_SAVE_DARK)))));
        // Shares its position with frameCode; migratePage shows only one of the two.
        btnSave.setPosition(623, 672);
        container.addActor(btnSave);
        btnSave.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                // Starts the two-step save against the server; see saveDataToServer.
                saveDataToServer();
            }
        });
        btnSave.setVisible(false);

        btnLoad = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(BTN_LOAD)))),
                new SpriteDrawable(new Sprite(new Sprite(stage.atlas.findRegion(BTN_LOAD_DARK)))));
        btnLoad.setPosition(623, 552);
        container.addActor(btnLoad);
        btnLoad.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y)
            {
                // Loading starts on the keypad, where the code is entered.
                keyPad.show();
            }
        });
        btnLoad.setVisible(false);

        // Frames & Labels
        frameCode = new Image(stage.atlas.findRegion(CODE_FRAME));
        // Visible only once a migrate code has been activated, in place of btnSave.
        frameCode.setPosition(623, 672);
        frameCode.setVisible(false);
        container.addActor(frameCode);
        frameStatus = new Image(stage.atlas.findRegion(STATUS_FRAME));
        frameStatus.setPosition(623, 382);
        frameStatus.setVisible(false);
        container.addActor(frameStatus);

        // A new style object, so the red colour does not change the id and version labels built
        // with the first one.
        lStyle = new Label.LabelStyle();
        lStyle.font = stage.fntSetting;
        lStyle.fontColor = Color.RED;
        lCode = new Label("", lStyle);
        hgCode.addActor(lCode);
        hgCode.setPosition(845, 732);
        hgCode.setScale(2.3f);
        hgCode.center();
        hgCode.wrap();
        container.addActor(hgCode);

        lStatusStyle = new Label.LabelStyle();
        lStatusStyle.font = stage.fntSetting;
        lStatusStyle.fontColor = Color.GREEN;
        lStatus = new Label("", lStatusStyle);
        lStatus.setAlignment(Align.left);
        lStatus.setWrap(false);
        hgStatus.addActor(lStatus);
        hgStatus.left();
        hgStatus.top();
        hgStatus.wrap();
        // hgStatus gets a position only in showMessage.
        container.addActor(hgStatus);

        // Sets visibility and checkbox images for row 0 before the first show; rateUs is still
        // null here, which does no harm because only row 4 reaches it.
        setContent();
        container.setPosition(X, 1080);

        rateUs = new RateUs(stage);
        rateUs.init();

        // The container joins the stage only after all its children are built.
        stage.addActor(container);
    }

    /**
     * After a click on the rate row this returns 4, although the visible section stays the one
     * shown before.
     */
    public int getCurrentPtr(){return ptrMenu;}

    /**
     * Resets to row 0 from current state, then slides from y 1080 to (357, 86) over half a second,
     * fast at first and slowing at the end.
     */
    public void show()
    {
        setContent();
        container.addAction(Actions.moveTo(X, Y, 0.5f, Interpolation.fastSlow));
    }

    /**
     * Closes any open help first, then slides back to y 1080; nothing else is reset until the next
     * show.
     */
    public void hide()
    {
        settingHelp.hide();
        container.addAction(Actions.moveTo(X, 1080, 0.5f, Interpolation.slowFast));
    }

    /**
     * Reloads each checkbox from its source of truth, because they can change elsewhere while the
     * panel is hidden.
     */
    private void setContent()
    {
        exitPressed = false;
        // When the consent status is false the button shows as pressed and ignores touches;
        // otherwise it can be pressed to reset consent.
        if (!settingStage.blackJack.im.getConsentStatus())
        {
            btnConsent.setChecked(true);
            btnConsent.setTouchable(Touchable.disabled);
        }
        else
        {
            btnConsent.setChecked(false);
            btnConsent.setTouchable(Touchable.enabled);
        }
        btnMail.setVisible(false);
        btnWWW.setVisible(false);
        btnPolicy.setVisible(false);
        btnConsent.setVisible(false);
        for (Image aHelpMenu : helpMenu)
            aHelpMenu.setVisible(false);
        // Each show starts on row 0, which updateMenu turns into the settings section.
        ptrMenu = 0;

        isChkSound = settingStage.blackJack.tableStage.soundController.getStatus();
        if (isChkSound)
            chkSound.setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(CHECK_ON)));
        else
            chkSound.setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(CHECK_OFF)));

        isChkUser = GamePreferences.getInstance().getUserInterfaceProtection();
        if (isChkUser)
            chkUser.setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(CHECK_ON)));
        else
            chkUser.setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(CHECK_OFF)));

        isChkNotification = settingStage.blackJack.im.getNotificationStatus();
        if (isChkNotification)
            chkNotification.setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(CHECK_ON)));
        else
            chkNotification.setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(CHECK_OFF)));

        isChkHandsValue = GamePreferences.getInstance().getHandsValueFlag();
        if (isChkHandsValue)
            chkHandsValue.setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(CHECK_ON)));
        else
            chkHandsValue.setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(CHECK_OFF)));

        updateMenu(ptrMenu);
    }

    /**
     * Highlights row ptr and shows its section. Row 4 only flashes its highlight and opens RateUs,
     * leaving the current section and the other rows as they were.
     */
    private void updateMenu(int ptr)
    {
        if (ptr == 4)
        {
            bgMenu[ptr].setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(BTN_DARK)));
            txtMenu[ptr].setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(MENU_LIGHT[ptr])));
            rateUs.show();

            // After 0.2 seconds row 4 goes back to its unselected look.
            GameUtils.waitRun(() -> {
                bgMenu[ptr].setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(BTN_TRANSPARENT)));
                txtMenu[ptr].setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(MENU_DARK[ptr])));
            }, 0.2f);
            return;
        }

        // Values outside 0 to 4 change nothing.
        if ((ptr < 0) || (ptr >= MENU_LIGHT.length))
            return;

        // Every row is cleared before ptr is lit, so exactly one row shows as selected.
        for (int i = 0; i < MENU_LIGHT.length; i++)
        {
            bgMenu[i].setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(BTN_TRANSPARENT)));
            txtMenu[i].setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(MENU_DARK[i])));
        }
        bgMenu[ptr].setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(BTN_DARK)));
        txtMenu[ptr].setDrawable(new TextureRegionDrawable(settingStage.atlas.findRegion(MENU_LIGHT[ptr])));
        // Row 4 has no case because it returned above.
        switch (ptr)
        {
            case 0: setSettingContent(); break;
            case 1: setMigrateContent(); break;
            case 2: setRulesContent(); break;
            case 3: setContactContent(); break;
        }
    }

    /**
     * Row 0 shows the four labels and checkboxes; each of the four section methods hides the
     * widgets of the other sections, so switching rows never leaves two sections visible.
     */
    private void setSettingContent()
    {
        txtUser.setVisible(true);
        txtSound.setVisible(true);
        txtNotification.setVisible(true);
        txtHandsValue.setVisible(true);
        chkUser.setVisible(true);
        chkSound.setVisible(true);
        chkNotification.setVisible(true);
        chkHandsValue.setVisible(true);
        migratePage(false);
        btnMail.setVisible(false);
        btnWWW.setVisible(false);
        btnPolicy.setVisible(false);
        btnConsent.setVisible(false);
        for (Image aHelpMenu : helpMenu)
            aHelpMenu.setVisible(false);
    }

    /**
     * Row 1 hides everything else and lets migratePage pick between the save button and the stored
     * code.
     */
    private void setMigrateContent() {
        txtUser.setVisible(false);
        txtSound.setVisible(false);
        txtNotification.setVisible(false);
        txtHandsValue.setVisible(false);
        chkUser.setVisible(false);
        chkSound.setVisible(false);
        chkNotification.setVisible(false);
        chkHandsValue.setVisible(false);
        btnMail.setVisible(false);
        btnWWW.setVisible(false);
        btnPolicy.setVisible(false);
        btnConsent.setVisible(false);
        for (Image aHelpMenu : helpMenu)
            aHelpMenu.setVisible(false);
        migratePage(true);
    }

    /**
     * Row 2 shows the help entries only.
     */
    private void setRulesContent() {
        txtUser.setVisible(false);
        txtSound.setVisible(false);
        txtNotification.setVisible(false);
        txtHandsValue.setVisible(false);
        chkUser.setVisible(false);
        chkSound.setVisible(false);
        chkNotification.setVisible(false);
        chkHandsValue.setVisible(false);
        btnMail.setVisible(false);
        btnWWW.setVisible(false);
        btnPolicy.setVisible(false);
        btnConsent.setVisible(false);
        migratePage(false);
        for (Image aHelpMenu : helpMenu)
            aHelpMenu.setVisible(true);
    }

    /**
     * Row 3 shows the four contact buttons only.
     */
    private void setContactContent() {
        txtUser.setVisible(false);
        txtSound.setVisible(false);
        txtNotification.setVisible(false);
        txtHandsValue.setVisible(false);
        chkUser.setVisible(false);
        chkSound.setVisible(false);
        chkNotification.setVisible(false);
        chkHandsValue.setVisible(false);
        for (Image aHelpMenu : helpMenu)
            aHelpMenu.setVisible(false);
        migratePage(false);
        btnMail.setVisible(true);
        btnWWW.setVisible(true);
        btnPolicy.setVisible(true);
        btnConsent.setVisible(true);
    }

    /**
     * Any running status pulse is stopped first, whether the area is being shown or hidden.
     */
    private void migratePage(boolean isMigrate)
    {
        hgStatus.clearActions();
        if (!isMigrate) {
            btnSave.setVisible(false);
            btnLoad.setVisible(false);
            frameStatus.setVisible(false);
            frameCode.setVisible(false);
            hgCode.setVisible(false);
            hgStatus.setVisible(false);
        } else {
            frameStatus.setVisible(true);
            // Old status text is cleared each time the migrate row opens.
            lStatus.setText("");
            hgStatus.setVisible(true);
            btnLoad.setVisible(true);
            // Once a code is stored and activated it is shown in place of the save button, so no
            // second save is offered.
            if (GamePreferences.getInstance().getIsMigrateCodeActivated()) {
                btnSave.setVisible(false);
                hgCode.setVisible(true);
                lCode.setText(GamePreferences.getInstance().getMigrateCode());
                frameCode.setVisible(true);
            } else {
                btnSave.setVisible(true);
                hgCode.setVisible(false);
                frameCode.setVisible(false);
            }
        }
    }

    /**
     * Replaces the status text, colour and position, then pulses it with no end: 1.5 s fade out
     * and 1.5 s fade in, a 3 s cycle, until the next call or migratePage stops it.
     */
    public void showMessage(MESSAGES msg)
    {
        lStatus.setText("");
        hgStatus.clearActions();
        // Restores full alpha, which a previous pulse may have left partly faded.
        hgStatus.addAction(Actions.fadeIn(0));
        switch (msg)
        {
            case WARNING:
                lStatus.setText("All data will be\noverwritten!!!");
                // The colour is set on lStatusStyle, the style lStatus was built with, not on the
                // label itself.
                lStatusStyle.fontColor = Color.CORAL;
                hgStatus.setPosition(660, 492);
                break;
            case SAVING_OK:
                lStatus.setText("Saving data...\n      OK!");
                lStatusStyle.fontColor = Color.GREEN;
                hgStatus.setPosition(660, 492);
                break;
            case LOADING_OK:
                lStatus.setText("Loading data...\n      OK!");
                lStatusStyle.fontColor = Color.GREEN;
                hgStatus.setPosition(660, 492);
                break;
            case INVALID_CODE:
                lStatus.setText("Invalid CODE!");
                lStatusStyle.fontColor = Color.RED;
                hgStatus.setPosition(670, 472);
                break;
            case SAVING_ERROR:
                lStatus.setText("Saving data\n   ERROR!");
                lStatusStyle.fontColor = Color.RED;
                hgStatus.setPosition(700, 492);
                break;
            case LOADING_ERROR:
                lStatus.setText("Loading data\n    ERROR!");
                lStatusStyle.fontColor = Color.RED;
                hgStatus.setPosition(700, 492);
                break;
            case CONNECTION_ERROR:
                lStatus.setText("Cannot connect\n     to server!");
                lStatusStyle.fontColor = Color.RED;
                hgStatus.setPosition(655, 492);
                break;
            case WAIT:
                lStatus.setText("Wait! Operation\n   is running!");
                lStatusStyle.fontColor = Color.YELLOW;
                hgStatus.setPosition(655, 492);
                break;
            default:
                return;
        }
        hgStatus.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1.5f),Actions.fadeIn(1.5f))));
    }

    /**
     * Covers the stage with the shadow, shows WAIT and subscribes to EventBus; a worker thread
     * then asks for the server status and polls for the reply every 1 ms, up to 5000 polls, so the
     * wait lasts at least about 5 seconds.
     */
    private void saveDataToServer()
    {
        settingStage.addActor(shadow);
        showMessage(MESSAGES.WAIT);
        // Cleared before subscribing, so a reply left from an earlier run is not taken as the new
        // one.
        receivedCMD = NetworkConst.COMMANDS.UNKNOWN_COMMAND;
        EventBus.getDefault().register(this);
        Runnable r = () -> {
            CommandPacket.getInstance().send(NetworkConst.COMMANDS.GET_SERVER_STATUS);
            for (int i = 0; i < 5000; i++)
            {
                try
                {
                    Thread.sleep(1);
                    // Keeps polling until SERVER_ACTIVE_OK; then sendData runs and this thread
                    // ends, leaving the subscription and connection to the second step.
                    if (receivedCMD != NetworkConst.COMMANDS.SERVER_ACTIVE_OK)
                        continue;
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    EventBus.getDefault().unregister(this);
                    ClientHelper.getInstance().close();
                    continue;
                }
                sendData();
                return;
            }
            // The timeout result is posted to the render thread, which is where scene2d actors are
            // changed.
            Gdx.app.postRunnable(() -> {
                shadow.remove();
                settingStage.settingPage.showMessage(MESSAGES.CONNECTION_ERROR);
            });
            // On timeout this step ends the subscription and closes the client itself; on success
            // sendData does it later.
            EventBus.getDefault().unregister(this);
            ClientHelper.getInstance().close();
        };
        new Thread(r).start();
    }

    /**
     * EventBus calls this only while the page is registered, from saveDataToServer until a save
     * worker finishes.
     */
    @Subscribe
    public void onMessageEvent(String packet)
    {
        // EventBus delivers every String event here, not only replies to this page. Anything other
        // than SEND_PASSWORD leaves receivedPassword unchanged.
        // The password is stored before the command that the save worker waits for.
        NetworkConst.COMMANDS received = CommandPacket.getInstance().receive(packet);
        if (received == NetworkConst.COMMANDS.SEND_PASSWORD)
            receivedPassword = CommandPacket.getInstance().extractPassword(packet);
        receivedCMD = received;
    }

    /**
     * Second step: clears both reply fields, sends the data through ShiftData on a new thread and
     * polls every 1 ms, up to 5000 times, for DATA_SAVED_ERROR or SEND_PASSWORD.
     */
    private void sendData()
    {
        receivedCMD = NetworkConst.COMMANDS.UNKNOWN_COMMAND;
        // An empty password means none was received; a SEND_PASSWORD reply whose password is empty
        // is reported as SAVING_ERROR below.
        receivedPassword = "";
        Runnable r = () -> {
            ShiftData.getInstance().sendData();
            int i = 0;
            for (; i < 5000; i++)
            {
                try
                {
                    Thread.sleep(1);
                    // Keep waiting until one of the two answers arrives.
                    if ((receivedCMD != NetworkConst.COMMANDS.DATA_SAVED_ERROR) && (receivedCMD != NetworkConst.COMMANDS.SEND_PASSWORD))
                        continue;
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    EventBus.getDefault().unregister(this);
                    ClientHelper.getInstance().close();
                    continue;
                }
                if (receivedCMD == NetworkConst.COMMANDS.SEND_PASSWORD)
                {
                    // A non-empty password becomes the stored migrate code and is marked
                    // activated; the migrate area then switches to showing that code, as
                    // migratePage would.
                    if (!receivedPassword.isEmpty())
                    {
                        GamePreferences.getInstance().setMigrateCode(receivedPassword);
                        GamePreferences.getInstance().setIsMigrateCodeActivated(true);
                        Gdx.app.postRunnable(() -> {
                            btnSave.setVisible(false);
                            hgCode.setVisible(true);
                            lCode.setText(GamePreferences.getInstance().getMigrateCode());
                            frameCode.setVisible(true);
                            shadow.remove();
                            settingStage.settingPage.showMessage(MESSAGES.SAVING_OK);
                        });
                    } else
                        Gdx.app.postRunnable(() -> {
                        shadow.remove();
                        settingStage.settingPage.showMessage(MESSAGES.SAVING_ERROR);
                    });
                }
                else
                    Gdx.app.postRunnable(() -> {
                    shadow.remove();
                    settingStage.settingPage.showMessage(MESSAGES.SAVING_ERROR);
                });
                // Any answer ends the loop with i under 5000, so the timeout branch below is
                // skipped.
                break;
            }
            // No answer from the server in time
            if (i >= 5000)
                Gdx.app.postRunnable(() -> {
                    shadow.remove();
                    settingStage.settingPage.showMessage(MESSAGES.SAVING_ERROR);
                });
            // Success, error and timeout all end here, dropping the subscription from
            // saveDataToServer and closing the client.
            EventBus.getDefault().unregister(this);
            ClientHelper.getInstance().close();
        };
        new Thread(r).start();
    }

    /**
     * True when the consent button has been pressed since the last show.
     */
    public boolean getExitPressed() {return exitPressed;}
}
