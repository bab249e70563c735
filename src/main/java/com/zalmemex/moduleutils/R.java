package com.zalmemex.moduleutils;

public final class R {

    
    private R() {}

    public static final class drawable {
        public static final int imagescale_close = 2131099815;
        public static final int imagescale_delete = 2131099816;
        public static final int imagescale_rotate = 2131099817;
        public static final int imagescale_rotatebg_pad = 2131099818;
        public static final int imagescale_rotatebg_phone = 2131099819;
        public static final int imagescale_save = 2131099820;
        public static final int imagescale_topbg = 2131099821;
        private drawable() {}

    }

    public static final class string {
        public static final int app_name = 2131427359;

        private string() {}
    }

}
