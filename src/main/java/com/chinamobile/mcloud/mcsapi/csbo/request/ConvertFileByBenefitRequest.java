package com.chinamobile.mcloud.mcsapi.csbo.request;

/**
 * Body of convertFileByBenefit: the same fields as ConvertFileRequest, paid by the benefit package.
 */
public class ConvertFileByBenefitRequest extends ConvertFileRequest {
}
