/*
 * Scene2d image button that unfolds or slides onto the screen and back, with a glare effect and a
 * supplied shader for the disabled state. The constructor leaves it invisible, one height below y
 * 0 and collapsed to zero width. showFast/hideFast unfold and fold it in place over 0.3 seconds,
 * while showSlow/hideSlow slide it between y 0 and one height lower. isOnScreen gates setDisable,
 * so the show methods set it before enabling and the hide methods disable before clearing it.
 */
package com.obrerel.bj.game.game_objects.buttons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.obrerel.bj.game.glare.Glare;

/*
    Изображение кнопки берётся из atlas по имени buttonImgName,
    тёмное изображение (для выключенной кнопки) - по имени buttonImgNameDark
 */

public class GameButton extends ImageButton {

    /**
     * Its placement depends on scale, and setDisable and the show/hide methods switch it on and
     * off with the button.
     */
    public Glare glare;

    private ShaderProgram shader;
    private float scale;
    private float width;
    private float heigh;

    /**
     * Duration of the next slide; showSlow and hideSlow copy anim_duration into it before show()
     * or hide() reads it.
     */
    float current_animation;
    private float anim_duration;

    /**
     * True while disabled; it makes draw use the supplied shader and is changed only through
     * setDisable.
     */
    private boolean isDisabled;
    /**
     * While false, setDisable ignores every call.
     */
    private boolean isOnScreen;

    /**
     * Horizontal position that every show and hide animation returns to.
     */
    private float x;

    /*  x - координата, для кнопок, которые съезжают
        anim_duration - для анимации, значение в секундах
     */
    public GameButton(float x, float scale, TextureAtlas atlas, String buttonImgName, String buttonImgNameDark, float anim_duration, ShaderProgram shader, Array<GridPoint2> shaderVariables) {
        // The dark region becomes ImageButton's pressed (down) image.
        super(
                new SpriteDrawable(new Sprite(atlas.findRegion(buttonImgName))),
                new SpriteDrawable(new Sprite(atlas.findRegion(buttonImgNameDark)))
        );

        // Transform is needed for the scale and rotate actions to change how the button is drawn.
        setTransform(true);
        setVisible(false);

        // getHeight() is still the unscaled height here, because the resize happens below; with no
        // duration the move is applied on the first act.
        addAction(Actions.moveTo(x, -getHeight()));

        this.scale = scale;
        // Size is multiplied once, e.g. a 400-pixel-tall region at 0.23 gives height 92.
        setHeight(getHeight() * this.scale);
        setWidth(getWidth() * this.scale);
        heigh = getHeight();
        width = getWidth();

        this.anim_duration = anim_duration;

        isDisabled = false;

        this.shader = shader;

        this.x = x;

        isOnScreen = false;

        // Set after the resize so the horizontal collapse and any rotation stay centered on the
        // scaled size.
        setOrigin(Align.center);
        addAction(Actions.parallel(
               Actions.scaleTo(0.0f,1.0f),
               Actions.alpha(0.0f)
               )
        );

        // Exact float comparison matches because subclasses pass the same literals 0.23f and 0.2f;
        // any other scale falls to the last branch.
        if(scale == 0.23f){
            glare = new Glare(atlas, x - 10, -25, shaderVariables, 0.4f, false);
        }else if(scale == 0.2f){
            glare = new Glare(atlas, x - 10, 1080 - 150, shaderVariables, 0.4f, false);
        }else{
            glare = new Glare(atlas, x - 10, -60, shaderVariables, 0.6f, false);
        }

        glare.enableGlare(false);
    }

    public boolean isOnScreen(){
        return isOnScreen;
    }

    public void setOnScreen(boolean onScreen_statement){
        isOnScreen = onScreen_statement;
    }

    /**
     * isOnScreen is set before setDisable(false) so the guard there lets the enable through; the
     * jump to y 0 is instant and only the unfold is animated.
     */
    public void showFast() {
        isOnScreen = true;
        glare.enableGlare(true);

        setVisible(true);
        setDisable(false);

        setOrigin(Align.center);

        addAction(Actions.moveTo(x, 0));

        addAction(Actions.parallel(
                Actions.scaleTo(1.0f,1.0f, 0.3f),
                Actions.alpha(1.0f, 0.3f)
                )
        );
    }

    public void hideFast(){
        // Disabled while still on screen, since setDisable ignores calls once it is off.
        setDisable(true);

        isOnScreen = false;
        glare.enableGlare(false);

        setOrigin(Align.center);

        // Folds to zero width in place; visibility and position are left unchanged.
        addAction(Actions.parallel(
                Actions.scaleTo(0.0f,1.0f, 0.3f),
                Actions.alpha(0.0f, 0.3f)
                )
        );
    }

    public void showSlow() {
        // The instant scale and alpha reset undoes an earlier hideFast before show() slides the
        // button up; with a zero duration the slide completes at once.
        current_animation = anim_duration;

        addAction(Actions.parallel(
                Actions.scaleTo(1.0f, 1.0f),
                Actions.alpha(1.0f)
                )
        );

        show();
    }

    public void hideSlow() {
        current_animation = anim_duration;
        hide();
    }

    /**
     * Same disable-before-clear order as hideFast. The button slides down until its top edge
     * reaches y 0, leaving the screen without being made invisible.
     */
    private void hide() {
        setDisable(true);

        isOnScreen = false;
        glare.enableGlare(false);

        addAction(
                Actions.sequence(
                        Actions.moveTo(x, -getHeight(), current_animation, Interpolation.fastSlow)
                )
        );
    }

    private void show() {
        isOnScreen = true;
        glare.enableGlare(true);

        setVisible(true);
        setDisable(false);

        // Starts one height below the screen every time, even when already shown, so repeated
        // calls replay the slide.
        addAction(
                Actions.sequence(
                        Actions.moveTo(x, -getHeight(), 0),
                        Actions.moveTo(x, 0, current_animation, Interpolation.fastSlow)
                )
        );
    }

    public void setDisable(boolean del){//включение-отключение кнопки, серый шейдер

        // Early return when off screen or already in the requested state, so glare, touchability
        // and checked state change only on real transitions.
        if (!isOnScreen || isDisabled == del){
            return;
        }

        isDisabled = del;
        glare.enableGlare(!isDisabled);

        if(isDisabled) {
            setTouchable(Touchable.disabled);
        }else {
            setTouchable(Touchable.enabled);
        }

        setChecked(del);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isDisabled) {

            // Ending and restarting the batch draws the sprites queued so far with the previous
            // shader, so only this button uses the supplied one.
            batch.end();
            batch.setShader(shader);
            batch.begin();

            super.draw(batch,parentAlpha);

            // Restores the default shader for actors drawn later; a SpriteBatch flushes its
            // pending sprites when the shader changes, so this button is drawn with the supplied
            // shader first.
            batch.setShader(null);
        } else {
            super.draw(batch,parentAlpha);
        }
    }


}
