/*
 * Runs the settings screen as its own scene2d Stage on the game's viewport; the constructor takes
 * over input and catches the Back key. initialize loads the atlas, builds a full-screen backdrop
 * and the settings font, then creates the SettingPage, so it must run before setVisible(true) or
 * exit. Showing the page blocks touches on the table stage and hiding it restores them, while draw
 * always advances actors but renders only when visible.
 */
package com.obrerel.bj.game.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.obrerel.bj.game.BlackJack;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.setting.SettingPage;

public class SettingStage extends Stage
{
    public BlackJack            blackJack;

    private boolean isVisible = false;

    public TextureAtlas atlas;
    public BitmapFont fntSetting;
    private Texture bg_texture;

    public SettingPage settingPage;

    public SettingStage(final BlackJack mGame)
    {
        super(mGame.viewport);

        this.blackJack = mGame;
        // Catching Back routes that key to keyDown below instead of the system's default handling.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    public void setVisible(boolean visible)
    {
        // Only a real change does anything, so repeated calls with the same value do not call
        // settingPage.show again.
        if (isVisible != visible)
        {
            isVisible = visible;

            if (visible == true)
            {
                blackJack.tableStage.getRoot().setTouchable(Touchable.disabled);
                settingPage.show();
            }
            else blackJack.tableStage.getRoot().setTouchable(Touchable.enabled);
        }
    }

    @Override
    public void dispose()
    {
        if(atlas != null) atlas.dispose();
        if(fntSetting != null) fntSetting.dispose();
        if(bg_texture != null) bg_texture.dispose();

        super.dispose();
    }

    @Override
    public void draw()
    {
        // act runs even while hidden, so running actions keep advancing when nothing is drawn.
        act(Gdx.graphics.getDeltaTime());

        if(isVisible) super.draw();
    }

    public void initialize()
    {
        atlas = blackJack.mAssetsManager.get("setting.atlas");

        Pixmap bg_pixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        bg_pixmap.setColor(0x00050077);

        bg_pixmap.fillRectangle(0, 0, 1920, 1080);
        bg_texture = new Texture(bg_pixmap);
        bg_pixmap.dispose();
        addActor(new Image(bg_texture));

        /* init font */

        Texture mTexture_del_info = new Texture(Gdx.files.internal("fonts/setting.png"), true);

        mTexture_del_info.setFilter
                (
                        Texture.TextureFilter.MipMapLinearNearest,
                        Texture.TextureFilter.Linear
                );

        fntSetting = new BitmapFont
                (
                        Gdx.files.internal("fonts/setting.fnt"),
                        new TextureRegion(mTexture_del_info), false
                );
        // A font made from a region does not own its texture; this one frees it on dispose.
        fntSetting.setOwnsTexture(true);

        settingPage = new SettingPage(this);
    }

    @Override
    public boolean keyDown(int keyCode) {

        // Once exit has been pressed on the page, keys are no longer handled here.
        if(settingPage != null && settingPage.getExitPressed()) return false;

        if(isVisible && keyCode == Input.Keys.BACK)
        {
            // Back closes the page unless getCurrentPtr is 1; the key is consumed in both cases.
            if(settingPage != null && settingPage.getCurrentPtr() != 1)
                this.exit();

            return true;
        }

        return super.keyDown(keyCode);
    }

    /**
     * Starts the page's hide, then half a second later drops visibility, which re-enables touches
     * on the table stage.
     */
    public void exit()
    {
        settingPage.hide();

        GameUtils.waitRun(() ->
        {
            this.setVisible(false);
        }, 0.5f);
    }
}
