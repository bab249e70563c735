/*
 * Process-wide singleton holding the screen and design sizes set by initScreen; each rate is
 * screen over design, so 1920 over 1280 gives 1.5.
 */
package com.zalmemex.moduleutils.apiutils;

/**
 * Screen size and the design size that layouts are drawn for; DisplayUtil scales by their ratio.
 */
public class AutoLayoutConifg {
    private static final AutoLayoutConifg instance = new AutoLayoutConifg();
    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;

    public static AutoLayoutConifg getInstance() {
        return instance;
    }

    public void initScreen(int screenWidth, int screenHeight, int designWidth, int designHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
    }

    /**
     * Before initScreen both sizes are 0 and the float division gives NaN, so initScreen has to
     * run first.
     */
    public float getRateWid() {
        return (float) screenWidth / designWidth;
    }

    public float getRateHei() {
        return (float) screenHeight / designHeight;
    }
}
