package com.telrano.kandianbao.util;

import java.nio.charset.Charset;

/**
 * First pinyin letter of a name, for grouping and sorting lists by initial.
 *
 * GB2312 orders its level-1 Chinese characters by pinyin, so the code of a character tells its
 * initial: each letter below starts at the code of its boundary character (no pinyin syllable
 * starts with I, U or V). Level-2 characters (ordered by radical) and other symbols give "#".
 */
public class HanziToPinyin {

    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    /** First character of each letter's range, then the first code after the level-1 block. */
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final int LEVEL1_END = 0xD7FA;
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final int[] CODES = new int[BOUNDARIES.length()];

    static {
        for (int i = 0; i < CODES.length; i++) {
            CODES[i] = gbCode(BOUNDARIES.charAt(i));
        }
    }

    private static int gbCode(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        return b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : -1;
    }

    /** "A".."Z" for a Latin letter or a level-1 Chinese character first, otherwise "#". */
    public static String getPinYinFirst(String text) {
        if (text == null || text.trim().isEmpty()) {
            return "#";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        int code = gbCode(c);
        if (code < CODES[0] || code >= LEVEL1_END) {
            return "#";
        }
        for (int i = CODES.length - 1; i >= 0; i--) {
            if (code >= CODES[i]) {
                return String.valueOf(LETTERS[i]);
            }
        }
        return "#";
    }

    /** The same initial, used where VIP names are sorted. */
    public static String getPinYinFirst2(String text) {
        return getPinYinFirst(text);
    }
}
