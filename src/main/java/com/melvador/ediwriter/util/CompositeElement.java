package com.melvador.ediwriter.util;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * An element made of sub-elements, written in sequence order and joined by the sub-element
 * separator.
 */
public class CompositeElement extends SegmentElement {
    private final SortedMap<Integer, SubElement> subElements = new TreeMap<>();

    public void add(SubElement subElement) {
        subElements.put(subElement.getSequence(), subElement);
    }

    @Override
    public String getText(WritingContext context) {
        return join(subElements, context.getSubDelimiter(), context);
    }
}
