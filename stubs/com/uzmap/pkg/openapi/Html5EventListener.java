/*
 * Stand-in for the APICloud engine: a listener for the event of this name sent by the page.
 */
package com.uzmap.pkg.openapi;

public abstract class Html5EventListener {
    private final String name;

    public Html5EventListener(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void onReceive(WebViewProvider view, Object extra);
}
