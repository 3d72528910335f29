package com.melvador.ediwriter.util;

/**
 * One value of a composite element, at its sequence number (1-based).
 */
public class SubElement extends SimpleElement {
    private final int sequence;

    public SubElement(String value, int sequence, boolean trim) {
        super(value, trim);
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }
}
