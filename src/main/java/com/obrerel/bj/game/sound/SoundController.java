/*
 * Loads a fixed set of sound files through a libGDX AssetManager when constructed, blocking until
 * all are ready, and keeps each resulting Sound in its own field. play maps a SoundConstants path
 * to its Sound, a per-sound volume and a once-or-looped mode, then starts it at once or after a
 * delay; stop ends a sound by the same path key. An enabled flag, seeded from GamePreferences and
 * changed through setEnabled, gates play and is written back to preferences and to ad muting.
 * dispose frees every sound, after which play and stop must not be called.
 */
package com.obrerel.bj.game.sound;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.obrerel.bj.game.GamePreferences;
import com.obrerel.bj.game.GameUtils;
import com.obrerel.bj.game.stages.TableStage;

// CONTROLLER FOR GAME SOUNDS
public class SoundController {

    /**
     * Used only by setEnabled, to reach the ad muting switch through mBlackJack.im.
     */
    private final TableStage tableStage;

    // flag for Sound ON/OFF
    boolean isEnabled;

    // loaded sound assets for btn clicks
    private final Sound sndBtnClick;
    // loaded sound assets for balance +-
    private final Sound sndBalance;
    /**
     * Each Sound field is fetched once in the constructor and shared by every later play and stop
     * call; volume and loop mode are chosen in play, not stored here.
     */
    private final Sound sndBJ;
    private final Sound sndCheaps;
    private final Sound sndCards;
    private final Sound sndCoin;
    private final Sound sndDiamant;
    private final Sound sndExit;
    private final Sound sndWin;
    private final Sound sndPush;
    private final Sound sndLose;
    private final Sound sndCardOpen;
    private final Sound sndWarn;
    /**
     * This and the reel win, fireworks, side bet win, new big win, squeak and level count sounds
     * are the ones play loops, so they keep repeating until stop is called with their path.
     */
    private final Sound sndReelRun;
    private final Sound sndReelStop;
    private final Sound sndReelStart;
    private final Sound sndReelWin;
    private final Sound sndGlow;
    private final Sound sndDailyClick;
    private final Sound sndMoneyRain;
    private final Sound sndFireWorks;
    private final Sound sndMoneyRainLong;
    private final Sound sndWinSideBet;
    private final Sound sndWinNew;
    private final Sound sndSplash;
    private final Sound sndExclamation;
    private final Sound sndSafeLock;
    private final Sound sndSafeOpen;
    private final Sound sndSqueak;
    private final Sound sndLevelCount;
    private final Sound sndLevelNext;
    // Owns every sound above; disposing it frees them all.
    private final AssetManager manager;

    // constructor (load assets before game)
    public SoundController(TableStage tableStage) {
        // Kept so setEnabled can mute ads to match the sound flag.
        this.tableStage = tableStage;
        // init flag from preferences
        isEnabled = GamePreferences
                .getInstance()
                .getEnableSound();
        // load assets
        manager = new AssetManager();
        // add sounds to manager
        manager.load(SoundConstants.SND_BTN_CLICK, Sound.class);
        // load only queues a path; nothing is read from disk until finishLoading runs, and the
        // same path string is the key used by get, play and stop.
        manager.load(SoundConstants.SND_BALANCE, Sound.class);
        manager.load(SoundConstants.SND_BJ, Sound.class);
        manager.load(SoundConstants.SND_CHEAPS, Sound.class);
        manager.load(SoundConstants.SND_CARDS, Sound.class);
        manager.load(SoundConstants.SND_COIN, Sound.class);
        manager.load(SoundConstants.SND_DIAMANT, Sound.class);
        manager.load(SoundConstants.SND_EXIT, Sound.class);
        manager.load(SoundConstants.SND_WIN, Sound.class);
        manager.load(SoundConstants.SND_PUSH, Sound.class);
        manager.load(SoundConstants.SND_LOSE, Sound.class);
        manager.load(SoundConstants.SND_CARD_OPEN, Sound.class);
        manager.load(SoundConstants.SND_WARN, Sound.class);
        manager.load(SoundConstants.SND_REEL_RUN, Sound.class);
        manager.load(SoundConstants.SND_REEL_STOP, Sound.class);
        manager.load(SoundConstants.SND_REEL_START, Sound.class);
        manager.load(SoundConstants.SND_REEL_WIN, Sound.class);
        manager.load(SoundConstants.SND_GLOW, Sound.class);
        manager.load(SoundConstants.SND_DAILY_CLICK, Sound.class);
        manager.load(SoundConstants.SND_MONEY_RAIN, Sound.class);
        manager.load(SoundConstants.SND_FIREWORKS, Sound.class);
        manager.load(SoundConstants.SND_MONEY_RAIN_LONG, Sound.class);
        manager.load(SoundConstants.SND_SIDEBET_WIN, Sound.class);
        manager.load(SoundConstants.SND_BIG_WIN_NEW, Sound.class);
        manager.load(SoundConstants.SND_SPLASH, Sound.class);
        manager.load(SoundConstants.SND_EXCLAMATION, Sound.class);
        manager.load(SoundConstants.SND_SAFE_LOCK, Sound.class);
        manager.load(SoundConstants.SND_SAFE_OPEN, Sound.class);
        manager.load(SoundConstants.SND_SAFE_SQUEAK, Sound.class);
        manager.load(SoundConstants.SND_LEVEL_NEXT, Sound.class);
        // Queue order does not matter, because each sound is fetched by its path rather than by
        // position.
        manager.load(SoundConstants.SND_LEVEL_COUNT, Sound.class);
        // LOAD SOUND ASSETS
        manager.finishLoading();
        // getting sounds from AssetManager with their name
        sndBtnClick = manager.get(SoundConstants.SND_BTN_CLICK, Sound.class);
        // get succeeds only because finishLoading has completed and the path was queued above;
        // libGDX throws for a path that was never loaded. A new sound therefore needs a constant,
        // a load line, a get line and a case in play.
        sndBalance = manager.get(SoundConstants.SND_BALANCE, Sound.class);
        sndBJ = manager.get(SoundConstants.SND_BJ, Sound.class);
        sndCheaps = manager.get(SoundConstants.SND_CHEAPS, Sound.class);
        sndCards = manager.get(SoundConstants.SND_CARDS, Sound.class);
        sndCoin = manager.get(SoundConstants.SND_COIN, Sound.class);
        sndDiamant = manager.get(SoundConstants.SND_DIAMANT, Sound.class);
        sndExit = manager.get(SoundConstants.SND_EXIT, Sound.class);
        sndWin = manager.get(SoundConstants.SND_WIN, Sound.class);
        sndPush = manager.get(SoundConstants.SND_PUSH, Sound.class);
        sndLose = manager.get(SoundConstants.SND_LOSE, Sound.class);
        sndCardOpen = manager.get(SoundConstants.SND_CARD_OPEN, Sound.class);
        sndWarn = manager.get(SoundConstants.SND_WARN, Sound.class);
        sndReelRun = manager.get(SoundConstants.SND_REEL_RUN, Sound.class);
        sndReelStop = manager.get(SoundConstants.SND_REEL_STOP, Sound.class);
        sndReelStart = manager.get(SoundConstants.SND_REEL_START, Sound.class);
        sndReelWin = manager.get(SoundConstants.SND_REEL_WIN, Sound.class);
        sndGlow = manager.get(SoundConstants.SND_GLOW, Sound.class);
        sndDailyClick = manager.get(SoundConstants.SND_DAILY_CLICK, Sound.class);
        sndMoneyRain = manager.get(SoundConstants.SND_MONEY_RAIN, Sound.class);
        sndFireWorks = manager.get(SoundConstants.SND_FIREWORKS, Sound.class);
        sndMoneyRainLong = manager.get(SoundConstants.SND_MONEY_RAIN_LONG, Sound.class);
        sndWinSideBet = manager.get(SoundConstants.SND_SIDEBET_WIN, Sound.class);
        sndWinNew = manager.get(SoundConstants.SND_BIG_WIN_NEW, Sound.class);
        sndSplash = manager.get(SoundConstants.SND_SPLASH, Sound.class);
        sndExclamation = manager.get(SoundConstants.SND_EXCLAMATION, Sound.class);
        sndSafeLock = manager.get(SoundConstants.SND_SAFE_LOCK, Sound.class);
        sndSafeOpen = manager.get(SoundConstants.SND_SAFE_OPEN, Sound.class);
        // The SND_SAFE_SQUEAK path is stored in the sndSqueak field, so both play and stop must
        // use that constant for it.
        sndSqueak = manager.get(SoundConstants.SND_SAFE_SQUEAK, Sound.class);
        sndLevelCount = manager.get(SoundConstants.SND_LEVEL_COUNT, Sound.class);
        // The final field is assigned only here, so every field is set before the constructor
        // returns.
        sndLevelNext = manager.get(SoundConstants.SND_LEVEL_NEXT, Sound.class);
    }

    // change current sound flag
    public void setEnabled(boolean enabled) {
        // Turning sound off only gates later play calls; looped sounds already running keep going
        // until stop is called for them.
        isEnabled = enabled;
        // update new value to prefs
        GamePreferences
                .getInstance()
                .enableSound(isEnabled);
        // set muted for ADs
        tableStage.mBlackJack.im.setAdsMuted(!enabled);
    }

    // get current sound flag
    public boolean getStatus() {
        // Reflects the last setEnabled value, or the stored preference if setEnabled has not been
        // called.
        return isEnabled;
    }

    // release resources
    public void dispose() {
        // Disposing the manager disposes every sound it loaded, while the fields still point at
        // them, so this must be the last call on the controller.
        manager.dispose();
    }

    // stop sound
    public void stop(String snd) {
        // Each check runs in turn against the path; only these nine paths are handled and any
        // other path does nothing. A null path throws NullPointerException. Sound.stop halts every
        // playing instance of that sound.
        if (snd.equals(SoundConstants.SND_REEL_RUN)) {
            sndReelRun.stop();
        }
        if (snd.equals(SoundConstants.SND_REEL_WIN)) {
            sndReelWin.stop();
        }
        if (snd.equals(SoundConstants.SND_GLOW)) {
            sndGlow.stop();
        }
        if (snd.equals(SoundConstants.SND_FIREWORKS)) {
            sndFireWorks.stop();
        }
        if (snd.equals(SoundConstants.SND_SIDEBET_WIN)) {
            sndWinSideBet.stop();
        }
        if (snd.equals(SoundConstants.SND_BIG_WIN_NEW)) {
            sndWinNew.stop();
        }
        // The safe lock sound plays once in play but can still be cut short here.
        if (snd.equals(SoundConstants.SND_SAFE_LOCK)) {
            sndSafeLock.stop();
        }
        if (snd.equals(SoundConstants.SND_SAFE_SQUEAK)) {
            sndSqueak.stop();
        }
        if (snd.equals(SoundConstants.SND_LEVEL_COUNT)) {
            sndLevelCount.stop();
        }
    }

    // play sound (play == false means looped)
    public void play(String snd, float delay) {
        // The flag is read when play is called, so a sound scheduled with a delay still plays if
        // sound is turned off before the delay ends.
        if (isEnabled) {
            // Every case assigns a sound and default returns, so currentSound is never null after
            // the switch.
            Sound currentSound = null;
            // true plays the sound once; false loops it until stop.
            boolean play = true;
            // Full volume unless a case lowers it; libGDX volume runs from 0 to 1.
            float curVolume = 1;
            // Switching on a null path throws NullPointerException, since Java switches on strings
            // call hashCode.
            switch (snd) {
                case SoundConstants.SND_CARDS:
                    currentSound = sndCards;
                    break;
                case SoundConstants.SND_BJ:
                    currentSound = sndBJ;
                    break;
                case SoundConstants.SND_CHEAPS:
                    currentSound = sndCheaps;
                    break;
                case SoundConstants.SND_BTN_CLICK:
                    currentSound = sndBtnClick;
                    // Example: a button click plays at 0.2, one fifth of full volume.
                    curVolume = 0.2f;
                    break;
                case SoundConstants.SND_BALANCE:
                    currentSound = sndBalance;
                    curVolume = 0.6f;
                    break;
                case SoundConstants.SND_COIN:
                    currentSound = sndCoin;
                    break;
                case SoundConstants.SND_EXIT:
                    currentSound = sndExit;
                    curVolume = 0.5f;
                    break;
                case SoundConstants.SND_WIN:
                    currentSound = sndWin;
                    break;
                case SoundConstants.SND_PUSH:
                    currentSound = sndPush;
                    break;
                case SoundConstants.SND_DIAMANT:
                    currentSound = sndDiamant;
                    curVolume = 0.1f;
                    break;
                case SoundConstants.SND_LOSE:
                    currentSound = sndLose;
                    curVolume = 0.4f;
                    break;
                case SoundConstants.SND_CARD_OPEN:
                    currentSound = sndCardOpen;
                    break;
                case SoundConstants.SND_WARN:
                    currentSound = sndWarn;
                    curVolume = 0.3f;
                    break;
                case SoundConstants.SND_REEL_RUN:
                    currentSound = sndReelRun;
                    // The reel run sound loops at full volume and is stopped with
                    // stop(SND_REEL_RUN).
                    play = false;
                    break;
                case SoundConstants.SND_REEL_STOP:
                    currentSound = sndReelStop;
                    curVolume = 0.2f;
                    break;
                case SoundConstants.SND_REEL_START:
                    currentSound = sndReelStart;
                    curVolume = 0.2f;
                    break;
                case SoundConstants.SND_REEL_WIN:
                    currentSound = sndReelWin;
                    play = false;
                    curVolume = 0.2f;
                    break;
                case SoundConstants.SND_GLOW:
                    currentSound = sndGlow;
                    break;
                case SoundConstants.SND_DAILY_CLICK:
                    currentSound = sndDailyClick;
                    curVolume = 0.3F;
                    break;
                case SoundConstants.SND_MONEY_RAIN:
                    currentSound = sndMoneyRain;
                    curVolume = 0.4F;
                    break;
                case SoundConstants.SND_FIREWORKS:
                    currentSound = sndFireWorks;
                    play = false;
                    curVolume = 0.5f;
                    break;
                case SoundConstants.SND_MONEY_RAIN_LONG:
                    currentSound = sndMoneyRainLong;
                    curVolume = 0.5f;
                    break;
                case SoundConstants.SND_SIDEBET_WIN:
                    currentSound = sndWinSideBet;
                    play = false;
                    curVolume = 0.8f;
                    break;
                case SoundConstants.SND_BIG_WIN_NEW:
                    currentSound = sndWinNew;
                    play = false;
                    break;
                case SoundConstants.SND_SPLASH:
                    currentSound = sndSplash;
                    break;
                case SoundConstants.SND_EXCLAMATION:
                    currentSound = sndExclamation;
                    curVolume = 0.2f;
                    break;
                case SoundConstants.SND_SAFE_LOCK:
                    currentSound = sndSafeLock;
                    break;
                case SoundConstants.SND_SAFE_OPEN:
                    currentSound = sndSafeOpen;
                    curVolume = 0.3F;
                    break;
                case SoundConstants.SND_SAFE_SQUEAK:
                    currentSound = sndSqueak;
                    play = false;
                    // The squeak loops at 0.03, the quietest volume set here.
                    curVolume = 0.03f;
                    break;
                case SoundConstants.SND_LEVEL_COUNT:
                    currentSound = sndLevelCount;
                    play = false;
                    curVolume = 0.8f;
                    break;
                case SoundConstants.SND_LEVEL_NEXT:
                    currentSound = sndLevelNext;
                    curVolume = 0.5f;
                    break;
                // Every path defined in SoundConstants has a case, so only an unknown string
                // reaches this and is ignored silently.
                default:
                    return;
            }
            // Only a positive delay schedules the sound; zero or a negative delay plays it at
            // once. Example: play(SND_WIN, 0.5f) hands GameUtils.waitRun a task that plays sndWin
            // at volume 1 with a delay of 0.5.
            if (delay > 0) {
                if (play) {
                    // Copies are needed because currentSound and curVolume are reassigned in the
                    // switch, so they are not effectively final and a lambda cannot capture them.
                    Sound sound = currentSound;
                    float vol = curVolume;
                    GameUtils.waitRun(() -> sound.play(vol), delay);
                } else {
                    // Same copies as above, for the looped branch.
                    Sound sound = currentSound;
                    float vol = curVolume;
                    GameUtils.waitRun(() -> sound.loop(vol), delay);
                }
            } else {
                if (play) {
                    // The instance id returned by play is dropped, so a single instance cannot be
                    // addressed later; stop acts on all instances of the sound.
                    currentSound.play(curVolume);
                } else {
                    // A looped sound started here repeats until stop is called with the same path.
                    currentSound.loop(curVolume);
                }
            }
        }
    }

}
