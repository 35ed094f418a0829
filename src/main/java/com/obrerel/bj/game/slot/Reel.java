/*
 * Models one slot reel: a shaking background plus four ReelItem images stacked over the symbol
 * strip in lenta. start gives every item one shared random speed and sets them spinning. stop lets
 * each item finish its current step and settle. stopAll counts the items' stop callbacks, so
 * OnStopAllAnimation fires once per spin, after the fourth. The item at index 2 supplies the
 * result and the win highlight.
 */
package com.obrerel.bj.game.slot;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Arrays;
import java.util.Random;

public class Reel {
    private static final String REEL_FILENAME = "reel";
    private static final int REEL_ITEMS = 4;

    public Slot slot;
    public int[] lenta;
    private ReelItem[] reelItem;
    private ReelBack fone;
    private int stopCounter = 0;
    Random rnd = new Random();
    private OnStopAllAnimation onStopAllAnimation = null;

    public Reel(Slot slot, float x, float y, int[] lenta) {
        this.slot = slot;
        // Copying the strip means later changes to the caller's array do not affect this reel.
        this.lenta = Arrays.copyOf(lenta, lenta.length);

        TextureAtlas.AtlasRegion region = slot.tableStage.slotAtlas.findRegion(REEL_FILENAME);

        fone = new ReelBack(new Sprite(region), x, y);
        // The background is added to the container before the items, so scene2d draws the symbols
        // over it.
        slot.container.addActor(fone);

        reelItem = new ReelItem[REEL_ITEMS];
        // Items show consecutive strip positions from a random start; with a strip of 10 and start
        // 8, they show indices 8, 9, 0 and 1.
        int rndNumber = rnd.nextInt(lenta.length);
        for (int i = 0; i < reelItem.length; i++) {
            reelItem[i] = new ReelItem(this, x, y, i);
            reelItem[i].setItem((rndNumber + i) % lenta.length);
            reelItem[i].setOnStopAnimation(this::stopAll);
        }
    }

    public void start() {
        setSpeed();
        // The counter is reset for each spin so that stopAll fires after exactly four new stops.
        stopCounter = 0;
        for (ReelItem ri : reelItem) {
            ri.start();
        }
    }

    public void stop() {
        for (ReelItem ri : reelItem) {
            ri.stop();
        }
    }

    public void startShake() {
        fone.startShake();
    }

    public void stopShake() {
        fone.stopShake();
    }

    public int getItem() {
        return lenta[reelItem[2].getItem()];
    }

    private void setSpeed() {
        float r = rnd.nextFloat();
        for (ReelItem ri : reelItem) {
            ri.setSpeed(r);
        }
    }

    public void glowWin() {
        reelItem[2].glowWin();
    }

    public void clearWin() {
        reelItem[2].clearWin();
    }

    public interface OnStopAllAnimation {
        void onStopAll();
    }

    private void stopAll() {
        if (++stopCounter == reelItem.length) {
            if (getOnStopAllAnimation() != null) {
                getOnStopAllAnimation().onStopAll();
            }
        }
    }

    public void setOnStopAllAnimation(OnStopAllAnimation onStopAnimation) {
        this.onStopAllAnimation = onStopAnimation;
    }

    public OnStopAllAnimation getOnStopAllAnimation() {
        return onStopAllAnimation;
    }
}
