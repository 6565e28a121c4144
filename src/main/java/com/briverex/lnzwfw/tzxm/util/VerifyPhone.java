package com.briverex.lnzwfw.tzxm.util;

import android.widget.EditText;

import java.util.regex.Pattern;

/** Format checks for the contact phone and email fields of the declaring-unit forms. */
public class VerifyPhone {
    // mainland mobile number, or a landline with area code (e.g. 024-12345678)
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern LANDLINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    private static final Pattern EMAIL =
            Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** True if text is a mobile or landline number; otherwise focuses and shakes the field. */
    public boolean verifyPhone(String text, EditText view) {
        String s = text == null ? "" : text.trim();
        return check(MOBILE.matcher(s).matches() || LANDLINE.matcher(s).matches(), view);
    }

    /** True if text is an email address; otherwise focuses and shakes the field. */
    public boolean isEmail(String text, EditText view) {
        String s = text == null ? "" : text.trim();
        return check(EMAIL.matcher(s).matches(), view);
    }

    private boolean check(boolean ok, EditText view) {
        if (!ok && view != null) {
            view.requestFocus();
            AnimationSets.startShake(view);
        }
        return ok;
    }
}
