/*
 * Collects each split document as an EDI string in memory instead of a file, acting as the handler
 * factory that EdiTransactionSplitter.split installs. The inherited createDocument builds the DOM
 * that closeDocument reads, so the two run in that order, and the splitting configuration must be
 * set before the first close.
 */
package com.melvador.ediwriter.splitter.transaction;

import com.melvador.edireader.splitter.ClosingDetails;
import com.melvador.ediwriter.EDIWriter;
import com.melvador.ediwriter.EDIWriterFactory;
import com.melvador.ediwriter.splitter.EdiSplitterToEdi;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TransactionSplittingInStringsProducer extends EdiSplitterToEdi.DefaultHandlerFactory  {

    private SplittingConfiguration splittingConfiguration;
    private final List<String> ediInterchanges = new ArrayList<>();

    /**
     * The name pattern only satisfies the parent; closeDocument here never asks for a file name.
     */
    public TransactionSplittingInStringsProducer(String templateString) {
        super(templateString, "dummy-0000");
    }

    @Override
    public void closeDocument(ClosingDetails closingDetails) throws IOException {
        System.out.printf("Ready to close %s with control number %s%n",
                closingDetails.getDocumentType(), closingDetails.getDocumentControlNumber());
        // One closed document may yield several extracted documents, each written and added to the
        // list until extract returns null.
        final DomSurgeon domSurgeon = new DomSurgeon(splittingConfiguration, saxHandler.getDocument());
        Document extractedDocument;
        while ((extractedDocument = domSurgeon.extract()) != null) {
            StringWriter ediOutputWriter = new StringWriter();
            // The template is reread from the start for every extracted document.
            try (Reader templateReader = new StringReader(templateString)){
                final InputSource template = new InputSource(templateReader);
                final EDIWriter ediWriter = EDIWriterFactory.createEDIWriter(template);
                ediWriter.setDocument(extractedDocument);
                ediWriter.write(ediOutputWriter);

            } catch (SAXException e) {
                throw new RuntimeException("Unable to generate EDI output", e);
            }
            String ediOutput = ediOutputWriter.toString();
            System.out.println(ediOutput);
            ediInterchanges.add(ediOutput);
        }
    }

    public SplittingConfiguration getSplittingConfiguration() {
        return splittingConfiguration;
    }

    public void setSplittingConfiguration(SplittingConfiguration splittingConfiguration) {
        this.splittingConfiguration = splittingConfiguration;
    }

    /**
     * Returns the live list, which keeps growing across every closed document and is never cleared
     * here.
     */
    public List<String> getEdiInterchanges() {
        return ediInterchanges;
    }

}
