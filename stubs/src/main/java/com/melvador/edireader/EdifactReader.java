// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader;

import java.util.List;
import java.util.Objects;

import org.xml.sax.SAXException;

/**
 * Reads EDIFACT. A UNA segment gives the delimiters; without one they are ':' '+' '?' and '\''.
 * Values are delivered with their release characters removed. Messages with no UNG are put in one
 * group without attributes.
 */
public class EdifactReader extends EDIReader {
    private String messageVersion = "";
    private String messageRelease = "";
    private String controllingAgency = "";
    private boolean groupOpen;
    private boolean implicitGroup;

    public EdifactReader(String text) throws SAXException {
        super(text);
        if (text.startsWith("UNA")) {
            if (text.length() < 9) throw new SAXException("Incomplete UNA segment");
            subDelimiter = text.charAt(3);
            delimiter = text.charAt(4);
            release = text.charAt(6);
            setTerminatorAt(8);
        } else {
            subDelimiter = ':';
            delimiter = '+';
            release = '?';
            terminator = '\'';
            int end = split(text, terminator).get(0).length();
            if (end < text.length()) setTerminatorAt(end);
        }
        // The first UNH's message identifier gives the version, release and controlling agency.
        for (List<String> fields : segments()) {
            if ("UNH".equals(fields.get(0))) {
                messageVersion = Objects.toString(component(fields, 2, 1), "");
                messageRelease = Objects.toString(component(fields, 2, 2), "");
                controllingAgency = Objects.toString(component(fields, 2, 3), "");
                break;
            }
        }
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    public String getMessageRelease() {
        return messageRelease;
    }

    public String getControllingAgency() {
        return controllingAgency;
    }

    @Override
    protected void parseSegment(List<String> f) throws SAXException {
        // The service string advice (UNA) was read in the constructor.
        if (f.get(0).startsWith("UNA")) return;
        switch (f.get(0)) {
            case "UNB":
                start(xmlTags.getInterchangeTag(),
                        xmlTags.getSyntaxIdentifier(), component(f, 1, 0), xmlTags.getSyntaxVersion(), component(f, 1, 1),
                        xmlTags.getDate(), component(f, 4, 0), xmlTags.getTime(), component(f, 4, 1),
                        xmlTags.getControl(), field(f, 5), xmlTags.getRecipientReference(), field(f, 6),
                        xmlTags.getApplicationReference(), field(f, 7), xmlTags.getProcessingPriority(), field(f, 8),
                        xmlTags.getAcknowledgementRequest(), field(f, 9),
                        xmlTags.getInterchangeAgreementIdentifier(), field(f, 10), xmlTags.getTestIndicator(), field(f, 11));
                party(xmlTags.getSenderTag(), component(f, 2, 1), component(f, 2, 0), component(f, 2, 2));
                party(xmlTags.getReceiverTag(), component(f, 3, 1), component(f, 3, 0), component(f, 3, 2));
                break;
            case "UNG":
                start(xmlTags.getGroupTag(), "GroupType", field(f, 1), "ApplSender", component(f, 2, 0),
                        "ApplReceiver", component(f, 3, 0), "Date", component(f, 4, 0), "Time", component(f, 4, 1),
                        "Control", field(f, 5), "StandardCode", field(f, 6), "StandardVersion", field(f, 7));
                groupOpen = true;
                break;
            case "UNH":
                if (!groupOpen) {
                    start(xmlTags.getGroupTag());
                    groupOpen = implicitGroup = true;
                }
                start(xmlTags.getTransactionTag(), "DocType", component(f, 2, 0), "Control", field(f, 1));
                break;
            case "UNT":
                end(xmlTags.getTransactionTag());
                break;
            case "UNE":
                end(xmlTags.getGroupTag());
                groupOpen = false;
                break;
            case "UNZ":
                if (implicitGroup) {
                    end(xmlTags.getGroupTag());
                    groupOpen = implicitGroup = false;
                }
                end(xmlTags.getInterchangeTag());
                break;
            default:
                segment(f);
        }
    }
}
