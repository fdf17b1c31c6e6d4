package com.telrano.kandianbao.constant;

/**
 * Shared constants.
 */
public class Constant {

    /** Index letters of the hot-shops side bar: A to Z, then "#" for names with no letter. */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
}
