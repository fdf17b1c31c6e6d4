package com.telrano.kandianbao.util;

import android.text.TextUtils;

/**
 * Checks a mainland mobile number: 11 digits starting with 1 and then 3 to 9.
 */
public class PhoneUtil {

    public static boolean isPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
