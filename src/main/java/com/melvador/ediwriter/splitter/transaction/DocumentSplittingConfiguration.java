package com.melvador.ediwriter.splitter.transaction;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Splits a document type into loops, each beginning at the given segment, and keeps every loop.
 */
public class DocumentSplittingConfiguration {
    private final String segment;

    public DocumentSplittingConfiguration(String segment) {
        this.segment = segment;
    }

    /**
     * The id of the segment that begins each loop.
     */
    public String getSegment() {
        return segment;
    }

    /**
     * The label of a loop that is kept, or null for a loop that is dropped. Here every loop is
     * kept, with the empty label.
     */
    public String labelFor(List<Element> loop) {
        return "";
    }
}
