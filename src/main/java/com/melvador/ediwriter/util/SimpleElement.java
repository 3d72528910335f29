package com.melvador.ediwriter.util;

/**
 * An element holding one value. A null value is written empty.
 */
public class SimpleElement extends SegmentElement {
    private final String value;
    private final boolean trim;

    public SimpleElement(String value, boolean trim) {
        this.value = value;
        this.trim = trim;
    }

    @Override
    public String getText(WritingContext context) {
        final String text = value == null ? "" : value;
        return context.applyEscaping(trim ? text.trim() : text);
    }
}
