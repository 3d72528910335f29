/*
 * Writes the EDIFACT envelope (an optional UNA, then UNB/UNZ, UNG/UNE and UNH/UNT) and escapes
 * element values with the release character. Two counters are reset by writeInterchangeHeader and
 * record the UNG groups and UNH messages written. writeInterchangeTrailer builds the UNZ count
 * from these counters, so the calls must come in document order with the interchange header first.
 * Groups without a control number write neither UNG nor UNE, so their messages sit directly in the
 * interchange.
 */
package com.melvador.ediwriter;

import com.melvador.edireader.EdifactReader;
import com.melvador.edireader.util.GroupHeader;
import com.melvador.edireader.util.InterchangeHeader;
import com.melvador.edireader.util.TransactionHeader;
import com.melvador.ediwriter.envelope.EnvelopeSpecification;

import java.io.IOException;
import java.util.Arrays;

/**
 * Writes EDIFACT: UNA, UNB, UNG, UNH and their trailers. Values are escaped with the release
 * character. A group without a control number is written without UNG and UNE.
 */
public class EdifactWriter extends EDIWriter {
    /**
     * Counts the UNG segments written in the current interchange. It stays 0 when every group
     * lacks a control number.
     */
    private int groupsWritten;
    /**
     * Counts the UNH segments written in the current interchange, across all groups.
     */
    private int messagesWritten;

    public EdifactWriter(EdifactReader template) {
        super(template);
        final EnvelopeSpecification specification = getEnvelopeSpecification();
        specification.initializeEdifact();
        specification.setMessageVersion(template.getMessageVersion());
        specification.setMessageRelease(template.getMessageRelease());
        // Every UNH takes its version, release and agency from these template values, which are
        // set after the EDIFACT defaults.
        specification.setControllingAgency(template.getControllingAgency());
    }

    /**
     * The sender and receiver come as qualifier and id joined by the delimiter, and are written as
     * id and qualifier joined by the sub-element separator.
     */
    @Override
    public void writeInterchangeHeader(InterchangeHeader header) throws IOException {
        final EnvelopeSpecification specification = getEnvelopeSpecification();
        groupsWritten = 0;
        messagesWritten = 0;
        // With ':', '+', '.', '?', '*' and '\'' this writes UNA:+.?*' followed by the suffix. The
        // release character and repetition separator are ints and are cast to char.
        if (specification.isUnaSpecified()) {
            getOutputWriter().write("UNA" + getSubDelimiter() + getDelimiter() + specification.getDecimal()
                    + (char) specification.getRelease() + (char) getRepetitionSeparator() + getTerminator()
                    + getTerminatorSuffix());
        }
        final String[] elements = {"UNB",
                join(getSubDelimiter(), valueOf(header.getSyntaxIdentifier(), specification.getSyntaxIdentifier()),
                        valueOf(header.getSyntaxVersionNumber(), specification.getSyntaxVersionNumber())),
                address(header.getSender()),
                address(header.getReceiver()),
                join(getSubDelimiter(), header.getDate(), header.getTime()),
                header.getControl(),
                valueOf(header.getRecipientReference(), specification.getRecipientReference()),
                valueOf(header.getApplicationReference(), specification.getApplicationReference()),
                valueOf(header.getProcessingPriorityCode(), specification.getProcessingPriorityCode()),
                valueOf(header.getAcknowledgementRequest(), specification.getAcknowledgementRequest()),
                valueOf(header.getInterchangeAgreementIdentifier(), specification.getInterchangeAgreementIdentifier()),
                valueOf(header.getTestIndicator(), specification.getTestIndicator())};
        // Trailing empty optional elements are dropped, but the first six entries (UNB and its
        // five fixed elements) are always kept. If only the acknowledgement request is set, the 12
        // entries shrink to 10, and the empty references before it remain as empty positions.
        int length = elements.length;
        while (length > 6 && valueOf(elements[length - 1], "").isEmpty()) length--;
        writeSegment(Arrays.copyOf(elements, length));
    }

    /**
     * UNZ counts the groups, or the messages where there was no UNG.
     */
    @Override
    public void writeInterchangeTrailer(int groupCount, String control) throws IOException {
        // Two UNG groups give UNZ+2. With no UNG and three UNH messages, it gives UNZ+3.
        writeSegment("UNZ", String.valueOf(groupsWritten > 0 ? groupsWritten : messagesWritten), control);
    }

    @Override
    public void writeGroupHeader(GroupHeader header) throws IOException {
        // A group with no control is neither written nor counted, but its messages still add to
        // messagesWritten.
        if (header.getControl() == null) return;
        groupsWritten++;
        writeSegment("UNG", header.getType(), header.getSender(), header.getReceiver(),
                join(getSubDelimiter(), header.getDate(), header.getTime()), header.getControl(),
                header.getStandardCode(), header.getStandardVersion());
    }

    @Override
    public void writeGroupTrailer(int transactionCount, String control) throws IOException {
        // Skips UNE in the same case in which writeGroupHeader skipped UNG, provided the caller
        // passes the group's control.
        if (control == null) return;
        writeSegment("UNE", String.valueOf(transactionCount), control);
    }

    @Override
    public void writeTransactionHeader(TransactionHeader header) throws IOException {
        final EnvelopeSpecification specification = getEnvelopeSpecification();
        messagesWritten++;
        // Type "ORDERS" with version "D", release "96A" and agency "UN" gives the composite
        // ORDERS:D:96A:UN.
        writeSegment("UNH", header.getControl(), join(getSubDelimiter(), header.getType(),
                specification.getMessageVersion(), specification.getMessageRelease(), specification.getControllingAgency()));
    }

    /**
     * UNT counts the UNH and UNT segments too.
     */
    @Override
    public void writeTransactionTrailer(int segmentCount, String control) throws IOException {
        // Three body segments give UNT+5.
        writeSegment("UNT", String.valueOf(segmentCount + 2), control);
    }

    /**
     * Puts the release character before each delimiter, sub-element separator, terminator and
     * release character in the value.
     */
    @Override
    public String applyEscaping(String value) {
        final int release = getEnvelopeSpecification().getRelease();
        final StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray()) {
            // With '+', ':', '\'' and release '?', "A+B?" becomes "A?+B??". The value must not be
            // null.
            if (c == getDelimiter() || c == getSubDelimiter() || c == getTerminator() || c == release) {
                escaped.append((char) release);
            }
            escaped.append(c);
        }
        return escaped.toString();
    }

    /**
     * "QUAL+ID" becomes "ID:QUAL", or "ID" when the qualifier is empty.
     */
    private String address(String qualifierAndId) {
        if (qualifierAndId == null) return "";
        // Splits at the first delimiter: "ZZ+SENDER" gives "SENDER:ZZ" and "+SENDER" gives
        // "SENDER". A value without the delimiter makes indexOf return -1, and substring then
        // throws.
        final int split = qualifierAndId.indexOf(getDelimiter());
        final String qualifier = qualifierAndId.substring(0, split);
        final String id = qualifierAndId.substring(split + 1);
        return qualifier.isEmpty() ? id : id + getSubDelimiter() + qualifier;
    }
}
