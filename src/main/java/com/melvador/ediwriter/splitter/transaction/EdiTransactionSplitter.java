package com.melvador.ediwriter.splitter.transaction;

import com.melvador.edireader.splitter.ClosingDetails;
import com.melvador.edireader.splitter.SplittingHandler;
import com.melvador.ediwriter.EDIWriter;
import com.melvador.ediwriter.EDIWriterFactory;
import com.melvador.ediwriter.splitter.EdiSplitterToEdi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * SplittingHandler splits a stream of EDI interchanges, as if it were a
 * SAX stream of XML, into multiple XML documents.  This class goes a
 * step further, and splits a stream of EDI interchanges, as if it were a
 * SAX stream of XML, into multiple XML documents, writing each XML
 * document as an EDI document using an EDI template as a prototype for
 * generating the output EDI.  Thus, this component takes splittable EDI
 * as input, divides it into multiple strings, and
 * you get a collection of EDI transactions as output.
 *
 * @see com.melvador.edireader.splitter.SplittingHandler
 * @see com.melvador.edireader.splitter.HandlerFactory
 */
public class EdiTransactionSplitter extends EdiSplitterToEdi {

    /**
     * These are the rules split(String) uses: for document type 834, cut at each INS segment and
     * keep every piece.
     */
    public static final String DEFAULT_SPLITTING_RULES = ""
            + "document 834\n"
            + "    split INS\n"
            + "    keep all\n";

    private SplittingConfiguration splittingConfiguration;

    /**
     * Construct from input composed of a split-able stream
     * and a template stream.
     *  @param inputReader the content to be split, which may contain one or more EDI stream.
     * @param templateString the template used to generate output EDI stream(s).
     */
    public EdiTransactionSplitter(Reader inputReader, String templateString, String outputFileNamePattern) {
        super(inputReader, templateString, outputFileNamePattern);
    }

    public EdiTransactionSplitter() {
        // The cast selects the String-template constructor, because a bare null would match both
        // constructors and fail to compile. The input and template come later from split(String).
        super(null, (String) null, "dummy-0000");
    }

    @Override
    public void run() throws IOException, SAXException {
        count = 0;
        final SplittingHandler splittingHandler = new SplittingHandler(handlerFactory);
        if (transactionCountLimit > 0)
            splittingHandler.setTransactionCountLimit(transactionCountLimit);
        splittingHandler.split(inputSource);
    }

    /**
     * Splits the provided EDI content and returns a list of EDI transactions found in the information.
     *
     * @param ediText Content in EDIFACT, ANSI ASC X12 to be split.
     * @return a list of EDI transactions. The size may vary from 0 to any,
     * depending on the format of the input or the splitting criteria.
     */

    public List<String> split(String ediText) throws IOException, SAXException {
        // The input source and handler factory are replaced on every call, so each call returns
        // only its own transactions. The input text itself serves as the template.
        setInputSource(new InputSource(new StringReader(ediText)));
        TransactionSplittingInStringsProducer producer = new TransactionSplittingInStringsProducer(ediText);
        final SplittingConfigurationBuilder splittingConfigurationBuilder = new SplittingConfigurationBuilder();
        producer.setSplittingConfiguration(splittingConfigurationBuilder.parse(new StringReader(DEFAULT_SPLITTING_RULES)));
        setHandlerFactory(producer);
        run();
        return producer.getEdiInterchanges();
    }

    public SplittingConfiguration getSplittingConfiguration() {
        return splittingConfiguration;
    }

    public void setSplittingConfiguration(SplittingConfiguration splittingConfiguration) {
        this.splittingConfiguration = splittingConfiguration;
    }

    @Override
    protected DefaultHandlerFactory createHandlerFactory(String outputFileNamePattern, String templateString) {
        // The superclass constructor calls this before the splitter is configured, so the factory
        // usually gets null and looks the configuration up when a document closes.
        return new TransactionSplittingHandlerFactory(splittingConfiguration, templateString, outputFileNamePattern, this);
    }


    public static class TransactionSplittingHandlerFactory extends EdiSplitterToEdi.DefaultHandlerFactory {

        private SplittingConfiguration splittingConfiguration;
        private final EdiTransactionSplitter ediTransactionSplitter;

        public TransactionSplittingHandlerFactory(SplittingConfiguration splittingConfiguration,
                                                  String templateString, String fileNamePattern,
                                                  EdiTransactionSplitter ediTransactionSplitter) {
            super(templateString, fileNamePattern);
            this.splittingConfiguration = splittingConfiguration;
            this.ediTransactionSplitter = ediTransactionSplitter;
        }

        @Override
        public void closeDocument(ClosingDetails closingDetails) throws IOException {
            // This is the fallback for the null passed at construction. The first non-null
            // configuration found is kept for later documents.
            if (splittingConfiguration == null) {
                splittingConfiguration = ediTransactionSplitter.getSplittingConfiguration();
            }
            final DomSurgeon domSurgeon = new DomSurgeon(splittingConfiguration, saxHandler.getDocument());
            Document extractedDocument;
            // One closed document can yield several extracted documents, and each goes to its own
            // file.
            while ((extractedDocument = domSurgeon.extract()) != null) {

                // Generate names until one is found that does not already exist
                String outputFilename;
                File outputFile;
                do {
                    outputFilename = generateName();
                    // The generated name, the document type and any non-empty label are joined by
                    // hyphens. For example, "name" with type 834 and label A gives "name-834-A". A
                    // name whose file already exists is skipped.
                    outputFilename += '-' + closingDetails.getDocumentType();
                    String suffix = domSurgeon.getLabel();
                    if (suffix != null && suffix.length() > 0) {
                        outputFilename += '-' + suffix;
                    }
                    outputFile = new File(outputFilename);
                } while (outputFile.exists());
                report(outputFilename, closingDetails);

                // template based EDI generation for the closed document
                try (Writer ediOutput = new OutputStreamWriter(new FileOutputStream(outputFile), StandardCharsets.ISO_8859_1)) {
                    // Each extracted document gets a new template reader, since the writer reads
                    // the template from it.
                    final InputSource template = new InputSource(new StringReader(templateString));
                    final EDIWriter ediWriter = EDIWriterFactory.createEDIWriter(template);
                    ediWriter.setDocument(extractedDocument);
                    ediWriter.write(ediOutput);

                } catch (SAXException e) {
                    throw new RuntimeException("Unable to generate EDI output", e);
                }
            }
        }
    }
}
