/*
 * Stand-in for the APICloud engine: what a listener receives as the page that spoke.
 */
package com.uzmap.pkg.openapi;

public interface WebViewProvider {
    String getUrl();
}
