/*
 * Defaults a subclass config can change: preferences file name and HTTP settings.
 */
package com.talroro.arad;

import com.talroro.arad.http.HttpConfig;

public class AradApplicationConfig {
    public String preferencesName = "arad_preference";
    public HttpConfig httpConfig = new HttpConfig();
}
