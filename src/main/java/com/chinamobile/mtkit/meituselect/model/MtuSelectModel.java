/*
 * Declares no fields or methods; the presenter only instantiates it in create().
 */
package com.chinamobile.mtkit.meituselect.model;

public class MtuSelectModel {
}
