// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader.splitter;

/**
 * The control numbers and document type of a document that a SplittingHandler has closed.
 */
public class ClosingDetails {
    private final String interchangeControlNumber;
    private final String groupControlNumber;
    private final String documentControlNumber;
    private final String documentType;

    public ClosingDetails(String interchangeControlNumber, String groupControlNumber,
                          String documentControlNumber, String documentType) {
        this.interchangeControlNumber = interchangeControlNumber;
        this.groupControlNumber = groupControlNumber;
        this.documentControlNumber = documentControlNumber;
        this.documentType = documentType;
    }

    public String getInterchangeControlNumber() {
        return interchangeControlNumber;
    }

    public String getGroupControlNumber() {
        return groupControlNumber;
    }

    public String getDocumentControlNumber() {
        return documentControlNumber;
    }

    public String getDocumentType() {
        return documentType;
    }
}
