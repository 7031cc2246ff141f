package com.free.samin.theme.keyboard.common;

import java.util.ArrayList;

/**
 * The fancy-text styles: fancyList holds each style's letters a to z, fontNames the styles' names
 * in the same order.
 */
public class ThemeRegistry {
    public static ArrayList<String[]> fancyList = new ArrayList<String[]>();
    public static ArrayList<String> fontNames = new ArrayList<String>();

    public static void loadThemes() {
        // Clearing first keeps a second call from adding every style twice.
        fancyList.clear();
        fontNames.clear();
        addStyle("Circled", 0x24D0);
        addStyle("Parenthesized", 0x249C);
        addStyle("Fullwidth", 0xFF41);
        addStyle("Bold", 0x1D41A);
        addStyle("Double Struck", 0x1D552);
    }

    // A style whose 26 letters follow each other from the code point of its 'a'.
    private static void addStyle(String name, int firstLetter) {
        String[] letters = new String[26];
        for (int i = 0; i < 26; i++) {
            // toChars writes code points above 0xFFFF as surrogate pairs; Bold 'b', for example,
            // is 0x1D41A + 1 = 0x1D41B.
            letters[i] = new String(Character.toChars(firstLetter + i));
        }
        fancyList.add(letters);
        fontNames.add(name);
    }

    /** The text with each letter a to z (either case) written in the style's letters. */
    public static String convert(String text, String[] letters) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Upper and lower case map to the same styled letter, so 'A' and 'a' both give
            // letters[0]. Anything that does not lowercase to a to z is copied unchanged.
            char lower = Character.toLowerCase(c);
            out.append(lower >= 'a' && lower <= 'z' ? letters[lower - 'a'] : String.valueOf(c));
        }
        return out.toString();
    }
}
