// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader;

/**
 * The names of the XML elements and attributes that the EDI readers emit and the adapters read.
 */
public class DefaultXMLTags {

    public String getRootTag() {
        return "ediroot";
    }

    public String getInterchangeTag() {
        return "interchange";
    }

    public String getSenderTag() {
        return "sender";
    }

    public String getReceiverTag() {
        return "receiver";
    }

    public String getAddressTag() {
        return "address";
    }

    public String getGroupTag() {
        return "group";
    }

    public String getTransactionTag() {
        return "transaction";
    }

    public String getSegTag() {
        return "segment";
    }

    public String getElementTag() {
        return "element";
    }

    public String getSubElementTag() {
        return "subelement";
    }

    public String getQualifier() {
        return "Qual";
    }

    public String getId() {
        return "Id";
    }

    public String getAddressExtra() {
        return "Extra";
    }

    public String getAuthorizationQual() {
        return "AuthorizationQual";
    }

    public String getAuthorization() {
        return "Authorization";
    }

    public String getSecurityQual() {
        return "SecurityQual";
    }

    public String getSecurity() {
        return "Security";
    }

    public String getDate() {
        return "Date";
    }

    public String getTime() {
        return "Time";
    }

    public String getStandardsId() {
        return "StandardsId";
    }

    public String getVersion() {
        return "Version";
    }

    public String getControl() {
        return "Control";
    }

    public String getAcknowledgementRequest() {
        return "AckRequest";
    }

    public String getTestIndicator() {
        return "TestIndicator";
    }

    public String getSyntaxIdentifier() {
        return "SyntaxId";
    }

    public String getSyntaxVersion() {
        return "SyntaxVersion";
    }

    public String getRecipientReference() {
        return "RecipientReference";
    }

    public String getApplicationReference() {
        return "ApplicationReference";
    }

    public String getProcessingPriority() {
        return "Priority";
    }

    public String getInterchangeAgreementIdentifier() {
        return "AgreementId";
    }
}
