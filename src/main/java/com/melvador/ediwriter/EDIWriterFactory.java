/*
 * Picks the writer by the kind of reader the template text yields: an EdifactReader gets an
 * EdifactWriter and any other reader gets an AnsiWriter, each built from that reader's delimiters.
 */
package com.melvador.ediwriter;

import com.melvador.edireader.EDIReader;
import com.melvador.edireader.EDIReaderFactory;
import com.melvador.edireader.EdifactReader;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Creates the writer for the standard of a template EDI text.
 */
public class EDIWriterFactory {

    public static EDIWriter createEDIWriter(InputSource template) throws IOException, SAXException {
        final EDIReader reader = EDIReaderFactory.createEDIReader(template);
        if (reader instanceof EdifactReader) return new EdifactWriter((EdifactReader) reader);
        return new AnsiWriter(reader);
    }
}
