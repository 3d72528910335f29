/*
 * Writes the six X12 envelope segments (ISA/IEA, GS/GE, ST/SE), each through writeSegment, which
 * joins the fields with the delimiter and ends them with the terminator and its suffix. ISA values
 * that the header leaves null are taken from the envelope specification. GS and ST values are
 * written as the header holds them, with a null becoming an empty element. The trailers are built
 * from the counts and control numbers the caller passes in.
 */
package com.melvador.ediwriter;

import com.melvador.edireader.EDIReader;
import com.melvador.edireader.util.GroupHeader;
import com.melvador.edireader.util.InterchangeHeader;
import com.melvador.edireader.util.TransactionHeader;
import com.melvador.ediwriter.envelope.EnvelopeSpecification;

import java.io.IOException;

/**
 * Writes ANSI X12: ISA, GS and ST and their trailers. Values missing from the data come from the
 * envelope specification.
 */
public class AnsiWriter extends EDIWriter {

    public AnsiWriter(EDIReader template) {
        super(template);
        // The base constructor has already copied the template's delimiters into the
        // specification. This call adds the ANSI defaults that the ISA fallbacks below read, so it
        // must come after super.
        getEnvelopeSpecification().initializeAnsi();
    }

    /**
     * The sender and receiver come as qualifier and id joined by the delimiter, and fill ISA05-06
     * and ISA07-08.
     */
    @Override
    public void writeInterchangeHeader(InterchangeHeader header) throws IOException {
        final EnvelopeSpecification specification = getEnvelopeSpecification();
        // The sender "ZZ*SENDER" (9 characters) gets 9 spaces to reach 18, so qualifier, delimiter
        // and id together fill the fixed width. An empty authorization becomes 10 spaces. The last
        // element is the sub-element separator itself, for example '>'.
        writeSegment("ISA",
                valueOf(header.getAuthorizationQualifier(), specification.getAuthorizationQualifier()),
                pad(valueOf(header.getAuthorization(), specification.getAuthorization()), 10),
                valueOf(header.getSecurityQualifier(), specification.getSecurityQualifier()),
                pad(valueOf(header.getSecurity(), specification.getSecurity()), 10),
                pad(header.getSender(), 18),
                pad(header.getReceiver(), 18),
                header.getDate(),
                header.getTime(),
                valueOf(header.getStandardsId(), specification.getStandardsId()),
                valueOf(header.getVersionId(), specification.getVersionId()),
                header.getControl(),
                valueOf(header.getAcknowledgementRequest(), specification.getAcknowledgementRequest()),
                valueOf(header.getTestIndicator(), specification.getTestIndicator()),
                String.valueOf(getSubDelimiter()));
    }

    @Override
    public void writeInterchangeTrailer(int groupCount, String control) throws IOException {
        writeSegment("IEA", String.valueOf(groupCount), control);
    }

    @Override
    public void writeGroupHeader(GroupHeader header) throws IOException {
        writeSegment("GS", header.getType(), header.getSender(), header.getReceiver(), header.getDate(),
                header.getTime(), header.getControl(), header.getStandardCode(), header.getStandardVersion());
    }

    @Override
    public void writeGroupTrailer(int transactionCount, String control) throws IOException {
        writeSegment("GE", String.valueOf(transactionCount), control);
    }

    @Override
    public void writeTransactionHeader(TransactionHeader header) throws IOException {
        writeSegment("ST", header.getType(), header.getControl());
    }

    /**
     * SE counts the ST and SE segments too.
     */
    @Override
    public void writeTransactionTrailer(int segmentCount, String control) throws IOException {
        // Two body segments, such as N1 and CLM, give SE*4.
        writeSegment("SE", String.valueOf(segmentCount + 2), control);
    }

    private static String pad(String value, int width) {
        // Left-justifies the value in a field of the given width. A null value becomes all spaces,
        // and a longer value is kept whole, not cut.
        return String.format("%-" + width + "s", valueOf(value, ""));
    }
}
