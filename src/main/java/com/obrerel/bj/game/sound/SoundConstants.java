package com.obrerel.bj.game.sound;

// CONSTANTS FOR SOUND ASSETS
public class SoundConstants {

    // SOUND PATH
    private static final String PATH = "sounds/";

    // BTN CLICK
    public static final String SND_BTN_CLICK = PATH + "btn_click.ogg";
    // CHIPS PULL SOUND
    public static final String SND_CHEAPS = PATH + "cheaps.ogg";
    // CARD SOUND
    public static final String SND_CARDS = PATH + "card.ogg";
    // BALANCE UP SOUND
    public static final String SND_BALANCE = PATH + "balance.ogg";
    // BJ SOUND
    public static final String SND_BJ = PATH + "bj.ogg";
    //COIN
    public static final String SND_COIN = PATH + "coin.mp3";
    //DIAMANT
    public static final String SND_DIAMANT = PATH + "diamant.ogg";
    //EXIT
    public static final String SND_EXIT = PATH + "exit.ogg";
    //WIN
    public static final String SND_WIN = PATH + "win.ogg";
    //PUSH
    public static final String SND_PUSH = PATH + "push.ogg";
    //LOSE
    public static final String SND_LOSE = PATH + "lose.ogg";
    // CARD_OPEN
    public static final String SND_CARD_OPEN = PATH + "card_open.ogg";
    // WARN
    public static final String SND_WARN = PATH + "warn.ogg";
    // SOUND PULL REEL
    public static final String SND_REEL_RUN = PATH + "reel_run.ogg";
    // SOUND PUSH BTN REEL STOP
    public static final String SND_REEL_STOP = PATH + "reel_stop.ogg";
    // SOUND REEL START
    public static final String SND_REEL_START = PATH + "reel_start.ogg";
    // SOUND REEL WIN
    public static final String SND_REEL_WIN = PATH + "reel_win.ogg";
    // GLOW
    public static final String SND_GLOW = PATH + "glow.ogg";
    // DAILY CLICK
    public static final String SND_DAILY_CLICK = PATH + "bonus_click.ogg";
    // MONEY RAIN
    public static final String SND_MONEY_RAIN = PATH + "money_rain.ogg";
    // SND_FIREWORKS
    public static final String SND_FIREWORKS = PATH + "fireworks.ogg";
    // SND_MONEY_RAIN_LONG
    public static final String SND_MONEY_RAIN_LONG = PATH + "money_rain_long.ogg";
    // SND_WIN_SIDEBET
    public static final String SND_SIDEBET_WIN = PATH + "win_sidebet.ogg";
    // SND_BIG_WIN
    public static final String SND_BIG_WIN_NEW = PATH + "win_new.ogg";
    //SND_SPLASH
    public static final String SND_SPLASH = PATH + "splash.ogg";
    //SND_EXCLAMATION
    public static final String SND_EXCLAMATION = PATH + "exclamation.ogg";
    //SND_SAFE_LOCK
    public static final String SND_SAFE_LOCK = PATH + "safe_lock.ogg";
    //SND_SAFE_OPEN
    public static final String SND_SAFE_OPEN = PATH + "safe_open.ogg";
    //SND_SAFE_SQUEAK
    public static final String SND_SAFE_SQUEAK = PATH + "squeak.ogg";
    //SND_LEVEL_NEXT
    public static final String SND_LEVEL_NEXT = PATH + "next_level.ogg";
    //SND_LEVEL_COUNT
    public static final String SND_LEVEL_COUNT = PATH + "level_count.ogg";

}
