package com.telrano.kandianbao.bejson.contactview;

import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs;

import java.util.Comparator;

/**
 * Orders the shop groups by their initial: digits, then A to Z, and the "#" group (names that
 * start with no letter) last.
 */
public class PinyinComparator implements Comparator<Shopipcs> {

    @Override
    public int compare(Shopipcs o1, Shopipcs o2) {
        String a = o1.getInitial() == null ? "#" : o1.getInitial();
        String b = o2.getInitial() == null ? "#" : o2.getInitial();
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }
}
