package com.comix.overwatch;

public final class R {

    public static final class attr {
        public static final int hive_animDuration = 2130968896;
        public static final int hive_color = 2130968897;
        public static final int hive_cornerRadius = 2130968898;
        public static final int hive_maxAlpha = 2130968899;
        public static final int hive_rainbow = 2130968900;
        public static final int hive_shrink = 2130968901;
    }

    public static final class string {
        public static final int app_name = 2131755044;
    }

    public static final class styleable {
        public static final int[] HiveProgressView = new int[]{
                R.attr.hive_animDuration,
                R.attr.hive_color,
                R.attr.hive_cornerRadius,
                R.attr.hive_maxAlpha,
                R.attr.hive_rainbow,
                R.attr.hive_shrink
        };
        public static final int HiveProgressView_hive_animDuration = 0;
        public static final int HiveProgressView_hive_color = 1;
        public static final int HiveProgressView_hive_cornerRadius = 2;
        public static final int HiveProgressView_hive_maxAlpha = 3;
        public static final int HiveProgressView_hive_rainbow = 4;
        public static final int HiveProgressView_hive_shrink = 5;
    }
}
