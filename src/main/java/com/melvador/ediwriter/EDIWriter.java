package com.melvador.ediwriter;

import com.melvador.edireader.EDIReader;
import com.melvador.edireader.util.GroupHeader;
import com.melvador.edireader.util.InterchangeHeader;
import com.melvador.edireader.util.TransactionHeader;
import com.melvador.ediwriter.callback.SegmentCallback;
import com.melvador.ediwriter.envelope.EnvelopeSpecification;
import com.melvador.ediwriter.envelope.EnvelopeSpecificationImpl;
import com.melvador.ediwriter.util.WritingContext;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Writes EDI in one standard: the envelope segments here, and the other segments as the writing
 * context they are written through. The delimiters come from a template EDI text, through the
 * envelope specification.
 */
public abstract class EDIWriter implements WritingContext {
    private EnvelopeSpecification envelopeSpecification;
    private Writer outputWriter;
    private Document document;

    protected EDIWriter(EDIReader template) {
        final EnvelopeSpecificationImpl specification = new EnvelopeSpecificationImpl();
        specification.setDelimiter(template.getDelimiter());
        specification.setSubDelimiter(template.getSubDelimiter());
        specification.setTerminator(template.getTerminator());
        specification.setTerminatorSuffix(template.getTerminatorSuffix());
        specification.setRelease(template.getRelease());
        envelopeSpecification = specification;
    }

    public EnvelopeSpecification getEnvelopeSpecification() {
        return envelopeSpecification;
    }

    public void setEnvelopeSpecification(EnvelopeSpecification envelopeSpecification) {
        this.envelopeSpecification = envelopeSpecification;
    }

    public void setOutputWriter(Writer outputWriter) {
        this.outputWriter = outputWriter;
    }

    @Override
    public Writer getOutputWriter() {
        return outputWriter;
    }

    /**
     * The document, in the ediroot XML layout, that write(Writer) writes.
     */
    public void setDocument(Document document) {
        this.document = document;
    }

    /**
     * Writes the document as EDI to the writer, and flushes it.
     */
    public void write(Writer writer) throws IOException, SAXException {
        setOutputWriter(writer);
        try {
            TransformerFactory.newInstance().newTransformer().transform(
                    new DOMSource(document), new SAXResult(new SaxEDIWriter(this)));
        } catch (TransformerException e) {
            throw new SAXException(e);
        }
        writer.flush();
    }

    public abstract void writeInterchangeHeader(InterchangeHeader header) throws IOException;

    public abstract void writeInterchangeTrailer(int groupCount, String control) throws IOException;

    public abstract void writeGroupHeader(GroupHeader header) throws IOException;

    public abstract void writeGroupTrailer(int transactionCount, String control) throws IOException;

    public abstract void writeTransactionHeader(TransactionHeader header) throws IOException;

    /**
     * @param segmentCount the segments between the transaction header and trailer
     */
    public abstract void writeTransactionTrailer(int segmentCount, String control) throws IOException;

    /**
     * Writes an envelope segment: the id and the elements as given, joined by the delimiter.
     */
    protected void writeSegment(String... fields) throws IOException {
        outputWriter.write(join(getDelimiter(), fields) + getTerminator() + getTerminatorSuffix());
    }

    /**
     * Joins the values with the separator; a null value is empty.
     */
    protected static String join(char separator, String... values) {
        final StringBuilder text = new StringBuilder(valueOf(values[0], ""));
        for (int i = 1; i < values.length; i++) {
            text.append(separator).append(valueOf(values[i], ""));
        }
        return text.toString();
    }

    /**
     * The value from the data, or else the given default.
     */
    protected static String valueOf(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    @Override
    public char getDelimiter() {
        return envelopeSpecification.getDelimiter();
    }

    @Override
    public char getFirstDelimiter() {
        return getDelimiter();
    }

    @Override
    public char getSubDelimiter() {
        return envelopeSpecification.getSubDelimiter();
    }

    @Override
    public int getRepetitionSeparator() {
        return envelopeSpecification.getRepetitionSeparator();
    }

    @Override
    public char getTerminator() {
        return envelopeSpecification.getTerminator();
    }

    @Override
    public String getTerminatorSuffix() {
        return envelopeSpecification.getTerminatorSuffix();
    }

    @Override
    public String applyEscaping(String value) {
        return value;
    }

    @Override
    public SegmentCallback getSegmentCallback() {
        return null;
    }
}
