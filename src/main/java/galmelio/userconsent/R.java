package galmelio.userconsent;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02002a;
    }
    public static final class id {
        public static final int button_cd_agree=0x7f080032;
        public static final int button_cd_disagree=0x7f080031;
        public static final int button_cd_hint_link=0x7f08002e;
        public static final int button_cd_ok=0x7f080034;
        public static final int linlay_cd_buttonOk=0x7f080033;
        public static final int linlay_cd_buttonsMustAccept=0x7f080030;
        public static final int rellay_cd_main=0x7f080025;
        public static final int scrollView1=0x7f080026;
        public static final int txt_cd_euText=0x7f08002f;
        public static final int txt_cd_header=0x7f080027;
        public static final int txt_cd_hint=0x7f08002c;
        public static final int txt_cd_hint_link=0x7f08002d;
        public static final int txt_cd_longText=0x7f080029;
        public static final int txt_cd_policy=0x7f08002a;
        public static final int txt_cd_policy_link=0x7f08002b;
        public static final int txt_cd_shortText=0x7f080028;
    }
    public static final class layout {
        public static final int consent_dialog=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        /**
            Base application theme, dependent on API level. This theme is replaced
            by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
    
        Theme customizations available in newer API levels can go in
            res/values-vXX/styles.xml, while customizations related to
            backward-compatibility can go here.
    
        Base application theme for API 11+. This theme completely replaces
            AppBaseTheme from res/values/styles.xml on API 11+ devices.
    */
        public static final int AppBaseTheme=0x7f070000;
        /**  Application theme.  */
        public static final int AppTheme=0x7f070001;
    }
}
