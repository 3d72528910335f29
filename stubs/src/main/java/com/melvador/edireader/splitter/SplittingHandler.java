// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader.splitter;

import com.melvador.edireader.DefaultXMLTags;
import com.melvador.edireader.EDIReader;
import com.melvador.edireader.EDIReaderFactory;
import com.melvador.edireader.util.dom.DomBuildingSaxHandler;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Splits EDI input into one XML document per transaction. Each document holds the transaction
 * within its own interchange, sender, receiver and group, and goes to a handler that the
 * HandlerFactory creates.
 */
public class SplittingHandler {
    private final HandlerFactory handlerFactory;
    private final DefaultXMLTags xmlTags = new DefaultXMLTags();
    private int transactionCountLimit = Integer.MAX_VALUE;

    public SplittingHandler(HandlerFactory handlerFactory) {
        this.handlerFactory = handlerFactory;
    }

    /**
     * Only the first n transactions are handed to the factory.
     */
    public void setTransactionCountLimit(int transactionCountLimit) {
        this.transactionCountLimit = transactionCountLimit;
    }

    public void split(InputSource inputSource) throws IOException, SAXException {
        final EDIReader reader = EDIReaderFactory.createEDIReader(inputSource);
        final DomBuildingSaxHandler input = new DomBuildingSaxHandler();
        reader.setContentHandler(input);
        reader.parse();
        final NodeList transactions = input.getDocument().getElementsByTagName(xmlTags.getTransactionTag());
        for (int i = 0; i < transactions.getLength() && i < transactionCountLimit; i++) {
            final Element transaction = (Element) transactions.item(i);
            final Element group = (Element) transaction.getParentNode();
            final Element interchange = (Element) group.getParentNode();
            try {
                final ContentHandler handler = handlerFactory.createDocument();
                TransformerFactory.newInstance().newTransformer().transform(
                        new DOMSource(singleTransaction(transaction, group, interchange)), new SAXResult(handler));
            } catch (Exception e) {
                throw new SAXException(e);
            }
            handlerFactory.closeDocument(new ClosingDetails(interchange.getAttribute(xmlTags.getControl()),
                    group.getAttribute("Control"), transaction.getAttribute("Control"), transaction.getAttribute("DocType")));
        }
        handlerFactory.markEndOfStream();
    }

    /**
     * A new document with the transaction in copies of its interchange, with the sender and
     * receiver, and of its group.
     */
    private Document singleTransaction(Node transaction, Node group, Node interchange) throws ParserConfigurationException {
        final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        final Node root = document.appendChild(document.importNode(interchange.getParentNode(), false));
        final Node interchangeCopy = root.appendChild(document.importNode(interchange, false));
        for (Node child = interchange.getFirstChild(); child != null; child = child.getNextSibling()) {
            final String name = child.getNodeName();
            if (name.equals(xmlTags.getSenderTag()) || name.equals(xmlTags.getReceiverTag())) {
                interchangeCopy.appendChild(document.importNode(child, true));
            }
        }
        interchangeCopy.appendChild(document.importNode(group, false))
                .appendChild(document.importNode(transaction, true));
        return document;
    }
}
