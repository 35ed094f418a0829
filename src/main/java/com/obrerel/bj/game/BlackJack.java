/*
 * Runs the libGDX application lifecycle for the card table. create builds the camera, a 1920x1080
 * extend viewport, the asset loader and the stages, routes input through a multiplexer, and starts
 * a background request for bonus chips. render draws the logo stage with loading progress until
 * assets are loaded and the logo reports completion. It then initializes the other stages, swaps
 * visibility and starts a thread that polls rewarded ads each minute. A flag set through
 * setBlurShaderTableStage switches rendering to the table and side-bet stages only, and server
 * replies arrive through the EventBus in onMessageEvent.
 */
package com.obrerel.bj.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obrerel.bj.game.AssetsHelper.GameAssets;
import com.obrerel.bj.game.network.ClientHelper;
import com.obrerel.bj.game.network.NetworkConst;
import com.obrerel.bj.game.network.statistics.InOutStatistics;
import com.obrerel.bj.game.network.templates.AddChipToClient;
import com.obrerel.bj.game.network.templates.CommandPacket;
import com.obrerel.bj.game.stages.ExitDialogStage;
import com.obrerel.bj.game.stages.LogoStage;
import com.obrerel.bj.game.stages.SettingStage;
import com.obrerel.bj.game.stages.SideBetPayTableStage;
import com.obrerel.bj.game.stages.TableStage;
import com.obrerel.bj.game.swap.GameSwap;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlackJack extends ApplicationAdapter implements StageInterface {
    public static String HOST_IP = "203.0.113.10";

    LogoStage logoStage;
    public TableStage tableStage;
    public SideBetPayTableStage sideBetPayTableStage;
    public ExitDialogStage exitDialogStage;
    public GameAssets mAssetsManager;
    OrthographicCamera camera;
    public Viewport viewport;
    Rectangle scissors;
    Rectangle visibleArea;
    boolean isComplete = false;
    private boolean isTableStageShader = false;
    public String GUID;
    public RandomString randomString;

    public IMainActivity im;
    public SettingStage settingStage;
    public InputMultiplexer multiplexer;
    /**
     * Last command parsed from a server reply; volatile because the EventBus handler writes it
     * while the thread started in getAddCredits reads it in its wait loop.
     */
    private volatile NetworkConst.COMMANDS cmd;
    /**
     * Thread started by pollRewardedAdsInstance; dispose interrupts it, which ends its loop.
     */
    private Thread adsPoller;

    public enum ADS_SOURCE {
        GOOGLE_ADS,
        UNITY_ADS
    }

    BlackJack(IMainActivity im) {
        this.im = im;
    }

    @Override
    public void create() {
        // A 15-character random string serves as this session's GUID and is stored in the game
        // preferences.
        randomString = new RandomString(15);
        GUID = randomString.nextString();
        GamePreferences.getInstance().init();
        GamePreferences.getInstance().id(GUID);

        scissors = new Rectangle();
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.setToOrtho(false);
        // The world is at least 1920x1080 and extends along one axis to match the screen's aspect
        // ratio instead of letterboxing.
        viewport = new ExtendViewport(1920f, 1080f, camera);

        viewport.getWorldWidth();
        // Passing true centers the camera on the world, and visibleArea below takes the screen
        // rectangle the viewport computed from these dimensions.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

        visibleArea = new Rectangle(viewport.getScreenX(),
                viewport.getScreenY(),
                viewport.getScreenWidth(),
                viewport.getScreenHeight());

        logoStage = new LogoStage(this, this.viewport);
        mAssetsManager = new GameAssets(this);
        // Loading starts here; render reads its progress each frame and waits for isFinished
        // before building the table.
        mAssetsManager.load();

        tableStage = new TableStage(this);

        sideBetPayTableStage = new SideBetPayTableStage(this);
        exitDialogStage = new ExitDialogStage(this);
        settingStage = new SettingStage(this);

        logoStage.getViewport().apply();
        tableStage.getViewport().apply();
        exitDialogStage.getViewport().apply();
        settingStage.getViewport().apply();

        // The table stays hidden until render sees loading finished and the logo complete; this
        // hidden state is also what lets the initialization block in render run.
        tableStage.setVisible(false);

        // InputMultiplexer offers each event to processors in the order added and stops at the
        // first that handles it, so the side-bet, exit and settings stages get input before the
        // table underneath.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(sideBetPayTableStage);
        multiplexer.addProcessor(exitDialogStage);
        multiplexer.addProcessor(settingStage);
        multiplexer.addProcessor(tableStage);

        Gdx.input.setInputProcessor(multiplexer);

        // The address from the platform side replaces the default before getAddCredits sends its
        // request.
        HOST_IP = im.getHostIP();

        getAddCredits();
    }

    @Override
    public void resize(int width, int height) {
        // Each viewport is updated without centering, and its camera is then placed at the middle
        // of the 1920x1080 world, (960, 540), so these stages share the same view.
        logoStage.getViewport().update(width, height, false);
        logoStage.getCamera().position.set(1920 / 2f, 1080 / 2f, 0);

        tableStage.getViewport().update(width, height, false);
        tableStage.getCamera().position.set(1920 / 2f, 1080 / 2f, 0);

        exitDialogStage.getViewport().update(width, height, false);
        exitDialogStage.getCamera().position.set(1920 / 2f, 1080 / 2f, 0);

        settingStage.getViewport().update(width, height, false);
        settingStage.getCamera().position.set(1920 / 2f, 1080 / 2f, 0);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The flag chooses between the startup path, which draws logo, table, settings and exit
        // stages, and the path that draws only the table and side-bet pay table.
        if (!isTableStageShader) {
            visibleArea.set(0, 0, 1920, 1080);
            // The scissor rectangle is derived from the full 1920x1080 world through the viewport,
            // clipping drawing to the visible area; pushScissors returns false for an empty area,
            // and then nothing is drawn this frame.
            viewport.calculateScissors(logoStage.getBatch().getTransformMatrix(), visibleArea, scissors);

            if (ScissorStack.pushScissors(scissors)) {

                logoStage.setProgress(mAssetsManager.getProgress());
                if(mAssetsManager.isFinished()) {
                    // A finished load always shows 100, whatever value getProgress reported.
                    logoStage.setProgress(100);
                }

                // After this block tableStage is visible, so the condition fails on later frames;
                // every stage is initialized before the table becomes visible, and ad polling
                // starts only once the table is shown.
                if (isComplete && mAssetsManager.isFinished() && !tableStage.getVisible()) {
                    tableStage.initialize();
                    sideBetPayTableStage.initialize();
                    exitDialogStage.initialize();
                    settingStage.initialize();

                    logoStage.setVisible(false);
                    tableStage.setVisible(true);

                    pollRewardedAdsInstance();
                }
                // Draw order sets layering: later stages are drawn over earlier ones, so the exit
                // dialog appears above settings and the table.
                logoStage.draw();
                tableStage.draw();
                settingStage.draw();
                exitDialogStage.draw();

                try {
                    ScissorStack.popScissors();
                } catch (Exception ignored) {
                }
            }
        } else {
            visibleArea.set(0, 0, 1920, 1080);
            viewport.calculateScissors(tableStage.getBatch().getTransformMatrix(), visibleArea, scissors);

            if (ScissorStack.pushScissors(scissors)) {

                tableStage.draw();
                sideBetPayTableStage.draw();

                try {
                    ScissorStack.popScissors();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Interrupting makes the polling thread's sleep throw, and the thread returns.
        if (adsPoller != null) adsPoller.interrupt();
        if (logoStage != null) logoStage.dispose();
        if (tableStage != null) tableStage.dispose();
        if (sideBetPayTableStage != null) sideBetPayTableStage.dispose();
        if (exitDialogStage != null) exitDialogStage.dispose();
        if (settingStage != null) settingStage.dispose();
        if (mAssetsManager != null) mAssetsManager.dispose();

        super.dispose();
    }

    @Override
    public void pause() {
        super.pause();
        GameSwap.getInstance().onPaused();
    }

    @Override
    public void resume() {
        super.resume();
        GameSwap.getInstance().onResumed();
    }

    @Override
    public void startTable() {
        tableStage.setVisible(true);
    }

    @Override
    public void returnToLogo() {

    }

    @Override
    public void logoComplete(boolean isComplete) {
        // render reads this flag together with the asset state to decide when to leave the logo.
        this.isComplete = isComplete;
    }

    public void setBlurShaderTableStage(boolean isTableStageShader) {
        this.isTableStageShader = isTableStageShader;
    }

    @Subscribe
    public void onMessageEvent(String command) {
        // Every reply sets the shared cmd first, which is what ends the wait loop in getAddCredits
        // once it is CHIPS_AVAILABLE or NO_CHIPS_AVAILABLE; the ads counter is stored for every
        // reply.
        cmd = AddChipToClient.getInstance().cmd(command);
        int counter = AddChipToClient.getInstance().getAdsCounter(command);
        GamePreferences.getInstance().setAdsCounter(counter);

        if (cmd == NetworkConst.COMMANDS.CHIPS_AVAILABLE) {
            int chips = AddChipToClient.getInstance().getValue(command);
            int balance = GamePreferences.getInstance().getBalance();
            // The sum is clamped to 0..999000000; e.g. balance 998999000 plus 5000 chips gives
            // 999004000, clamped to 999000000.
            int fullBalance = balance + chips;

            if (fullBalance > 999000000)
                fullBalance = 999000000;
            if (fullBalance < 0)
                fullBalance = 0;

            // Only when the clamped sum is positive is the received gift total increased, and it
            // is increased by the raw chip value from the reply, not by the clamped amount.
            if (fullBalance > 0) {
                GamePreferences.getInstance().setReceivedGiftFromServer(AddChipToClient
                        .getInstance()
                        .getValue(command) + GamePreferences.getInstance().getReceivedGiftFromServer());
            }
        }
    }

    /**
     * Registers for EventBus replies on the calling thread before the request is sent from the new
     * thread, so a fast reply still reaches onMessageEvent.
     */
    private void getAddCredits() {
        cmd = NetworkConst.COMMANDS.UNKNOWN_COMMAND;
        EventBus.getDefault().register(this);

        Runnable task = () -> {
            CommandPacket.getInstance().send(NetworkConst.COMMANDS.GET_ADD_CHIPS);
            int timeout = 0;

            // Waits up to 2000 iterations of a 1 ms sleep, so at least about two seconds when no
            // matching reply arrives; an interrupt is printed and still counts as one iteration.
            while (timeout < 2000) {
                try {
                    if (cmd == NetworkConst.COMMANDS.CHIPS_AVAILABLE ||
                            cmd == NetworkConst.COMMANDS.NO_CHIPS_AVAILABLE) break;

                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                timeout++;
            }

            // Unregistering and closing the client happen both when a reply arrived and when the
            // wait ran out.
            EventBus.getDefault().unregister(this);
            ClientHelper.getInstance().close();
        };
        new Thread(task).start();
    }

    //region pollAdsInstanceMethod
    private void pollRewardedAdsInstance() {
        Runnable backgroundTask = () -> {
            // The thread polls rewarded ads once a minute until dispose interrupts it.
            while (true) {
                try {
                    // The ad request runs before the first sleep, so polling begins as soon as the
                    // table appears; an interrupt arriving during this call makes the next sleep
                    // throw at once.
                    im.pollRewardedAds();
                    TimeUnit.MINUTES.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        };
        adsPoller = new Thread(backgroundTask);
        adsPoller.start();
    }
    //endregion

    /**
     * Отправляет статистику просмотра рекламы для указанного источника.
     *
     * @param source - идентификатор ресурса от которого вернулось подтверждение
     */
    public void sendAdsRequest(ADS_SOURCE source) {
        // Each confirmed view sends a count of 1 under the statistics source matching the enum
        // value; GOOGLE_ADS maps to the interstitial source.
        switch (source) {
            case GOOGLE_ADS:
                InOutStatistics.getInstance().send(InOutStatistics.SOURCE.INTERSTITIAL_ADS, 1);
                break;
            case UNITY_ADS:
                InOutStatistics.getInstance().send(InOutStatistics.SOURCE.UNITY_ADS, 1);
                break;
        }
    }
}
