/*
 * Maps resource names to integer identifiers, grouped by resource kind in nested classes of
 * compile-time constants, so other code can refer to drawables, attributes, strings, an animation,
 * layouts and view ids by name rather than by raw number. There are no methods and no mutable
 * state. The groups link in one place: the styleable array repeats the two attr values, and its
 * index constants address positions in that array.
 */
package com.galmevik.datagrid;

public final class R {
    public static final class drawable {
        public static final int background_no_obliged = 0x7f070069;
        public static final int background_obliged = 0x7f07006a;
        public static final int background_spinner_obliged = 0x7f07006f;
        public static final int bordergrid = 0x7f07007a;
        public static final int btnpressed = 0x7f07007e;
        public static final int button_pressed = 0x7f070083;
        public static final int checkbox_selector = 0x7f070098;
        public static final int checked = 0x7f07009b;
        public static final int clouds1 = 0x7f0700a9;
        public static final int ic_launcher = 0x7f07012a;
        public static final int icon = 0x7f070140;
        public static final int map_down = 0x7f070152;
        public static final int nochecked = 0x7f070188;
        public static final int tab_bg = 0x7f0701e9;
        public static final int test = 0x7f0701ed;
    }
    public static final class attr {
        public static final int first_name = 0x7f030077;
        public static final int last_name = 0x7f03008a;
    }
    public static final class string {
        public static final int app_name = 0x7f0d001c;
        public static final int btnAnnulerTime = 0x7f0d0025;
        public static final int btnReglerTime = 0x7f0d007b;
        public static final int hello = 0x7f0d00e3;
    }
    public static final class styleable {
        /**
         * Holds the first_name and last_name attr values in that order, 0x7f030077 then
         * 0x7f03008a, so reordering the entries would change what the index constants below
         * select.
         */
        public static final int[] scjTextView = {
            0x7f030077,
            0x7f03008a
        };
        /**
         * Position of first_name in scjTextView: scjTextView[0] is 0x7f030077, the same value as
         * attr.first_name.
         */
        public static final int scjTextView_first_name = 0;
        /**
         * Index 1 selects 0x7f03008a, the same value as attr.last_name.
         */
        public static final int scjTextView_last_name = 1;
    }
    public static final class anim {
        public static final int drag_right = 0x7f01000b;
    }
    public static final class layout {
        public static final int cloud = 0x7f0a004a;
        public static final int custom_timepicker = 0x7f0a0074;
        public static final int item = 0x7f0a0083;
        public static final int main = 0x7f0a0089;
        public static final int spinner_item = 0x7f0a00bd;
        public static final int spinner_itemsmall = 0x7f0a00c0;
        public static final int spinner_itemwhite = 0x7f0a00c1;
    }
    public static final class id {
        /**
         * Shares its name with string.btnAnnulerTime but holds a different value; each nested
         * class is its own namespace, so equal names across groups do not clash.
         */
        public static final int btnAnnulerTime = 0x7f08004f;
        public static final int btnReglerTime = 0x7f0800ab;
        /**
         * Same name as layout.cloud but a separate identifier with its own value.
         */
        public static final int cloud = 0x7f080172;
        public static final int custHeure = 0x7f080205;
        public static final int custMinute = 0x7f080206;
        public static final int litem = 0x7f0804bf;
        public static final int txtItemText1 = 0x7f0807be;
        public static final int txtItemText2 = 0x7f0807bf;
    }
}
