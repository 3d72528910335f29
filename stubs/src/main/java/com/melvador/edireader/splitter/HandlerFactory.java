// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader.splitter;

import java.io.IOException;

import org.xml.sax.ContentHandler;

/**
 * Receives the documents that a SplittingHandler makes, one transaction each.
 */
public interface HandlerFactory {

    /**
     * The handler that receives the SAX events of the next document.
     */
    ContentHandler createDocument() throws Exception;

    /**
     * Called when the document last created has received all its events.
     */
    void closeDocument(ClosingDetails closingDetails) throws IOException;

    /**
     * Called once, after the whole input.
     */
    void markEndOfStream();
}
