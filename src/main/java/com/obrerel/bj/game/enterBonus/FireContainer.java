/*
 * A scene2d group that slides its children vertically toward y 540. startAnimation sets the
 * direction, and each draw moves the group by 10 units until it reaches or passes 540.
 */
package com.obrerel.bj.game.enterBonus;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class FireContainer extends Group {

    private Direction direction;
    private float delta  = 10;
    private boolean isEnabled = false;

    enum Direction {
        UP,
        DOWN
    }


    public void startAnimation(boolean isEnabled, Direction direction) {
        this.isEnabled = isEnabled;
        this.direction = direction;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Going up from y 195, the 35th draw finds y at 545, stops the movement and skips drawing
        // the children on that frame.
        if(isEnabled) {
            if(direction == Direction.UP) {
                if(getY() >= 540) {
                    isEnabled = false;
                    return;
                }
                setY(getY() + delta);
            }

            if(direction == Direction.DOWN) {
                if(getY() <=540) {
                    isEnabled = false;
                    return;
                }
                setY(getY() - delta);
            }
        }
        super.draw(batch, parentAlpha);
    }
}
