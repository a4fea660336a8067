/*
 * Module provider contract for launching in-app or external web pages from an Activity, and for
 * handling JavaScript and URL calls given as parameter maps. One JavaScript overload also takes a
 * page model object.
 */
package com.obletec.mgprotocol.service.sub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obletec.mgprotocol.service.IModuleProvider;

import java.util.HashMap;

public interface IModuleWebProvider extends IModuleProvider {
    
    void launchWebpage(Activity context, String url, Bundle b);
    
    void launchExternalWebpage(Activity activity, String actionPath, Bundle b);
    
    boolean onJsCall(Context context, HashMap<String, String> paramsMap);
    
    boolean onJsCall(Context context, HashMap<String, String> paramsMap, Object pageActModel);
    
    boolean onUrlCall(Context context, String url, HashMap<String, String> filterMap);

}
