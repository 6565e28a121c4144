package com.briverex.lnzwfw.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

public class StrUtils {

    public static String getEdtTxtContent(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static boolean isEdtTxtEmpty(EditText editText) {
        return getEdtTxtContent(editText).length() == 0;
    }

    public static String getFirstChar(String str) {
        return str == null || str.length() == 0 ? "" : str.substring(0, 1);
    }

    //是否含有汉字
    public static boolean isHasChinese(String str) {
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    //是否全是汉字
    public static boolean isChinese(String str) {
        return str != null && str.matches("[\u4e00-\u9fa5]+");
    }

    public static boolean isStr1ContainStr2(String str1, String str2) {
        return str1 != null && str2 != null && str1.contains(str2);
    }

    public static boolean isEmail(String str) {
        return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
