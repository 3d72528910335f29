package com.melvador.ediwriter.util;

import java.util.SortedMap;

/**
 * An element of a segment, simple or composite.
 */
public abstract class SegmentElement {

    /**
     * The element's text as it is written in the given context.
     */
    public abstract String getText(WritingContext context);

    /**
     * Joins elements numbered from 1 with the separator, leaving the missing numbers empty.
     */
    static String join(SortedMap<Integer, ? extends SegmentElement> elements, char separator, WritingContext context) {
        final StringBuilder text = new StringBuilder();
        for (int position = 1; position <= elements.lastKey(); position++) {
            if (position > 1) text.append(separator);
            final SegmentElement element = elements.get(position);
            if (element != null) text.append(element.getText(context));
        }
        return text.toString();
    }
}
