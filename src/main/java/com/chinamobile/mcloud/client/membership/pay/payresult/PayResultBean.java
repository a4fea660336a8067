/*
 * Serializable value object that carries the bought plan's name, validity, charging type and
 * ContractType to the result screen through an intent extra. It has plain getters and setters with
 * no checks, so any field may be null.
 */
package com.chinamobile.mcloud.client.membership.pay.payresult;

import java.io.Serializable;

public class PayResultBean implements Serializable {

    private String contractName;//套餐名称
    private String contractValidity;//有效期
    private String chargingType;//扣费类型
    /**
     * The result screen reads this to set its buttons and to pick which event a button records.
     */
    private ContractType contractType;

    public String getChargingType() {
        return chargingType;
    }

    public String getContractName() {
        return contractName;
    }

    public ContractType getContractType() {
        return contractType;
    }

    public String getContractValidity() {
        return contractValidity;
    }

    public void setChargingType(String chargingType) {
        this.chargingType = chargingType;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setContractType(ContractType contractType) {
        this.contractType = contractType;
    }

    public void setContractValidity(String contractValidity) {
        this.contractValidity = contractValidity;
    }
}
