/*
 * Builds the JSON answer for a module call and hands it to the UZModuleContext, passing delete
 * through unchanged.
 */
package com.zalmemex.moduleutils.apiutils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * Answers a module call: {"state":"success", ...} or {"state":"fail","errMsg":...}.
 */
public class ReturnUtils {

    public static void successMsg(UZModuleContext moduleContext, boolean delete) {
        successMsg(moduleContext, Collections.<String, String>emptyMap(), delete);
    }

    public static void successMsg(UZModuleContext moduleContext, Map<String, String> map, boolean delete) {
        try {
            // The map is copied first and state set after, so a "state" key in the map is
            // overwritten; the empty-map overload yields just {"state":"success"}.
            JSONObject ret = new JSONObject(map);
            ret.put("state", "success");
            moduleContext.success(ret, delete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void errorMsg(String errorMsg, UZModuleContext moduleContext, boolean delete) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("state", "fail");
            ret.put("errMsg", errorMsg);
            // The same object goes in as both arguments of error.
            moduleContext.error(ret, ret, delete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
