package com.melvador.ediwriter.util;

import com.melvador.ediwriter.callback.SegmentCallback;

import java.io.Writer;

/**
 * Where and how segments are written: the output, the delimiters and the escaping of values.
 */
public interface WritingContext {

    char getDelimiter();

    /**
     * The delimiter between the segment id and the first element.
     */
    char getFirstDelimiter();

    char getSubDelimiter();

    int getRepetitionSeparator();

    char getTerminator();

    /**
     * Written after each terminator, for example a line break.
     */
    String getTerminatorSuffix();

    /**
     * The value as it must be written, with any delimiter in it escaped.
     */
    String applyEscaping(String value);

    Writer getOutputWriter();

    SegmentCallback getSegmentCallback();
}
