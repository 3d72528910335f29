/*
 * Turns a plain-text rule set into a SplittingConfiguration one line at a time, carrying the
 * current document type, target segment and configuration as state from line to line. A document
 * line starts a new block, a split line names the segment to split on, and keep lines either take
 * the whole split configuration or add loop filters built from a slash-and-equals condition. Any
 * unknown first word stops parsing with a RuntimeException.
 */
package com.melvador.ediwriter.splitter.transaction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class SplittingConfigurationBuilder {

    /**
     * Each line acts on the document and split lines before it; for the default rules "document
     * 834", "split INS", "keep all", the result maps 834 to a configuration that splits on INS.
     */
    public SplittingConfiguration parse(Reader reader) {
        final SplittingConfiguration result = new SplittingConfiguration();
        String documentType = null;
        String targetSegment = null;
        DocumentSplittingConfiguration documentSplittingConfiguration = null;
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) continue;    // Skip empty lines
                line = line.replaceAll("  *", " ");  // Regularize the spaces
                final String tokens[] = line.split(" ");
                switch (tokens[0]) {
                    case "document":
                        documentType = tokens[1];
                        targetSegment = null;
                        // Resetting here keeps a keep line in a new block from reusing the
                        // previous block's segment or configuration.
                        documentSplittingConfiguration = null;
                        break;
                    case "split":
                        targetSegment = tokens[1];
                        documentSplittingConfiguration = new DocumentSplittingConfiguration(targetSegment);
                        // Registers the type with a null configuration; only a later keep line
                        // stores the configuration built here.
                        result.configure(documentType, null);
                        break;
                    case "keep":
                        final String condition = tokens[1];
                        if ("all".equals(condition)) {
                            result.configure(documentType, documentSplittingConfiguration);
                        } else if ("tag".equals(tokens[2])) {
                            final String tagValue = tokens[3];
                            DocumentSplittingConfiguration configurationFor = result.getConfigurationFor(documentType);
                            if (configurationFor == null) {
                                documentSplittingConfiguration = new DocumentSplittingConfigurationWithFilters(targetSegment, null);
                                result.configure(documentType, documentSplittingConfiguration);
                            }
                            FilterCondition filterCondition = new FilterCondition(condition);
                            ((DocumentSplittingConfigurationWithFilters) documentSplittingConfiguration).addLoopFilter(
                                    new LoopFilter(tagValue, filterCondition.getSegmentName(), filterCondition.getElementName(), filterCondition.getElementValue()));
                        }
                        break;
                    default:
                        syntaxError(line);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to read transaction splitter configuration", e);
        }
        return result;
    }

    /**
     * Always throws, so statements after a call to it never run.
     */
    private void syntaxError(final String line) {
        throw new RuntimeException("Invalid syntax in transaction splitter configuration: " + line);
    }

    private class FilterCondition {

        private final String segmentName;
        private final String elementName;
        private final String elementValue;

        /**
         * Example: "A/B=C" gives segment A, element B, value C, while "A/B" or "A/B=C=D" fails
         * because each split must give exactly two parts.
         */
        public FilterCondition(final String condition) {
            String[] aroundSlash = condition.split("/");
            if (aroundSlash.length != 2)
                syntaxError(condition);
            segmentName = aroundSlash[0];
            String[] aroundEquals = aroundSlash[1].split("=");
            if (aroundEquals.length != 2)
                syntaxError(condition);
            elementName = aroundEquals[0];
            elementValue = aroundEquals[1];
        }

        public String getSegmentName() {
            return segmentName;
        }

        public String getElementName() {
            return elementName;
        }

        public String getElementValue() {
            return elementValue;
        }
    }

}
