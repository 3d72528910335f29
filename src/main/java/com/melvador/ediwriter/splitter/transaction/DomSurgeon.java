package com.melvador.ediwriter.splitter.transaction;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Cuts the transaction of a one-transaction document into loops. The segments before the first
 * loop segment are the header, and each loop runs to the next loop segment or the end. Each
 * extracted document has the same envelope, and a transaction holding the header and one kept loop.
 */
public class DomSurgeon {
    private final Document document;
    private final DocumentSplittingConfiguration configuration;
    private final List<Element> segments = new ArrayList<>();
    private final int headerLength;
    private int nextLoop;
    private boolean wholeExtracted;
    private String label;

    public DomSurgeon(SplittingConfiguration splittingConfiguration, Document document) {
        this.document = document;
        final Element transaction = (Element) document.getElementsByTagName("transaction").item(0);
        configuration = splittingConfiguration == null ? null
                : splittingConfiguration.getConfigurationFor(transaction.getAttribute("DocType"));
        for (Node child = transaction.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) segments.add((Element) child);
        }
        headerLength = configuration == null ? segments.size() : loopStart(0);
        nextLoop = headerLength;
    }

    /**
     * The next document to write, or null when none is left. A document type with no
     * configuration gives the whole document once.
     */
    public Document extract() {
        if (configuration == null) {
            final Document whole = wholeExtracted ? null : document;
            wholeExtracted = true;
            return whole;
        }
        while (nextLoop < segments.size()) {
            final int start = nextLoop;
            nextLoop = loopStart(start + 1);
            label = configuration.labelFor(segments.subList(start, nextLoop));
            if (label != null) return withLoop(start, nextLoop);
        }
        return null;
    }

    /**
     * The label of the loop last extracted: the tag of the filter that kept it, or empty.
     */
    public String getLabel() {
        return label;
    }

    private int loopStart(int from) {
        int index = from;
        while (index < segments.size() && !configuration.getSegment().equals(segments.get(index).getAttribute("Id"))) {
            index++;
        }
        return index;
    }

    private Document withLoop(int start, int end) {
        final Document copy = (Document) document.cloneNode(true);
        final Node transaction = copy.getElementsByTagName("transaction").item(0);
        transaction.setTextContent(null);
        for (Element segment : segments.subList(0, headerLength)) {
            transaction.appendChild(copy.importNode(segment, true));
        }
        for (Element segment : segments.subList(start, end)) {
            transaction.appendChild(copy.importNode(segment, true));
        }
        return copy;
    }
}
