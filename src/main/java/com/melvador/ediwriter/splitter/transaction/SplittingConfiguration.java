package com.melvador.ediwriter.splitter.transaction;

import java.util.HashMap;
import java.util.Map;

/**
 * How the transactions of each document type are split into loops.
 */
public class SplittingConfiguration {
    private final Map<String, DocumentSplittingConfiguration> configurations = new HashMap<>();

    public void configure(String documentType, DocumentSplittingConfiguration documentSplittingConfiguration) {
        configurations.put(documentType, documentSplittingConfiguration);
    }

    /**
     * The configuration for the document type, or null where its transactions are not split.
     */
    public DocumentSplittingConfiguration getConfigurationFor(String documentType) {
        return configurations.get(documentType);
    }
}
