/*
 * Overlay stage holding a dimming image and an exit dialog, drawn over the table stage. initialize
 * must run before the stage is shown, because it creates the dialog that setVisible(true) opens.
 * While visible, the table stage's root ignores touches; the yes button quits the application,
 * while the no button or the back key hides the dialog and, half a second later, the overlay.
 */
package com.obrerel.bj.game.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.obrerel.bj.game.BlackJack;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.game_objects.ExitDlg;

public class ExitDialogStage extends Stage
{
    //assets
    private TextureAtlas atlas;
    private Texture texture;
    //GameObjects
    private boolean isVisible = false;
    private BlackJack mBlackJack;
    private ExitDlg exitDlg;
    private Image imgShadow;


    public ExitDialogStage(BlackJack blackJack)
    {
        super(blackJack.viewport);

        mBlackJack = blackJack;
        // Catching the back key keeps the system from handling it, so it reaches keyDown here.
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchKey(Input.Keys.BACK, true );
    }


    public void setVisible(boolean visible)
    {
        // Only a real change is applied, so repeated calls do not reopen the dialog or toggle
        // touch handling again.
        if (isVisible != visible)
        {
            isVisible = visible;
            if(isVisible)
            {
                mBlackJack.tableStage.getRoot().setTouchable(Touchable.disabled);
                exitDlg.showDlg();
            }
            else
            {
                mBlackJack.tableStage.getRoot().setTouchable(Touchable.enabled);
            }
        }
    }

    @Override
    public void dispose()
    {
        if (atlas!=null) atlas.dispose();
        if (texture!=null) texture.dispose();
        super.dispose();
    }

    @Override
    public void draw()
    {
        // Actions run every frame even while hidden, but drawing happens only while visible.
        act(Gdx.graphics.getDeltaTime());
        if (isVisible) super.draw();
    }


    public void initialize()
    {
        atlas = mBlackJack.mAssetsManager.get("exit_dlg.atlas");
        exitDlg = new ExitDlg(atlas);

        // A 1920 by 1080 texture filled with one colour serves as the shade behind the dialog.
        Pixmap pixmap = new Pixmap( 1920, 1080, Pixmap.Format.RGBA8888 );
        pixmap.setColor(0x00050077);      // 0xRRGGBBAA
        pixmap.fillRectangle(0, 0, 1920, 1080);
        texture = new Texture(pixmap);
        pixmap.dispose();

        imgShadow = new Image(texture);
        addActor(imgShadow);
        addActor(exitDlg);

        exitDlg.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                if (actor.getName().equals("YES_BTN_ID"))
                {
                    Gdx.app.exit();
                }

                if (actor.getName().equals("NO_BTN_ID"))
                {
                    exit();
                }
            }
        });
    }

    @Override
    public boolean keyDown(int keycode)
    {
        if (isVisible)
        {
            if (keycode == Input.Keys.BACK)
            {
                exit();
                return true ;
            }
        }


        return super.keyDown(keycode);
    }

    private void exit()
    {
        exitDlg.hideDlg();
        // The overlay stays drawn for another half second, giving the dialog's hiding time to play
        // out before it vanishes.
        GameUtils.waitRun( () -> setVisible(false), 0.5f);
    }
}
