// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader;

import java.io.IOException;
import java.io.Reader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Chooses the reader for a text by its first segment: ISA for ANSI X12, UNA or UNB for EDIFACT.
 */
public class EDIReaderFactory {

    public static EDIReader createEDIReader(InputSource source) throws IOException, SAXException {
        StringBuilder content = new StringBuilder();
        Reader reader = source.getCharacterStream();
        char[] buffer = new char[8192];
        for (int n; (n = reader.read(buffer)) != -1; ) {
            content.append(buffer, 0, n);
        }
        String text = content.toString().replaceFirst("^\\s+", "");
        if (text.startsWith("ISA")) return new AnsiReader(text);
        if (text.startsWith("UNA") || text.startsWith("UNB")) return new EdifactReader(text);
        throw new SAXException("Input is neither ANSI X12 nor EDIFACT: it starts with no ISA, UNA or UNB segment");
    }
}
