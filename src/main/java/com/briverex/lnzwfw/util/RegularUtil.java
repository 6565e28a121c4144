package com.briverex.lnzwfw.util;

import android.widget.EditText;

public class RegularUtil {

    private static final int[] ID_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    //18位身份证号，校验最后一位
    public static boolean isValidate18Idcard(String idcard) {
        if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * ID_WEIGHT[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == ID_CHECK[sum % 11];
    }

    public static boolean isPhoneNumCorrect(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isPhoneNumCorrect(EditText editText) {
        return isPhoneNumCorrect(editText.getText().toString().trim());
    }

    public static boolean isChinese(String str) {
        return str != null && str.matches("[\u4e00-\u9fa5]+");
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    public static boolean isWebUrl(String str) {
        return str != null && str.matches("(?i)^https?://\\S+$");
    }

    //中文字、英文字母、数字和下划线
    public static boolean isUserNameCorrect(String name) {
        return name != null && name.matches("[\u4e00-\u9fa5a-zA-Z0-9_]+");
    }

    //字母和数字组合，8位以上
    public static boolean isPswCorrect(String psw) {
        return psw != null && psw.matches("(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z0-9]{8,}");
    }
}
