package galmelio.handycollection;

public final class R {
    public static final class dimen {
        public static final int margin_radiobtn_right = 2131034116;
        public static final int padding_checkbox_between = 2131034115;
        public static final int padding_imgbutton = 2131034117;
        public static final int padding_large = 2131034114;
        public static final int padding_medium = 2131034113;
        public static final int padding_small = 2131034112;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837546;
        public static final int icon_cancel = 2130837551;
        public static final int icon_ok = 2130837552;
    }

    public static final class id {
        public static final int button_diaRate_cancel = 2131230797;
        public static final int button_diaRate_goToPlayStore = 2131230799;
        public static final int checkBox_diaRate_neverAskAgain = 2131230796;
        public static final int rellay_diaRate_main = 2131230793;
        public static final int textView_diaRate_header = 2131230794;
        public static final int imgview_diaRate_cancel = 2131230798;
        public static final int textView_diaRate_text = 2131230795;
        public static final int scrollView1 = 2131230758;
        public static final int imgview_diaRate_goToPlayStore = 2131230800;
    }

    public static final class layout {
        public static final int dialog_rate = 2130903043;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int diaRate_btnGoToPS = 2131099653;
        public static final int diaRate_close = 2131099652;
        public static final int diaRate_neverAskAgain = 2131099651;
        public static final int diaRate_text = 2131099650;
        public static final int diaRate_title = 2131099649;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
