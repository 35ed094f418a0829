/*
 * Holds shared constants for a blackjack table: the design screen size, deck and shoe card counts,
 * texture-region names, and enums for stages, suits, card values, hands, results, player status
 * and side-bet kinds. CARDS_IN_DESK is derived from the sizes of Suits and Value, and TOTAL_CARDS
 * from that and DESK_QUANTITY, so adding or removing an enum constant changes both counts.
 * CARDS_SPRITE_NAMES has the same 4 × 13 shape as Suits by Value.
 */
package com.obrerel.bj.game.Consts;

public class GameConsts {

    /**
     * Design resolution in pixels; NewVersionAvailable sizes its full-screen shadow and places its
     * dialog against these.
     */
    public static final float SCREEN_WIDTH = 1920f;
    public static final float SCREEN_HEIGHT = 1080f;

    public enum GameStages{
        LOGO_SCREEN_STAGE,
        TABLE_SCREEN_STAGE;
    }

    /**
     * These three are not final, but the two derived counts are computed once when the class
     * loads, so reassigning DESK_QUANTITY later leaves TOTAL_CARDS unchanged.
     */
    public static int DESK_QUANTITY = 4;
    /**
     * 4 suits × 13 values = 52 cards per deck.
     */
    public static int CARDS_IN_DESK = Suits.values().length * Value.values().length;
    /**
     * 4 decks × 52 = 208 cards in the shoe.
     */
    public static int TOTAL_CARDS = DESK_QUANTITY * CARDS_IN_DESK;

    public enum Suits{
        SPADE, HEART, DIAMS, CLUB
    }

    public enum Value{
        VAL_2, VAL_3, VAL_4, VAL_5, VAL_6, VAL_7, VAL_8, VAL_9, VAL_10, VAL_JACK, VAL_QUEEN, VAL_KING, VAL_ACE
    }

    /**
     * Four rows of 13 region names, one row per Suits constant and one column per Value constant.
     */
    public static String[][] CARDS_SPRITE_NAMES = {
            {"2_p_c", "3_p_c", "4_p_c", "5_p_c", "6_p_c", "7_p_c", "8_p_c", "9_p_c", "10_p_c", "j_p_c", "d_p_c", "k_p_c", "a_p_c"},
            {"2_ch_c", "3_ch_c", "4_ch_c", "5_ch_c", "6_ch_c", "7_ch_c", "8_ch_c", "9_ch_c", "10_ch_c", "j_ch_c", "d_ch_c", "k_ch_c", "a_ch_c"},
            {"2_b_c", "3_b_c", "4_b_c", "5_b_c", "6_b_c", "7_b_c", "8_b_c", "9_b_c", "10_b_c", "j_b_c", "d_b_c", "k_b_c", "a_b_c"},
            {"2_k_c", "3_k_c", "4_k_c", "5_k_c", "6_k_c", "7_k_c", "8_k_c", "9_k_c", "10_k_c", "j_k_c", "d_k_c", "k_k_c", "a_k_c"},
    };

    /**
     * From here on, each value is a region name and must match an atlas entry exactly, spelling
     * included.
     */
    public static String CARD_SPRITE_BACK = "b_c";

    public static String STATUS_BAR = "status_bar";

    public static String BACKGROUND = "background";
    public static String LIGHT_LINE = "light_line";
    public static String DIAMOND = "diamond";
    public static String DIAMOND_GLOW = "diamond_glow";
    public static String ELLIPSE = "ellipsice";
    public static String COUNTER_BOX = "counter";
    public static String BET_BOX = "bet_box";
    public static String BTN_DEAL = "deal";
    public static String BTN_DEAL_DARK = "deal_dark";
    public static String FRAME_RED = "frame_red";

    public static String EXIT_LABEL_TXT = "exit_message";
    public static String DLG_BTN = "dlg_btn";
    public static String DLG_BTN_DARK = "dlg_btn_dark";
    public static String DLG_YES_TXT = "yes_txt";
    public static String DLG_NO_TXT = "no_txt";

    public static final String WIN_TEXT = "win_text";
    public static final String LOSE_TEXT = "lose_text";
    public static final String PUSH_TEXT = "push_text";
    public static final String BUST_TEXT = "bust_text";
    public static final String BLACK_JACK_WIN_TEXT = "bj_text";
    public static final String INSURANCE_LOGO = "insurance";

    /**
     * NewVersionAvailable keeps its own copies of the SIDE_BET_HELP, SIDE_BET_OK_BTN and
     * SIDE_BET_OK_DARK strings, so a renamed region must be changed in both places.
     */
    public static String SIDE_BET = "sidebet";
    public static String SIDE_BET_HELP = "sidebet_help";
    public static String SELECTED_SIDE_BET = "selected";
    public static String SIDE_BET_OK_BTN = "sidevet_btn";
    public static String SIDE_BET_OK_DARK = "sidevet_btn_press";

    public static String WARNING = "warning";
    public static String SIDEBET_HELP_BTN = "sidebet_help_btn";
    public static String SIDEBET_HELP_BTN_DARK = "sidebet_help_btn_dark";

    public static String BIGWIN = "bigwin";
    public static String BIGWIN_LIGHT_LAMP = "lamp_light";
    public static String YOUWIN_LOGO = "youwin_logo";
    public static String YOUWIN_TEXT = "youwin_text";
    public static String BIGWIN_STAR = "bigwin_star";
    public static String SUNFLOWER = "sunflower";
    public static String CHEAPGLOW = "cheapglow";



    public enum HANDS {
        FIRST, SECOND
    }

    public enum Result {
        WIN, LOSE, PUSH, BUST, BJ, NONE, L21
    }

    public enum PLAYER_STATUS {
        DEACTIVE, ACTIVE, WAIT
    }


    /**
     * Each constant carries a display title that toString returns, so concatenating or printing
     * T21PLUS3 gives "21 + 3".
     */
    public enum SideBetTypes {
        BLACKPOT("Blackpot"),
        LUCKY_LADIES("Lucky Ladies"),
        PERFECT_PAIRS("Perfect Pairs"),
        MATCH_THE_DEALER("Match the Dealer"),
        ROYAL_MATCH("Royal Match"),
        LUCKY_LUCKY("Lucky Lucky"),
        T21PLUS3("21 + 3"),
        SUPER7("Super 7");

        private String title;

        private SideBetTypes(String str){
            title = str;
        }

        @Override
        public String toString() {
            return title;
        }

    };
}
