/*
 * Blinks a small group of lamps around the big-win logo: one lamp at a time is lit, chosen at
 * random, and after DELAY seconds the light hops to another random lamp. The repeating action
 * lives on the Image of the lamp that is currently lit, so deattach, which clears every lamp's
 * actions, is what stops the loop.
 */
package com.obrerel.bj.game.BigWins;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.obrerel.bj.game.stages.TableStage;

import java.util.Random;

public class GroupLamp {

    private Array<LightLamp> lightLampArray;
    private int counter = 0;

    public GroupLamp(TableStage tableStage, int start, int size, float x[], float y[]){
        this.size = size;
        lightLampArray = new Array<>();
        for(int i = start;i<(start+size);i++)
            lightLampArray.add(new LightLamp(tableStage, x[i], y[i]));

    }

    public void attach(){
        for (LightLamp lampLogo:  lightLampArray
             ) {
            lampLogo.attach();
        }
    }

    public void deattach(){
        counter = 0;
        for (LightLamp lampLogo: lightLampArray
             ) {
            lampLogo.deattach();
            lampLogo.lamp.clearActions();
        }

    }

    private Random rand = new Random();

    private static final float  DELAY = 0.1f;

    // hides the current lamp, lights a random one and reschedules itself
    private Action completeAction = new Action() {
        @Override
        public boolean act(float delta) {

                // Hides the lamp lit in the previous step; on the first step after run it is
                // already hidden. A random pick can repeat the same lamp, which then simply stays
                // lit.
                lightLampArray.get(counter).hide();

                counter = rand.nextInt(size);

                if (counter >= lightLampArray.size) {
                    counter = 0;
                }
                lightLampArray.get(counter).show();
                // Re-queued on the newly lit lamp after 0.1 s, giving about ten hops per second
                // while the lamps stay on the stage.
                lightLampArray.get(counter).lamp.addAction(Actions.sequence(Actions.delay(DELAY), completeAction));
            return true;
        }
    };

    private int size;

    public void run(){
        counter = rand.nextInt(size);
        if (counter < lightLampArray.size) {
            lightLampArray.get(counter).lamp.addAction(Actions.sequence(Actions.delay(DELAY), completeAction));
        }

    }

}
