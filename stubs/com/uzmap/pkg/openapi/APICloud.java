/*
 * Stand-in for the APICloud engine (a host program that is not served): it keeps the module
 * registry that ships with the app (assets/uzmap/modules.json, module name -> class) so that
 * ExternalActivity can run the modules a page calls.
 */
package com.uzmap.pkg.openapi;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class APICloud {
    static JSONObject modules = new JSONObject();

    public static void initialize(Context context) {
        try (InputStream in = context.getAssets().open("uzmap/modules.json")) {
            modules = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("module registry missing", e);
        }
    }
}
