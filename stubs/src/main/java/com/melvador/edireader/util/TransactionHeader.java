// Small working stand-in for the EDI reader library, which cannot be had here.
package com.melvador.edireader.util;

/**
 * The values of a transaction header (ST or UNH).
 */
public class TransactionHeader {
    private String type;
    private String control;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }
}
