/*
 * Counts a label up from 0 to a win amount on a worker thread, then pulses it, moves it to (400,
 * 1030) while it fades and shrinks, and reports completion. setValue must come before
 * startAnimation, which resets the label and starts the worker. The worker posts each number to
 * the render thread, calls stopSound when it is done, and then queues the pulse sequence; its last
 * step, endAction, starts the fly-away and calls bigWinCountComplete. stopAnimation jumps the
 * shared counter straight to the final value, and isActive blocks a second start until
 * endAllAction clears it.
 */
package com.obrerel.bj.game.BigWins;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class WinValueText extends Group {

    private Label label;
    private boolean isActive;
    private int win;
    private float delay;
    /**
     * Time budget for the whole count, in nanoseconds (5 s); each step waits this divided by win.
     */
    private static final long MAX_DELAY = 5000000000L;

    private WinValueComplete winValueComplete;

    private Thread thread;
    /**
     * Read and written by the worker thread, by stopAnimation and by startAnimation, hence
     * volatile.
     */
    private volatile int current_counter = 0;

    WinValueText(float delay, Label.LabelStyle labelStyle, WinValueComplete winValueComplete){
        label = new Label("", labelStyle);
        this.delay = delay;
        label.setText(String.valueOf(current_counter));
        label.setAlignment(Align.center);
        isActive = false;
        this.winValueComplete = winValueComplete;
        addActor(label);
    }

    public void setValue(int win){
        this.win = win;
    }

    void startAnimation(){

        if(!isActive) {
            current_counter = 0;
            label.setText(String.valueOf(0));
            addAction(Actions.parallel(Actions.fadeIn(0),
                    Actions.scaleTo(1f, 1f, 0)));
            setVisible(true);
            isActive = true;

            // The per-step wait is capped at 0.1 s. For win 100 it is 5e9 / 100 = 50 ms, about 5 s
            // in all; for win 10 it is 500 ms, which the cap cuts to 100 ms.
            final long sleepDelay = (MAX_DELAY / win > 100000000) ? 100000000 : MAX_DELAY / win;

            Runnable runnable = () -> {
                // The bound is inclusive, so win + 1 values are shown, 0 through win.
                while (current_counter <= win) {
                    final int current_counter2 = current_counter;
                    // Copies the counter so the posted update shows this step's value even if the
                    // counter moves on before the render thread runs it.
                    Gdx.app.postRunnable(() -> label.setText(String.valueOf(current_counter2)));
                    // busy-wait for sleepDelay nanoseconds
                    long t = System.nanoTime() + sleepDelay;
                    while (t >= System.nanoTime());
                    current_counter++;
                }
                winValueComplete.stopSound();
                Gdx.app.postRunnable(() ->
                        addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.3f, Interpolation.fastSlow),
                                Actions.scaleTo(0.7f, 0.7f, 0.3f, Interpolation.fastSlow),
                                Actions.scaleTo(1.3f, 1.0f, 0.5f, Interpolation.fastSlow),
                                Actions.scaleTo(1f, 1f, 0.5f, Interpolation.circleOut),
                                endAction)));
            };

            thread = new Thread(runnable);
            thread.start();
        }
    }

    void stopAnimation(){
        if(thread != null) {
            // Setting the shared counter to win lets the worker's loop end instead of counting on
            // step by step.
            current_counter = win;
            Gdx.app.postRunnable(() ->
                    label.setText(String.valueOf(win))
            );
        }
    }

    private Action endAction = new Action() {
        @Override
        public boolean act(float delta) {
            // endAllAction sits inside the parallel, so isActive clears on the first frame of the
            // fly-away, not when it ends.
            addAction(Actions.parallel(Actions.moveTo(400f, 1030f, delay, Interpolation.fastSlow),
                    Actions.fadeOut(delay, Interpolation.fastSlow),
                    Actions.scaleTo(0.3f, 0.3f, delay, Interpolation.fastSlow),
                    endAllAction));
            winValueComplete.bigWinCountComplete();
            return true;
        }
    };

    private Action endAllAction = new Action() {
        @Override
        public boolean act(float delta) {
            isActive = false;
            return true;
        }
    };

    public boolean isActive() {
        return isActive;
    }
}
