/*
 * Shows the player's rank as a plaque of diamond stars on the table stage, with a help dialog that
 * describes every rank. init must run first: it builds the plaque, the help group, the overlay and
 * the particle, then sets isInit, which guards show, checkRankUp and setPlaqueTouchable.
 * checkRankUp maps points to a rank, stores any promotion in GamePreferences and updates the
 * stars. Clicking the plaque slides the help dialog in, and its close button slides it out. The
 * two help animations end with endShowAction and endHideAction, which start and then clean up the
 * pulsing description of the current rank.
 */
package com.obrerel.bj.game.rank;

import static com.badlogic.gdx.math.Interpolation.fade;
import static com.badlogic.gdx.math.Interpolation.fastSlow;
import static com.badlogic.gdx.math.Interpolation.slowFast;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.game_objects.ParticleEffectActor;
import com.obrerel.bj.game.stages.TableStage;

public class Plaque {
    private final TableStage tableStage;
    private static final String PLAQUE = "plaque";
    private static final String DIAMOND_STAR = "diamond_star";
    private static final String TITLE = "rank_system_title";
    private static final int STARS_QUANTITY = 6;
    private static final float X = 325.0f;
    private static final float Y = 888.0f;
    private static final float X_HELP = 800.0f;
    private static final float Y_HELP = 100.0f;
    /**
     * The container starts this far above its resting Y, and show() slides it down by this amount.
     */
    private static final float DELTA = 95.0f;

    Group container;
    Group help;
    /**
     * Both arrays are indexed by rank position: descriptions by the position itself, stars by
     * position - 1.
     */
    Image[] stars;
    Image[] descriptions;
    Image shadow;
    private Texture texture;
    private ParticleEffectActor diamondStarsParticle;
    private boolean isInit = false;
    /**
     * When false, clicks on the plaque do not open the help; setPlaqueTouchable sets it.
     */
    private boolean stopShow = true;
    private static final String[] LABELS = {
            "one_star",
            "two_stars",
            "three_stars",
            "four_stars",
            "five_stars",
            "six_stars",
            "seven_stars",
    };

    public Plaque(TableStage tableStage) {
        this.tableStage = tableStage;
    }

    public void init() {
        container = new Group();

        stars = new Image[STARS_QUANTITY];

        Image plaque = new Image(tableStage.atlasSideBetFree.findRegion(PLAQUE));
        container.addActor(plaque);

        for (int i = 0; i < stars.length; i++) {
            stars[i] = new Image(tableStage.atlasSideBetFree.findRegion(DIAMOND_STAR));
            stars[i].setVisible(false);
            // Star i sits at x = 62 + 58i, so the sixth is at 352; the origin makes scale
            // animations grow around that point instead of the bottom-left corner.
            stars[i].setPosition(62 + i * 58, 17);
            stars[i].setOrigin(38.0f, 38.0f);
            container.addActor(stars[i]);
        }

        container.setPosition(X, Y + DELTA);
        container.setVisible(false);
        container.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Help opens only while the deal button is not held and the plaque is allowed to
                // show it.
                if (!tableStage.gameDealButton.isPressed()) {
                    if (stopShow)
                        showHelp();
                }
            }
        });
        // This needs the stars array filled above.
        showStars();
        tableStage.addActor(container);

        help = new Group();
        // There are seven entries, one per Ranks constant, matching LABELS.
        descriptions = new Image[7];
        Image title = new Image(tableStage.atlasSideBetFree.findRegion(TITLE));
        title.setPosition(180, 820);
        Image dialog = new Image(tableStage.atlasDialogs.findRegion("sidebet"));
        dialog.setScaleX(1.2f);
        dialog.setScaleY(1.3f);
        help.addActor(dialog);
        help.addActor(title);
        for (int i = 0; i < descriptions.length; i++) {
            descriptions[i] = new Image(tableStage.atlasSideBetFree.findRegion(LABELS[i]));
            // Descriptions stack upward 113 px apart: position 0 is at y = 25 and position 6 is at
            // y = 703.
            descriptions[i].setPosition(35.0f, 25 + i * 113);
            help.addActor(descriptions[i]);
            descriptions[i].setOrigin(346.0f, 55.0f);
        }
        ImageButton dialogCloseButton = new ImageButton(
                new SpriteDrawable(new Sprite(tableStage.atlasDialogs.findRegion("cross_interface"))),
                new SpriteDrawable(new Sprite(tableStage.atlasDialogs.findRegion("cross_interface_dark"))));
        dialogCloseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideHelp();
            }
        });
        dialogCloseButton.setPosition(724.0f, 856.99994f);
        help.addActor(dialogCloseButton);
        help.setPosition(X_HELP, Y_HELP);

        // Translucent full-screen overlay shown behind the help dialog
        Pixmap bgPixmap = new Pixmap(1920, 1080, Pixmap.Format.RGBA8888);
        bgPixmap.setColor(0x000500aa);
        bgPixmap.fillRectangle(0, 0, 1920, 1080);
        // The texture is built from the pixmap, so the pixmap can be disposed right away; the
        // texture is kept for dispose().
        texture = new Texture(bgPixmap);
        bgPixmap.dispose();
        shadow = new Image(texture);

        diamondStarsParticle = new ParticleEffectActor("particles/diamond_star.p", tableStage.atlasSideBetFree);
        // The particle is not added to the stage here; checkRankUp adds it on a promotion.
        diamondStarsParticle.scaleBy(3.0f);
        diamondStarsParticle.setPosition(450.0f, 910.0f);

        isInit = true;
    }

    public void show() {
        if (isInit) {
            container.setVisible(true);
            // This slides the container from Y + DELTA down to Y in half a second; before init it
            // does nothing.
            container.addAction(moveTo(X, Y, 0.5f, slowFast));
        }
    }

    private void showStars() {
        RankEnumeration.Ranks rank = GamePreferences.getInstance().getRank();
        // Reveals the first getPosition() stars: BEGINNER (0) shows none, STARS_3 (2) shows two
        // and STARS_7 (6) shows all six. It only makes stars visible and never hides any.
        for (int i = 0; i < rank.getPosition(); i++) {
            stars[i].setVisible(true);
        }
    }

    private void animateStar() {
        RankEnumeration.Ranks rank = GamePreferences.getInstance().getRank();
        // BEGINNER has no star, hence the guard. The newest star throbs between 0.5 and 1.2 scale
        // for three seconds and ends at normal size.
        if (rank.getPosition() > 0)
            stars[rank.getPosition() - 1].addAction(
                    sequence(
                            scaleTo(0.5f, 0.5f, 0.5f, fade),
                            scaleTo(1.2f, 1.2f, 0.5f, fade),
                            scaleTo(0.5f, 0.5f, 0.5f, fade),
                            scaleTo(1.2f, 1.2f, 0.5f, fade),
                            scaleTo(0.5f, 0.5f, 0.5f, fade),
                            scaleTo(1.0f, 1.0f, 0.5f, fade)));
    }

    private void showHelp() {
        // The shadow is added before the help so that the dialog draws over the overlay.
        tableStage.addActor(shadow);
        // The help starts 1890 px above its resting place so that it drops in from above.
        help.setPosition(X_HELP, Y_HELP + 1890);
        tableStage.addActor(help);
        help.addAction(
                sequence(
                        moveTo(X_HELP, Y_HELP, 0.5f, fastSlow), endShowAction));
    }

    private void hideHelp() {
        RankEnumeration.Ranks rank = GamePreferences.getInstance().getRank();
        // Stops the endless pulse that endShowAction started on the current rank's description and
        // resets its scale, so the next opening starts from normal size.
        descriptions[rank.getPosition()].clearActions();
        descriptions[rank.getPosition()].setScale(1.0f);
        help.addAction(
                sequence(
                        moveTo(X_HELP, Y_HELP + 1890, 0.5f, slowFast), endHideAction));
    }

    public void checkRankUp(int rankPoints) {
        if (isInit) {
            // Ranks are ordered from highest to lowest; take the first one reached
            RankEnumeration.Ranks currentRank = RankEnumeration.Ranks.BEGINNER;
            // With 75,000 points the loop passes STARS_7 through STARS_4 and stops at STARS_3
            // (start 50,000); negative points run through the whole loop and end on BEGINNER.
            for (RankEnumeration.Ranks rank : RankEnumeration.Ranks.values()) {
                currentRank = rank;
                if (rankPoints >= currentRank.getStartPoint())
                    break;
            }
            // Only a higher position is stored, so the rank is never lowered, and a repeat call
            // with the same points does nothing.
            if (GamePreferences.getInstance().getRank().getPosition() < currentRank.getPosition()) {
                GamePreferences.getInstance().setRank(currentRank);
                // The particle stays on the stage until endHideAction removes it when the help
                // dialog closes.
                tableStage.addActor(diamondStarsParticle);
                diamondStarsParticle.start();
                showStars();
                animateStar();
            }
        }
    }

    public void dispose() {
        // The null checks cover dispose being called before init.
        if (diamondStarsParticle != null)
            diamondStarsParticle.dispose();
        if (texture != null)
            texture.dispose();
    }

    /**
     * Runs once at the end of the slide-in, and returning true finishes it at once. It starts an
     * endless pulse on the description of the rank stored at that moment.
     */
    private final Action endShowAction = new Action() {
        @Override
        public boolean act(float delta) {
            RankEnumeration.Ranks rank = GamePreferences.getInstance().getRank();
            descriptions[rank.getPosition()].addAction(
                    forever(
                            sequence(
                                    scaleTo(1.05f, 1.05f, 0.5f, fade),
                                    scaleTo(0.9f, 0.9f, 0.5f, fade)
                            )
                    )
            );
            return true;
        }
    };

    /**
     * Runs after the slide-out to detach the dialog, the overlay and the rank-up particle from the
     * stage.
     */
    private final Action endHideAction = new Action() {
        @Override
        public boolean act(float delta) {
            help.remove();
            shadow.remove();
            diamondStarsParticle.remove();
            return true;
        }
    };

    public void setPlaqueTouchable(boolean touchable) {
        // The flag is stored even before init, so the click check honours it; touchability is set
        // on the container only once the container exists.
        stopShow = touchable;
        if (isInit) {
            if (stopShow) {
                container.setTouchable(Touchable.enabled);
            } else {
                container.setTouchable(Touchable.disabled);
            }
        }
    }
}
