/* Stand-in for the JSR-223 Rhino engine class com.sun.script.javascript.RhinoScriptEngine, which is on no
 * registry under this name: the served cat.inspiracio:rhino-js-engine engine does the work. */
package com.sun.script.javascript;

public class RhinoScriptEngine extends com.sun.phobos.script.javascript.RhinoScriptEngine {
}
