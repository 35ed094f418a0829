/*
 * Plays a win celebration: show resets the actors with prepare, then a rotating sunflower, star
 * particles, a you-win logo and you-win text fly in over a full-screen overlay, and the value
 * label joins after 0.6 s. This class is the WinValueComplete listener of its WinValueText, so
 * bigWinCountComplete shrinks the logo and text to the centre and fades the sunflower. After 1.2 s
 * it hides these actors and passes the stored step to SideBetWinComplete.
 */
package com.obrerel.bj.game.BigWins;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.stages.SideBetWinComplete;
import com.obrerel.bj.game.stages.TableStage;

public class WinLogo implements WinValueComplete {

    private TableStage tableStage;

    private SideBetWinComplete sideBetWinComplete;

    public WinLogo(TableStage tableStage, SideBetWinComplete sideBetWinComplete) {
        this.sideBetWinComplete = sideBetWinComplete;
        this.tableStage = tableStage;

        TextureAtlas.AtlasRegion atlasRegion = tableStage.atlasWin.findRegion(GameConsts.SUNFLOWER);
        sunflower = new Image(new Sprite(atlasRegion));

        atlasRegion = tableStage.atlasWin.findRegion(GameConsts.YOUWIN_LOGO);
        youWinLogo = new Image(new Sprite(atlasRegion));

        Pixmap pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        pixmap.setColor(0xF4F70820);
        pixmap.fillRectangle(0, 0, 1920, 1080);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        imgShadow = new Image(texture);

        atlasRegion = tableStage.atlasWin.findRegion(GameConsts.YOUWIN_TEXT);
        youWinText = new Image(new Sprite(atlasRegion));

        // Loads its own mipmapped font texture at construction; the font is kept in fntWin and
        // used by the value label.
        Texture fonttex = new Texture(Gdx.files.internal("fonts/winfont.png"), true);
        fonttex.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        fntWin = new BitmapFont(Gdx.files.internal("fonts/winfont.fnt"), new TextureRegion(fonttex), false);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = fntWin;
        winValueText = new WinValueText(TEXT_END_ANIMATION_DELAY, labelStyle, this);
    }

    public void show(int amount, int step){
        this.step = step;

        // prepare must run before any animation is queued: its instant fade and scale actions come
        // first, so on the next frame they set the start state that the timed actions then animate
        // from.
        prepare();

        tableStage.playerBalance.updateBalance(amount, false);

        winValueText.setPosition(960, 380);

        tableStage.addActor(imgShadow);

        // Fades in over 1.2 s while spinning 360 degrees every 10 s forever; only clearActions in
        // hide stops the rotation.
        sunflower.addAction(Actions.parallel(Actions.fadeIn(1.2f), Actions.repeat(RepeatAction.FOREVER,Actions.rotateBy(360, 10))));
        tableStage.addActor(sunflower);

        tableStage.starsParticles.start();

        youWinLogo.addAction(Actions.parallel(Actions.fadeIn(0.6f), Actions.scaleTo(1,1, 0.6f), Actions.moveTo(560, 300, 0.6f)));
        tableStage.addActor(youWinLogo);

        // The text waits for the logo's 0.6 s entrance, then shrinks from scale 3 at the left edge
        // into place at (625, 700).
        youWinText.addAction(Actions.sequence(Actions.delay(0.6f),Actions.parallel(Actions.fadeIn(0.6f), Actions.scaleTo(1,1, 0.6f), Actions.moveTo(625, 700, 0.6f))));
        tableStage.addActor(youWinText);

        winValueText.setValue(amount);
        winValueText.toFront();

        // Adding the label after the other actors keeps it drawn on top of them.
        GameUtils.waitRun(() -> {
            tableStage.addActor(winValueText);
            winValueText.startAnimation();
        }, 0.6f);

        tableStage.soundController.play("sounds/splash.ogg", 0.0f);
        tableStage.soundController.play("sounds/win_new.ogg", 0.6F);
    }

    public void hide() {
        imgShadow.remove();
        sunflower.remove();
        youWinLogo.remove();
        youWinText.remove();

        sunflower.clearActions();
        youWinLogo.clearActions();
        youWinText.clearActions();

        tableStage.starsParticles.clearActions();

        tableStage.rateUs.setWinFlag();
    }

    @Override
    public void bigWinCountComplete() {
        youWinLogo.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.6f), Actions.moveTo(960, 540, 0.6f), Actions.fadeOut(0.6f)));

        // Exit timing: the logo shrinks during 0 to 0.6 s, the text during 0.3 to 0.9 s and the
        // sunflower fades during 0.6 to 0.8 s, so the 1.2 s wait below starts teardown after all
        // three have finished.
        youWinText.addAction(Actions.sequence(Actions.delay(0.3f), Actions.parallel(Actions.moveTo(960, 540, 0.6f), Actions.scaleTo(0, 0, 0.6f), Actions.fadeOut(0.6f))));

        sunflower.addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeOut(0.2f)));

        GameUtils.waitRun(() -> {
            hide();
            tableStage.playerBalance.updateBalance(0);
            sideBetWinComplete.sideBetWinComplete(step);
        }, 1.2f);
    }

    @Override
    public void stopSound() {
        tableStage.soundController.stop("sounds/win_new.ogg");
        tableStage.soundController.play("sounds/warn.ogg", 0);
    }

    private void prepare(){
        sunflower.addAction(Actions.fadeOut(0));
        // A 1920x1920 square turning about its own centre; a Y of -420 puts that centre at -420 +
        // 960 = 540, the middle of the 1080-high stage.
        sunflower.setSize(1920, 1920);
        sunflower.setOrigin(960, 960);
        sunflower.setY(-420);

        youWinLogo.addAction(Actions.fadeOut(0));
        youWinLogo.addAction(Actions.scaleTo(0,0));
        youWinLogo.setPosition(960, 540);

        youWinText.addAction(Actions.fadeOut(0));
        youWinText.addAction(Actions.scaleTo(3,3));
        youWinText.setPosition(0, 540);
    }

    private Image sunflower;
    private Image youWinLogo;
    private Image imgShadow;
    private Image youWinText;

    public BitmapFont fntWin;

    private static final float TEXT_END_ANIMATION_DELAY = 2.0f;

    private WinValueText winValueText;

    private int step;

}
