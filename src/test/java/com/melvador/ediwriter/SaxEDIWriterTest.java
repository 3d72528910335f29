/*
 * Feeds a fixed ediroot XML interchange through the SAX writer and compares the text it writes
 * with the expected X12. It checks the default output. It checks that a delimiter changed on the
 * envelope specification reaches every segment. It also checks that an output failure while
 * writing the interchange header ends the parse with an exception.
 */
package com.melvador.ediwriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.melvador.ediwriter.envelope.EnvelopeSpecification;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class SaxEDIWriterTest {

    /**
     * CLM has no elements 03 and 04, so they come out as empty positions. The escaped ampersand
     * reaches the output as a plain '&'.
     */
    static final String XML = "<ediroot><interchange AuthorizationQual=\"00\" Authorization=\"\" SecurityQual=\"00\""
            + " Security=\"\" Date=\"261217\" Time=\"1200\" StandardsId=\"U\" Version=\"00401\" Control=\"000000042\""
            + " AckRequest=\"0\" TestIndicator=\"T\">"
            + "<sender><address Qual=\"ZZ\" Id=\"SENDER\"/></sender><receiver><address Qual=\"ZZ\" Id=\"RECEIVER\"/></receiver>"
            + "<group GroupType=\"HC\" ApplSender=\"S\" ApplReceiver=\"R\" Date=\"20261217\" Time=\"1200\" Control=\"7\""
            + " StandardCode=\"X\" StandardVersion=\"004010\">"
            + "<transaction DocType=\"837\" Control=\"0001\">"
            + "<segment Id=\"N1\"><element Id=\"N101\">BY</element><element Id=\"N102\">JOHNSON &amp; JOHNSON</element></segment>"
            + "<segment Id=\"CLM\"><element Id=\"CLM01\">A</element><element Id=\"CLM02\">500</element>"
            + "<element Id=\"CLM05\"><subelement Sequence=\"1\">11</subelement><subelement Sequence=\"2\">B</subelement>"
            + "<subelement Sequence=\"3\">1</subelement></element><element Id=\"CLM06\">Y</element></segment>"
            + "</transaction></group></interchange></ediroot>";

    /**
     * Expects '*' as the delimiter, '>' as the sub-element separator, and '$' plus a line break
     * after each segment. SE*4 counts ST, N1, CLM and SE, while GE*1 and IEA*1 count one
     * transaction and one group.
     */
    static final String X12 = ""
            + "ISA*00*          *00*          *ZZ*SENDER         *ZZ*RECEIVER       *261217*1200*U*00401*000000042*0*T*>$\n"
            + "GS*HC*S*R*20261217*1200*7*X*004010$\n"
            + "ST*837*0001$\n"
            + "N1*BY*JOHNSON & JOHNSON$\n"
            + "CLM*A*500***11>B>1*Y$\n"
            + "SE*4*0001$\n"
            + "GE*1*7$\n"
            + "IEA*1*000000042$\n";

    private static String write(SaxEDIWriter saxEDIWriter) throws Exception {
        StringWriter output = new StringWriter();
        saxEDIWriter.setOutputEdiWriter(output);
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(XML)), saxEDIWriter);
        return output.toString();
    }

    @Test
    void writesX12InterchangeWithTemplateDelimiters() throws Exception {
        assertEquals(X12, write(new SaxEDIWriter()));
    }

    @Test
    void writesWithDelimiterOfGivenSpecification() throws Exception {
        SaxEDIWriter saxEDIWriter = new SaxEDIWriter();
        EnvelopeSpecification specification = saxEDIWriter.getEnvelopeSpecification();
        specification.setDelimiter('|');
        saxEDIWriter.setEnvelopeSpecification(specification);
        // Every '*' changes, including the one joining qualifier and id inside the padded ISA
        // sender and receiver, while the '>' separator stays.
        assertEquals(X12.replace('*', '|'), write(saxEDIWriter));
    }

    @Test
    void failedInterchangeHeaderWriteStopsTheParse() {
        SaxEDIWriter saxEDIWriter = new SaxEDIWriter();
        saxEDIWriter.setOutputEdiWriter(new Writer() {
            private boolean failed;

            @Override
            public void write(char[] text, int offset, int length) throws IOException {
                if (!failed) {
                    failed = true;
                    throw new IOException("disk full");
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // The IOException must stop the parse as an unchecked exception.
        assertThrows(RuntimeException.class, () -> SAXParserFactory.newInstance().newSAXParser()
                .parse(new InputSource(new StringReader(XML)), saxEDIWriter));
    }
}
