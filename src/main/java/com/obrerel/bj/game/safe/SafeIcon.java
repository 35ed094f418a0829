/*
 * Shows a small animated safe icon on the table stage and reports taps on it to a pluggable
 * OnPressAction. The constructor builds the cloud, colored cloud, safe and warning images in one
 * group, plus three loose coin images. It also starts a background thread that marks the safe full
 * once a week has passed since the period start. show() slides the group into view and starts a
 * second background thread that cycles the safe frames. Both threads change actors only through
 * Gdx.app.postRunnable, so every scene2d change happens on the render thread.
 */
package com.obrerel.bj.game.safe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.MetaLogic;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SafeIcon {

    private static final String COIN = "coin";
    private static final String CLOUD = "cloud";
    private static final String COLORED_CLOUD = "colored_cloud";
    private static final String WARNING = "warn";
    /**
     * Fixed x coordinate of the group: both the constructor and the slide in show() keep the icon
     * in this column and move it only vertically.
     */
    private static final float X = 860f;
    private static final int MAX_COINS = 3;
    private static final float COIN_FLY_DELAY = 0.5f;

    private Safe safe;

    Image cloud;
    Image coloredCloud;
    Group container;
    Image smallSafe;

    Image[] coins;
    /**
     * Shared by all three coin sequences and run when a coin finishes its flight. It counts coins
     * whose action queue is already empty and hides coins 0 through that count. For example, a
     * count of 1 hides coins 0 and 1. While no coin is idle yet (count 0), it also makes the
     * colored cloud flash over the plain cloud for two seconds. Returning true ends the action
     * after this single call.
     */
    private Action endCoinAction = new Action() {
        @Override
        public boolean act(float delta) {
            int count = 0;
            for (Image image : coins) {
                if(image.getActions().isEmpty()){
                    count++;
                }
            }
            for(int i = 0; i <= count; i++){
                coins[i].setVisible(false);
            }

            if(count == 0){
                coloredCloud.addAction(Actions.sequence(Actions.fadeIn(1f), Actions.fadeOut(1f)));
                cloud.addAction(Actions.sequence(Actions.fadeOut(1f), Actions.fadeIn(1.f)));
            }

            return true;
        }
    };


    Image warning;
    Date date;
    /**
     * Written on the render thread by setActiveIcon and read by the animation thread; volatile
     * makes the change visible to that thread.
     */
    volatile boolean stopAnimation = false;
    /**
     * Guards showWarning so the sound and the pulsing scale action start only once per full
     * period, not on every one-second check.
     */
    boolean isWarningActive = false;

    private SafeIcon.OnPressAction _OnPressAction = null;

    public SafeIcon(Safe safe) {
        this.safe = safe;

        warning = new Image(this.safe.tableStage.safeAtlas.findRegion(WARNING));
        cloud = new Image(this.safe.tableStage.safeAtlas.findRegion(CLOUD));
        coloredCloud = new Image(this.safe.tableStage.safeAtlas.findRegion(COLORED_CLOUD));

        smallSafe = new Image();

        container = new Group();

        container.addActor(cloud);
        container.addActor(coloredCloud);
        container.addActor(smallSafe);
        container.addActor(warning);

        this.safe.tableStage.addActor(container);

        // Starts above the visible area and hidden; show() later moves it down to y 960.
        container.setPosition(X, 1380);
        container.setVisible(false);

        smallSafe.setSize(140f, 99.4f);
        smallSafe.setPosition(45f, 25f);
        smallSafe.setDrawable(safe.cadrsSafe[0]);

        warning.setVisible(false);
        warning.setScale(0.8f);
        warning.setPosition(100f, 5f);

        // A zero-length fade sets the colored cloud's alpha to 0, so it appears only during the
        // flash in endCoinAction.
        coloredCloud.addAction(Actions.fadeOut(0f));

        cloud.setPosition(-35f, -20f);
        coloredCloud.setPosition(-115f, -25f);

        container.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(getOnPressAction() != null){
                    getOnPressAction().onPress();
                }
            }
        });

        coins = new Image[MAX_COINS];
        for (int i = 0; i < coins.length; i++){
            // Coins go straight onto the stage rather than into the group, so their positions in
            // showGlow are stage coordinates.
            coins[i] = new Image(this.safe.tableStage.safeAtlas.findRegion(COIN));
            coins[i].setVisible(false);
            this.safe.tableStage.addActor(coins[i]);
        }

        // Starts the weekly check as soon as the icon exists, even before show() is called.
        waitForEndPeriod();
    }

    public void show(){
        container.setVisible(true);

        showWarning();

        // Moves from y 1380 down to y 960 over 2 seconds while the x coordinate stays fixed.
        container.addAction(Actions.moveTo(X, 960, 2f));

        // Plays the safe animation forward and backward while the icon is active
        Runnable r = () -> {
            while(true){
                if(!stopAnimation){
                    // Frames 0 to 15 play forward, then 15 back to 0, at 100 ms each, so one full
                    // cycle takes 3.2 seconds.
                    for(int i = 0; i < 16; i++){
                        final int frame = i;
                        // The drawable is set through postRunnable because scene2d actors must be
                        // changed on the render thread, not on this worker thread.
                        Gdx.app.postRunnable(() -> smallSafe.setDrawable(safe.cadrsSafe[frame]));
                        try {
                            TimeUnit.MILLISECONDS.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    for(int i = 15; i >= 0; i--){
                        final int frame = i;
                        Gdx.app.postRunnable(() -> smallSafe.setDrawable(safe.cadrsSafe[frame]));
                        try {
                            TimeUnit.MILLISECONDS.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        new Thread(r).start();
    }

    public void showGlow(){

        // Each coin starts at (700, 1000) fully transparent. It waits i × 0.1 s, then fades in
        // over 0.2 s while moving for 0.5 s to y 990. The target x is 930, 920 and 910 for coins
        // 0, 1 and 2, so the coins fan out slightly.
        for (int i = 0; i < coins.length; i++) {
            coins[i].setVisible(true);
            coins[i].setPosition(700f, 1000f);
            coins[i].addAction(Actions.fadeOut(0f));
            coins[i].toFront();
            coins[i].addAction(
                    Actions.sequence(
                                Actions.delay(i * 0.1f),
                                Actions.parallel(
                                        Actions.fadeIn(0.2f),
                                        Actions.moveTo(930-(i*10), 990, 0.5f)
                                ),
                                endCoinAction
                        )
            );
        }

        // Raised after the coins so the icon group is drawn on top of the coins that fly into it.
        container.toFront();
    }

    public void showWarning(){
        if(MetaLogic.getInstance().isSafeFull()){
            if(!isWarningActive){
                safe.tableStage.soundController.play("sounds/exclamation.ogg", 0f);
                isWarningActive = true;
                warning.setVisible(true);
                warning.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 1f), Actions.scaleTo(0.8f, 0.8f, 1f))));
            }
        } else {
            // Clearing the actions stops the endless pulse, and resetting the flag lets a later
            // full period replay the sound.
            isWarningActive = false;
            warning.setVisible(false);
            warning.clearActions();
        }
    }

    /**
     * An inactive icon hides its plain cloud, ignores taps and pauses the frame cycle. The cycle
     * resumes from frame 0 when the icon is made active again.
     */
    public void setActiveIcon(boolean isActive){

        cloud.setVisible(isActive);

        if(isActive){
            container.setTouchable(Touchable.enabled);
            stopAnimation = false;
        }
        else {
            container.setTouchable(Touchable.disabled);
            stopAnimation = true;
        }
    }

    private void waitForEndPeriod(){
        // Marks the safe as full once a week has passed since the period start
        Runnable r = () -> {
            while(true){
                date = new Date();
                // The period is 1000 × 60 × 60 × 24 × 7 = 604,800,000 ms; the 7L makes the sum a
                // long. Once the period is over, this runs every second and showWarning is posted
                // to the render thread. The isWarningActive flag stops the repeated calls from
                // replaying the sound.
                if((GamePreferences.periodStartCache + 1000 * 60 * 60 * 24 * 7L) <= date.getTime()){
                    MetaLogic.getInstance().setSafeFull();
                    Gdx.app.postRunnable(() -> {
                        showWarning();
                    });
                }
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        new Thread(r).start();
    }

    public void setOnPressAction(SafeIcon.OnPressAction onPressAction){
        _OnPressAction = onPressAction;
    }

    public SafeIcon.OnPressAction getOnPressAction(){
        return _OnPressAction;
    }

    public interface OnPressAction{
        void onPress();
    }

}
