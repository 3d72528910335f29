// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader.util.sax;

import com.melvador.edireader.DefaultXMLTags;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns the SAX events of the ediroot XML layout into calls of EDI-minded hooks, which are empty
 * here for subclasses to fill. SAX gives no character counts, so the count arguments are 0.
 */
public class EDIReaderSAXAdapter extends DefaultHandler {
    protected DefaultXMLTags xmlTags;
    private final StringBuilder text = new StringBuilder();
    private String party;
    private boolean firstSegment;

    public EDIReaderSAXAdapter(DefaultXMLTags xmlTags) {
        this.xmlTags = xmlTags;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        text.setLength(0);
        if (qName.equals(xmlTags.getInterchangeTag())) {
            beginInterchange(0, 0, attributes);
        } else if (qName.equals(xmlTags.getSenderTag()) || qName.equals(xmlTags.getReceiverTag())) {
            party = qName;
        } else if (qName.equals(xmlTags.getAddressTag())) {
            String qualifier = attributes.getValue(xmlTags.getQualifier());
            String id = attributes.getValue(xmlTags.getId());
            String extra = attributes.getValue(xmlTags.getAddressExtra());
            if (xmlTags.getSenderTag().equals(party)) {
                senderAddress(qualifier, id, extra);
            } else {
                receiverAddress(qualifier, id, extra);
            }
        } else if (qName.equals(xmlTags.getGroupTag())) {
            beginExplicitGroup(0, 0, attributes);
        } else if (qName.equals(xmlTags.getTransactionTag())) {
            firstSegment = true;
            beginDocument(0, 0, attributes);
        } else if (qName.equals(xmlTags.getSegTag())) {
            if (firstSegment) {
                firstSegment = false;
                beginFirstSegment(attributes);
            } else {
                beginAnotherSegment(attributes);
            }
        } else if (qName.equals(xmlTags.getElementTag())) {
            beginSegmentElement(attributes);
        } else if (qName.equals(xmlTags.getSubElementTag())) {
            beginSegmentSubElement(attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals(xmlTags.getInterchangeTag())) {
            endInterchange(0, 0);
        } else if (qName.equals(xmlTags.getGroupTag())) {
            endExplicitGroup(0, 0);
        } else if (qName.equals(xmlTags.getTransactionTag())) {
            endDocument(0, 0);
        } else if (qName.equals(xmlTags.getSegTag())) {
            endSegment(0, 0);
        } else if (qName.equals(xmlTags.getElementTag())) {
            endSegmentElement(text.toString());
        } else if (qName.equals(xmlTags.getSubElementTag())) {
            endSegmentSubElement(text.toString());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        text.append(ch, start, length);
    }

    protected void beginInterchange(int charCount, int segmentCharCount, Attributes attributes) {
    }

    protected void endInterchange(int charCount, int segmentCharCount) {
    }

    protected void senderAddress(String qualifier, String address, String extra) {
    }

    protected void receiverAddress(String qualifier, String address, String extra) {
    }

    protected void beginExplicitGroup(int charCount, int segmentCharCount, Attributes attributes) {
    }

    protected void endExplicitGroup(int charCount, int segmentCharCount) {
    }

    protected void beginDocument(int charCount, int segmentCharCount, Attributes attributes) {
    }

    protected void endDocument(int charCount, int segmentCharCount) {
    }

    protected void beginFirstSegment(Attributes attributes) {
        beginAnotherSegment(attributes);
    }

    protected void beginAnotherSegment(Attributes attributes) {
    }

    protected void endSegment(int charCount, int segmentCharCount) {
    }

    protected void beginSegmentElement(Attributes attributes) {
    }

    protected void endSegmentElement(String text) {
    }

    protected void beginSegmentSubElement(Attributes attributes) {
    }

    protected void endSegmentSubElement(String text) {
    }
}
