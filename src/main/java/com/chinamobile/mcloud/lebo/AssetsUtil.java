/*
 * Declares an empty utility class with no fields or methods.
 */
package com.chinamobile.mcloud.lebo;

public class AssetsUtil {
}
