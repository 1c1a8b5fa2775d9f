package android.support.v7.b;

public final class a_2 {

    public static final class a_3 {

        /**
         * Resource ids are plain int constants. Their values must match the resources packaged
         * with the app.
         */
        public static final int cardview_dark_background = 2131558434;
        public static final int cardview_light_background = 2131558435;
        public static final int cardview_shadow_end_color = 2131558436;
        public static final int cardview_shadow_start_color = 2131558437;
    }

    public static final class b_2 {

        public static final int cardview_compat_inset_shadow = 2131296356;
        public static final int cardview_default_elevation = 2131296357;
        public static final int cardview_default_radius = 2131296358;
    }

    public static final class c_2 {

        public static final int Base_CardView = 2131361971;
        public static final int CardView = 2131361950;
        public static final int CardView_Dark = 2131362013;
        public static final int CardView_Light = 2131362014;
    }

    public static final class d {

        /**
         * Each CardView_* constant below is an index into this array, so entries and indices must
         * keep the same order.
         */
        public static final int CardView[] = {
                16843071,
                16843072,
                2130772213,
                2130772214,
                2130772215,
                2130772216,
                2130772217,
                2130772218,
                2130772219,
                2130772220,
                2130772221,
                2130772222,
                2130772223
        };

        /**
         * Indices 0 and 1 carry the android_ prefix. The array has 13 entries, so the last valid
         * index is 12.
         */
        public static final int CardView_android_minWidth = 0;

        public static final int CardView_android_minHeight = 1;

        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardUseCompatPadding = 6;
        public static final int CardView_cardPreventCornerOverlap = 7;

        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingLeft = 9;
        public static final int CardView_contentPaddingRight = 10;
        public static final int CardView_contentPaddingTop = 11;
        public static final int CardView_contentPaddingBottom = 12;
    }
}
