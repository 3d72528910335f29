package com.melvador.ediwriter.util;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A segment: its id and its elements by position (1-based). Positions with no element are written
 * empty, and nothing is written after the last element.
 */
public class Segment {
    private final String id;
    private final SortedMap<Integer, SegmentElement> elements = new TreeMap<>();

    public Segment(String id) {
        this.id = id;
    }

    public void add(SegmentElement element, int position) {
        elements.put(position, element);
    }

    public void write(WritingContext context) throws IOException {
        final StringBuilder text = new StringBuilder(id);
        if (!elements.isEmpty()) {
            text.append(context.getFirstDelimiter()).append(SegmentElement.join(elements, context.getDelimiter(), context));
        }
        text.append(context.getTerminator()).append(context.getTerminatorSuffix());
        context.getOutputWriter().write(text.toString());
    }
}
