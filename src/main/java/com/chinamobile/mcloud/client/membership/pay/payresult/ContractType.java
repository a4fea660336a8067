/*
 * Which purchase flow a payment came from: member center or storage purchase.
 */
package com.chinamobile.mcloud.client.membership.pay.payresult;

public enum ContractType {
    MEMBER_CENTER,
    STORAGE_PURCHASE
}
