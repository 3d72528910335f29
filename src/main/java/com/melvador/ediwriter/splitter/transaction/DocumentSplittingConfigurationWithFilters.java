package com.melvador.ediwriter.splitter.transaction;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Splits a document type into loops and keeps only the loops that a filter matches, labelled with
 * the tag of the first filter that matches.
 */
public class DocumentSplittingConfigurationWithFilters extends DocumentSplittingConfiguration {
    private final List<LoopFilter> loopFilters;

    /**
     * @param loopFilters the filters, or null for none yet
     */
    public DocumentSplittingConfigurationWithFilters(String segment, List<LoopFilter> loopFilters) {
        super(segment);
        this.loopFilters = loopFilters == null ? new ArrayList<LoopFilter>() : loopFilters;
    }

    public void addLoopFilter(LoopFilter loopFilter) {
        loopFilters.add(loopFilter);
    }

    @Override
    public String labelFor(List<Element> loop) {
        for (LoopFilter loopFilter : loopFilters) {
            if (loopFilter.matches(loop)) return loopFilter.getTag();
        }
        return null;
    }
}
