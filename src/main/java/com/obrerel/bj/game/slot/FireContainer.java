/*
 * Slides the whole group sideways by a fixed step each frame, either out to a screen edge (0 or
 * 1920) or in to the centre at 960. startAnimation sets the direction and the kind of move. draw
 * both moves the group and renders it, so the children are visible only while a run is active.
 */
package com.obrerel.bj.game.slot;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class FireContainer extends Group {
    enum Way{
        EXPAND,
        COLLAPSE
    }
    enum Direction{
        LEFT,
        RIGHT
    }
    private float delta = 15;
    private Way way;
    private Direction direction;
    private boolean isEnabled = false;

    public void setSpeed(float value){
        if (value > 0 && value < 1920)
            delta = value;
        else
            delta = 15;
    }

    public void startAnimation(boolean isEnabled, Direction direction, Way way) {
        this.isEnabled = isEnabled;
        this.direction = direction;
        this.way = way;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isEnabled) {
            if (way == Way.EXPAND){
                if (direction == Direction.RIGHT){
                    // The check comes before the move, so x can pass 1920 by up to delta for one
                    // frame before it is clamped back.
                    if (getX() >= 1920) {
                        setX(1920);
                        isEnabled = false;
                    } else setX(getX() + delta);
                }
                if (direction == Direction.LEFT){
                    if (getX() <= 0){
                        setX(0);
                        isEnabled = false;
                    } else setX(getX() - delta);
                }
            }
            // Unlike the expand case, reaching 960 returns before super.draw, so the last frame is
            // not drawn and x is not snapped to 960.
            if (way == Way.COLLAPSE){
                if (direction == Direction.RIGHT){
                    if (getX() >= 960) {
                        isEnabled = false;
                        return;
                    }
                    setX(getX() + delta);
                }
                if (direction == Direction.LEFT){
                    if (getX() <= 960){
                        isEnabled = false;
                        return;
                    }
                    setX(getX() - delta);
                }
            }
            super.draw(batch, parentAlpha);
        }
    }
}
