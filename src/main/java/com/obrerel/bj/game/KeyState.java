/*
 * Records which action buttons have been pressed since the last reset, with one boolean flag per
 * button, so a repeated press of the same action can be detected. Callers mark a press with
 * setButtonState, query it with getButtonState or getBaseGameSetButtons, and reset everything with
 * clearStates. Between resets, flags only go from false to true.
 */
package com.obrerel.bj.game;

/**
 * Key for avoid uneconomical double-click.
 */
public class KeyState {

    /**
     * Each constant maps to exactly one flag through the two switches below. A new constant needs
     * a case in both; otherwise setting it does nothing and reading it returns false.
     */
    public enum BUTTONS {SURRENDER, STAND, HIT, DDOWN, SPLIT, INSURANCE, SKIP, TRIPLE, EVENS, SKIP_EVENS, SKIP_TRIPLE}
    /**
     * These flags are package-private, so other code in this package can also read or change them
     * without going through the switches.
     */
    boolean btnSurrender, btnStand, btnHit, btnDDown, btnSplit, btnInsurance, btnSkip, btnTriple, btnSkipTriple, btnEvens, btnSkipEvens;
    //----------------------------------------------------------------------------------------------
    public KeyState() {
        // A new instance starts with every button unpressed.
        clearStates();
    }
    //----------------------------------------------------------------------------------------------
    public void clearStates() {
        btnSurrender = false;
        btnStand = false;
        btnHit = false;
        btnDDown = false;
        btnSplit = false;
        btnInsurance = false;
        btnSkip = false;
        btnTriple = false;
        btnEvens = false;
        btnSkipEvens = false;
        btnSkipTriple = false;
    }
    //----------------------------------------------------------------------------------------------
    public void setButtonState(BUTTONS btn) {
        // Only ever sets a flag to true. Undoing a press requires clearStates, which resets all
        // flags at once.
        switch (btn) {
            case SURRENDER:
                btnSurrender = true;
                break;
            case STAND:
                btnStand = true;
                break;
            case HIT:
                btnHit = true;
                break;
            case DDOWN:
                btnDDown = true;
                break;
            case SPLIT:
                btnSplit = true;
                break;
            case INSURANCE:
                btnInsurance = true;
                break;
            case SKIP:
                btnSkip = true;
                break;
            case TRIPLE:
                btnTriple = true;
                break;
            case EVENS:
                btnEvens = true;
                break;
            case SKIP_EVENS:
                btnSkipEvens = true;
                break;
            case SKIP_TRIPLE:
                btnSkipTriple = true;
                break;
        }
    }
    //----------------------------------------------------------------------------------------------
    public boolean getButtonState(BUTTONS btn) {
        // Stays false for any constant without a case, so an unknown button reads as not pressed.
        boolean result = false;
        switch (btn) {
            case SURRENDER:
                result =  btnSurrender;
                break;
            case STAND:
                result =  btnStand;
                break;
            case HIT:
                result =  btnHit;
                break;
            case DDOWN:
                result =  btnDDown;
                break;
            case SPLIT:
                result =  btnSplit;
                break;
            case INSURANCE:
                result =  btnInsurance;
                break;
            case SKIP:
                result =  btnSkip;
                break;
            case TRIPLE:
                result =  btnTriple;
                break;
            case EVENS:
                result =  btnEvens;
                break;
            case SKIP_EVENS:
                result =  btnSkipEvens;
                break;
            case SKIP_TRIPLE:
                result =  btnSkipTriple;
                break;
        }
        return result;
    }
    //----------------------------------------------------------------------------------------------
    public boolean getBaseGameSetButtons() {
        // True once any of double down, split, hit, stand or surrender has been pressed. Presses
        // of insurance, skip, triple or evens do not count here.
        boolean result = btnDDown || btnSplit || btnHit || btnStand || btnSurrender;
        return result;
    }
    //----------------------------------------------------------------------------------------------

}
