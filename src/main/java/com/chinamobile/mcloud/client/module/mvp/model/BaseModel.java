/*
 * Empty base class for models, with no fields or methods.
 */
package com.chinamobile.mcloud.client.module.mvp.model;

public class BaseModel {

}
