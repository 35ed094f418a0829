/*
 * Shows a one-time dialog and a corner badge telling the player that an update is available. init
 * must run first: it builds a full-screen shadow, the badge, and a group holding the background,
 * OK button and text, placed at the top edge so it starts out of view; until then every other
 * method does nothing. showDialog acts at most once per instance, and only when
 * tableStage.mBlackJack.im reports a new version; it adds the shadow and group to the table stage
 * and slides the group down. The OK button slides the group back up, and endAction then detaches
 * both.
 */
package com.obrerel.bj.game.NewVersionAvailable;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.obrerel.bj.game.Consts.GameConsts;
import com.obrerel.bj.game.stages.TableStage;

public class NewVersionAvailable {

  private static final String BACKGROUND = "sidebet_help";
  private static final String INFO_TEXT = " New version of\n     BlackJack  \n   is available!\nUpdate the game!";

  private static final String BTN_OK = "sidevet_btn";
  private static final String BTN_OK_DARK = "sidevet_btn_press";

  private static final String LABEL_STRING = "new_version";

  Image shadow;
  Group group;
  Image newVersionLabel;

  private boolean isInit = false;
  /**
   * The last flag value versionLabelVisible acted on, so the badge is only added or removed when
   * the flag changes.
   */
  private boolean newVersionLabelFlag = false;
  /**
   * Never reset, so the dialog shows at most once for each instance.
   */
  private boolean isShown = false;
  TableStage tableStage;

  public NewVersionAvailable(TableStage tableStage) {
    this.tableStage = tableStage;
  }

  public void init() {
    // The pixmap is only needed until the texture is built from it, so it is disposed right after.
    Pixmap pixmap = new Pixmap((int) GameConsts.SCREEN_WIDTH,(int) GameConsts.SCREEN_HEIGHT, Pixmap.Format.RGBA8888);
    pixmap.setColor(0x50077);
    pixmap.fillRectangle(0, 0, (int) GameConsts.SCREEN_WIDTH,(int) GameConsts.SCREEN_HEIGHT);

    Texture pixmaptex = new Texture(pixmap);
    pixmap.dispose();
    shadow = new Image(pixmaptex);

    newVersionLabel = new Image(tableStage.atlasSideBetFree.findRegion(LABEL_STRING));
    newVersionLabel.setPosition(1680,0);
    newVersionLabel.setScale(1.2f);
    // The badge starts hidden and off the stage; versionLabelVisible adds it.
    newVersionLabel.setVisible(false);

    group = new Group();
    Image background = new Image(tableStage.atlasDialogs.findRegion(BACKGROUND));
    Sprite btnSprite = new Sprite(tableStage.atlasDialogs.findRegion(BTN_OK));
    Sprite btnSpriteDark = new Sprite(tableStage.atlasDialogs.findRegion(BTN_OK_DARK));
    ImageButton okBtn = new ImageButton(new SpriteDrawable(new Sprite(btnSprite)),
        new SpriteDrawable(new Sprite(btnSpriteDark)));
    okBtn.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        hideDialog();
      }
    });

    Label.LabelStyle infoTxt = new Label.LabelStyle();
    infoTxt.font = tableStage.goldFont;

    okBtn.setPosition(228, 30);
    // Without transform enabled, a Group such as ImageButton ignores its scale when drawn, so the
    // 0.7 scale below would have no effect.
    okBtn.setTransform(true);
    okBtn.setScale(0.7f);

    Label infoLabel = new Label(INFO_TEXT, infoTxt);
    infoLabel.setPosition(100, 130);
    group.addActor(background);
    group.addActor(okBtn);
    group.addActor(infoLabel);
    // y = 1080 is the top edge, so the group starts out of view; showDialog slides it to y = 340
    // and hideDialog slides it back to 1080.
    group.setPosition(560, GameConsts.SCREEN_HEIGHT);

    isInit = true;
  }

  private void hideDialog() {
    if (isInit) {
      group.addAction(Actions.sequence(Actions.moveTo(560, GameConsts.SCREEN_HEIGHT, 0.3f, Interpolation.slowFast),
          endAction));
    }
  }

  /**
   * Runs once the slide-up finishes and detaches the dialog and shadow; the actors stay built, but
   * isShown keeps showDialog from adding them again.
   */
  private final Action endAction = new Action() {
    @Override
    public boolean act(float delta) {
      group.remove();
      shadow.remove();
      return true;
    }
  };


  public void showDialog() {
    if (!isShown && tableStage.mBlackJack.im.getIsNewVersionAvailable() && isInit){
      isShown = true;
      // Refreshes the badge so it appears together with the dialog.
      versionLabelVisible();
      tableStage.addActor(shadow);
      tableStage.addActor(group);
      group.addAction(Actions.moveTo(560, 340, 0.3f, Interpolation.fastSlow));
    }
  }


  public void versionLabelVisible(){
    if(isInit) {
      boolean flag = tableStage.mBlackJack.im.getIsNewVersionAvailable();
      // Acting only on a change keeps repeated calls from adding the badge to the stage again or
      // removing it twice.
      if (flag != newVersionLabelFlag) {
        newVersionLabelFlag = flag;
        if (flag) {
          newVersionLabel.setVisible(true);
          tableStage.addActor(newVersionLabel);
        } else {
          newVersionLabel.setVisible(false);
          newVersionLabel.remove();
        }
      }
    }
  }


}
