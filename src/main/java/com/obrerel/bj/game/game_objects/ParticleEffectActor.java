/*
 * Wraps a libGDX ParticleEffect, loaded from an internal file with images from the given atlas, as
 * a scene2d actor. act advances the effect, draw renders it after the image, and setPosition moves
 * both together. start restarts the effect and shows it; the owner must call dispose.
 */
package com.obrerel.bj.game.game_objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ParticleEffectActor extends Image {
    private ParticleEffect effect;

    public ParticleEffectActor(String fileName, TextureAtlas atlas) {
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal(fileName), atlas);

        setVisible(false);
    }

    public void dispose() {
        effect.dispose();
    }

    @Override
    public void scaleBy(float scale) {
        // Scales the particles themselves, not the actor's scale.
        effect.scaleEffect(scale);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        effect.setPosition(x, y);
    }

    public void start() {
        effect.start();
        toFront();
        setVisible(true);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        effect.draw(batch);
    }

}
