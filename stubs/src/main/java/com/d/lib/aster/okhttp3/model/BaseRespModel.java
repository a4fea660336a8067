/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.okhttp3.model;

/** Common reply fields. */
public class BaseRespModel {
    public int statusCode;
    public String message;
}
