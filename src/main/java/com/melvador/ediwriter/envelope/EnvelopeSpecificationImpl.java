/*
 * Holds envelope settings as mutable defaults: delimiter characters, interchange header values and
 * the security fields, each with a plain getter and setter. The starting values use the EDIFACT
 * service characters ('+' between elements, ':' between sub-elements, apostrophe as terminator,
 * '?' as release) and a UNOA syntax identifier. initializeAnsi fills only the ANSI header values
 * left empty, and initializeEdifact changes nothing, so whichever initializer a writer calls,
 * settings applied earlier through the setters survive. No setter checks its argument, so keeping
 * the delimiters distinct from each other and from the data is left to the caller.
 */
package com.melvador.ediwriter.envelope;

public class EnvelopeSpecificationImpl implements EnvelopeSpecification {
    private char delimiter = '+';
    private char subDelimiter = ':';
    private char subSubDelimiter = ' ';
    /**
     * The sub-sub-delimiter and the repetition separator both default to a space, so the same
     * character can appear in two roles unless a caller sets one of them.
     */
    private int release = '?';
    private int repetitionSeparator = ' ';
    private char decimal = '.';
    private char terminator = '\'';
    private String terminatorSuffix = "";
    /**
     * These two empty strings mean "not yet chosen"; initializeAnsi checks their length to decide
     * whether to supply ANSI values.
     */
    private String acknowledgementRequest = "";
    private String testIndicator = "";
    private String standardsId = "U";
    private String versionId = "00200";

    private String authorizationQualifier = "00";
    /**
     * Authorization and security default to ten spaces, not an empty string, so a header written
     * from the defaults still carries a blank value of that width.
     */
    private String authorization = "          ";
    private String securityQualifier = "00";
    private String security = "          ";

    /**
     * True by default, so a writer that consults this flag treats the UNA service string as
     * specified unless a caller turns it off.
     */
    private boolean unaSpecified = true;
    private String syntaxIdentifier = "UNOA";
    private String syntaxVersionNumber = "1";
    private String recipientReference = "";
    private String applicationReference = "";
    private String processingPriorityCode = "";
    private String interchangeAgreementIdentifier = "";
    private String messageVersion = "";
    private String messageRelease = "";
    private String controllingAgency = "";
    private String associationAssignedCode = "";
    private String commonAccessReference = "";

    @Override
    public void initializeAnsi() {
        // Fills only empty values: a test indicator already set to "T" stays "T", while "" becomes
        // "P". Calling this twice changes nothing more. A null stored through the setter makes
        // length() throw NullPointerException here.
        if (acknowledgementRequest.length() == 0) {
            setAcknowledgementRequest("0");
        }
        if (testIndicator.length() == 0) {
            setTestIndicator("P");
        }
    }

    /**
     * Intentionally empty because the field initializers already hold the EDIFACT defaults; values
     * set through the setters are left alone.
     */
    @Override
    public void initializeEdifact() {

    }

    @Override
    public char getDelimiter() {
        return delimiter;
    }

    @Override
    public void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public char getSubDelimiter() {
        return subDelimiter;
    }

    @Override
    public void setSubDelimiter(char subDelimiter) {
        this.subDelimiter = subDelimiter;
    }

    @Override
    public char getSubSubDelimiter() {
        return subSubDelimiter;
    }

    @Override
    public void setSubSubDelimiter(char subSubDelimiter) {
        this.subSubDelimiter = subSubDelimiter;
    }

    @Override
    public int getRelease() {
        return release;
    }

    /**
     * Takes an int, so passing a char such as '?' widens it to its code, 63, matching what the
     * field holds.
     */
    @Override
    public void setRelease(int release) {
        this.release = release;
    }

    @Override
    public char getTerminator() {
        return terminator;
    }

    @Override
    public void setTerminator(char terminator) {
        this.terminator = terminator;
    }

    @Override
    public int getRepetitionSeparator() {
        return repetitionSeparator;
    }

    /**
     * Same int storage as the release setter; a char argument is kept as its numeric code.
     */
    @Override
    public void setRepetitionSeparator(int repetitionSeparator) {
        this.repetitionSeparator = repetitionSeparator;
    }

    @Override
    public char getDecimal() {
        return decimal;
    }

    @Override
    public void setDecimal(char decimal) {
        this.decimal = decimal;
    }

    @Override
    public String getTerminatorSuffix() {
        return terminatorSuffix;
    }

    @Override
    public void setTerminatorSuffix(String terminatorSuffix) {
        // Stored as given; an empty string, the default, adds nothing after the terminator for any
        // writer that appends this suffix.
        this.terminatorSuffix = terminatorSuffix;
    }

    @Override
    public boolean isUnaSpecified() {
        return unaSpecified;
    }

    @Override
    public void setUnaSpecified(boolean unaSpecified) {
        this.unaSpecified = unaSpecified;
    }

    @Override
    public String getSyntaxIdentifier() {
        return syntaxIdentifier;
    }

    @Override
    public void setSyntaxIdentifier(String syntaxIdentifier) {
        this.syntaxIdentifier = syntaxIdentifier;
    }

    @Override
    public String getSyntaxVersionNumber() {
        return syntaxVersionNumber;
    }

    @Override
    public void setSyntaxVersionNumber(String syntaxVersionNumber) {
        this.syntaxVersionNumber = syntaxVersionNumber;
    }

    @Override
    public String getRecipientReference() {
        return recipientReference;
    }

    @Override
    public void setRecipientReference(String recipientReference) {
        this.recipientReference = recipientReference;
    }

    @Override
    public String getApplicationReference() {
        return applicationReference;
    }

    @Override
    public void setApplicationReference(String applicationReference) {
        this.applicationReference = applicationReference;
    }

    @Override
    public String getProcessingPriorityCode() {
        return processingPriorityCode;
    }

    @Override
    public void setProcessingPriorityCode(String processingPriorityCode) {
        this.processingPriorityCode = processingPriorityCode;
    }

    @Override
    public String getAcknowledgementRequest() {
        return acknowledgementRequest;
    }

    @Override
    public void setAcknowledgementRequest(String acknowledgementRequest) {
        this.acknowledgementRequest = acknowledgementRequest;
    }

    @Override
    public String getInterchangeAgreementIdentifier() {
        return interchangeAgreementIdentifier;
    }

    @Override
    public void setInterchangeAgreementIdentifier(String interchangeAgreementIdentifier) {
        this.interchangeAgreementIdentifier = interchangeAgreementIdentifier;
    }

    @Override
    public String getAssociationAssignedCode() {
        return associationAssignedCode;
    }

    @Override
    public void setAssociationAssignedCode(String associationAssignedCode) {
        this.associationAssignedCode = associationAssignedCode;
    }

    @Override
    public String getCommonAccessReference() {
        return commonAccessReference;
    }

    @Override
    public void setCommonAccessReference(String commonAccessReference) {
        this.commonAccessReference = commonAccessReference;
    }

    @Override
    public String getMessageVersion() {
        return messageVersion;
    }

    @Override
    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    @Override
    public String getMessageRelease() {
        return messageRelease;
    }

    @Override
    public void setMessageRelease(String messageRelease) {
        this.messageRelease = messageRelease;
    }

    @Override
    public String getControllingAgency() {
        return controllingAgency;
    }

    /**
     * Returns a constant empty string and reads no field, so setAssociationAssignedCode has no
     * effect on this value.
     */
    @Override
    public String getAssociation() {
        return "";
    }

    @Override
    public void setControllingAgency(String controllingAgency) {
        this.controllingAgency = controllingAgency;
    }

    @Override
    public String getTestIndicator() {
        return testIndicator;
    }

    @Override
    public void setTestIndicator(String testIndicator) {
        this.testIndicator = testIndicator;
    }

    @Override
    public String getStandardsId() {
        return standardsId;
    }

    /**
     * Stored as given; initializeAnsi does not touch the standards id, so the "U" default stays
     * until a caller replaces it.
     */
    public void setStandardsId(String standardsId) {
        this.standardsId = standardsId;
    }

    @Override
    public String getVersionId() {
        return versionId;
    }

    /**
     * The "00200" default is kept by both initializers, so a writer that needs another version
     * must set it here.
     */
    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    @Override
    public String getAuthorizationQualifier() {
        return authorizationQualifier;
    }

    /**
     * The qualifier is stored without padding or a length check, unlike the fixed-width defaults.
     */
    public void setAuthorizationQualifier(String qual) {
        authorizationQualifier = qual;
    }

    @Override
    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    @Override
    public String getSecurityQualifier() {
        return securityQualifier;
    }

    public void setSecurityQualifier(String securityQualifier) {
        this.securityQualifier = securityQualifier;
    }

    @Override
    public String getSecurity() {
        return security;
    }

    /**
     * A value shorter than ten characters replaces the ten-space default as it is; no padding is
     * added.
     */
    public void setSecurity(String security) {
        this.security = security;
    }
}
