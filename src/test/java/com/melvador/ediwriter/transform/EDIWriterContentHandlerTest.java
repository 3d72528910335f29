/*
 * Parses a small X12 interchange with the EDI reader and sends its SAX events to
 * EDIWriterContentHandler. The expected output shows that only the body segments BEG and N1 are
 * written, and no envelope segments. They use '+' between elements and "$" plus newline as
 * terminator, whatever delimiters the input used. The N1 value " ACME " comes out as "ACME", so
 * surrounding spaces are dropped.
 */
package com.melvador.ediwriter.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melvador.edireader.EDIReader;
import com.melvador.edireader.EDIReaderFactory;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class EDIWriterContentHandlerTest {

    @Test
    void writesEachSegmentWithFixedDelimiters() throws Exception {
        String x12 = "ISA*00*          *00*          *ZZ*SENDERID       *ZZ*RECEIVERID     "
                + "*261217*1200*U*00401*000000101*0*T*>~\n"
                + "GS*PO*SENDERID*RECEIVERID*20261217*1200*1*X*004010~\n"
                + "ST*850*0001~\nBEG*00*SA*PO-1001*20261217~\nN1*BY* ACME ~\nSE*4*0001~\nGE*1*1~\nIEA*1*000000101~\n";
        // The factory picks the reader from the first segment, here ISA.
        EDIReader ediReader = EDIReaderFactory.createEDIReader(new InputSource(new StringReader(x12)));
        EDIWriterContentHandler handler = new EDIWriterContentHandler(true);
        StringWriter output = new StringWriter();
        handler.setOutputWriter(output);
        ediReader.setContentHandler(handler);
        ediReader.parse();

        // SE*4 overstates the three segments present, so the written text does not depend on that
        // count.
        assertEquals("BEG+00+SA+PO-1001+20261217$\nN1+BY+ACME$\n", output.toString());
    }
}
