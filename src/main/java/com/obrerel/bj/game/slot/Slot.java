/*
 * Runs a three-reel slot-machine bonus overlay on a table stage and pays the result into the
 * player balance. init builds all actors once and must run before show, which loads one of two pay
 * tables, prints the bet-scaled prizes and expands the panel with fire effects. The spin button
 * starts the reels, a timer or the stop button stops them once, and each stopped reel reports
 * back. After the third stop the win is counted up on a worker thread, credited, and the panel
 * collapsed. The collapse end callback hides everything and may show an interstitial ad, depending
 * on the source and the prize size.
 */
package com.obrerel.bj.game.slot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.game_objects.ParticleEffectActor;
import com.obrerel.bj.game.stages.TableStage;

import java.util.Calendar;
import java.util.Random;

/**
 * Holds the overlay's actors and per-showing state. One spin is allowed per showing, because the
 * spin button becomes visible again and stopBtnPressed is cleared only in show.
 */
public class Slot {
    private static final int MAX_REELS = 3;

    private static final String FRAME_FILENAME = "slot_frame";
    private static final String SPIN_BTN_NORM = "slot_spin_norm";
    private static final String SPIN_BTN_PRESSED = "slot_spin_pressed";
    private static final String STOP_BTN_NORM = "slot_stop_norm";
    private static final String STOP_BTN_PRESSED = "slot_stop_pressed";

    /**
     * Index i of REEL_SYMBOLS, REEL_SYMBOLS_WIN, reelSymbols, reelSymbolsWin and the rows of both
     * coefficient tables all refer to the same symbol, so these arrays must keep the same length
     * and order.
     */
    private static final String[] REEL_SYMBOLS = new String[]{"slot_diamant", "slot_king", "slot_queen", "slot_jack"};
    private static final String[] REEL_SYMBOLS_WIN = new String[]{"slot_diamant_win", "slot_king_win", "slot_queen_win",
            "slot_jack_win"};

    public TextureRegionDrawable[] reelSymbols;
    public TextureRegionDrawable[] reelSymbolsWin;

    /**
     * One strip of symbol indices per reel, handed to the Reel constructor; every value is in 0..3
     * so it can index the four symbol arrays, and the row count must equal MAX_REELS.
     */
    private static final int[][] LENTA = new int[][]{
            {1, 3, 3, 0, 2, 1, 2, 3, 3, 2},
            {0, 3, 2, 1, 3, 2, 2, 3, 3, 1},
            {3, 2, 3, 1, 2, 1, 3, 0, 3, 2}
    };

    public Container container;
    private FireContainer[] fireContainer;

    private Reel[] reel;

    private ImageButton spinBtn, stopBtn;
    private Image shadow;
    private Texture shadowTexture;

    private boolean isInitialized = false;

    /**
     * Set by the first stopRotation call of a spin, so a later call from the timer or the stop
     * button does nothing; cleared only in show.
     */
    private boolean stopBtnPressed = false;

    /**
     * Number of reels that have reported a stop in the current spin; reset in startRotation and
     * compared with reel.length in rotationComplete.
     */
    private int stopReels = 0;

    /**
     * Used only for timing: reel start offsets, the automatic stop delay and the stop-button
     * delay.
     */
    Random rnd = new Random();

    /**
     * Rows are symbol indices and columns go from three matching symbols down to one, so column 0
     * holds the top prize; values are multiplied by the current bet. WIN_KOEF_02 is the table used
     * for DAILY.
     */
    private static final int[][] WIN_KOEF_01 = {{200, 30, 5}, {30, 7, 3}, {8, 4, 2}, {4, 2, 1}};
    private static final int[][] WIN_KOEF_02 = {{200, 70, 30}, {40, 25, 15}, {25, 15, 8}, {15, 10, 5}};

    /**
     * Working copy filled in show from one of the two tables above; showWin reads prizes from it.
     */
    private int[][] win_koef;

    private Label[][] payTable;
    private HorizontalGroup[][] payTableGroup;
    private Label win;
    private HorizontalGroup winGroup;

    private ParticleEffectActor[] blueFire;

    /**
     * Stays true only for a GAME_SET showing whose prize coefficient is above 2; hideAll uses it
     * to decide whether the rate-us check runs before the interstitial.
     */
    private boolean isRateUs = false;

    /**
     * Picks the pay table in show: DAILY uses WIN_KOEF_02, anything else uses WIN_KOEF_01 and
     * enables the rate-us path.
     */
    public enum Source {
        DAILY, GAME_SET
    }

    public TableStage tableStage;

    public Slot(TableStage tableStage) {
        this.tableStage = tableStage;
    }

    public void init() {
        container = new Container(tableStage);

        reel = new Reel[MAX_REELS];
        fireContainer = new FireContainer[4];

        // The pay-table arrays take their shape from WIN_KOEF_01 (4 symbols by 3 prize columns),
        // which both tables share.
        payTableGroup = new HorizontalGroup[WIN_KOEF_01.length][WIN_KOEF_01[0].length];
        payTable = new Label[WIN_KOEF_01.length][WIN_KOEF_01[0].length];
        winGroup = new HorizontalGroup();

        win_koef = new int[WIN_KOEF_01.length][WIN_KOEF_01[0].length];

        Label.LabelStyle lStyle = new Label.LabelStyle();
        lStyle.font = tableStage.fntHelp;

        win = new Label("", lStyle);
        winGroup.addActor(win);
        winGroup.center();
        winGroup.wrap();
        winGroup.setScale(1.4f);
        winGroup.setPosition(950, 550);

        TextureAtlas.AtlasRegion region;

        region = tableStage.slotAtlas.findRegion(FRAME_FILENAME);
        Image frame = new Image(new Sprite(region));

        reelSymbols = new TextureRegionDrawable[REEL_SYMBOLS.length];
        reelSymbolsWin = new TextureRegionDrawable[REEL_SYMBOLS_WIN.length];

        for (int i = 0; i < REEL_SYMBOLS.length; i++) {
            region = tableStage.slotAtlas.findRegion(REEL_SYMBOLS[i]);
            reelSymbols[i] = new TextureRegionDrawable(new Sprite(region));
        }

        for (int i = 0; i < REEL_SYMBOLS_WIN.length; i++) {
            region = tableStage.slotAtlas.findRegion(REEL_SYMBOLS_WIN[i]);
            reelSymbolsWin[i] = new TextureRegionDrawable(new Sprite(region));
        }

        // A full-screen single-colour texture dims the table behind the slot. The pixmap is
        // disposed right after the Texture is made from it, while shadowTexture lives until
        // dispose.
        Pixmap pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        pixmap.setColor(0x000500AA);
        pixmap.fillRectangle(0, 0, 1920, 1080);
        shadowTexture = new Texture(pixmap);
        pixmap.dispose();
        shadow = new Image(shadowTexture);

        for (int i = 0; i < reel.length; i++) {
            // Reels sit 265 units apart at x = 598, 863 and 1128; each calls rotationComplete when
            // its stop animation ends.
            reel[i] = new Reel(this, 598 + i * 265, 115, LENTA[i]);
            reel[i].setOnStopAllAnimation(this::rotationComplete);
        }

        container.addActor(frame);

        spinBtn = new ImageButton(new SpriteDrawable(new Sprite(tableStage.slotAtlas.findRegion(SPIN_BTN_NORM))),
                new SpriteDrawable(new Sprite(tableStage.slotAtlas.findRegion(SPIN_BTN_PRESSED))));
        // Both buttons share one position and only one is visible at a time, so they appear to
        // swap in place.
        spinBtn.setPosition(1300, -80);
        container.addActor(spinBtn);
        spinBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                startRotation();
            }
        });

        stopBtn = new ImageButton(new SpriteDrawable(new Sprite(tableStage.slotAtlas.findRegion(STOP_BTN_NORM))),
                new SpriteDrawable(new Sprite(tableStage.slotAtlas.findRegion(STOP_BTN_PRESSED))));
        stopBtn.setPosition(1300, -80);
        container.addActor(stopBtn);
        stopBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Hiding the button blocks repeated presses. The stop then follows after a random
                // 0 to 1 second, and stopRotation ignores it if the automatic stop already ran.
                stopBtn.setVisible(false);
                float res = rnd.nextFloat();
                GameUtils.waitRun(() -> stopRotation(), res);
            }
        });

        stopBtn.setVisible(false);

        tableStage.addActor(shadow);
        tableStage.addActor(container);

        blueFire = new ParticleEffectActor[4];

        for (int i = 0; i < blueFire.length; i++) {
            // Effects 0 and 1 use the upper particle file and sit on the upper line (y 610) in
            // show and hide; effects 2 and 3 use the lower file and line (y 470).
            if (i < 2)
                blueFire[i] = new ParticleEffectActor("particles/slot_up.p", tableStage.slotAtlas);
            else
                blueFire[i] = new ParticleEffectActor("particles/slot_down.p", tableStage.slotAtlas);
            blueFire[i].scaleBy(3f);
            fireContainer[i] = new FireContainer();
            fireContainer[i].addActor(blueFire[i]);
            tableStage.addActor(fireContainer[i]);
            fireContainer[i].setVisible(false);
        }

        container.addActor(winGroup);

        for (int i = 0; i < WIN_KOEF_01.length; i++) {
            for (int k = 0; k < WIN_KOEF_01[0].length; k++) {
                payTableGroup[i][k] = new HorizontalGroup();
                payTable[i][k] = new Label(":", lStyle);

                payTableGroup[i][k].addActor(payTable[i][k]);
                payTableGroup[i][k].left();
                payTableGroup[i][k].wrap();
                payTableGroup[i][k].setScale(1f);

                // Symbols 0 and 1 go in a left column and symbols 2 and 3 in a right column; for
                // example, symbol 1, column 2 lands at y = 683 - 130 - 205 = 348.
                if (i < 2)
                    payTableGroup[i][k].setPosition(230, 683 - k * 65 - i * 205);
                else
                    payTableGroup[i][k].setPosition(1610, 688 - k * 70 - (i - 2) * 215);
                container.addActor(payTableGroup[i][k]);
            }
        }

        container.setVisible(false);
        shadow.setVisible(false);

        isInitialized = true;

        // Both show and hide finish through this callback, which receives the direction of the
        // animation that just ended.
        container.setOnEndAnimation(this::hideAll);
    }

    /**
     * Starts the collapse of the panel and sends the four fire effects inward from the screen
     * edges; the final hiding happens later in hideAll, when the collapse ends.
     */
    private void hide() {
        if (isInitialized) {
            container.setSpeed(18f);
            container.startAnimation(true, Container.Way.COLLAPSE);

            for (int i = 0; i < fireContainer.length; i++) {
                blueFire[i].start();
                fireContainer[i].setVisible(true);
                fireContainer[i].setSpeed(18f);
            }

            fireContainer[0].setPosition(30, 610);
            fireContainer[0].startAnimation(true, FireContainer.Direction.RIGHT, FireContainer.Way.COLLAPSE);
            fireContainer[1].setPosition(1890, 610);
            fireContainer[1].startAnimation(true, FireContainer.Direction.LEFT, FireContainer.Way.COLLAPSE);

            fireContainer[2].setPosition(30, 470);
            fireContainer[2].startAnimation(true, FireContainer.Direction.RIGHT, FireContainer.Way.COLLAPSE);
            fireContainer[3].setPosition(1890, 470);
            fireContainer[3].startAnimation(true, FireContainer.Direction.LEFT, FireContainer.Way.COLLAPSE);
        }

        // Removes the win glow from the reels and the endless pulse that showWin put on a
        // pay-table cell, restoring scale 1 so the next showing starts plain.
        for (Reel reel : reel) reel.clearWin();
        for (int i = 0; i < WIN_KOEF_01.length; i++) {
            for (int k = 0; k < WIN_KOEF_01[0].length; k++) {
                payTableGroup[i][k].setScale(1.0f);
                payTableGroup[i][k].clearActions();
            }
        }
    }

    /**
     * After EXPAND, only the glow sound started in show is stopped. After COLLAPSE, the effects,
     * overlay and panel are hidden and the ad step runs.
     */
    private void hideAll(Container.Way way) {
        if (way == Container.Way.EXPAND) {
            tableStage.soundController.stop("sounds/glow.ogg");
        } else {
            for (int i = 0; i < blueFire.length; i++) {
                fireContainer[i].setVisible(false);
                blueFire[i].clear();
            }

            shadow.setVisible(false);
            container.setVisible(false);

            // With isRateUs set, the interstitial is shown only when checkRatedDialog returns
            // false; in every other case it is shown directly.
            if (isRateUs) {
                if (!tableStage.rateUs.checkRatedDialog()) {
                    tableStage.interstitialAds.check();
                    tableStage.interstitialAds.show();
                }
            } else {
                tableStage.interstitialAds.check();
                tableStage.interstitialAds.show();
            }
        }
    }

    public void show(Source source) {
        isRateUs = false;

        if (isInitialized) {
            tableStage.soundController.play("sounds/glow.ogg", 0.0f);

            // Copies row by row rather than assigning a reference, so win_koef stays a separate
            // array from both constant tables.
            if (source == Source.DAILY) {
                for (int i = 0; i < WIN_KOEF_01.length; i++)
                    System.arraycopy(WIN_KOEF_02[i], 0, win_koef[i], 0, WIN_KOEF_01[0].length);
            } else {
                isRateUs = true;
                for (int i = 0; i < WIN_KOEF_01.length; i++)
                    System.arraycopy(WIN_KOEF_01[i], 0, win_koef[i], 0, WIN_KOEF_01[0].length);
            }

            spinBtn.setVisible(true);
            stopBtn.setVisible(false);
            shadow.setVisible(true);

            stopBtnPressed = false;

            // Undoes the fade-out and move that showWin applied to the win label at the end of the
            // previous spin.
            winGroup.addAction(Actions.fadeIn(0));
            winGroup.setPosition(950, 550);

            win.setText("");

            int bet = tableStage.betTxt.getBet();

            // Labels show the bet-scaled prize; for example, with a bet of 10 and WIN_KOEF_01,
            // symbol 0's row reads :2000, :300 and :50.
            for (int i = 0; i < WIN_KOEF_01.length; i++) {
                for (int k = 0; k < WIN_KOEF_01[0].length; k++)
                    payTable[i][k].setText(":" + win_koef[i][k] * bet);
            }

            // The shadow, then the container, then the fire containers are brought to the front,
            // so the effects draw above the panel.
            shadow.toFront();
            container.toFront();

            for (int i = 0; i < fireContainer.length; i++) {
                blueFire[i].start();
                fireContainer[i].setVisible(true);
                fireContainer[i].toFront();
                fireContainer[i].setSpeed(18f);
            }

            container.setSpeed(18f);
            container.setVisible(true);
            container.startAnimation(true, Container.Way.EXPAND);
            container.setPosition(10, 200);

            // All four effects start at the screen centre, x = 960, and expand to opposite sides,
            // mirroring hide, which starts them at the edges.
            fireContainer[0].setPosition(960, 610);
            fireContainer[0].startAnimation(true, FireContainer.Direction.LEFT, FireContainer.Way.EXPAND);

            fireContainer[1].setPosition(960, 610);
            fireContainer[1].startAnimation(true, FireContainer.Direction.RIGHT, FireContainer.Way.EXPAND);

            fireContainer[2].setPosition(960, 470);
            fireContainer[2].startAnimation(true, FireContainer.Direction.LEFT, FireContainer.Way.EXPAND);

            fireContainer[3].setPosition(960, 470);
            fireContainer[3].startAnimation(true, FireContainer.Direction.RIGHT, FireContainer.Way.EXPAND);
        }
    }

    /**
     * Each reel calls this once per stop; when the count reaches the reel count, the win is shown
     * half a second later.
     */
    private void rotationComplete() {
        stopReels++;

        tableStage.soundController.stop("sounds/reel_run.ogg");

        if (stopReels == reel.length) GameUtils.waitRun(this::showWin, 0.5f);
    }

    /**
     * Stores today's day of year in preferences, then schedules the spin. The stop button appears
     * after 1.5 s, and reel i starts after i*0.2 s plus up to 0.2 s at random. Every reel starts
     * shaking at 1.5 s, and the automatic stop comes 4 to 5 s after the press.
     */
    private void startRotation() {
        Calendar calendar = Calendar.getInstance();
        GamePreferences.getInstance().setStartDate(calendar.get(Calendar.DAY_OF_YEAR));

        spinBtn.setVisible(false);
        GameUtils.waitRun(() -> stopBtn.setVisible(true), 1.5f);

        tableStage.soundController.play("sounds/reel_start.ogg", 0.5f);
        tableStage.soundController.play("sounds/reel_run.ogg", 1.5f);

        // Must be reset before any reel can stop; otherwise rotationComplete would reach the
        // threshold using counts left from an earlier spin.
        stopReels = 0;
        for (int i = 0; i < reel.length; i++) {
            final int n = i;
            GameUtils.waitRun(() -> reel[n].start(), i * 0.2f + rnd.nextFloat() / 5f);
            GameUtils.waitRun(() -> reel[n].startShake(), 1.5f);
        }

        float delay = rnd.nextFloat() + 4f;

        GameUtils.waitRun(() -> stopRotation(), delay);
    }

    private void stopRotation() {
        stopBtn.setVisible(false);

        // Runs once per spin, for whichever of the timer or the stop button comes first; reels
        // stop left to right 0.3 s apart, while their shaking stops at once.
        if (!stopBtnPressed) {
            stopBtnPressed = true;

            for (int i = 0; i < reel.length; i++) {
                final int n = i;
                GameUtils.waitRun(() -> reel[n].stop(), i * 0.3f);
                reel[i].stopShake();
            }
        }
    }

    private void showWin() {
        win.setText("+0");

        tableStage.soundController.play("sounds/reel_win.ogg", 0f);

        int winLen = 0;
        // The last reel always counts and glows, so winLen is the number of extra matches, from 0
        // to 2.
        int item = reel[reel.length - 1].getItem();
        reel[reel.length - 1].glowWin();

        // count matching symbols from the last reel backwards
        for (int i = 2; i <= reel.length; i++) {
            // i = 2 checks reel[1] and i = 3 checks reel[0]; the break means a match on reel 0
            // counts only if reel 1 also matched.
            if (reel[reel.length - i].getItem() == item) {
                winLen++;
                reel[reel.length - i].glowWin();
            } else break;
        }

        // Column = 3 - winLen - 1, so three in a row gives column 0, two gives 1 and a lone
        // last-reel symbol gives 2. For example, symbol 2 on two reels under WIN_KOEF_01 gives
        // koef 4, and every spin pays at least the column 2 value.
        int koef = win_koef[item][payTableGroup[item].length - winLen - 1];

        int winAmount = koef * tableStage.betTxt.getBet();

        // A coefficient of 2 or less cancels the rate-us path for this showing.
        if (koef <= 2) isRateUs = false;

        // Nanoseconds busy-waited per counter step, so larger wins count faster. Above 3000 each
        // step takes 0.25 ms, above 100 it takes 2.5 ms, above 10 it takes 20 ms, and otherwise
        // 0.1 s; a win of 50 counts up in about one second.
        long pause = 100000000; // 10^8 ns

        if (winAmount > 3000) pause = 250000;
        else if (winAmount > 100) pause = 2500000;
        else if (winAmount > 10) pause = 20000000;

        final long stepPause = pause;

        // The balance is updated before the animation starts; the counter only displays the
        // amount.
        tableStage.playerBalance.updateBalance(winAmount, false);

        payTableGroup[item][payTableGroup[item].length - winLen - 1].addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.scaleTo(0.9f, 0.9f, 0.3f),
                                Actions.scaleTo(1.1f, 1.1f, 0.3f)
                        )
                )
        );

        // Runs on its own thread so the busy-wait does not block rendering; label text and actions
        // are posted back to the render thread with Gdx.app.postRunnable.
        Runnable winAnimation = () -> {
            long a, b, d;

            // Counts from 1 to winAmount; with winAmount 0 the loop is skipped and the label keeps
            // +0.
            for (int i = 1; i <= winAmount; i++) {
                final int temp = i;
                Gdx.app.postRunnable(() -> win.setText("+" + temp));

                a = System.nanoTime();
                b = a;
                d = winAmount == 0 ? 0 : stepPause;
                while (b <= a + d) b = System.nanoTime();
            }

            tableStage.soundController.stop("sounds/reel_win.ogg");

            // The win label drifts to (400, 810) and fades over 1.3 s, and after that same
            // interval hide runs, followed by updateBalance(0).
            Gdx.app.postRunnable(() ->
                    winGroup.addAction(Actions.parallel(Actions.moveTo(400, 810, 1.3f), Actions.fadeOut(1.3f))));

            GameUtils.waitRun(() -> {
                hide();
                tableStage.playerBalance.updateBalance(0);
            }, 1.3f);
        };

        new Thread(winAnimation).start();
    }

    public void dispose() {
        // The particle effects and the overlay's texture are released here.
        if (isInitialized) {
            for (ParticleEffectActor particleEffectActor : blueFire) particleEffectActor.dispose();
            shadowTexture.dispose();
        }
    }
}
