/*
 * Runs a weekly reward safe popup on the table stage. init() loads the 43 safe frames and builds
 * the panel, full-screen shade, info sheet, gold frame and win label. pressSafeIcon, set as the
 * icon's press action, slides the panel in and starts two background threads. The countdown thread
 * shows the time left in the period and marks the safe full when it ends; the animation thread
 * swings the dial until collect() sets isCollect, then plays the opening frames and starts the win
 * count-up. The threads stop through the stopThread and isStopTimerThread flags that hide() sets,
 * and their frame and label updates are posted with Gdx.app.postRunnable.
 */
package com.obrerel.bj.game.safe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.MetaLogic;
import com.obrerel.bj.game.stages.TableStage;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Safe {

    public TableStage tableStage;
    /**
     * Set true only as the last step of init(), so pressSafeIcon ignores presses made before the
     * actors exist.
     */
    private boolean isInitialized = false;

    private Image safe;
    private SafeIcon safeIcon;
    private Group container, infoContainer;
    private Image sunflower, goldFrame;
    private ImageButton crossBtn, collectBtn;
    private HorizontalGroup winLabelGroup;
    private Label timerCounter, winLabel;
    private Image shadow;

    /**
     * Built in the same order as CADRS, so index 0 is the first named frame; the animation treats
     * frames 0 to 15 as the dial swing and frames from 16 on as the opening sequence.
     */
    public TextureRegionDrawable[] cadrsSafe;

    SunFlowerContainer sunFlowerContainer;

    Date date;

    /**
     * Read by the animation thread on every frame step; once true, the outer loop ends and no
     * further frames are posted.
     */
    private boolean stopThread = false;
    private boolean isInfoActive = false;
    /**
     * Checked by the animation thread between swing passes and on each backward step to switch
     * into the opening sequence.
     */
    private boolean isCollect = false;
    private boolean isStopTimerThread = false;
    /**
     * Starts true so the icon works before setActiveIcon is ever called; pressSafeIcon does
     * nothing while it is false.
     */
    private boolean stopPressAction = true;

    private static final String FRAME = "frame";
    private static final String TEXT = "text";
    private static final String INFO = "info";
    private static final String CROSS_NORM = "cross_interface";
    private static final String CROSS_PRESSED = "cross_interface_dark";
    private static final String HELP = "help";
    private static final String HELP_DARK = "help_dark";
    public static final String COLLECT = "collect";
    public static final String COLLECT_PRESSED = "collect_pressed";
    private static final String GOLD_FRAME = "gold_frame";

    /**
     * Shared x of container and sunFlowerContainer, which slide only vertically between y 1921
     * when hidden and y 150 when shown.
     */
    private final static float X = 545F;

    /**
     * Its length, 43, sets the size of cadrsSafe and the last frame the opening sequence reaches.
     */
    private static final String CADRS[] = {
            "safee001",
            "safee002",
            "safee003",
            "safee004",
            "safee005",
            "safee006",
            "safee007",
            "safee008",
            "safee009",
            "safee010",
            "safee011",
            "safee012",
            "safee013",
            "safee014",
            "safee015",
            "safee016",
            "safee017",
            "safee018",
            "safee019",
            "safee020",
            "safee021",
            "safee022",
            "safee023",
            "safee024",
            "safee025",
            "safee026",
            "safee027",
            "safee028",
            "safee029",
            "safee030",
            "safee031",
            "safee032",
            "safee033",
            "safee034",
            "safee035",
            "safee036",
            "safee037",
            "safee038",
            "safee039",
            "safee040",
            "safee041",
            "safee042",
            "safee043"
    };

    public Safe(TableStage tableStage) {
        this.tableStage = tableStage;
    }

    /**
     * Must run after tableStage has loaded safeAtlas, atlasDialogs, atlasButtons, atlasWin,
     * fntBase and safeWinFnt, since every actor here reads from them.
     */
    public void init() {
        safe = new Image();
        sunFlowerContainer = new SunFlowerContainer(tableStage);
        safe.setSize(600f, 426f);
        // Temporary: the image is moved into sunFlowerContainer below, where scene2d's addActor
        // takes it out of the stage root, and it is placed at local (145, 210).
        safe.setPosition(1000f, 400f);
        tableStage.addActor(safe);
        cadrsSafe = new TextureRegionDrawable[CADRS.length];
        for (int i = 0; i < CADRS.length; i++) {
            TextureAtlas.AtlasRegion region = tableStage.safeAtlas.findRegion(CADRS[i]);
            cadrsSafe[i] = new TextureRegionDrawable(new Sprite(region));
        }
        Image frame = new Image(tableStage.safeAtlas.findRegion("frame"));
        Image text = new Image(tableStage.safeAtlas.findRegion("text"));
        safeIcon = new SafeIcon(this);
        safeIcon.setOnPressAction(this::pressSafeIcon);

        // A single-colour full-screen texture used as the shade behind the popup; the pixmap can
        // be disposed once the Texture has copied its pixels.
        Pixmap pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        pixmap.setColor(327850);
        pixmap.fillRectangle(0, 0, 1920, 1080);

        Texture background = new Texture(pixmap);
        pixmap.dispose();
        shadow = new Image(background);
        shadow.setVisible(false);
        tableStage.addActor(shadow);

        container = new Group();
        container.setVisible(false);
        // This button sits in sunFlowerContainer and is hidden by collect(), while crossBtnInner
        // at the same spot sits in container; both close the popup through hide().
        crossBtn = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(CROSS_NORM)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(CROSS_PRESSED)))));
        crossBtn.setPosition(702, 745);
        crossBtn.setTransform(true);
        crossBtn.setScale(1.3f);
        crossBtn.toFront();
        crossBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        ImageButton crossBtnInner = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(CROSS_NORM)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasDialogs.findRegion(CROSS_PRESSED)))));
        crossBtnInner.setPosition(702, 745);
        crossBtnInner.setTransform(true);
        crossBtnInner.setScale(1.3f);
        crossBtnInner.toFront();
        crossBtnInner.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        ImageButton infoBtn = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasButtons.findRegion(HELP)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.atlasButtons.findRegion(HELP_DARK)))));
        infoBtn.setPosition(50, 80);
        infoBtn.setTransform(true);
        infoBtn.setScale(0.2f);
        infoBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // One button toggles the info sheet, using isInfoActive to know which way to
                // switch.
                if (!isInfoActive) showInfo();
                else hideInfo();
            }
        });

        collectBtn = new ImageButton(new SpriteDrawable(new Sprite(new Sprite(tableStage.safeAtlas.findRegion(COLLECT)))),
                new SpriteDrawable(new Sprite(new Sprite(tableStage.safeAtlas.findRegion(COLLECT_PRESSED)))));
        collectBtn.setPosition(330, 50);
        collectBtn.setTransform(true);
        collectBtn.setScale(0.8f);
        collectBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                collect();
            }
        });

        // Stays hidden until one second after the slide-in starts; its origin is set to the centre
        // so the endless rotateBy in pressSafeIcon spins it in place.
        TextureAtlas.AtlasRegion region = tableStage.atlasWin.findRegion(GameConsts.SUNFLOWER);
        sunflower = new Image(new Sprite(region));
        sunflower.setScale(1.2f);
        sunflower.setPosition(-180, -100);
        sunflower.setOrigin(sunflower.getWidth() / 2f, sunflower.getHeight() / 2f);

        container.addActor(frame);
        container.addActor(crossBtnInner);
        tableStage.addActor(container);

        // Both groups start off-screen at y 1921 and are slid down together by pressSafeIcon.
        container.setPosition(X, 1921);
        sunFlowerContainer.setPosition(X, 1921);
        sunFlowerContainer.setVisible(false);

        text.setPosition(10, 450);
        safe.setPosition(145, 210);

        // Adding order sets drawing order, so the sunflower is drawn behind the safe and the
        // buttons are drawn over it.
        sunFlowerContainer.addActor(sunflower);
        sunFlowerContainer.addActor(safe);
        sunFlowerContainer.addActor(text);
        sunFlowerContainer.addActor(infoBtn);
        sunFlowerContainer.addActor(collectBtn);
        sunFlowerContainer.addActor(crossBtn);

        sunflower.setVisible(false);
        tableStage.addActor(sunFlowerContainer);

        infoContainer = new Group();
        Image infoFrame = new Image(tableStage.safeAtlas.findRegion(INFO));
        infoContainer.addActor(infoFrame);
        infoContainer.setVisible(false);
        infoContainer.setPosition(100, 300);
        tableStage.addActor(infoContainer);
        infoFrame.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideInfo();
            }
        });

        // The timer label shares the popup's group, so it moves with the slide-in and slide-out.
        HorizontalGroup timerCounterContainer = new HorizontalGroup();
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = tableStage.fntBase;
        timerCounter = new Label("", style);
        timerCounterContainer.addActor(timerCounter);
        timerCounterContainer.center();
        timerCounterContainer.wrap();
        timerCounterContainer.setScale(0.8f);
        timerCounterContainer.setPosition(450, 150);

        winLabelGroup = new HorizontalGroup();
        style.font = tableStage.safeWinFnt;
        winLabel = new Label("", style);
        winLabelGroup.addActor(winLabel);
        winLabelGroup.center();
        winLabelGroup.wrap();
        winLabelGroup.setScale(1.2f);
        winLabelGroup.setPosition(950, 490);
        winLabelGroup.setVisible(false);

        goldFrame = new Image(tableStage.safeAtlas.findRegion(GOLD_FRAME));
        goldFrame.setVisible(false);
        goldFrame.setPosition(350, 300);

        sunFlowerContainer.addActor(timerCounterContainer);

        tableStage.addActor(goldFrame);
        tableStage.addActor(winLabelGroup);
        // This date is also the value collect() stores as the new period start; the countdown
        // thread replaces it every second while it runs.
        date = new Date();
        // the safe fills once a week has passed since the period start
        if (GamePreferences.getInstance().getPeriodStart() + 604800000L <= date.getTime()) {
            MetaLogic.getInstance().setSafeFull();
        }
        isInitialized = true;
    }

    public void showIcon() {
        safeIcon.show();
    }

    public void showGlow() {
        safeIcon.showGlow();
    }

    /**
     * Keeps its own copy of the flag because pressSafeIcon checks it, not the icon's state.
     */
    public void setActiveIcon(boolean stopPressAction) {
        safeIcon.setActiveIcon(stopPressAction);
        this.stopPressAction = stopPressAction;
    }

    /**
     * Acts only when the deal button is not held, the icon is active and init() has finished;
     * every accepted press starts a new countdown thread and a new animation thread.
     */
    private void pressSafeIcon() {
        if (!tableStage.gameDealButton.isPressed() && stopPressAction && isInitialized) {
            startTimeCounterThread();
            isCollect = false;
            // A full safe shows the collect button; otherwise the remaining-time label is shown in
            // its place.
            if (MetaLogic.getInstance().isSafeFull()) {
                collectBtn.setVisible(true);
                timerCounter.setVisible(false);
            } else {
                timerCounter.setVisible(true);
                collectBtn.setVisible(false);
            }
            crossBtn.setVisible(true);
            sunFlowerContainer.setVisible(true);
            shadow.setVisible(true);
            shadow.toFront();
            container.setVisible(true);
            container.toFront();
            sunFlowerContainer.toFront();
            // The slide takes one second, matching the waitRun delay below, so the scissor
            // clipping and the sunflower appear once the panel has arrived.
            container.addAction(Actions.moveTo(X, 150f, 1f, Interpolation.fastSlow));
            sunFlowerContainer.addAction(Actions.moveTo(X, 150f, 1f, Interpolation.fastSlow));
            GameUtils.waitRun(() -> {
                sunFlowerContainer.enableScissor(true);
                sunflower.setVisible(true);
            }, 1f);
            // Resets to the closed frame and re-arms stopThread, which hide() left true when the
            // popup was last closed.
            safe.setDrawable(cadrsSafe[0]);
            stopThread = false;
            sunflower.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360f, 10f)));
            tableStage.soundController.play("sounds/squeak.ogg", 0.5f);
            // the dial swings back and forth until collect is pressed, then the safe opens
            Runnable runnable = () -> {
                // Each pass plays frames 0 to 15 forward, 80 ms apiece (about 1.28 s), then either
                // opens the safe or plays 15 back to 0.
                while (!stopThread) {
                    for (int i = 0; i < 16; i++) {
                        if (stopThread) break;
                        showFrame(i);
                        try {
                            TimeUnit.MILLISECONDS.sleep(80);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // isCollect is only seen here after a full forward pass, so a press during
                    // that pass lets it finish and the opening starts from frame 15, showing that
                    // frame twice.
                    if (isCollect) {
                        for (int j = 15; j < cadrsSafe.length; j++) {
                            if (stopThread) break;
                            // Frame 16 switches from the squeak to the lock sound and frame 26
                            // switches to the opening sound; the backward branch below uses the
                            // same cues.
                            if (j == 16) {
                                tableStage.soundController.stop("sounds/squeak.ogg");
                                tableStage.soundController.play("sounds/safe_lock.ogg", 0);
                            }
                            if (j == 26) {
                                tableStage.soundController.stop("sounds/safe_lock.ogg");
                                tableStage.soundController.play("sounds/safe_open.ogg", 0);
                            }
                            showFrame(j);
                            try {
                                TimeUnit.MILLISECONDS.sleep(80);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Ends the outer loop so runWinCollect is called once per opening.
                        stopThread = true;
                        runWinCollect();
                    } else {
                        // j is declared outside the loop so its value at the break tells where the
                        // opening should resume.
                        int j = 15;
                        for (; j >= 0; j--) {
                            if (stopThread || isCollect) break;
                            showFrame(j);
                            try {
                                TimeUnit.MILLISECONDS.sleep(80);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (isCollect) {
                            // Example: if collect is pressed when j reaches 9, the break comes
                            // before frame 9 is shown, so frame 10 was last; i then starts at 10
                            // and runs through 42.
                            for (int i = j + 1; i < cadrsSafe.length; i++) {
                                if (stopThread) break;
                                if (i == 16) {
                                    tableStage.soundController.stop("sounds/squeak.ogg");
                                    tableStage.soundController.play("sounds/safe_lock.ogg", 0);
                                }
                                if (i == 26) {
                                    tableStage.soundController.stop("sounds/safe_lock.ogg");
                                    tableStage.soundController.play("sounds/safe_open.ogg", 0);
                                }
                                showFrame(i);
                                try {
                                    TimeUnit.MILLISECONDS.sleep(80);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            stopThread = true;
                            runWinCollect();
                        }
                    }
                }
            };
            new Thread(runnable).start();
        }
    }

    /**
     * Stops both background loops through their flags; the clipping and sunflower go at once,
     * while visibility is cleared only after the one-second slide-out so the motion stays visible.
     */
    private void hide() {
        stopThread = true;
        isStopTimerThread = true;
        tableStage.soundController.stop("sounds/squeak.ogg");
        hideInfo();
        container.addAction(Actions.moveTo(X, 1921f, 1f, Interpolation.slowFast));
        sunFlowerContainer.addAction(Actions.moveTo(X, 1921f, 1f, Interpolation.slowFast));
        sunflower.clearActions();
        sunflower.setVisible(false);
        sunFlowerContainer.enableScissor(false);
        GameUtils.waitRun(() -> {
            shadow.setVisible(false);
            sunFlowerContainer.setVisible(false);
            container.setVisible(false);
        }, 1f);
    }

    private void showInfo() {
        infoContainer.toFront();
        infoContainer.setVisible(true);
        isInfoActive = true;
    }

    private void hideInfo() {
        infoContainer.setVisible(false);
        isInfoActive = false;
    }

    /**
     * The fadeIn(0) calls and the position reset undo the fade-out and upward move that showWin
     * left on the win label and gold frame last time.
     */
    private void collect() {
        isCollect = true;
        collectBtn.setVisible(false);
        winLabelGroup.setPosition(950, 490);
        winLabelGroup.addAction(Actions.fadeIn(0f));
        goldFrame.setVisible(false);
        goldFrame.addAction(Actions.fadeIn(0f));
        crossBtn.setVisible(false);
        // Starts the next period at the time held in date, which is the last countdown tick or, if
        // no tick has run, the time of init().
        GamePreferences.getInstance().setPeriodStart(date.getTime());
        hideInfo();
    }


    /**
     * Posted to the render thread by the countdown thread on every tick once the period has ended,
     * not just once.
     */
    private void showEndCollectAction() {
        collectBtn.setVisible(true);
        timerCounter.setVisible(false);
        safeIcon.showWarning();
    }

    /**
     * Splits milliseconds into whole days, hours, minutes and seconds; for example, 90061000 ms
     * gives 1 day, 1 hour, 1 min and 1 sec. Plural words are used only for counts above 1.
     */
    private void showTimerCounter(long time) {
        long days = time / 86400000L;
        time -= days * 86400000L;
        long hours = time / 3600000L;
        time -= hours * 3600000L;
        long min = time / 60000L;
        time -= min * 60000L;
        long sec = time / 1000L;
        final String text = String.valueOf(days) + (days > 1 ? " days, " : " day, ")
                + String.valueOf(hours) + (hours > 1 ? " hours,\n" : " hour,\n")
                + String.valueOf(min) + " min, "
                + String.valueOf(sec) + " sec left";
        // The string is built on the calling thread and only the setText call is posted to the
        // render thread.
        Gdx.app.postRunnable(() -> timerCounter.setText(text));
    }

    /**
     * Ticks once a second until hide() sets isStopTimerThread; it reads
     * GamePreferences.periodStartCache rather than calling getPeriodStart as init() does.
     */
    private void startTimeCounterThread() {
        isStopTimerThread = false;
        Runnable runnable = () -> {
            while (!isStopTimerThread) {
                date = new Date();
                if (GamePreferences.periodStartCache + 604800000L <= date.getTime()) {
                    MetaLogic.getInstance().setSafeFull();
                    Gdx.app.postRunnable(this::showEndCollectAction);
                } else {
                    showTimerCounter(GamePreferences.periodStartCache + 604800000L
                            - date.getTime());
                }
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    /** The animation thread hands each frame to the render thread, which draws the safe. */
    private void showFrame(int frame) {
        Gdx.app.postRunnable(() -> safe.setDrawable(cadrsSafe[frame]));
    }

    /**
     * Posted so the gold frame and showWin run on the render thread after the animation thread
     * finishes.
     */
    private void runWinCollect() {
        Gdx.app.postRunnable(() -> {
            goldFrame.setVisible(true);
            goldFrame.toFront();
            showWin();
        });
    }

    /**
     * The balance is credited with the whole sum before the on-screen count-up starts, and the
     * count-up runs on its own thread.
     */
    private void showWin() {
        tableStage.safeCoinsParticle.start();
        tableStage.soundController.play("sounds/money_rain.ogg", 0.5f);
        tableStage.soundController.play("sounds/win_new.ogg", 0);
        int winSum = MetaLogic.getInstance().getSafeValue();
        goldFrame.toFront();
        winLabelGroup.setVisible(true);
        winLabelGroup.toFront();
        // Nanoseconds per counted step: above 3000 it is 0.25 ms, above 100 it is 2.5 ms, above 10
        // it is 20 ms, otherwise 100 ms. A sum of 500 takes 500 steps of 2.5 ms, about 1.25 s.
        long delay  = winSum > 3000 ? 250000L : winSum > 100 ? 2500000L :winSum > 10 ? 20000000L :100000000L;
        tableStage.playerBalance.updateBalance(winSum, false);
        Runnable runnable = () -> {
            // Counts from 1 up to winSum, posting each value and then spinning on System.nanoTime
            // for delay nanoseconds; a winSum of zero or less posts no count.
            for (int i = 1; i <= winSum; i++) {
                final int res = i;
                Gdx.app.postRunnable(() -> winLabel.setText(res + ""));
                long t  = System.nanoTime() + delay;
                while(System.nanoTime() <= t);
            }
            // After counting, the label floats to (500, 980) while fading over two seconds,
            // matching the two-second waitRun that then closes the popup.
            Gdx.app.postRunnable(() ->
                    winLabelGroup.addAction(Actions.parallel(Actions.moveTo(500, 980, 2f), Actions.fadeOut(2f))));
            tableStage.soundController.stop("sounds/win_new.ogg");
            // Empties the safe and clears its full state once the count-up is done.
            MetaLogic.getInstance().clearSafeFull();
            MetaLogic.getInstance().clearSafe();
            Gdx.app.postRunnable(safeIcon::showWarning);
            GameUtils.waitRun(() -> {
                hide();
                goldFrame.addAction(Actions.fadeOut(.5f));
                tableStage.playerBalance.updateBalance(0);
            }, 2f);
        };
        new Thread(runnable).start();
    }
}
