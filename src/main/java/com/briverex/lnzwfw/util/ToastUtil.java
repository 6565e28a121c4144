package com.briverex.lnzwfw.util;

import android.widget.Toast;

import com.briverex.lnzwfw.MyApplication;

public class ToastUtil {

    private static Toast toast;

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToast(int resId) {
        showToast(MyApplication.context.getString(resId));
    }
}
