/*
 * Splash stage that loads preferences, animates the splash image into place, shows a loading
 * percentage and reports completion through logoComplete(true). The image grows from a zero-scale
 * point at the centre to full size at the origin while fading in over FADE_DELAY seconds. The
 * progress label then appears and the callback fires FADE_DELAY/5 seconds later, 0.4 seconds with
 * the default of 2. setProgress rewrites the label, and draw keeps actions running while drawing
 * only when visible.
 */
package com.obrerel.bj.game.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.StageInterface;

public class LogoStage extends Stage
{
    private static float FADE_DELAY = 2f;
    /**
     * The bracketed colour tags are markup, rendered only because markupEnabled is set on the
     * label font below.
     */
    private static final String warningString = "[#808080]BlackJack game is intended for an adult audience. The game do not offer real money gambling or an opportunity to win real money or other prizes. Game is for entertainment only.[][#008000]Copyright (c) 2020 Sample Studio[]";
    private StageInterface stageInterface;
    private boolean visible = true;
    private Skin skin;
    private Texture texture;
    private Label label;
    private Label labelID;
    private float  progress;


    public LogoStage(StageInterface stageInterface, Viewport viewport)
    {
        super(viewport);
        this.stageInterface = stageInterface;

        GamePreferences.getInstance().init();

        texture = new Texture(Gdx.files.internal("splash.jpg"));
        Image img = new Image(texture);

        skin = new Skin(Gdx.files.internal("default/uiskin.json"));
        label = new Label("Loading... "+(int)progress+" %", skin);
        label.setFontScale(3);
        label.setX(960f);
        label.setY(270f);
        label.setVisible(false);

        labelID = new Label(warningString, skin);
        labelID.setFontScale(2);
        labelID.setX(0);
        labelID.setY(30);
        labelID.setWidth(1920);
        labelID.setAlignment(Align.center);
        labelID.setWrap(true);
        labelID.getStyle().fontColor = Color.LIGHT_GRAY;
        // markupEnabled belongs to the font data, so it applies to every label drawn with this
        // skin font.
        labelID.getStyle().font.getData().markupEnabled = true;
        labelID.setVisible(true);

        RunnableAction action = new RunnableAction();
        action.setRunnable(() -> stageInterface.logoComplete(true));

        RunnableAction action1 = new RunnableAction();
        action1.setRunnable(() -> {
            label.setVisible(true);
            img.addAction(Actions.sequence( Actions.delay(FADE_DELAY/5), action));
        });

        img.setColor(img.getColor().r, img.getColor().g, img.getColor().b, 0.0f);
        // This zero-duration pose is added before the timed sequence, so on the first frame it
        // places the image before the scale, move and alpha actions record their starting values.
        img.addAction(Actions.parallel( Actions.scaleTo(0.0f,0.0f), Actions.moveTo(960f, 540f)));
        img.addAction(Actions.sequence(Actions.parallel( Actions.scaleTo(1f,1f, FADE_DELAY), Actions.moveTo(0f,0f, FADE_DELAY), Actions.alpha(1f, FADE_DELAY) ), action1));

        addActor(img);
        addActor(label);
        addActor(labelID);
    }

    @Override
    public void draw()
    {
        act(Gdx.graphics.getDeltaTime());
        if(visible) super.draw();
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
        // The percentage is truncated, so 57.8 shows as "Loading... 57 %".
        label.setText("Loading... "+(int)progress+" %");
    }

    @Override
    public void dispose()
    {
        super.dispose();
        skin.dispose();
        texture.dispose();
    }
}
