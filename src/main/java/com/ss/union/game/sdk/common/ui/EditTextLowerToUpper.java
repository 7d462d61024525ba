package com.ss.union.game.sdk.common.ui;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters a-z typed into an EditText as A-Z; the text itself is unchanged.
 */
public class EditTextLowerToUpper extends ReplacementTransformationMethod {
    /**
     * The two arrays are paired by index: LOWER[i] is shown as UPPER[i]. Any other character,
     * including non-ASCII letters, shows as typed.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
