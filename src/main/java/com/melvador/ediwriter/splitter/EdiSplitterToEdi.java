package com.melvador.ediwriter.splitter;

import com.melvador.edireader.splitter.ClosingDetails;
import com.melvador.edireader.splitter.HandlerFactory;
import com.melvador.edireader.splitter.SplittingHandler;
import com.melvador.edireader.util.CommandLine;
import com.melvador.edireader.util.FileSequenceNameGenerator;
import com.melvador.edireader.util.dom.DomBuildingSaxHandler;
import com.melvador.ediwriter.EDIWriter;
import com.melvador.ediwriter.EDIWriterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Splits a stream of EDI interchanges, as if it were a
 * SAX stream of XML, into multiple XML documents, and writes each XML
 * document in the form of an EDI interchange. An EDI template is also
 * required as input, to be used as a prototype for generating the EDI
 * output. Each split document is built in memory as a DOM before it is
 * written. Output EDI interchanges are written to files having names
 * derived from an output file name pattern, with a new filename generated
 * for each output document. At run time, command line arguments must include
 * the <code>inputFile -o pattern</code> and optionally the
 * <code>-limit number</code>
 * <dl>
 * <dt><code>-o pattern</code></dt>
 * <dd>Specifies a pattern which determines the output filenames<br/>
 * An <code>-o</code> parameter must be included.</dd>
 * <dt><code>-limit</code></dt>
 * <dd>Specifies a limit on the number of transactions passed to the
 * splitting handler; it takes effect only when greater than 0.<br/>
 * A value that is not a whole number is ignored.</dd>
 * </dl>
 *
 * @see com.melvador.edireader.splitter.SplittingHandler
 * @see com.melvador.edireader.splitter.HandlerFactory
 */
public class EdiSplitterToEdi {
    /**
     * Static, so every splitter in the JVM shares it. run() resets it and each createDocument adds
     * one, so after a run it holds the number of documents opened, not the number of files
     * written.
     */
    protected static int count;
    protected InputSource inputSource;
    protected HandlerFactory handlerFactory;
    /**
     * Defaults to zero. run() passes it on only when it is above 0, so 0 means no limit.
     */
    protected int transactionCountLimit;

    /**
     * Construct from input composed of a split-able EDI input reader
     * and a template string.
     * @param inputReader the content to be split, which may contain one or more EDI stream.
     * @param templateString the template used to generate output EDI stream(s).
     */
    public EdiSplitterToEdi(final Reader inputReader, final String templateString, final String outputFileNamePattern) {
        this.inputSource = new InputSource(inputReader);
        setHandlerFactory(createHandlerFactory(outputFileNamePattern, templateString));
    }

    /**
     * Construct from input composed of a split-able stream
     * and a template stream.
     * @param inputReader the content to be split, which may contain one or more EDI stream.
     * @param templateReader the template used to generate output EDI stream(s).
     */
    public EdiSplitterToEdi(final Reader inputReader, final Reader templateReader, final String outputFileNamePattern) {
        this.inputSource = new InputSource(inputReader);
        // Only the first 300 characters of the template reader are consumed.
        final String templateString = establishTemplate(templateReader);
        setHandlerFactory(createHandlerFactory(outputFileNamePattern, templateString));
    }

    protected DefaultHandlerFactory createHandlerFactory(final String outputFileNamePattern, final String templateString) {
        return new DefaultHandlerFactory(templateString, outputFileNamePattern);
    }

    public void run() throws IOException, SAXException {
        count = 0;
        final SplittingHandler splittingHandler = new SplittingHandler(handlerFactory);
        if (transactionCountLimit > 0)
            splittingHandler.setTransactionCountLimit(transactionCountLimit);
        splittingHandler.split(inputSource);
    }

    /**
     * Loops because read may return fewer characters than requested. A source shorter than 300
     * characters ends in a RuntimeException, not a shorter template. An IOException is rethrown
     * unchecked. The reader is left open for the caller to close.
     */
    protected static String establishTemplate(final Reader templateReader) {
        // read exactly the first 300 characters to serve as the template
        final int total = 300;
        final char[] chars = new char[total];
        int offset = 0;
        int length = total;
        while (length > 0)
            try {
                final int n = templateReader.read(chars, offset, length);
                if (n < 0)
                    throw new RuntimeException("Unexpected end of data reading EDI input");
                length -= n;
                offset += n;
            } catch (IOException e) {
                throw new RuntimeException("Unable to create template for generating EDI", e);
            }
        return String.valueOf(chars);
    }

    public HandlerFactory getHandlerFactory() {
        return handlerFactory;
    }

    public void setHandlerFactory(final HandlerFactory handlerFactory) {
        this.handlerFactory = handlerFactory;
    }

    public static void main(final String[] args) {
        final CommandLine commandLine = new CommandLine(args);
        final String inputFileName = commandLine.getPosition(0);
        final String outputFileNamePattern = commandLine.getOption("o");
        final String transactionLimit = commandLine.getOption("limit");

        // badArgs always throws, so the run never goes on without an input file and an output
        // pattern.
        if (inputFileName == null ||
                outputFileNamePattern == null)
            badArgs();

        // Load the template from the beginning of the input file
        final String templateString;
        // The input file is opened twice. This pass takes its first 300 characters as the
        // template, and the pass below splits the file from the start. ISO-8859-1 maps each byte
        // to one char, so no byte fails to decode, and the output files are written in it too.
        try (Reader templateReader = new InputStreamReader(new FileInputStream(inputFileName), StandardCharsets.ISO_8859_1)) {
            templateString = establishTemplate(templateReader);
        } catch (final IOException ex) {
            System.out.print(ex.getMessage());
            throw new RuntimeException(ex.getMessage());
        }

        // Load the splittable EDI AND generate the EDI output documents
        try (Reader inputReader = new InputStreamReader(new FileInputStream(inputFileName), StandardCharsets.ISO_8859_1)) {
            final EdiSplitterToEdi ediSplitterToEdi = new EdiSplitterToEdi(inputReader, templateString, outputFileNamePattern);
            // A limit that is not a whole number is dropped and the run goes ahead with no limit.
            if (transactionLimit != null)
                try {
                    ediSplitterToEdi.setTransactionCountLimit(Integer.parseInt(transactionLimit));
                } catch (final NumberFormatException ignored) {
                }
            ediSplitterToEdi.run();
        } catch (final SAXException | IOException ex) {
            System.out.print(ex.getMessage());
            throw new RuntimeException(ex.getMessage());
        }

        // Feedback the count output documents generated
        final String lineSeparator = System.getProperty("line.separator");
        System.out.print(lineSeparator + "EDI input parsed into " + count + " EDI output files" + lineSeparator);
    }

    private static void badArgs() {
        System.err.println("Usage: EDISplitter inputFile  -o outputFilenamePattern");
        throw new RuntimeException("Missing or invalid command line arguments");

    }

    public static int getCount() {
        return count;
    }

    /**
     * Returns an empty string when the installed factory is not a DefaultHandlerFactory, for
     * example one set through setHandlerFactory.
     */
    public String nextName() {
        if (!(handlerFactory instanceof DefaultHandlerFactory)) return "";
        return ((DefaultHandlerFactory) handlerFactory).generateName();
    }

    public InputSource getInputSource() {
        return inputSource;
    }

    public void setInputSource(final InputSource inputSource) {
        this.inputSource = inputSource;
    }


    public void setTransactionCountLimit(int transactionCountLimit) {
        this.transactionCountLimit = transactionCountLimit;
    }

    public int getTransactionCountLimit() {
        return transactionCountLimit;
    }

    public static class DefaultHandlerFactory extends FileSequenceNameGenerator implements HandlerFactory {
        protected final String templateString;
        /**
         * Holds the handler of the most recently opened document. closeDocument reads it, so only
         * one document may be open at a time.
         */
        protected DomBuildingSaxHandler saxHandler;

        public DefaultHandlerFactory(final String templateString, final String fileNamePattern) {
            super(fileNamePattern);
            this.templateString = templateString;
        }

        @Override
        public ContentHandler createDocument() throws Exception {
            count++;
            saxHandler = new DomBuildingSaxHandler();
            return saxHandler;
        }

        @Override
        public void closeDocument(ClosingDetails closingDetails) throws IOException {
            String outputFilename;
            File outputFile;
            // Generate names until one is found that does not already exist
            do {
                outputFilename = generateName();
                outputFile = new File(outputFilename);
            } while (outputFile.exists());
            // The name is reported before writing, so it is printed even if writing then fails.
            report(outputFilename, closingDetails);

            Document document = saxHandler.getDocument();

            // template based EDI generation for the closed document
            final InputSource template = new InputSource(new StringReader(templateString));
            try {
                // The file is created here and closed even when writing fails. SAXException is
                // rethrown unchecked because closeDocument may throw only IOException.
                try (Writer ediOutput = new OutputStreamWriter(new FileOutputStream(outputFile), StandardCharsets.ISO_8859_1)) {
                    final EDIWriter ediWriter = EDIWriterFactory.createEDIWriter(template);
                    ediWriter.setDocument(document);
                    ediWriter.write(ediOutput);   // EDI in the individual file.
                }
            } catch (SAXException e) {
                throw new RuntimeException("Unable to generate EDI output", e);
            }
        }

        public String getTemplateString() {
            return templateString;
        }

        @Override
        public void markEndOfStream() {
            // Ignore in this context
        }

        public void report(final String outputFilename, final ClosingDetails closingDetails) {
            System.out.println("Generating EDI into file " + outputFilename + ", " +
                    "interchange control " + closingDetails.getInterchangeControlNumber() + ", " +
                    "group control " + closingDetails.getGroupControlNumber() + ", " +
                    "document control " + closingDetails.getDocumentControlNumber() + ", " +
                    "document type " + closingDetails.getDocumentType());

        }
    }
}
