/*
 * Rebuilds EDI text from parser events, one segment at a time. beginAnotherSegment starts a new
 * Segment from the Id attribute, endSegmentElement appends each element with a rising sequence
 * number, and endSegment writes the finished segment to the output writer through a
 * WritingContextImpl. setOutputWriter must be called before the first segment ends. Sub-element
 * events are ignored.
 */
package com.melvador.ediwriter.transform;

import com.melvador.edireader.DefaultXMLTags;
import com.melvador.edireader.util.sax.EDIReaderSAXAdapter;
import com.melvador.ediwriter.callback.SegmentCallback;
import com.melvador.ediwriter.util.Segment;
import com.melvador.ediwriter.util.SegmentElement;
import com.melvador.ediwriter.util.SimpleElement;
import com.melvador.ediwriter.util.WritingContext;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;

/**
 * EDIWriterContentHandler is an implementation of the Edireader
 * content event hooks. It builds a <code>Segment</code> from each segment's
 * element events and writes it with a fixed set of delimiters to the
 * output writer when the segment ends.
 */
public class EDIWriterContentHandler extends EDIReaderSAXAdapter {
    /**
     * The trim flag is handed to every SimpleElement built in endSegmentElement.
     */
    public EDIWriterContentHandler(boolean trim) {
        super(new DefaultXMLTags());
        this.trim = trim;
    }

    /**
     * @param outputWriter - receives each segment as it ends
     */
    public void setOutputWriter(Writer outputWriter) {
        this.outputWriter = outputWriter;
    }

    /**
     * Replaces any previous segment and resets numbering so the first element added is number 1.
     */
    protected void beginAnotherSegment(Attributes atts) {
        String segmentId = atts.getValue("Id");
        segment = new Segment(segmentId);
        elementSequence = 1;
    }

    // Writing context with fixed delimiters ('+', ':', '^') and '$' as terminator.
    static class WritingContextImpl implements WritingContext {
        private Writer writer;

        public Writer getWriter() {
            return writer;
        }

        public void setWriter(Writer out) {
            writer = out;
        }

        @Override
        public char getSubDelimiter() {
            return ':';
        }

        @Override
        public int getRepetitionSeparator() {
            // Returned as an int, so callers receive the character code of '^'.
            return '^';
        }

        @Override
        public String applyEscaping(final String value) {
            // Values are returned unchanged.
            return value;
        }

        @Override
        public Writer getOutputWriter() {
            return writer;
        }

        @Override
        public SegmentCallback getSegmentCallback() {
            return null;
        }

        @Override
        public char getDelimiter() {
            return '+';
        }

        @Override
        public char getFirstDelimiter() {
            // The first element uses the same '+' separator as the elements after it.
            return getDelimiter();
        }

        @Override
        public char getTerminator() {
            return '$';
        }

        @Override
        public String getTerminatorSuffix() {
            return "\n";
        }
    }

    /**
     * A new context is built for each segment around the current outputWriter. Any IOException is
     * wrapped in a RuntimeException because this method declares no checked exceptions.
     */
    protected void endSegment(int charcount, int segmentCharCount) {
        try {
            WritingContextImpl writingContext = new WritingContextImpl();
            writingContext.setWriter(outputWriter);
            segment.write(writingContext);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Elements are numbered 1, 2, 3 and so on within the current segment.
     */
    protected void endSegmentElement(String elementString) {
        SegmentElement segmentElement = new SimpleElement(elementString, trim);
        segment.add(segmentElement, elementSequence++);
    }

// The ediparser passes XML events that we can safely ignore.

    protected void beginSegmentElement(Attributes atts) {
    }

    /**
     * Sub-element events add nothing to the segment.
     */
    protected void endSegmentSubElement(String subElementString) {
    }

    protected void beginSegmentSubElement(Attributes atts) {
    }

    private Segment segment;
    /**
     * Sequence number that the next element of the current segment will receive.
     */
    private int elementSequence;
    private final boolean trim;
    private Writer outputWriter;
}
