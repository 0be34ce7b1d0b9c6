/*
 * Builds a script such as fn({...}); and evaluates it through the Cocos2dx bridge on the GL
 * thread. callError and callSkip send {"result":"error"} or {"result":"skip"} to the function they
 * name.
 */
package com.velvidex.b.base.js.call

import com.velvidex.b.base.MParams

import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge

/** Answers to JS: each calls a global JS function with a JSON object. */
object NativeCallJs {

    object G1710 {

        @JvmStatic
        fun callJsFunction(function: String, paramsJson: String) {
            // Both parts are inserted as written, so paramsJson must already be valid JSON text:
            // cb and {"a":1} give cb({"a":1});.
            val script = "$function($paramsJson);"
            // Evaluation is handed to Cocos2dxHelper.runOnGLThread instead of running on the
            // calling thread.
            Cocos2dxHelper.runOnGLThread { Cocos2dxJavascriptJavaBridge.evalString(script) }
        }

        @JvmStatic
        fun callError(function: String) = callResult(function, "error")

        @JvmStatic
        fun callSkip(function: String) = callResult(function, "skip")

        private fun callResult(function: String, result: String) =
            callJsFunction(function, MParams.with().put("result", result).params.toString())
    }
}
