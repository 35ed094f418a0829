/*
 * Builds the top status bar: a sliding group of background, progress line, bar image and percent
 * label, plus help and exit buttons, six diamonds and a glow. Wins arrive through flyDiamonds,
 * which flies diamonds toward the bar and adds to gameWin. 1.4 s after the first call in a batch,
 * runPercentLine hands the total to MetaLogic and counts the shown percent up on a worker thread.
 * That thread changes actors only through Gdx.app.postRunnable. When the count passes 100 it
 * resets the line and runs runNextLevel once, which raises the skill and shows the level-up
 * window.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.game_objects.buttons.GameExitButton;
import com.obrerel.bj.game.game_objects.buttons.GameHelpButton;
import com.obrerel.bj.game.stages.TableStage;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

public class StatusBar {
    private final WinFromLevelUp winFromLevelUp;
    private final TableStage tableStage;
    private final Group container;
    private final Label lbPercent;
    private final Image imStatusBar;
    private final Image line;
    private final Image[] diamonds;
    private final Image diamondGlow;
    private final GameHelpButton gameHelpButton;
    private final GameExitButton gameExitButton;

    /**
     * Across 0 to 100 percent the line slides this many pixels from START_LINE_X, which is 3.55 px
     * per percent.
     */
    private static final float MAX_LINE_DELTA = 355.00f;
    private static final float START_LINE_X = 1056.00f;
    private static final float START_LINE_Y = 27.00f;
    /**
     * Win total gathered from flyDiamonds calls until runPercentLine uses it and resets it to 0.
     */
    private int gameWin = 0;
    /**
     * Set by the first flyDiamonds call of a batch, so later calls within the same 1.4 s only add
     * to gameWin and schedule no second update.
     */
    private boolean isGameWinRunning = false;
    /**
     * Stop flag of the running counter thread; showCounter sets it and puts a fresh flag in place
     * for the new run.
     */
    private AtomicBoolean threadStop = new AtomicBoolean(false);
    /**
     * Glare offsets shared by both bar buttons.
     */
    Array<GridPoint2> gpExitBtn = new Array<>();


    /**
     * Plays the diamond sound when a diamond's flight sequence reaches it; returning true ends the
     * action at once.
     */
    private final Action endAction = new Action() {
        @Override
        public boolean act(float dt) {
            tableStage.soundController.play("sounds/diamant.ogg", 0f);
            return true;
        }
    };


    public StatusBar(final TableStage tableStage) {
        this.tableStage = tableStage;
        this.container = new Group();

        winFromLevelUp = new WinFromLevelUp(tableStage);

        // The texture is loaded with mipmaps so the MipMapLinearNearest minification filter can
        // apply to the percent font.
        final Texture texture = new Texture(Gdx.files.internal("fonts/percent.png"), true);
        texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        final BitmapFont font = new BitmapFont(Gdx.files.internal("fonts/percent.fnt"), new TextureRegion(texture), false);

        final Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;

        lbPercent = new Label("", labelStyle);
        // Sets the label text from the saved percent before any count-up runs.
        percentToString(GamePreferences.getInstance().getPercent());
        lbPercent.setPosition(1440.00f, 34.00f);
        lbPercent.setWrap(false);
        lbPercent.setWidth(310.00f);
        lbPercent.setHeight(60.00f);
        lbPercent.setAlignment(Align.center);

        gpExitBtn.add(new GridPoint2(-30, 20));
        gpExitBtn.add(new GridPoint2(5, 40));
        gpExitBtn.add(new GridPoint2(1, 20));
        gameHelpButton = new GameHelpButton(tableStage.atlasButtons, 2.0f, tableStage.shader, gpExitBtn);
        gameExitButton = new GameExitButton(tableStage.atlasButtons, 2.0f, tableStage.shader, gpExitBtn);
        gameExitButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                tableStage.soundController.play("sounds/exit.ogg", 0f);
                tableStage.mBlackJack.exitDialogStage.setVisible(true);
            }
        });
        gameHelpButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                tableStage.mBlackJack.settingStage.setVisible(true);
            }
        });

        TextureAtlas.AtlasRegion region = tableStage.atlasChips.findRegion(GameConsts.STATUS_BAR);
        imStatusBar = new Image(new Sprite(region));

        region = tableStage.atlasChips.findRegion(GameConsts.BACKGROUND);
        Image imBackground = new Image(new Sprite(region));
        imBackground.setPosition(1385.00f, 16.0f);

        region = tableStage.atlasChips.findRegion(GameConsts.LIGHT_LINE);
        line = new Image(new Sprite(region));
        line.setPosition(START_LINE_X, START_LINE_Y);

        region = tableStage.atlasWin.findRegion(GameConsts.DIAMOND_GLOW);
        diamondGlow = new Image(new Sprite(region));
        diamondGlow.setPosition(1171.00f, 974.00f);
        diamondGlow.setVisible(false);

        // The order of adding is the order of drawing: the line is drawn under the bar image, and
        // the label goes on top.
        container.addActor(imBackground);
        container.addActor(line);
        container.addActor(imStatusBar);
        container.addActor(lbPercent);
        tableStage.addActor(container);

        tableStage.addActor(gameHelpButton);
        tableStage.addActor(gameHelpButton.glare);
        tableStage.addActor(gameExitButton);

        // The exit button is added to the stage but starts hidden.
        gameExitButton.setVisible(false);

        diamonds = new Image[6];
        region = tableStage.atlasWin.findRegion(GameConsts.DIAMOND);
        for (int i = 0; i < diamonds.length; i++) {
            diamonds[i] = new Image(new Sprite(region));
            tableStage.addActor(diamonds[i]);
            diamonds[i].setScale(0.70f);
            diamonds[i].setVisible(false);
            // Diamonds start at alpha 0 as well as hidden; runElement shows them with fadeIn(0)
            // after its delay.
            diamonds[i].addAction(Actions.fadeOut(0));
        }

        // Added after the diamonds so the glow starts out drawn above them.
        tableStage.addActor(diamondGlow);
    }

    public void show() {
        // Jumps the group to y 1080, then slides it down by the bar image height over 2 s.
        container.addAction(Actions.sequence(
                Actions.moveTo(0, 1080.00f, 0),
                Actions.moveBy(0, -imStatusBar.getHeight(), 2, Interpolation.fastSlow)
        ));

        gameHelpButton.showSlow(imStatusBar);
        // The glare turns on after 2 s, when the slide ends.
        GameUtils.waitRun(() -> gameHelpButton.glare.enableGlare(true), 2);


        //show percent
        GamePreferences.getInstance().getPercent();
        // A relative move with zero duration: starting from START_LINE_X, the line shifts by
        // percent × 3.55, so 40 percent puts it 142 px to the right.
        line.addAction(Actions.moveBy(setDeltaLineInPixel(), 0, 0));
    }

    // count - количество иероглифов для анимации
    public void flyDiamonds(int count, boolean flgTwoRows, int win) {
        // Counts outside 1 to 3 do nothing at all, not even add the win.
        if (count > 0 && count < 4) {
            //для уровней 2 (когда приходит уровень 1, в тек. методе приходит win/2 )
            if (count == 1) {
                // Integer halving: a win of 7 adds 3.
                gameWin += (win / 2);
            } else {
                gameWin += win;
            }

            if (!isGameWinRunning) {
                isGameWinRunning = true;
                GameUtils.waitRun(this::runPercentLine, 1.4f);
            }

            // A single row uses diamonds 0 to 2 and flgTwoRows uses diamonds 3 to 5, so each set
            // of rows has its own sprites.
            for (int i = 0; i < count; i++) {
                if (!flgTwoRows) {
                    runElement(i, false);
                }
                if (flgTwoRows) {
                    runElement(i + 3, true);
                }
            }
        }
    }

    private void runElement(int i, boolean secondRow) {
        float x, y;
        if (secondRow) {
            x = 250.00f;
            y = 640.00f;
        } else {
            x = 1060.00f;
            y = 490.00f;
        }

        // Two start points, one per row; the flight below sends every diamond to 1210, 980 near
        // the glow.
        diamonds[i].setPosition(x, y);
        diamonds[i].setVisible(true);
        diamonds[i].toFront();

        // Each diamond is delayed by (i % 3) × 0.4 s, so a row's three diamonds leave at 0, 0.4
        // and 0.8 s, then fade out over the 2.4 s flight.
        diamonds[i].addAction(Actions.sequence(
                Actions.delay((i % 3) * .4f),
                Actions.fadeIn(0),
                Actions.parallel(
                        Actions.moveTo(1210.00f, 980.00f, 2.4f, Interpolation.fastSlow),
                        Actions.fadeOut(2.4f)
                ),
                endAction));
    }


    private void runPercentLine() {
        int delta;
        // Read before updateLevelPercent, which may change the saved percent.
        float currentPercent = GamePreferences.getInstance().getPercent();

        // the percent is read again because updateLevelPercent changes it
        delta = (int) (MetaLogic.getInstance().updateLevelPercent(gameWin)
                ? GamePreferences.getInstance().getPercent() * 100f + 10000
                : GamePreferences.getInstance().getPercent() * 100f
        );

        // The delta is in hundredths of a percent, and the extra 10000 stands for a full wrap past
        // 100 when updateLevelPercent returns true. Example: going from 30.00 to 42.50 with no
        // level-up gives 4250 - 3000 = 1250 steps.
        delta = delta - (int) (currentPercent * 100f);
        showCounter(currentPercent, delta);

        // Reset once the counter thread has started, so the next flyDiamonds call begins a new
        // batch.
        gameWin = 0;
        isGameWinRunning = false;
    }


    private void showCounter(float currentPercent, int counter) {
        // A one-element array so the lambda can flip it; it limits the wrap handling to once per
        // run.
        final boolean[] flgAnimate = {false};

        // Tells a counter thread that is still running to stop before a new one starts. Each run
        // watches a flag of its own, so that stop does not end the new run as well.
        threadStop.set(true);
        final AtomicBoolean stop = threadStop = new AtomicBoolean(false);
        Runnable runnable = () -> {
            long timeLimit;
            for (int i = 1; i <= counter; i++) {
                // Step i adds i hundredths; with currentPercent 95.00 and i = 600 the value is
                // 101.00, shown as 1.00 after the wrap.
                float counter1 = i / 100f;
                float flt = currentPercent + counter1;
                if (flt >= 100.00f) {
                    flt = flt - 100f;
                    if (!flgAnimate[0]) {
                        flgAnimate[0] = true;
                        Gdx.app.postRunnable(() -> {
                            // Snaps the line back to START_LINE_X before the level-up effects run.
                            line.setPosition(START_LINE_X, START_LINE_Y);
                        });
                        Gdx.app.postRunnable(this::runNextLevel);
                    }
                }
                // 3.55 px per percent, the same scale that setDeltaLineInPixel uses.
                float delta = 3.55f * flt;

                // Actor changes are posted to the render thread, which runs posted runnables in
                // order, so the line and label follow the steps in sequence.
                Gdx.app.postRunnable(() -> {
                    line.addAction(Actions.moveTo(START_LINE_X + delta, START_LINE_Y, 0));
                });


                // An effectively final copy of flt for the lambda.
                final float fv = flt;

                Gdx.app.postRunnable(() -> {
                    percentToString(fv);
                });

                // Each step waits about 5 ms, so 800 steps take about 4 s; checking its stop flag
                // lets a newer counter end this one early.
                timeLimit = System.nanoTime() + 5_000_000;
                while (!stop.get() && System.nanoTime() <= timeLimit) ;

                if (stop.get())
                    break;
            }

            // After the last step or an early stop, the label and line snap to the saved percent,
            // so the stepped values leave no drift.
            Gdx.app.postRunnable(() -> {
                percentToString(GamePreferences.getInstance().getPercent());
            });

            Gdx.app.postRunnable(() -> {
                line.addAction(Actions.moveTo(START_LINE_X + setDeltaLineInPixel(), START_LINE_Y, 0));
            });
        };

        // Each call starts a new thread.
        new Thread(runnable).start();
    }


    private void percentToString(float f) {
        // Plain digits, so a tiny value left by the wrap does not come out as 1.0E-4.
        final String str = new BigDecimal(String.valueOf(f)).toPlainString();
        // Example: 42.5 gives "42.5"; the cut keeps ".5" and a 0 is appended, giving "42.50%".
        // 42.567 is cut, not rounded, giving "42.56%".
        int pos = str.indexOf(".");
        int endIndex = pos + 3;
        if (endIndex > str.length()) {
            endIndex = str.length();
        }
        String buf = str.substring(pos, endIndex);
        if (buf.length() == 2) {
            lbPercent.setText(str.substring(0, pos) + str.substring(pos, endIndex) + "0%");
        } else {
            lbPercent.setText(str.substring(0, pos) + str.substring(pos, endIndex) + "%");
        }

    }

    //выставить линию в позицию отвечающую текущему проценту
    private float setDeltaLineInPixel() {
        // Maps the saved percent to pixels, from 0 to 355.
        return (GamePreferences.getInstance().getPercent() * MAX_LINE_DELTA / 100f);
    }

    private void runNextLevel() {
        // The glow fades in over 0.7 s, holds for 0.7 s, then fades out over 0.7 s.
        diamondGlow.addAction(Actions.sequence(
                Actions.fadeOut(0),
                Actions.fadeIn(0.7f),
                Actions.delay(0.7f),
                Actions.fadeOut(0.7f)
        ));
        diamondGlow.setVisible(true);

        // Each level-up raises the player skill by one.
        tableStage.playerSkill.updateSkill(1);
        MetaLogic.getInstance().clearSlotInvokeFlag();  //для слота
        tableStage.rateUs.clearWinFlg();
        tableStage.interstitialAds.changeCurrentCounter();
        winFromLevelUp.show();

    }

    public boolean isButtonsPressed() {
        // True while either bar button is held down.
        return gameExitButton.isPressed() ||
                gameHelpButton.isPressed();
    }


}
