/*
 * Shows a numeric keypad over the settings stage for entering a five-digit code. When the code is
 * entered, a worker thread sends it to the server and waits for the reply. Replies arrive through
 * an EventBus subscriber that stores the command and any client data in fields that the worker
 * thread polls. On success, the received balance, level, percent, vault value and rating are
 * written to the game preferences, and an exit dialog whose button closes the app is slid into
 * view. The other outcomes remove the backdrop and show an error message on the settings page.
 */
package com.obrerel.bj.game.setting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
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
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.network.ClientData;
import com.obrerel.bj.game.network.ClientHelper;
import com.obrerel.bj.game.network.NetworkConst;
import com.obrerel.bj.game.network.statistics.InOutStatistics;
import com.obrerel.bj.game.network.templates.CommandPacket;
import com.obrerel.bj.game.network.templates.DataPacket;
import com.obrerel.bj.game.stages.SettingStage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KeyPad {
    private static final String BACKGROUND = "keypad";
    /**
     * Key index i*3+j in the 4×3 grid: index 9 is enter, 10 is the digit 9 and 11 is delete. For
     * indexes 0 to 8 the key's digit equals its index.
     */
    private static final String[] KEYS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "enter", "9", "del"};
    private static final String[] KEYS_DARK = {"0_dark", "1_dark", "2_dark", "3_dark", "4_dark", "5_dark", "6_dark", "7_dark", "8_dark", "enter_dark", "9_dark", "del_dark"};
    private static final String RESTART_LIGHT = "restart_btn_light";
    private static final String RESTART_DARK = "restart_btn_dark";
    private static final String EXIT_BACKGROUND = "exit_warn";

    private Image shadow;
    private Label text;
    private Group container;
    public Group containerExit = new Group();
    private SettingStage settingStage;
    private ImageButton[] keys;

    private volatile NetworkConst.COMMANDS cmd;
    private ClientData clientData;

    public KeyPad(SettingStage settingStage) {
        this.settingStage = settingStage;

        container = new Group();
        HorizontalGroup group = new HorizontalGroup();

        keys = new ImageButton[12];

        // Solid full-screen texture used as the dimming backdrop. The pixmap is disposed once it
        // has been uploaded to the texture.
        Pixmap bgPixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        bgPixmap.setColor(0x050070);
        bgPixmap.fillRectangle(0, 0, 1920, 1080);
        Texture texture = new Texture(bgPixmap);
        bgPixmap.dispose();
        shadow = new Image(texture);

        Image bg = new Image(this.settingStage.atlas.findRegion(BACKGROUND));
        container.addActor(bg);
        // Evaluates to (300, 150) on the stage.
        container.setPosition(963f - 663f, 830f - 680f);

        for(int i = 0; i < 4; i++){
            for(int j = 0; j < 3; j++){


                int finalI = i * 3 + j;
                keys[finalI] = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(this.settingStage.atlas.findRegion(KEYS[finalI])))),
                        new SpriteDrawable(new Sprite(new Sprite(this.settingStage.atlas.findRegion(KEYS_DARK[finalI])))),
                        new SpriteDrawable(new Sprite(new Sprite(this.settingStage.atlas.findRegion(KEYS_DARK[finalI])))));
                container.addActor(keys[finalI]);
                // Columns are 177 px apart starting at x 50, and rows are 172 px apart starting at
                // y 547 and going down. Row 3, column 2 (delete) lands at (404, 31).
                keys[finalI].setPosition(50 + j * 177, 547 - i * 172);

                // digit keys; index 9 is "enter", 10 is digit 9, 11 is "del"
                if (finalI != 11 && finalI != 9) {
                    keys[finalI].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Input stops at five characters; beyond that a press does nothing and
                            // the key states are not recomputed.
                            if (text.getText().length < 5) {
                                if (finalI == 10) {
                                    text.setText(text.getText().toString().concat(Integer.toString(9)));
                                } else {
                                    text.setText(text.getText().toString().concat(Integer.toString(finalI)));
                                }
                                checkButtons();
                            }
                        }
                    });
                }
            }
        }

        // Enter is touchable only when the text has exactly five characters (see checkButtons), so
        // the server always receives a five-digit code.
        keys[9].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                loadFromServer(text.getText().toString());
            }
        });

        keys[11].addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Deleting from empty text is a no-op, but the key states are still refreshed.
                if(text.getText().length > 0){
                    text.setText(text.getText().substring(0, text.getText().length-1));
                }
                checkButtons();
            }
        });

        Label.LabelStyle lblStyle;
        lblStyle = new Label.LabelStyle();
        lblStyle.font = settingStage.fntSetting;

        text = new Label("", lblStyle);
        group.addActor(text);

        group.setPosition(300f, 790f);
        group.center();
        group.wrap();
        group.setScale(2.7f);

        container.addActor(group);

        ImageButton crossKeypad = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(this.settingStage.atlas.findRegion("cross")))),
                new SpriteDrawable(new Sprite(new Sprite(this.settingStage.atlas.findRegion("cross_dark")))));
        crossKeypad.setPosition(544f, 780f);
        crossKeypad.setTransform(true);
        crossKeypad.setScale(0.6f);
        container.addActor(crossKeypad);

        crossKeypad.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });


        // The digit 0 key starts checked and untouchable, and checkButtons keeps it that way after
        // every change.
        keys[0].setChecked(true);
        keys[0].setTouchable(Touchable.disabled);

        initExitDialog();
    }

    public void show(){
        this.settingStage.addActor(shadow);
        this.settingStage.addActor(container);
        // Each opening starts from empty text, which leaves delete and enter disabled.
        text.setText("");

        checkButtons();
    }

    private void hide(){
        shadow.remove();
        container.remove();
    }

    /**
     * Resets all keys, then reapplies the rules. For example, with "1234" the digits and delete
     * are active and enter is disabled. With "12345" every key is disabled except enter and
     * delete.
     */
    private void checkButtons(){
        for (ImageButton key : keys) {
            key.setChecked(false);
            key.setTouchable(Touchable.enabled);
        }
        keys[0].setChecked(true);
        keys[0].setTouchable(Touchable.disabled);

        if(text.getText().length == 0){
            keys[11].setChecked(true);
            keys[11].setTouchable(Touchable.disabled);
        }

        if(text.getText().length != 5){
            keys[9].setChecked(true);
            keys[9].setTouchable(Touchable.disabled);
        }
        else {
            for (ImageButton key : keys) {
                key.setChecked(true);
                key.setTouchable(Touchable.disabled);
            }
            keys[9].setChecked(false);
            keys[9].setTouchable(Touchable.enabled);
            keys[11].setChecked(false);
            keys[11].setTouchable(Touchable.enabled);
        }
    }

    private void loadFromServer(String text){
        container.remove();
        this.settingStage.settingPage.showMessage(SettingPage.MESSAGES.WAIT);
        // Both fields are reset before subscribing, so results from an earlier request cannot end
        // the new wait early.
        cmd = NetworkConst.COMMANDS.UNKNOWN_COMMAND;
        clientData = null;

        EventBus.getDefault().register(this);

        Runnable r = () -> {

            CommandPacket.getInstance().sendPassword(text);

            // waits up to about 5 seconds for the server reply
            boolean isHang = false;
            // Polls every 1 ms for up to 5000 rounds, which is at least 5 seconds. The loop stops
            // on SEND_DATA, INCORRECT_PASSWORD or DATA_SAVED_ERROR.
            for(int i = 0; i < 5 * 1000; i++){
                try {
                    Thread.sleep(1);
                    if(cmd == NetworkConst.COMMANDS.SEND_DATA || cmd == NetworkConst.COMMANDS.INCORRECT_PASSWORD){
                        break;
                    }
                    else if(cmd == NetworkConst.COMMANDS.DATA_SAVED_ERROR){
                        break;
                    }
                } catch (InterruptedException e) {

                    EventBus.getDefault().unregister(this);
                    ClientHelper.getInstance().close();
                    e.printStackTrace();
                }
                // Reached only if round 4999 ends without a break, so any handled reply leaves
                // isHang false.
                if(i == 5 * 1000 - 1){
                    isHang = true;
                }
            }
            // Unsubscribes and closes the connection on every path, whether the wait timed out or
            // not.
            EventBus.getDefault().unregister(this);
            ClientHelper.getInstance().close();

            // Each outcome is posted to the render thread. The error paths also remove the
            // backdrop.
            if(isHang) Gdx.app.postRunnable(() -> {
                shadow.remove();
                KeyPad.this.settingStage.settingPage.showMessage(SettingPage.MESSAGES.CONNECTION_ERROR);
            });
            else {
                if(cmd == NetworkConst.COMMANDS.DATA_SAVED_ERROR){
                    Gdx.app.postRunnable(() -> {
                        shadow.remove();
                        KeyPad.this.settingStage.settingPage.showMessage(SettingPage.MESSAGES.LOADING_ERROR);
                    });
                }
                else if(cmd == NetworkConst.COMMANDS.INCORRECT_PASSWORD){
                    Gdx.app.postRunnable(() -> {
                        shadow.remove();
                        KeyPad.this.settingStage.settingPage.showMessage(SettingPage.MESSAGES.INVALID_CODE);
                    });
                }
                else {
                    // SEND_DATA without parsed data is treated as a loading error.
                    if(clientData != null){
                        Gdx.app.postRunnable(() -> {
                            KeyPad.this.settingStage.settingPage.showMessage(SettingPage.MESSAGES.LOADING_OK);
                            saveAndRestart();
                        });
                    }
                    else {
                        Gdx.app.postRunnable(() -> {
                            shadow.remove();
                            KeyPad.this.settingStage.settingPage.showMessage(SettingPage.MESSAGES.LOADING_ERROR);
                        });
                    }
                }
            }

        };

        new Thread(r).start();
    }

    @Subscribe
    public void onMessageEvent(String event) {
        NetworkConst.COMMANDS received = CommandPacket.getInstance().receive(event);
        if(received == NetworkConst.COMMANDS.SEND_DATA){
            clientData = DataPacket.getInstance().getData(event);
        }
        // clientData is written before the volatile cmd. A thread that sees SEND_DATA in cmd
        // therefore also sees the data.
        cmd = received;
    }


    private void saveAndRestart(){
        // The balance is both stored and reported to the statistics service under the ADD_RESET
        // source.
        GamePreferences.getInstance().updateBalance(clientData.getBalance());
        InOutStatistics.getInstance().send(InOutStatistics.SOURCE.ADD_RESET, clientData.getBalance());
        GamePreferences.getInstance().updateSkill(clientData.getLevel());
        GamePreferences.getInstance().setPercent(clientData.getPercent());
        GamePreferences.getInstance().setSafeValue(clientData.getVault());
        GamePreferences.getInstance().setIsRated(clientData.getRate());

        CommandPacket.getInstance().sendClearCmd();

        containerExit.toFront();
        containerExit.setVisible(true);
        // Slides the exit dialog from (0, 0) to (560, 550) over 0.5 seconds.
        containerExit.addAction(Actions.moveTo(963f - 403f, 905f - 355f, 0.5f));

        // This runs inside a runnable posted to the render thread, so the 50 ms pause blocks
        // rendering before the connection is closed.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ClientHelper.getInstance().close();
    }

    private void initExitDialog(){
        // The backdrop image is shared with the keypad. A scene2d actor has only one parent, so
        // show() moves it to the stage, and each remove() takes it out of whichever parent holds
        // it at that moment.
        containerExit.addActor(shadow);

        Image bg = new Image(settingStage.atlas.findRegion(EXIT_BACKGROUND));
        bg .setPosition(233f + 327f, 905f - 550f);

        containerExit.addActor(bg);

        ImageButton restart_btn = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(this.settingStage.atlas.findRegion(RESTART_LIGHT)))),
                new SpriteDrawable(new Sprite(new Sprite(this.settingStage.atlas.findRegion(RESTART_DARK)))));
        restart_btn.setPosition(233f + 463f, 905f - 490f);

        containerExit.addActor(restart_btn);

        containerExit.setPosition(0, 0);

        // Restart closes the server connection and then exits the application.
        restart_btn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                ClientHelper.getInstance().close();
                Gdx.app.exit();
            }
        });

        // Added to the stage now but kept hidden until saveAndRestart shows it.
        containerExit.setVisible(false);

        settingStage.addActor(containerExit);
    }

}
