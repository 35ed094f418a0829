/*
 * Central list of asset paths, resolved against the game's internal assets folder, that are used
 * both to queue loading and to look assets up. The private constructor keeps this class a holder
 * of constants only. GameAssets.get needs the exact string that was passed to load, so renaming a
 * file means changing it here.
 */
package com.obrerel.bj.game.AssetsHelper;

@SuppressWarnings("unused")
public class AssetsNames {
    private AssetsNames(){}
    public static final String LOGO = "splash.jpg";

    //интерфейс
    public static final String UISKIN = "default/uiskin.json";

    //подложки
    public static final String TABLE = "table.jpg";

    //стол
    public static final String DESK_ATLAS = "desk/desk.atlas";

    //фишки
    public static final String CHIPS_ATLAS = "chips.atlas";

    //Кнопки
    public static final String BUTTONS_ATLAS = "buttons.atlas";

    //Диалоги
    public static final String DIALOGS_ATLAS = "dialogs.atlas";

    //анимация победы
    public static final String WIN_ATLAS = "wins.atlas";

    //Панель сайдбета
    public static final String SB_PAYTABLE_ATLAS = "sb_paytable.atlas";

    //слот
    public static final String SLOT_ATLAS = "slot.atlas";

    //сейф
    public static final String SAFE_ATLAS = "safe.atlas";

    public static final String EXIT_DLG_ATLAS = "exit_dlg.atlas";

    //настройки
    public static final String SETTING_ATLAS = "setting.atlas";

    public static final String ATLAS_SIDEBET_FREE = "atlasSideBetFree.atlas";

}
