// Stand-in for the R class of the vendor fetal-monitor module (com.example.xmzy), whose resources were merged into
// the app: each name used by com.activity and com.view points at the app's resource of the same name.
package com.example.xmzy;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int gradientcolor = com.pelnonix.yunwei.R.color.gradientcolor;
    }

    public static final class drawable {
        public static final int arrow = com.pelnonix.yunwei.R.drawable.arrow;
        public static final int btn_inclickable = com.pelnonix.yunwei.R.drawable.btn_inclickable;
        public static final int btn_smallcorner_skin = com.pelnonix.yunwei.R.drawable.btn_smallcorner_skin;
        public static final int searche_animation = com.pelnonix.yunwei.R.drawable.searche_animation;
    }

    public static final class id {
        public static final int back = com.pelnonix.yunwei.R.id.back;
        public static final int home_cetaixin_bindhospital = com.pelnonix.yunwei.R.id.home_cetaixin_bindhospital;
        public static final int home_cetaixincircle = com.pelnonix.yunwei.R.id.home_cetaixincircle;
        public static final int home_searchrbar = com.pelnonix.yunwei.R.id.home_searchrbar;
        public static final int home_searchstate = com.pelnonix.yunwei.R.id.home_searchstate;
        public static final int line_gs_data = com.pelnonix.yunwei.R.id.line_gs_data;
        public static final int line_quitbtn = com.pelnonix.yunwei.R.id.line_quitbtn;
        public static final int line_showview = com.pelnonix.yunwei.R.id.line_showview;
        public static final int line_stopbtn = com.pelnonix.yunwei.R.id.line_stopbtn;
        public static final int line_taidongbtn = com.pelnonix.yunwei.R.id.line_taidongbtn;
        public static final int line_td_data = com.pelnonix.yunwei.R.id.line_td_data;
        public static final int line_time = com.pelnonix.yunwei.R.id.line_time;
        public static final int line_tx_data = com.pelnonix.yunwei.R.id.line_tx_data;
    }

    public static final class layout {
        public static final int xml_home_cetaixin = com.pelnonix.yunwei.R.layout.xml_home_cetaixin;
        public static final int xml_line = com.pelnonix.yunwei.R.layout.xml_line;
    }
}
