/*
 * Builds a quit-confirmation panel that slides between a hidden point above the view and a visible
 * point. The constructor lays out a red-framed table with a title image and two buttons, each
 * under a text image, named with YES_BTN_ID and NO_BTN_ID. showDlg and hideDlg animate the panel
 * and flip isActive, so a repeated call while the panel is already in that state does nothing.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.obrerel.bj.game.Consts.GameConsts;

public class ExitDlg extends Table {
    /**
     * Static, so each constructor call sets these again and every instance shares them.
     */
    private static float X;
    private static float Y;
    private static float Y0;
    private boolean isActive = false;

    public static final String YES_BTN_ID = "YES_BTN_ID";
    public static final String NO_BTN_ID = "NO_BTN_ID";
    private static final float duration = 0.7f;

    public ExitDlg(TextureAtlas atlas) {
        // Gives (480, 270); with the 960 by 540 size set below, the panel's centre falls at (960,
        // 540).
        X = 1280f * 3f / 8f;
        Y = 720f * 3f / 8f;

        TextureAtlas.AtlasRegion tr1 = atlas.findRegion(GameConsts.FRAME_RED);
        Sprite sprite1 = new Sprite(tr1);
        this.setBackground(new TextureRegionDrawable(sprite1));
        this.setX(X);
        this.setWidth(1280f * 3f / 4f);
        this.setHeight(720f * 3f / 4f);
        // 1080 + 540 = 1620, so the panel starts entirely above a 1080-high view.
        Y0 = 1080f + this.getHeight();
        this.setY(Y0);

        tr1 = atlas.findRegion(GameConsts.EXIT_LABEL_TXT);
        sprite1 = new Sprite(tr1);
        Image exitLabelImg = new Image(sprite1);
        tr1 = atlas.findRegion(GameConsts.DLG_YES_TXT);
        sprite1 = new Sprite(tr1);
        Image yesLabelImg = new Image(sprite1);
        tr1 = atlas.findRegion(GameConsts.DLG_NO_TXT);
        sprite1 = new Sprite(tr1);
        Image noLabelImg = new Image(sprite1);

        tr1 = atlas.findRegion(GameConsts.DLG_BTN);
        sprite1 = new Sprite(tr1);
        // Each button gets its own up and down drawables, built from fresh sprites.
        SpriteDrawable btnUp = new SpriteDrawable(new Sprite(sprite1));
        tr1 = atlas.findRegion(GameConsts.DLG_BTN_DARK);
        sprite1 = new Sprite(tr1);
        SpriteDrawable btnDown = new SpriteDrawable(new Sprite(sprite1));
        ImageButton yesBtn = new ImageButton(btnUp, btnDown);

        tr1 = atlas.findRegion(GameConsts.DLG_BTN);
        sprite1 = new Sprite(tr1);
        SpriteDrawable btnUp2 = new SpriteDrawable(new Sprite(sprite1));
        tr1 = atlas.findRegion(GameConsts.DLG_BTN_DARK);
        sprite1 = new Sprite(tr1);
        SpriteDrawable btnDown2 = new SpriteDrawable(new Sprite(sprite1));
        ImageButton noBtn = new ImageButton(btnUp2, btnDown2);

        // Top alignment keeps the title at the top of the panel, padded by a tenth of the width
        // (96).
        this.top();
        this.add(exitLabelImg).pad(this.getWidth() / 10f).fillX();
        this.row();
        Table tableTMP = new Table();
        // The names let a listener tell the two buttons apart through getName.
        yesBtn.setName(YES_BTN_ID);
        noBtn.setName(NO_BTN_ID);
        // A Stack draws its children on top of one another, so each text image covers its button;
        // making the images untouchable lets touches reach the buttons beneath.
        Stack stackTMP = new Stack();
        stackTMP.add(yesBtn);
        yesLabelImg.setTouchable(Touchable.disabled);
        stackTMP.add(yesLabelImg);
        Stack stackTMP2 = new Stack();
        stackTMP2.add(noBtn);
        noLabelImg.setTouchable(Touchable.disabled);
        stackTMP2.add(noLabelImg);
        tableTMP.add(stackTMP);
        tableTMP.add(stackTMP2);
        this.add(tableTMP);
    }

    public void showDlg() {
        if (!isActive) {
            // isActive flips when the slide starts, not when it ends; toFront draws the panel
            // above its siblings.
            this.addAction(Actions.sequence(Actions.moveTo(X, Y, duration, Interpolation.fastSlow)));
            isActive = true;
            this.toFront();
        }
    }

    public void hideDlg() {
        if (isActive) {
            // Slides back up to the hidden height of 1620 over 0.7 s.
            this.addAction(Actions.sequence(Actions.moveTo(X, Y0, duration, Interpolation.fastSlow)));
            isActive = false;
        }
    }

    public boolean getStatus() {
        return isActive;
    }

}
