/*
 * Response of an apply step carrying a business serial number and a random number. The
 * random-number accessors are named getRandomNumber and setRandomNumber but read and write the
 * randomNum field.
 */
package com.soldeza.faceverify.data;

public class ResponseApplyBean {
    // 返回报文
    private String businessSerialNumber;    //业务流水号
    private String randomNum;   //随机数

    public String getBusinessSerialNumber() {
        return businessSerialNumber;
    }

    public String getRandomNumber() {
        return randomNum;
    }

    public void setBusinessSerialNumber(String businessSerialNumber) {
        this.businessSerialNumber = businessSerialNumber;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNum = randomNumber;
    }
}
