package com.galmevik.datagrid;

public final class R {
    public static final class anim {
        public static final int drag_right=0x7f01000f;
    }
    public static final class attr {
        public static final int css_button=0x7f030073;
        public static final int css_edittext=0x7f030074;
        public static final int css_image=0x7f030075;
        public static final int css_layout=0x7f030076;
        public static final int css_scrollview=0x7f030077;
        public static final int css_spinner=0x7f030078;
        public static final int css_textview=0x7f030079;
        public static final int first_name=0x7f030099;
        public static final int header_backcolor=0x7f0300a0;
        public static final int last_name=0x7f0300b6;
    }
    public static final class drawable {
        public static final int background_no_obliged=0x7f07006a;
        public static final int background_obliged=0x7f07006b;
        public static final int background_spinner_obliged=0x7f070070;
        public static final int bordergrid=0x7f07007d;
        public static final int btnpressed=0x7f070081;
        public static final int button_pressed=0x7f070086;
        public static final int checkbox_selector=0x7f07009d;
        public static final int checked=0x7f0700a0;
        public static final int clouds1=0x7f0700ae;
        public static final int ic_launcher=0x7f070133;
        public static final int icon=0x7f070149;
        public static final int map_down=0x7f07015b;
        public static final int nochecked=0x7f070191;
        public static final int tab_bg=0x7f0701f4;
        public static final int test=0x7f0701f8;
    }
    public static final class id {
        public static final int btnAnnulerTime=0x7f080051;
        public static final int btnReglerTime=0x7f0800ad;
        public static final int cloud=0x7f080179;
        public static final int custHeure=0x7f08020b;
        public static final int custMinute=0x7f08020c;
        public static final int litem=0x7f0804d7;
        public static final int txtItemText1=0x7f0807f0;
        public static final int txtItemText2=0x7f0807f1;
    }
    public static final class layout {
        public static final int cloud=0x7f0a004a;
        public static final int custom_timepicker=0x7f0a0074;
        public static final int item=0x7f0a008c;
        public static final int main=0x7f0a0092;
        public static final int spinner_item=0x7f0a00c6;
        public static final int spinner_itemsmall=0x7f0a00c9;
        public static final int spinner_itemwhite=0x7f0a00ca;
    }
    public static final class string {
        public static final int app_name=0x7f0d001c;
        public static final int btnAnnulerTime=0x7f0d0026;
        public static final int btnReglerTime=0x7f0d007c;
        public static final int hello=0x7f0d00e4;
    }
    public static final class styleable {
        public static final int[] scjButton={
            0x7f030073
        };
        public static final int[] scjDataGrid={
            0x7f0300a0
        };
        public static final int[] scjEditText={
            0x7f030074
        };
        public static final int[] scjImageView={
            0x7f030075
        };
        public static final int[] scjLinearLayout={
            0x7f030076
        };
        public static final int[] scjScrollView={
            0x7f030077
        };
        public static final int[] scjSpinner={
            0x7f030078
        };
        public static final int[] scjTextView={
            0x7f030079,
            0x7f030099,
            0x7f0300b6
        };
        public static final int scjButton_css_button=0;
        public static final int scjDataGrid_header_backcolor=0;
        public static final int scjEditText_css_edittext=0;
        public static final int scjImageView_css_image=0;
        public static final int scjLinearLayout_css_layout=0;
        public static final int scjScrollView_css_scrollview=0;
        public static final int scjSpinner_css_spinner=0;
        public static final int scjTextView_css_textview=0;
        public static final int scjTextView_first_name=1;
        public static final int scjTextView_last_name=2;
    }
}
