/*
 * Builds Universal Image Loader display options with memory and disk caching, returning a new
 * options object on each call, and renders bytes as hex text.
 */
package com.telranex.iohawk.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loading options and a byte formatter.
 */
public class Utils {

    // 首页轮播图
    public static DisplayImageOptions getMainCarouselOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    // 用户头像
    public static DisplayImageOptions getPortraitImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xff turns a negative byte into 0..255, so (byte) 0xF3 prints as "f3" and not
            // a sign-extended "fffffff3"; each byte always gives two lowercase digits, so {0x0A,
            // (byte) 0xF3} gives "0af3".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
