package com.galmevik.scjcalendrier;

public final class R {

    public static final class anim {
        public static final int disappear = 2130771978;
        public static final int grow_from_bottom = 2130771984;
        public static final int grow_from_bottomleft_to_topright = 2130771985;
        public static final int grow_from_bottomright_to_topleft = 2130771986;
        public static final int grow_from_top = 2130771987;
        public static final int grow_from_topleft_to_bottomright = 2130771988;
        public static final int grow_from_topright_to_bottomleft = 2130771989;
        public static final int pump_bottom = 2130771990;
        public static final int pump_top = 2130771991;
        public static final int rail = 2130771992;
        public static final int shrink_from_bottom = 2130771993;
        public static final int shrink_from_bottomleft_to_topright = 2130771994;
        public static final int shrink_from_bottomright_to_topleft = 2130771995;
        public static final int shrink_from_top = 2130771996;
        public static final int shrink_from_topleft_to_bottomright = 2130771997;
        public static final int shrink_from_topright_to_bottomleft = 2130771998;
    }

    public static final class drawable {
        public static final int action_item_btn = 2131165246;
        public static final int action_item_selected = 2131165247;
        public static final int actionbar_suivi = 2131165256;
        public static final int arrow_down = 2131165272;
        public static final int arrow_up = 2131165273;
        public static final int arrow_up2 = 2131165274;
        public static final int background_aujourdhui = 2131165282;
        public static final int bordure_journee = 2131165307;
        public static final int header_bg = 2131165470;
        public static final int ic_launcher = 2131165482;
        public static final int icon = 2131165504;
        public static final int menu_cancel = 2131165528;
        public static final int menu_down_arrow = 2131165533;
        public static final int menu_eraser = 2131165534;
        public static final int menu_info = 2131165537;
        public static final int menu_ok = 2131165542;
        public static final int menu_search = 2131165548;
        public static final int menu_up_arrow = 2131165558;
        public static final int popup = 2131165600;
        public static final int suivi_editer = 2131165658;
        public static final int suivi_visite = 2131165659;
        public static final int suiviclient_consulter = 2131165663;
        public static final int suiviclient_suivi = 2131165670;
    }

    public static final class id {
        public static final int arrow_down = 2131230785;
        public static final int arrow_up = 2131230786;
        public static final int calendarRelativeLayout = 2131230953;
        public static final int calendarScrollView = 2131230954;
        public static final int calendarSplitterRelativeLayout = 2131230955;
        public static final int currentMonthRelativeLayout = 2131231235;
        public static final int currentMonthTextView = 2131231236;
        public static final int dayLabelsLinearLayout = 2131231248;
        public static final int dividerView = 2131231256;
        public static final int fridayRelativeLayout = 2131231280;
        public static final int hoursRelativeLayout = 2131231317;
        public static final int iv_icon = 2131231422;
        public static final int jour1HeaderRelativeLayout = 2131231424;
        public static final int jour2HeaderRelativeLayout = 2131231425;
        public static final int jour3HeaderRelativeLayout = 2131231426;
        public static final int jour4HeaderRelativeLayout = 2131231427;
        public static final int jour5HeaderRelativeLayout = 2131231428;
        public static final int jour6HeaderRelativeLayout = 2131231429;
        public static final int jour7HeaderRelativeLayout = 2131231430;
        public static final int lblJour1Lib = 2131231648;
        public static final int lblJour1Num = 2131231649;
        public static final int lblJour2Lib = 2131231650;
        public static final int lblJour2Num = 2131231651;
        public static final int lblJour3Lib = 2131231652;
        public static final int lblJour3Num = 2131231653;
        public static final int lblJour4Lib = 2131231654;
        public static final int lblJour4Num = 2131231655;
        public static final int lblJour5Lib = 2131231656;
        public static final int lblJour5Num = 2131231657;
        public static final int lblJour6Lib = 2131231658;
        public static final int lblJour6Num = 2131231659;
        public static final int lblJour7Lib = 2131231660;
        public static final int lblJour7Num = 2131231661;
        public static final int lblSemaine = 2131231821;
        public static final int menu_settings = 2131232060;
        public static final int mondayRelativeLayout = 2131232063;
        public static final int saturdayRelativeLayout = 2131232425;
        public static final int scroller = 2131232431;
        public static final int sundayRelativeLayout = 2131232478;
        public static final int thursdayRelativeLayout = 2131232537;
        public static final int time10amTextView = 2131232539;
        public static final int time10pmTextView = 2131232540;
        public static final int time11amTextView = 2131232541;
        public static final int time11pmTextView = 2131232542;
        public static final int time12amTextView = 2131232543;
        public static final int time12pmTextView = 2131232544;
        public static final int time1amTextView = 2131232545;
        public static final int time1pmTextView = 2131232546;
        public static final int time2amTextView = 2131232547;
        public static final int time2pmTextView = 2131232548;
        public static final int time3amTextView = 2131232549;
        public static final int time3pmTextView = 2131232550;
        public static final int time4amTextView = 2131232551;
        public static final int time4pmTextView = 2131232552;
        public static final int time5amTextView = 2131232553;
        public static final int time5pmTextView = 2131232554;
        public static final int time6amTextView = 2131232555;
        public static final int time6pmTextView = 2131232556;
        public static final int time7amTextView = 2131232557;
        public static final int time7pmTextView = 2131232558;
        public static final int time8amTextView = 2131232559;
        public static final int time8pmTextView = 2131232560;
        public static final int time9amTextView = 2131232561;
        public static final int time9pmTextView = 2131232562;
        public static final int tracks = 2131232576;
        public static final int tuesdayRelativeLayout = 2131232579;
        public static final int tv_title = 2131232589;
        public static final int wednesdayRelativeLayout = 2131232885;
    }

    public static final class layout {
        public static final int action_item_horizontal = 2131361817;
        public static final int action_item_vertical = 2131361818;
        public static final int calendrier = 2131361826;
        public static final int horiz_separator = 2131361917;
        public static final int popup_horizontal = 2131361956;
        public static final int popup_vertical = 2131361960;
    }

    public static final class menu {
        public static final int activity_main = 2131427328;
    }

    public static final class string {
        public static final int app_name = 2131558428;
        public static final int hello_world = 2131558628;
        public static final int lblJour1 = 2131558852;
        public static final int lblJour2 = 2131558853;
        public static final int lblJour3 = 2131558854;
        public static final int lblJour4 = 2131558855;
        public static final int lblJour5 = 2131558856;
        public static final int lblJour6 = 2131558857;
        public static final int lblJour7 = 2131558858;
        public static final int menu_settings = 2131559121;
    }

    public static final class style {
        public static final int Animations = 2131623940;
        public static final int Animations_PopDownMenu = 2131623941;
        public static final int Animations_PopDownMenu_Center = 2131623942;
        public static final int Animations_PopDownMenu_Left = 2131623943;
        public static final int Animations_PopDownMenu_Reflect = 2131623944;
        public static final int Animations_PopDownMenu_Right = 2131623945;
        public static final int Animations_PopUpMenu = 2131623946;
        public static final int Animations_PopUpMenu_Center = 2131623947;
        public static final int Animations_PopUpMenu_Left = 2131623948;
        public static final int Animations_PopUpMenu_Reflect = 2131623949;
        public static final int Animations_PopUpMenu_Right = 2131623950;
        public static final int AppBaseTheme = 2131623951;
        public static final int AppTheme = 2131623952;
        public static final int celluleAgenda = 2131624268;
        public static final int enteteJour = 2131624270;
        public static final int tdHeure = 2131624293;
    }
}
