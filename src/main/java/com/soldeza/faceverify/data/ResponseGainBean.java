/*
 * Holds only a business serial number, exposed both as a public field and through the accessors
 * spelled Businsess.
 */
package com.soldeza.faceverify.data;

public class ResponseGainBean {
    public String businessSerialNumber;     //业务流水号

    public String getBusinsessSerialNumber() {
        return businessSerialNumber;
    }

    public void setBusinsessSerialNumber(String businsessSerialNumber) {
        this.businessSerialNumber = businsessSerialNumber;
    }
}
