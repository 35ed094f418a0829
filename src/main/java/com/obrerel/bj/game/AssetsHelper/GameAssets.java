/*
 * Wraps a libGDX AssetManager for the rest of the game. load queues every texture atlas the table
 * needs, and isFinished is then polled to keep loading. getProgress reports a percentage for a
 * loading screen, and get returns a finished asset by its AssetsNames path. The manager owns
 * everything it loaded, so dispose releases it all at once.
 */
package com.obrerel.bj.game.AssetsHelper;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obrerel.bj.game.StageInterface;

public class GameAssets {

    //АссетсМенеджер
    private AssetManager mAssetsManager = new AssetManager();
    private StageInterface stageInterface;
    //Конструктор
    public GameAssets(StageInterface stageInterface) {
        this.stageInterface = stageInterface;
    }

    public boolean load(){
        mAssetsManager.load(AssetsNames.DESK_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.CHIPS_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.BUTTONS_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.DIALOGS_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.WIN_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.SB_PAYTABLE_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.SLOT_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.SAFE_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.DIALOGS_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.SETTING_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.EXIT_DLG_ATLAS, TextureAtlas.class);
        mAssetsManager.load(AssetsNames.ATLAS_SIDEBET_FREE, TextureAtlas.class);

        // AssetManager.update loads only a slice of the queue per call, so this usually returns
        // false and the caller must keep polling isFinished.
        return mAssetsManager.update();
    }

    //Завершена загрузка
    public boolean isFinished(){
        // Advances loading as a side effect; call it every frame until it returns true.
        return mAssetsManager.update();
    }

    //Процент загрузки
    public float getProgress() {
        // Scales the manager's 0..1 fraction to a percentage, e.g. 0.25 becomes 25.
        return mAssetsManager.getProgress() * 100.0f;
    }

    //Получить Ассет <T>
    public<T> T get(String fileName) {
        return mAssetsManager.get(fileName);
    }

    //диспоуз
    public void dispose(){
        mAssetsManager.dispose();
    }
}
