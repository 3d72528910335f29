package com.melvador.ediwriter;

import com.melvador.edireader.DefaultXMLTags;
import com.melvador.edireader.EDIReader;
import com.melvador.edireader.EDIReaderFactory;
import com.melvador.edireader.util.GroupHeader;
import com.melvador.edireader.util.InterchangeHeader;
import com.melvador.edireader.util.NameConverter;
import com.melvador.edireader.util.TransactionHeader;
import com.melvador.edireader.util.sax.EDIReaderSAXAdapter;
import com.melvador.ediwriter.envelope.EnvelopeSpecification;
import com.melvador.ediwriter.util.CompositeElement;
import com.melvador.ediwriter.util.Segment;
import com.melvador.ediwriter.util.SegmentElement;
import com.melvador.ediwriter.util.SimpleElement;
import com.melvador.ediwriter.util.SubElement;
import com.melvador.ediwriter.util.WritingContext;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An enhanced SAX adapter to support reverse translation
 * <p/>
 * This class is derived from the <code>EDIReaderSAXAdapter</code>
 * support class and writes EDI output in response to XML SAX events.
 */
public class SaxEDIWriter extends EDIReaderSAXAdapter {

    /**
     * Parsed once in the constructor only to build an EDIReader for the AnsiWriter. Editing it
     * changes what every SaxEDIWriter is built from, and a parse failure makes construction throw.
     */
    public final static String TEMPLATE =
            "ISA*00*          *00*          *ZZ*111111111002   *ZZ*RHSSFH         *000827*1053*U*00401*000000007*0*T*>$\n" +
                    "GS*MH*111111111002*RHSSFH*20000827*1053*7*X*004010SFH$\n" +
                    "ST*215*7700001$\n";

    /**
     * This is the same specification ediWriter uses, and setEnvelopeSpecification keeps the two in
     * step. senderAddress and receiverAddress take their joining delimiter from it.
     */
    private EnvelopeSpecification envelopeSpecification;

    // Segment Elements
    private Segment currentSegment;
    /**
     * This is the element's position in the current segment, derived from the element Id by
     * NameConverter.valueOf2TrailingDigits.
     */
    private int currentElementSequence;
    private int currentSubElementSequence;
    /**
     * Gathers the text of every characters() call since the current element or sub-element began.
     * Both endSegmentElement and endSegmentSubElement read it.
     */
    private String currentData;
    /**
     * Non-null only from the first sub-element of a composite until the end of the element that
     * encloses it.
     */
    private CompositeElement currentCompositeElement;

    // For composing envelopes
    private InterchangeHeader interchangeHeader;
    private String interchangeControl;
    private String groupControl;
    private String transactionControl;
    /**
     * Each counter is reset when its enclosing level begins and incremented as each child begins.
     * The totals go into the matching trailer.
     */
    private int groupWithinInterchangeCount;
    private int transactionWithinGroupCount;
    private int segmentWithinTransactionCount;

    private EDIWriter ediWriter;

    // For delegating serialization to EDIWriter
    private WritingContext context;

    /**
     * Any failure while building the reader or writer is rethrown unchecked, so no instance exists
     * without an ediWriter.
     */
    public SaxEDIWriter() {
        super(new DefaultXMLTags());

        try {
            EDIReader ediReader = EDIReaderFactory.createEDIReader(new InputSource(new StringReader(TEMPLATE)));
            ediWriter = new AnsiWriter(ediReader);
            envelopeSpecification = ediWriter.getEnvelopeSpecification();
            // context and ediWriter are one object, so segments and envelopes share an output
            // stream and a specification.
            context = ediWriter;  // segments are written through the EDIWriter
        } catch (Exception e) {
            throw new RuntimeException("Internal error: cannot parse template for EDIWriter", e);
        }
    }

    /**
     * Writes through the given EDIWriter, with its envelope specification.
     *
     * @param ediWriter - writes the envelopes and, as the writing context, the segments
     */
    public SaxEDIWriter(EDIWriter ediWriter) {
        super(new DefaultXMLTags());
        this.ediWriter = ediWriter;
        envelopeSpecification = ediWriter.getEnvelopeSpecification();
        context = ediWriter;
    }

    /**
     * This is the sink stream for generation of EDI. It
     * represents the EDI (as opposed to the application-oriented
     * XML) side of the EDI process.
     *
     * @param outputEdiWriter - used to deliver the serialized EDI
     */
    public void setOutputEdiWriter(Writer outputEdiWriter) {
        ediWriter.setOutputWriter(outputEdiWriter);
    }

    /**
     * Allow clients to override the default envelope specification, or to retrieve
     * its settings.
     *
     * @return - the EnvelopeSpecification in effect for this writer
     */
    public EnvelopeSpecification getEnvelopeSpecification() {
        return envelopeSpecification;
    }

    /**
     * Updates both references so that ediWriter never writes with a different specification from
     * the one this class reads the delimiter from.
     */
    public void setEnvelopeSpecification(EnvelopeSpecification envelopeSpecification) {
        this.envelopeSpecification = envelopeSpecification;
        ediWriter.setEnvelopeSpecification(envelopeSpecification);
    }

    // Envelope Methods

    protected void beginInterchange(int charCount, int segmentCharCount, Attributes attributes) {
        // Reset for each interchange so that the trailer counts only this interchange's groups.
        groupWithinInterchangeCount = 0;

        interchangeControl = attributes.getValue(xmlTags.getControl());

        // We delay writing the interchange header until a group header
        // arrives. This lets us record the sender and receiver addresses,
        // which are nested too deeply in the XML to be known at this point.
        interchangeHeader = new InterchangeHeader();
        // The control is also kept in interchangeControl because endInterchange needs it after
        // interchangeHeader has been cleared.
        interchangeHeader.setControl(interchangeControl);
        interchangeHeader.setAuthorizationQualifier(attributes.getValue(xmlTags.getAuthorizationQual()));
        interchangeHeader.setAuthorization(attributes.getValue(xmlTags.getAuthorization()));
        interchangeHeader.setSecurityQualifier(attributes.getValue(xmlTags.getSecurityQual()));
        interchangeHeader.setSecurity(attributes.getValue(xmlTags.getSecurity()));
        interchangeHeader.setDate(attributes.getValue(xmlTags.getDate()));
        interchangeHeader.setTime(attributes.getValue(xmlTags.getTime()));
        interchangeHeader.setRecipientReference(attributes.getValue(xmlTags.getRecipientReference()));
        interchangeHeader.setApplicationReference(attributes.getValue(xmlTags.getApplicationReference()));
        interchangeHeader.setProcessingPriorityCode(attributes.getValue(xmlTags.getProcessingPriority()));
        interchangeHeader.setAcknowledgementRequest(attributes.getValue(xmlTags.getAcknowledgementRequest()));
        interchangeHeader.setInterchangeAgreementIdentifier(attributes.getValue(xmlTags.getInterchangeAgreementIdentifier()));
        interchangeHeader.setTestIndicator(attributes.getValue(xmlTags.getTestIndicator()));
        interchangeHeader.setStandardsId(attributes.getValue(xmlTags.getStandardsId()));
        interchangeHeader.setVersionId(attributes.getValue(xmlTags.getVersion()));
        interchangeHeader.setSyntaxIdentifier(attributes.getValue(xmlTags.getSyntaxIdentifier()));
        interchangeHeader.setSyntaxVersionNumber(attributes.getValue(xmlTags.getSyntaxVersion()));
    }

    /**
     * Each call replaces the earlier sender, so only the last address is kept, and extra is
     * ignored. For example, qualifier "ZZ", address "ABC" and delimiter '*' give "ZZ*ABC".
     */
    protected void senderAddress(String qualifier, String address, String extra) {
        // Called for each sender address
        interchangeHeader.setSender(qualifier + envelopeSpecification.getDelimiter() + address);
    }

    protected void receiverAddress(String qualifier, String address, String extra) {
        // Called for each receiver address
        interchangeHeader.setReceiver(qualifier + envelopeSpecification.getDelimiter() + address);
    }

    protected void endInterchange(int charCount, int segmentCharCount) {
        try {
            ediWriter.writeInterchangeTrailer(groupWithinInterchangeCount, interchangeControl);
        } catch (IOException e) {
            throw new RuntimeException("Unable to write interchange trailer. ", e);
        }
    }

    protected void beginExplicitGroup(int charCount, int segmentCharCount, Attributes attributes) {
        // The pending interchange header is written once, before the first group. Clearing it
        // stops later groups from writing it again.
        if (interchangeHeader != null) {
            try {
                ediWriter.writeInterchangeHeader(interchangeHeader);
            } catch (Exception e) {
                throw new RuntimeException("Unable to write interchange header. ", e);
            }
            interchangeHeader = null;
        }

        groupWithinInterchangeCount++;
        transactionWithinGroupCount = 0;

        // Group attributes are read by literal names, not through xmlTags.
        groupControl = attributes.getValue("Control");

        GroupHeader groupHeader = new GroupHeader();

        groupHeader.setControl(groupControl);
        groupHeader.setType(attributes.getValue("GroupType"));
        groupHeader.setSender(attributes.getValue("ApplSender"));
        groupHeader.setReceiver(attributes.getValue("ApplReceiver"));
        groupHeader.setDate(attributes.getValue("Date"));
        groupHeader.setTime(attributes.getValue("Time"));
        groupHeader.setStandardCode(attributes.getValue("StandardCode"));
        groupHeader.setStandardVersion(attributes.getValue("StandardVersion"));

        try {
            ediWriter.writeGroupHeader(groupHeader);
        } catch (IOException e) {
            throw new RuntimeException("Unable to write group header. ", e);
        }
    }

    protected void endExplicitGroup(int charCount, int segmentCharCount) {
        try {
            ediWriter.writeGroupTrailer(transactionWithinGroupCount, groupControl);
        } catch (IOException e) {
            throw new RuntimeException("Unable to write group trailer. ", e);
        }
    }

    protected void beginDocument(int charCount, int segmentCharCount, Attributes attributes) {
        transactionControl = attributes.getValue("Control");

        String docType = attributes.getValue("DocType");

        // Counted here so that writeGroupTrailer receives the number of transactions begun in this
        // group.
        transactionWithinGroupCount++;
        segmentWithinTransactionCount = 0;

        try {
            TransactionHeader transactionHeader = new TransactionHeader();
            transactionHeader.setType(docType);
            transactionHeader.setControl(transactionControl);

            ediWriter.writeTransactionHeader(transactionHeader);

        } catch (IOException e) {
            throw new RuntimeException("Unable to write transaction header. ", e);
        }
    }

    protected void endDocument(int charCount, int segmentCharCount) {
        try {
            ediWriter.writeTransactionTrailer(segmentWithinTransactionCount, transactionControl);
        } catch (IOException e) {
            throw new RuntimeException("Unable to write transaction trailer. ", e);
        }
    }

    protected void beginFirstSegment(Attributes atts) {
        beginAnotherSegment(atts);
    }

    protected void beginAnotherSegment(Attributes atts) {
        // Every segment, including the first one through beginFirstSegment, is counted here. This
        // count goes into writeTransactionTrailer.
        segmentWithinTransactionCount++;
        String segmentType = atts.getValue("Id");   // xml receives "segment id"
        currentSegment = new Segment(segmentType);
    }

    protected void endSegment(int charCount, int segmentCharCount) {
        try {
            // Cleared after writing so that a stale segment is never written twice.
            currentSegment.write(context);
            currentSegment = null;
        } catch (IOException e) {
            // Like the envelope writes, a failed segment write stops processing with an unchecked
            // exception.
            throw new RuntimeException("Unable to write segment. ", e);
        }
    }

    protected void beginSegmentElement(Attributes atts) {
        String elementId = atts.getValue("Id");
        currentElementSequence = NameConverter.valueOf2TrailingDigits(elementId);
        currentData = "";
    }

    protected void endSegmentElement(String elementString) {
        // This is built even when a composite is pending, in which case it is not used.
        SegmentElement segmentElement = new SimpleElement(currentData, true);

        if (currentCompositeElement == null) {
            // Add non-composite segment element...
            currentSegment.add(segmentElement, currentElementSequence);
        } else {
            // Add composite segment element...
            currentSegment.add(currentCompositeElement, currentElementSequence);
            // Reset so that the next element starts as simple unless a sub-element arrives.
            currentCompositeElement = null;
        }
    }

    protected void beginSegmentSubElement(Attributes atts) {
        // The first sub-element creates the composite, and later ones in the same element add to
        // it.
        if (currentCompositeElement == null) {
            currentCompositeElement = new CompositeElement();
        }
        String sequence = atts.getValue("Sequence");
        // Integer.parseInt throws NumberFormatException if Sequence is missing or not numeric.
        currentSubElementSequence = Integer.parseInt(sequence);
        currentData = "";
    }

    protected void endSegmentSubElement(String elementString) {
        currentCompositeElement.add(new SubElement(currentData, currentSubElementSequence, true));
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Appends, because a parser may deliver one element's text in several calls.
        currentData += String.valueOf(ch, start, length);
    }
}
