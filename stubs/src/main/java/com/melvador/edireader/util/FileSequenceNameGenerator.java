// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader.util;

/**
 * Generates numbered names from a pattern: the last run of '0's in the pattern is replaced by the
 * next number, zero-padded to the run's width. A pattern without '0' gets the number appended.
 */
public class FileSequenceNameGenerator {
    private final String pattern;
    private int sequence;

    public FileSequenceNameGenerator(String pattern) {
        this.pattern = pattern;
    }

    public String generateName() {
        sequence++;
        int end = pattern.lastIndexOf('0') + 1;
        if (end == 0) return pattern + sequence;
        int start = end;
        while (start > 0 && pattern.charAt(start - 1) == '0') start--;
        return pattern.substring(0, start) + String.format("%0" + (end - start) + "d", sequence) + pattern.substring(end);
    }
}
