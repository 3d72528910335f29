// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader.util;

/**
 * The values of an interchange header (ISA or UNB), as the writers need them.
 */
public class InterchangeHeader {
    private String control;
    private String authorizationQualifier;
    private String authorization;
    private String securityQualifier;
    private String security;
    private String date;
    private String time;
    private String recipientReference;
    private String applicationReference;
    private String processingPriorityCode;
    private String acknowledgementRequest;
    private String interchangeAgreementIdentifier;
    private String testIndicator;
    private String standardsId;
    private String versionId;
    private String syntaxIdentifier;
    private String syntaxVersionNumber;
    private String sender;
    private String receiver;

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public String getAuthorizationQualifier() {
        return authorizationQualifier;
    }

    public void setAuthorizationQualifier(String authorizationQualifier) {
        this.authorizationQualifier = authorizationQualifier;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getSecurityQualifier() {
        return securityQualifier;
    }

    public void setSecurityQualifier(String securityQualifier) {
        this.securityQualifier = securityQualifier;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRecipientReference() {
        return recipientReference;
    }

    public void setRecipientReference(String recipientReference) {
        this.recipientReference = recipientReference;
    }

    public String getApplicationReference() {
        return applicationReference;
    }

    public void setApplicationReference(String applicationReference) {
        this.applicationReference = applicationReference;
    }

    public String getProcessingPriorityCode() {
        return processingPriorityCode;
    }

    public void setProcessingPriorityCode(String processingPriorityCode) {
        this.processingPriorityCode = processingPriorityCode;
    }

    public String getAcknowledgementRequest() {
        return acknowledgementRequest;
    }

    public void setAcknowledgementRequest(String acknowledgementRequest) {
        this.acknowledgementRequest = acknowledgementRequest;
    }

    public String getInterchangeAgreementIdentifier() {
        return interchangeAgreementIdentifier;
    }

    public void setInterchangeAgreementIdentifier(String interchangeAgreementIdentifier) {
        this.interchangeAgreementIdentifier = interchangeAgreementIdentifier;
    }

    public String getTestIndicator() {
        return testIndicator;
    }

    public void setTestIndicator(String testIndicator) {
        this.testIndicator = testIndicator;
    }

    public String getStandardsId() {
        return standardsId;
    }

    public void setStandardsId(String standardsId) {
        this.standardsId = standardsId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getSyntaxIdentifier() {
        return syntaxIdentifier;
    }

    public void setSyntaxIdentifier(String syntaxIdentifier) {
        this.syntaxIdentifier = syntaxIdentifier;
    }

    public String getSyntaxVersionNumber() {
        return syntaxVersionNumber;
    }

    public void setSyntaxVersionNumber(String syntaxVersionNumber) {
        this.syntaxVersionNumber = syntaxVersionNumber;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
