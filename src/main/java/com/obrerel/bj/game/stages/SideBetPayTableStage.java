/*
 * Shows a modal side-bet pay table over the game: a full-screen tinted backdrop, a centred panel,
 * one scrollable row of side-bet images, and a close button, all built from one texture atlas.
 * initialize must run once after construction and before setActiveItems, exit or any input,
 * because those use the table, scroll pane and atlas it creates. Visibility is a flag, not actor
 * state: draw always advances actions but renders only when the flag is set, and touch and
 * back-key handling check the same flag. Closing resets the scroll and turns off the table stage
 * blur in the game object.
 */
package com.obrerel.bj.game.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.obrerel.bj.game.BlackJack;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.MetaLogic;

public class SideBetPayTableStage extends Stage {

    //texture regions
    private static final String FONE = "fone";
    private static final String CROSS = "cross";
    private static final String CROSS_DARK = "cross_dark";
    private static final String LOCK = "lock";
    /**
     * Order matters: index i here matches index i of ACTIVE_LIST, of the array passed to
     * setActiveItems, and of GameConsts.SideBetTypes.values() in getLevelImage.
     */
    private static final String[] SIDE_BETS = {"blackpot", "lucky_ladies", "perfect_pairs", "match_dealer", "royal_match",
                                                "lucky_lucky", "poker", "supers"};
    /**
     * Region names that getLevelImage picks for start levels 4, 6, 8, 11 and 15; the last one also
     * covers any other level.
     */
    private static final String[] LEVELS = {"min4", "min6", "min8", "min11", "min15"};
    /**
     * Default activation passed by initialize: only the first side bet is shown without a lock.
     */
    private static final boolean[] ACTIVE_LIST = {true, false, false, false, false, false, false, false};

    //constants
    private static final float CROSS_SCALE = 0.7f;

    private final BlackJack mBlackJack;

    private TextureAtlas atlas;
    private Texture pixmaptex;

    private TextureAtlas.AtlasRegion aRegionLock;

    /**
     * Gates drawing and input only; the actors stay on the stage while hidden.
     */
    private boolean isVisible = false;
    private Table table;
    private ScrollPane scrollPane;
    private Image[] sidebets;

    /**
     * Shares the game's viewport; catching BACK stops the platform from handling that key itself,
     * so keyDown can close the pay table.
     */
    public SideBetPayTableStage(BlackJack intance){
        super(intance.viewport);
        mBlackJack = intance;
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void draw() {
        // act runs even while hidden, so queued actions such as the badge moves finish without
        // being drawn.
        act(Gdx.graphics.getDeltaTime());
        if (isVisible) {
            super.draw();
        }
    }

    public void initialize(){

        // A 1920x1080 pixmap filled with one colour becomes the backdrop texture; the pixmap is
        // disposed right after upload, and the texture is kept so dispose can free it.
        Pixmap pix = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        pix.setColor(0x00050077);
        pix.fillRectangle(0, 0, 1920, 1080);
        pixmaptex = new Texture(pix);
        pix.dispose();
        Image pixmap = new Image(pixmaptex);
        addActor(pixmap);

        atlas = mBlackJack.mAssetsManager.get("sb_paytable.atlas");

        TextureAtlas.AtlasRegion aRegion = atlas.findRegion(FONE);
        Image fone = new Image(new Sprite(aRegion));

        // Centres the panel on 960,540, the middle of a 1920x1080 layout.
        fone.setPosition(960f - fone.getWidth() / 2f, 540f - (fone.getHeight() / 2f));
        addActor(fone);

        aRegion = atlas.findRegion(CROSS);
        Sprite spriteCross = new Sprite(aRegion);
        Sprite spriteCrossDark = new Sprite(atlas.findRegion(CROSS_DARK));
        ImageButton imcross = new ImageButton(new SpriteDrawable(new Sprite(spriteCross)), new SpriteDrawable(new Sprite(spriteCrossDark)));
        // Places the scaled cross near the panel's top-right corner: the panel's right and top
        // edges, minus half the scaled button size, minus small insets of 8 and 10 units.
        imcross.setPosition(960+fone.getWidth() / 2 - (imcross.getWidth() * CROSS_SCALE)/2 - 8f, 540 + fone.getHeight() / 2 - (imcross.getHeight() * CROSS_SCALE)/2 - 10f);
        // Transform must be enabled for the group's scale to affect drawing and hit testing.
        imcross.setTransform(true);
        imcross.setScale(CROSS_SCALE);
        imcross.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x,
                                float y) {
                SideBetPayTableStage.this.exit();
            }
        });


        aRegionLock = atlas.findRegion(LOCK);

        table = new Table();

        sidebets = new Image[SIDE_BETS.length];
        for (int i = 0; i<sidebets.length; i++) {
            aRegion = atlas.findRegion(SIDE_BETS[i]);
            sidebets[i] = new Image(new Sprite(aRegion));
        }

        scrollPane = new ScrollPane(table);
        scrollPane.setSmoothScrolling(true);

        // The scroll pane sits on the panel, shifted 12 units right, at 98 percent of its width
        // and at its full height.
        scrollPane.setPosition(960f - fone.getWidth() / 2f + 12f, 540f - (+fone.getHeight() / 2f));
        scrollPane.setWidth(fone.getWidth()*0.98f);
        scrollPane.setHeight(fone.getHeight());

        setActiveItems(ACTIVE_LIST);

        // Added after the backdrop and panel and before the cross, so the cross draws above the
        // scroll content.
        addActor(scrollPane);
        addActor(imcross);
    }

    /**
     * Rebuilds the row from scratch, reusing the same side-bet Image objects after table.clear
     * removes them. active needs at least as many entries as SIDE_BETS. A locked entry becomes a
     * Stack of the side-bet image, the lock image and the level badge.
     */
    public void setActiveItems(boolean[] active) {

        table.clear();

        for (int i = 0; i<sidebets.length; i++) {
            if (!active[i]) {
                //прицепить иконку лока
                Stack stack = new Stack();
                stack.addActor(sidebets[i]);
                Image lock = new Image(new Sprite(aRegionLock));
                stack.addActor(lock);
                // The badge is scaled to 0.08 and named by index so it can be found through the
                // table once added.
                lock = new Image(new Sprite(atlas.findRegion(getLevelImage(i))));
                lock.setScale(0.08f);
                lock.setName("myactor" + i);
                stack.addActor(lock);
                table.add(stack).padRight(0);
                // Moves the badge to 240,150 inside its stack over 0.1 s.
                table.findActor("myactor" + i).addAction(Actions.moveTo(240f, 150f, 0.1f));
            } else {
                table.add(sidebets[i]).padRight(0);
            }
        }
    }

    /**
     * Maps the start level of the num-th SideBetTypes value to a badge region. For example, a
     * start level of 8 gives "min8", while level 5, or an index past the end of the enum, gives
     * "min15".
     */
    private String getLevelImage(int num) {
        GameConsts.SideBetTypes[] sideBetTypes = GameConsts.SideBetTypes.values();
        if (num < sideBetTypes.length) {
            int level = MetaLogic.getInstance().getStartLevelForSideBet(sideBetTypes[num]);
            switch (level) {
                case 4:
                    return LEVELS[0];
                case 6:
                    return LEVELS[1];
                case 8:
                    return LEVELS[2];
                case 11:
                    return LEVELS[3];
                case 15:
                    return LEVELS[4];
                default:
                    return LEVELS[4];
            }
        } else {
            return LEVELS[4];
        }
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public void dispose() {
        // The null checks let dispose run even if initialize never did.
        if (atlas != null)
            atlas.dispose();
        if (pixmaptex != null)
            pixmaptex.dispose();
        super.dispose();
    }

    @Override
    public boolean keyDown(int keyCode) {
        // BACK closes the table only while it is visible; otherwise the key goes to the normal
        // stage handling.
        if(isVisible && keyCode == Input.Keys.BACK){
            exit();
            return true;
        }
        return super.keyDown(keyCode);
    }

    private void exit(){
        setVisible(false);
        // updateVisualScroll applies the reset at once, so the next opening starts at the origin
        // instead of smooth-scrolling back.
        scrollPane.setScrollX(0);
        scrollPane.setScrollY(0);
        scrollPane.updateVisualScroll();
        mBlackJack.setBlurShaderTableStage(false);
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // While visible, every touch goes to the stage and is then reported as handled, even if no
        // actor took it. While hidden, the touch is declined without reaching any actor. The drag
        // and down handlers below follow the same rule.
        if (isVisible) {
            super.touchUp(screenX, screenY, pointer, button);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (isVisible) {
            super.touchDragged(screenX, screenY, pointer);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (isVisible) {
            super.touchDown(screenX, screenY, pointer, button);
            return true;
        } else {
            return false;
        }
    }
}
