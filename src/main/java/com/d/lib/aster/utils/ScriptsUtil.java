/*
 * Runs template script text in a Rhino engine by appending a wrapper temp() that parses the config
 * JSON and returns getTemplate(config). The string result is returned, or null if evaluation or
 * the call throws.
 */
package com.d.lib.aster.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.sun.script.javascript.RhinoScriptEngine;

import javax.script.Invocable;
import javax.script.ScriptEngineManager;

public class ScriptsUtil {
    public static String callScriptFunction(String jsStr, String config) {
        Log.i("ScriptUtil",config);
        // Serialising the string with Gson yields a quoted, escaped string literal, so the config
        // text reaches JSON.parse unchanged.
        String configLiteral = new Gson().toJson(config);
        String functionStr = "function temp() {var config = JSON.parse("+configLiteral+");var result=getTemplate(config);return result;};";
        String result;
        try {
            ScriptEngineManager manager = new ScriptEngineManager();
            RhinoScriptEngine engine = new RhinoScriptEngine();
            String newJS = jsStr.concat(functionStr);
            Log.i("FinalScript", newJS);
            engine.eval(newJS);
            Invocable in = engine;
            // A non-string result fails this cast and, like any script error, gives null.
            result = (String)in.invokeFunction("temp");
        } catch (Exception e) {
            Log.e("ScriptsUtil", "call script function error" + e.getMessage());
            return null;
        }
        return result;
    }
}
