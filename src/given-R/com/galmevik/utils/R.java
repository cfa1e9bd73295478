package com.galmevik.utils;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f07012a;
    }
    public static final class string {
        public static final int app_name=0x7f0d001c;

        public static final int hello=0x7f0d00e3;

    }
}
