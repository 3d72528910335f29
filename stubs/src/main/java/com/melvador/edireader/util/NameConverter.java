// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader.util;

/**
 * Conversions of the names used in the XML layout.
 */
public class NameConverter {

    /**
     * The int value of the last two characters, for example 4 for "N104".
     */
    public static int valueOf2TrailingDigits(String name) {
        return Integer.parseInt(name.substring(name.length() - 2));
    }
}
