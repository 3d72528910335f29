// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Reads EDI text and emits it as SAX events in the ediroot XML layout. It holds the delimiters
 * found in the text and the tokenising that the ANSI X12 and EDIFACT readers share.
 */
public abstract class EDIReader {
    protected final String text;
    protected final DefaultXMLTags xmlTags = new DefaultXMLTags();
    protected char delimiter;
    protected char subDelimiter;
    protected char terminator;
    protected String terminatorSuffix = "";
    /**
     * The release (escape) character, or -1 where the standard has none.
     */
    protected int release = -1;
    private ContentHandler contentHandler;

    protected EDIReader(String text) {
        this.text = text;
    }

    public char getDelimiter() {
        return delimiter;
    }

    public char getSubDelimiter() {
        return subDelimiter;
    }

    public char getTerminator() {
        return terminator;
    }

    public String getTerminatorSuffix() {
        return terminatorSuffix;
    }

    public int getRelease() {
        return release;
    }

    public void setContentHandler(ContentHandler contentHandler) {
        this.contentHandler = contentHandler;
    }

    /**
     * Emits the whole text as SAX events, from startDocument to endDocument.
     */
    public void parse() throws SAXException {
        contentHandler.startDocument();
        start(xmlTags.getRootTag());
        for (List<String> fields : segments()) {
            parseSegment(fields);
        }
        end(xmlTags.getRootTag());
        contentHandler.endDocument();
    }

    /**
     * Turns one segment, given as its fields with the segment id first, into events.
     */
    protected abstract void parseSegment(List<String> fields) throws SAXException;

    /**
     * Sets the terminator to the character at index, and the suffix to the whitespace after it.
     */
    protected void setTerminatorAt(int index) {
        terminator = text.charAt(index);
        int end = index + 1;
        while (end < text.length() && Character.isWhitespace(text.charAt(end))) end++;
        terminatorSuffix = text.substring(index + 1, end);
    }

    /**
     * The segments of the text, each split into its fields; whitespace before a segment is skipped.
     */
    protected List<List<String>> segments() {
        List<List<String>> segments = new ArrayList<>();
        for (String segment : split(text, terminator)) {
            segment = segment.replaceFirst("^\\s+", "");
            if (segment.length() > 0) segments.add(split(segment, delimiter));
        }
        return segments;
    }

    /**
     * Splits at each separator that the release character does not escape. The pieces keep their
     * escapes, so that they can be split again.
     */
    protected List<String> split(String value, char separator) {
        List<String> pieces = new ArrayList<>();
        int from = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == release) {
                i++;
            } else if (c == separator) {
                pieces.add(value.substring(from, i));
                from = i + 1;
            }
        }
        pieces.add(value.substring(from));
        return pieces;
    }

    protected String unescape(String value) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == release && i + 1 < value.length()) i++;
            result.append(value.charAt(i));
        }
        return result.toString();
    }

    /**
     * The whole field at index, unescaped; null when it is absent or empty.
     */
    protected String field(List<String> fields, int index) {
        return component(fields, index, -1);
    }

    /**
     * A component of the field at index, unescaped; null when it is absent or empty. A component
     * of -1 stands for the whole field.
     */
    protected String component(List<String> fields, int index, int component) {
        String value = index < fields.size() ? fields.get(index) : "";
        if (component >= 0) {
            List<String> components = split(value, subDelimiter);
            value = component < components.size() ? components.get(component) : "";
        }
        return value.length() == 0 ? null : unescape(value);
    }

    /**
     * Emits a segment that is not an envelope segment, with its elements and sub-elements. Empty
     * elements and sub-elements are left out.
     */
    protected void segment(List<String> fields) throws SAXException {
        String id = fields.get(0);
        start(xmlTags.getSegTag(), "Id", id);
        for (int position = 1; position < fields.size(); position++) {
            if (fields.get(position).length() == 0) continue;
            start(xmlTags.getElementTag(), "Id", String.format("%s%02d", id, position));
            List<String> components = split(fields.get(position), subDelimiter);
            if (components.size() == 1) {
                text(unescape(components.get(0)));
            } else {
                for (int sequence = 1; sequence <= components.size(); sequence++) {
                    if (components.get(sequence - 1).length() == 0) continue;
                    start(xmlTags.getSubElementTag(), "Sequence", String.valueOf(sequence));
                    text(unescape(components.get(sequence - 1)));
                    end(xmlTags.getSubElementTag());
                }
            }
            end(xmlTags.getElementTag());
        }
        end(xmlTags.getSegTag());
    }

    /**
     * Emits a sender or receiver with its address. The qualifier is always written.
     */
    protected void party(String tag, String qualifier, String id, String extra) throws SAXException {
        start(tag);
        start(xmlTags.getAddressTag(), xmlTags.getQualifier(), qualifier == null ? "" : qualifier,
                xmlTags.getId(), id, xmlTags.getAddressExtra(), extra);
        end(xmlTags.getAddressTag());
        end(tag);
    }

    /**
     * Starts an element; attributes come as name, value pairs, and a null value is left out.
     */
    protected void start(String name, String... attributes) throws SAXException {
        AttributesImpl atts = new AttributesImpl();
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            if (attributes[i + 1] != null) atts.addAttribute("", attributes[i], attributes[i], "CDATA", attributes[i + 1]);
        }
        contentHandler.startElement("", name, name, atts);
    }

    protected void end(String name) throws SAXException {
        contentHandler.endElement("", name, name);
    }

    protected void text(String value) throws SAXException {
        contentHandler.characters(value.toCharArray(), 0, value.length());
    }
}
