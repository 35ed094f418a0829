package com.obrerel.bj.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obrerel.bj.game.swap.GameSwap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The Android host's part, played here: AndroidLauncher is built and set up under Robolectric,
 * and the ApplicationListener it made runs in an LWJGL3 window, whose loop also runs what other
 * threads post to the Android main looper. Escape stands for the device's Back key. A script, if
 * given, drives the running game from its own thread the way a player does and then exits.
 */
public class GameHost implements ApplicationListener {
    public interface Script {
        void play(GameHost host) throws Exception;
    }

    public ActivityController<AndroidLauncher> controller;
    public AndroidLauncher launcher;
    public BlackJack game;
    private final Script script;
    private volatile Throwable failure;
    public volatile boolean disposed;

    private GameHost(Script script) {
        this.script = script;
    }

    /**
     * Starts the game as a first start (fresh preferences in their own folder) unless prefsDir
     * names one to keep, and returns when the window is closed or the script ends.
     */
    public static GameHost run(File prefsDir, int width, int height, Script script) throws Throwable {
        if (System.getProperty(FirebaseRemoteConfig.FILE_PROPERTY) == null) {
            System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY,
                    new File(GameHost.class.getResource("/remoteconfig.properties").toURI()).getPath());
        }
        resetProcess();
        GameHost host = new GameHost(script);
        host.controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        host.launcher = host.controller.get();
        host.game = host.launcher.game;

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("BlackJack");
        config.setWindowedMode(width, height);
        config.setForegroundFPS(60);
        config.setPreferencesConfig(prefsDir.getAbsolutePath() + "/", Files.FileType.Absolute);
        new Lwjgl3Application(host, config);
        if (host.failure != null) throw host.failure;
        return host;
    }

    /**
     * A new process starts with fresh singletons; Robolectric keeps one class loader for the run,
     * so the game's singletons are put back to their initial state, as a restart does.
     */
    static void resetProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{GamePreferences.class, MetaLogic.class, GameSwap.class, AndroidGamePref.class}) {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            Field instanceField = null;
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) instanceField = f;
            }
            instanceField.setAccessible(true);
            Object instance = instanceField.get(null);
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.set(instance, f.get(fresh));
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == long.class ? 0L : null);
                }
            }
        }
    }

    //------------------------------------------------------------------------ the host's part
    @Override
    public void create() {
        game.create();
        if (script != null) {
            Thread thread = new Thread(() -> {
                try {
                    script.play(this);
                } catch (Throwable t) {
                    failure = t;
                    try {
                        run(() -> PixmapIO.writePNG(Gdx.files.absolute("target/failed-" + System.nanoTime() + ".png"),
                                Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight())));
                    } catch (Exception ignored) {
                    }
                } finally {
                    Gdx.app.exit();
                }
            }, "script");
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public void render() {
        shadowOf(Looper.getMainLooper()).idle();
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            key(Input.Keys.BACK);
        }
        game.render();
    }

    @Override
    public void resize(int width, int height) {
        game.resize(width, height);
    }

    @Override
    public void pause() {
        game.pause();
    }

    @Override
    public void resume() {
        game.resume();
    }

    @Override
    public void dispose() {
        disposed = true;
        game.dispose();
    }

    private void key(int keyCode) {
        InputProcessor processor = Gdx.input.getInputProcessor();
        processor.keyDown(keyCode);
        processor.keyUp(keyCode);
    }

    //------------------------------------------------------------------------ for scripts
    /** Runs on the render thread and waits for the result. */
    public <T> T get(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    public void run(Runnable action) throws Exception {
        get(() -> {
            action.run();
            return null;
        });
    }

    public void waitFor(String what, float seconds, BooleanSupplier condition) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!get(condition::getAsBoolean)) {
            if (System.nanoTime() > end) fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    public void sleep(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    /** Presses the device's Back key through the game's input. */
    public void back() throws Exception {
        run(() -> key(Input.Keys.BACK));
    }

    /** Taps the centre of the actor on the screen, through the game's input, as a finger does. */
    public void tap(Actor actor) throws Exception {
        waitFor("a touchable " + actor, 20, () -> actor.getStage() != null && actor.isTouchable() && isShown(actor) && isSettled(actor));
        run(() -> {
            Stage stage = actor.getStage();
            // a group without a size of its own is tapped on its first part
            Actor target = actor.getWidth() == 0 && actor instanceof Group ? ((Group) actor).getChildren().first() : actor;
            Vector2 p = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
            stage.stageToScreenCoordinates(p);
            InputProcessor processor = Gdx.input.getInputProcessor();
            processor.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
            processor.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        });
    }

    /** No move under way: neither the actor nor a group it is in has actions left. */
    public static boolean isSettled(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (a.hasActions()) return false;
        }
        return true;
    }

    public static boolean isShown(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible() || a.getTouchable() == Touchable.disabled && a != actor.getStage().getRoot()
                    || a.getScaleX() == 0 || a.getScaleY() == 0 || a.getColor().a == 0) return false;
        }
        return true;
    }
}
