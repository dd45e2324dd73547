package com.zenlemex.traps.utility;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilters {
    public static InputFilter newNoSpaceFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Check to see if the source character is (or contains) a space or not
                for (int i = start; i < end; ++i) {
                    // Whitespace anywhere in the incoming text rejects the whole insert, including
                    // pasted text, by returning "".
                    if (Character.isWhitespace(source.charAt(i))) {
                        return "";
                    }
                }
                // Returning null lets the edit through unchanged.
                return null;        // Keep original
            }
        };
    }
}
