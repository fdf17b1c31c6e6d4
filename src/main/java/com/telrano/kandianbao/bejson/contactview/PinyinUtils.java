package com.telrano.kandianbao.bejson.contactview;

import android.icu.text.Transliterator;

/**
 * Pinyin of a text, for searching and grouping names: Chinese characters become their pinyin
 * without tones or spaces ("北京店" gives "beijingdian"), other characters stay as they are. The
 * platform's ICU Han-Latin transliterator does the conversion.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    public static synchronized String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
