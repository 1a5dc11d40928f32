/*
 * Checks phone, SMS code and password input. On the first failed check it shows a toast with the
 * reason and returns false, so callers only need the boolean.
 */
package com.evdeza.papa.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed into the account forms. A failed check tells the user why.
 */
public final class Validator {
    /**
     * Matches 11 digits that start with 1 and have a second digit from 3 to 9: 13812345678 passes
     * and 12812345678 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Matches 4 to 6 digits only, so 123 and 1234567 both fail.
     */
    private static final Pattern SMS_CODE = Pattern.compile("^\\d{4,6}$");
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;

    private Validator() {
    }

    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return false;
        }
        // The value is trimmed before matching, so surrounding spaces are allowed. A string of
        // only spaces is not empty to isEmpty, and it fails here with the "wrong number" message.
        if (!PHONE.matcher(phone.trim()).matches()) {
            ToastUtils.show("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    public static boolean checkSmsCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return false;
        }
        if (!SMS_CODE.matcher(code.trim()).matches()) {
            ToastUtils.show("请输入正确的验证码");
            return false;
        }
        return true;
    }

    public static boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return false;
        }
        // Length is not trimmed and counts spaces. The range is 6 to 16 inclusive, so 5 characters
        // fail and 16 pass.
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            ToastUtils.show("密码长度为" + PASSWORD_MIN + "-" + PASSWORD_MAX + "位");
            return false;
        }
        return true;
    }
}
