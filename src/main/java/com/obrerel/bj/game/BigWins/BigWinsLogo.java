/*
 * Runs the big-win celebration: show puts a full-screen overlay, the big-win logo and the value
 * label on TableStage, and after one second starts the lamp groups, the star background and four
 * self-repeating fireworks. This class is the WinValueComplete listener handed to its
 * WinValueText, so bigWinCountComplete starts the exit. It shrinks the logo over two seconds, and
 * then close removes the logo, overlay and label and passes the stored step to SideBetWinComplete.
 * Actors and lamps are built once in the constructor and reused on each show.
 */
package com.obrerel.bj.game.BigWins;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.stages.SideBetWinComplete;
import com.obrerel.bj.game.stages.TableStage;

import java.util.Random;

public class BigWinsLogo implements WinValueComplete {
    private TableStage tableStage;
    private SideBetWinComplete sideBetWinComplete;
    private Image bigWin;
    public WinValueText winValueText;
    private Image imgShadow;
    private int step;

    /**
     * Length of the closing shrink; close is scheduled after the same delay so the actors leave
     * only when it ends.
     */
    private static final float TEXT_END_ANIMATION_DELAY = 2.0f;

    private float x_bigwin;
    // lamp positions around the logo, relative to its left edge and bottom
    private float[] x = {382, 434, 470, 530, 585, 640, 695, 746, 776, 775, 743, 694,639,584,529,469,436,382,326,291,230,170,115, 65, 19,-12, -8, 21, 68,118,172, 232, 292,327};
    /**
     * Pairs index by index with x; 17 groups of two read indices 0..33, so both arrays need 34
     * entries.
     */
    private float[] y = {459, 438, 389, 383, 371, 353, 328, 292, 246, 193, 151, 117,91,75,64, 55,  4,-18,  5, 58, 66, 78, 96,120,153,202, 253, 295, 331, 355, 373,386,394, 442};
    private Array<GroupLamp> groupLamps;

    public BigWinsLogo(TableStage tableStage, SideBetWinComplete sideBetWinComplete){
        this.sideBetWinComplete = sideBetWinComplete;
        this.tableStage = tableStage;

        TextureAtlas.AtlasRegion atlasRegion = tableStage.atlasWin.findRegion(GameConsts.BIGWIN);
        bigWin = new Image(new Sprite(atlasRegion));

        // A 1920x1080 single-colour overlay; the Pixmap can be disposed once the Texture holds its
        // pixels.
        Pixmap pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        pixmap.setColor(0x00050077);
        pixmap.fillRectangle(0, 0, 1920, 1080);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        imgShadow = new Image(texture);

        // Centres the logo on the 1920-wide stage, e.g. an 800-wide logo gives 960 - 400 = 560.
        x_bigwin = 960-bigWin.getWidth()/2;

        // Turns the logo-relative lamp offsets into stage coordinates, using the same (x_bigwin,
        // 260) that show moves the logo to.
        for(int i = 0;i<x.length;i++){
            x[i] += x_bigwin;
            y[i] += 260;
        }

        groupLamps = new Array<>();

        // Group i owns lamps 2i and 2i+1, e.g. group 16 takes 32 and 33, the last pair.
        for(int i = 0;i<17;i++){
            groupLamps.add(new GroupLamp(tableStage, i*2, 2, x, y));
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = tableStage.fntWin;

        winValueText = new WinValueText(2, labelStyle,this);

        winValueText.setVisible(false);
        imgShadow.setVisible(false);
        bigWin.setVisible(false);
    }

    public void show(int amount, int step){
        this.step = step;

        tableStage.playerBalance.updateBalance(amount, false);
        tableStage.addActor(bigWin);
        tableStage.addActor(winValueText);
        // The overlay goes on last and would cover the logo, so bigWin and winValueText are
        // brought to the front afterwards.
        tableStage.addActor(imgShadow);
        imgShadow.setVisible(true);
        tableStage.coinsWin.start();

        // Instant actions queued first snap the logo to transparent and zero scale, with its
        // corner at the stage centre, so the one-second grow, fade-in and move to (x_bigwin, 260)
        // starts from there.
        bigWin.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0), Actions.scaleTo(0,0), Actions.moveTo(960, 540))));

        bigWin.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(1.0f, Interpolation.fastSlow), Actions.scaleTo(1,1, 1.0f,Interpolation.fastSlow), Actions.moveTo(x_bigwin, 260, 1.0f,Interpolation.fastSlow))));
        bigWin.setVisible(true);
        bigWin.toFront();

        GameUtils.waitRun(this::showLights, 1.0f);

        winValueText.setValue(amount);
        winValueText.toFront();

        winValueText.setPosition(960, 520);

        tableStage.soundController.play("sounds/money_rain_long.ogg", 0.0f);
        tableStage.soundController.play("sounds/fireworks.ogg", 1.0F);

        GameUtils.waitRun(()-> winValueText.startAnimation(), 1.0f);
        tableStage.soundController.play("sounds/win_sidebet.ogg", 1);

        // The star background is added on top, so the logo and text are lifted again; the lamps
        // attach at the same one-second mark at which showLights starts them.
        GameUtils.waitRun(()-> {
            tableStage.addActor(tableStage.backStar);
            tableStage.backStar.start();
            bigWin.toFront();
            winValueText.toFront();
            for (GroupLamp gl: groupLamps
                 ) {
                gl.attach();
            }

        }, 1.0f);
    }

    /**
     * Clearing the firework actions ends their self-rescheduling loops, and deattach clears each
     * lamp's pending blink action; only then is the step from show reported.
     */
    private void close(){

        for (GroupLamp gl: groupLamps
        ) {
            gl.deattach();
        }

        tableStage.fireWorksWin.clearActions();
        tableStage.fireWorksWin1.clearActions();
        tableStage.fireWorksWin2.clearActions();
        tableStage.fireWorksWin3.clearActions();

        tableStage.coinsWin.clearActions();
        tableStage.backStar.clearActions();
        imgShadow.remove();
        bigWin.remove();
        winValueText.remove();
        sideBetWinComplete.sideBetWinComplete(step);
        tableStage.playerBalance.updateBalance(0);
        tableStage.soundController.stop("sounds/fireworks.ogg");

        tableStage.rateUs.setWinFlag();
    }

    /**
     * Staggered first delays of 1.5, 0.5, 2.5 and 0.5 s, after which each completion action
     * re-queues itself with random timing.
     */
    private void showLights() {
        for (GroupLamp gl: groupLamps
        ) {
            gl.run();
        }

        tableStage.fireWorksWin.setPosition(200, 800);
        tableStage.fireWorksWin.start();
        tableStage.fireWorksWin.addAction(Actions.sequence(Actions.delay(1.5f), completeAction));

        tableStage.fireWorksWin1.setPosition(700, 400);
        tableStage.fireWorksWin1.start();
        tableStage.fireWorksWin1.addAction(Actions.sequence(Actions.delay(0.5f), completeAction1));

        tableStage.fireWorksWin2.setPosition(1000, 300);
        tableStage.fireWorksWin2.start();
        tableStage.fireWorksWin2.addAction(Actions.sequence(Actions.delay(2.5f), completeAction2));

        tableStage.fireWorksWin3.setPosition(1720, 800);
        tableStage.fireWorksWin3.start();
        tableStage.fireWorksWin3.addAction(Actions.sequence(Actions.delay(0.5f), completeAction3));

    }

    private Random rand = new Random();

    /**
     * Restarts the burst at a random grid point and re-queues itself until close clears the
     * actor's actions. x is 100..550 and y is 400..850 in steps of 50, e.g. draws of 3 and 7 give
     * (250, 750), and the next delay is 1.5 s to just under 2.5 s.
     */
    private Action completeAction = new Action() {
        @Override
        public boolean act(float delta) {
            tableStage.fireWorksWin.setPosition(rand.nextInt(10)*50+100, rand.nextInt(10)*50+400);
            tableStage.fireWorksWin.start();
            tableStage.fireWorksWin.addAction(Actions.sequence(Actions.delay(rand.nextFloat() + 1.5f), completeAction));
            return true;
        }
    };

    private Action completeAction1 = new Action() {
        @Override
        public boolean act(float delta) {
            tableStage.fireWorksWin1.setPosition(rand.nextInt(10)*50+700, rand.nextInt(10)*50+400);
            tableStage.fireWorksWin1.start();
            tableStage.fireWorksWin1.addAction(Actions.sequence(Actions.delay(rand.nextFloat() + 1.5f), completeAction1));
            return true;
        }
    };

    private Action completeAction2 = new Action() {
        @Override
        public boolean act(float delta) {
            tableStage.fireWorksWin2.setPosition(rand.nextInt(10)*50+1000, rand.nextInt(10)*50+300);
            tableStage.fireWorksWin2.start();
            tableStage.fireWorksWin2.addAction(Actions.sequence(Actions.delay(rand.nextFloat() + 1.5f), completeAction2));
            return true;
        }
    };

    private Action completeAction3 = new Action() {
        @Override
        public boolean act(float delta) {
            // Subtracting from 1820 mirrors the left side, so x runs from 1820 down to 1370.
            tableStage.fireWorksWin3.setPosition(1820-rand.nextInt(10)*50, rand.nextInt(10)*50+400);
            tableStage.fireWorksWin3.start();
            tableStage.fireWorksWin3.addAction(Actions.sequence(Actions.delay(rand.nextFloat() + 1.5f), completeAction3));
            return true;
        }
    };

    public boolean isActive(){
        return winValueText.isActive();
    }

    public void stopAnimation(){
        winValueText.stopAnimation();
    }

    /**
     * The lamps and the star background go at once while the logo shrinks to the centre; close
     * runs when that animation is over.
     */
    @Override
    public void bigWinCountComplete() {

        for (GroupLamp gl: groupLamps
        ) {
            gl.deattach();
        }

        tableStage.backStar.remove();

        bigWin.addAction(Actions.parallel(Actions.moveTo(960, 540, TEXT_END_ANIMATION_DELAY,Interpolation.fastSlow), Actions.scaleTo(0,0, TEXT_END_ANIMATION_DELAY,Interpolation.fastSlow), Actions.fadeOut(TEXT_END_ANIMATION_DELAY,Interpolation.fastSlow)));

        GameUtils.waitRun(this::close, TEXT_END_ANIMATION_DELAY);
    }

    @Override
    public void stopSound() {
        tableStage.soundController.stop("sounds/win_sidebet.ogg");
        tableStage.soundController.play("sounds/warn.ogg", 0);
    }
}
