// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader;

import java.util.List;

import org.xml.sax.SAXException;

/**
 * Reads ANSI X12. The delimiters come from the ISA segment: the element delimiter is its fourth
 * character, the sub-element separator is ISA16 and the terminator the character after it.
 */
public class AnsiReader extends EDIReader {

    public AnsiReader(String text) throws SAXException {
        super(text);
        if (text.length() < 4) throw new SAXException("Incomplete ISA segment");
        delimiter = text.charAt(3);
        int index = 3;
        for (int n = 1; n < 16; n++) {
            index = text.indexOf(delimiter, index + 1);
            if (index < 0) throw new SAXException("Incomplete ISA segment");
        }
        if (index + 2 >= text.length()) throw new SAXException("Incomplete ISA segment");
        subDelimiter = text.charAt(index + 1);
        setTerminatorAt(index + 2);
    }

    @Override
    protected void parseSegment(List<String> f) throws SAXException {
        switch (f.get(0)) {
            case "ISA":
                start(xmlTags.getInterchangeTag(),
                        xmlTags.getAuthorizationQual(), field(f, 1), xmlTags.getAuthorization(), field(f, 2),
                        xmlTags.getSecurityQual(), field(f, 3), xmlTags.getSecurity(), field(f, 4),
                        xmlTags.getDate(), field(f, 9), xmlTags.getTime(), field(f, 10),
                        xmlTags.getStandardsId(), field(f, 11), xmlTags.getVersion(), field(f, 12),
                        xmlTags.getControl(), field(f, 13), xmlTags.getAcknowledgementRequest(), field(f, 14),
                        xmlTags.getTestIndicator(), field(f, 15));
                party(xmlTags.getSenderTag(), field(f, 5), field(f, 6), null);
                party(xmlTags.getReceiverTag(), field(f, 7), field(f, 8), null);
                break;
            case "GS":
                start(xmlTags.getGroupTag(), "GroupType", field(f, 1), "ApplSender", field(f, 2),
                        "ApplReceiver", field(f, 3), "Date", field(f, 4), "Time", field(f, 5),
                        "Control", field(f, 6), "StandardCode", field(f, 7), "StandardVersion", field(f, 8));
                break;
            case "ST":
                start(xmlTags.getTransactionTag(), "DocType", field(f, 1), "Control", field(f, 2));
                break;
            case "SE":
                end(xmlTags.getTransactionTag());
                break;
            case "GE":
                end(xmlTags.getGroupTag());
                break;
            case "IEA":
                end(xmlTags.getInterchangeTag());
                break;
            default:
                segment(f);
        }
    }
}
