/*
 * Holds the delimiters and the fallback envelope values that the writers read when the data leaves
 * a value null. The writers' constructors fill it in order. The base copies the template's
 * delimiters, then initializeAnsi or initializeEdifact sets the standard's defaults, and
 * EdifactWriter also sets the message version, release and agency.
 */
package com.melvador.ediwriter.envelope;

/**
 * The delimiters and envelope values that an EDI writer uses where the data does not give them.
 */
public interface EnvelopeSpecification {

    void initializeAnsi();

    void initializeEdifact();

    char getDelimiter();

    void setDelimiter(char delimiter);

    char getSubDelimiter();

    void setSubDelimiter(char subDelimiter);

    char getSubSubDelimiter();

    void setSubSubDelimiter(char subSubDelimiter);

    /**
     * This is an int, like the repetition separator. EdifactWriter casts both to char when writing
     * UNA and when escaping values.
     */
    int getRelease();

    void setRelease(int release);

    char getTerminator();

    void setTerminator(char terminator);

    int getRepetitionSeparator();

    void setRepetitionSeparator(int repetitionSeparator);

    char getDecimal();

    void setDecimal(char decimal);

    String getTerminatorSuffix();

    void setTerminatorSuffix(String terminatorSuffix);

    /**
     * EdifactWriter writes a UNA segment only when this returns true.
     */
    boolean isUnaSpecified();

    void setUnaSpecified(boolean unaSpecified);

    String getSyntaxIdentifier();

    void setSyntaxIdentifier(String syntaxIdentifier);

    String getSyntaxVersionNumber();

    void setSyntaxVersionNumber(String syntaxVersionNumber);

    String getRecipientReference();

    void setRecipientReference(String recipientReference);

    String getApplicationReference();

    void setApplicationReference(String applicationReference);

    String getProcessingPriorityCode();

    void setProcessingPriorityCode(String processingPriorityCode);

    String getAcknowledgementRequest();

    void setAcknowledgementRequest(String acknowledgementRequest);

    String getInterchangeAgreementIdentifier();

    void setInterchangeAgreementIdentifier(String interchangeAgreementIdentifier);

    String getAssociationAssignedCode();

    void setAssociationAssignedCode(String associationAssignedCode);

    String getCommonAccessReference();

    void setCommonAccessReference(String commonAccessReference);

    String getMessageVersion();

    void setMessageVersion(String messageVersion);

    String getMessageRelease();

    void setMessageRelease(String messageRelease);

    String getControllingAgency();

    String getAssociation();

    void setControllingAgency(String controllingAgency);

    String getTestIndicator();

    void setTestIndicator(String testIndicator);

    /**
     * AnsiWriter reads this and the five getters after it to fill the ISA elements that the header
     * leaves null.
     */
    String getStandardsId();

    String getVersionId();

    String getAuthorizationQualifier();

    String getAuthorization();

    String getSecurityQualifier();

    String getSecurity();
}
