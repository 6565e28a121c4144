package com.briverex.lnzwfw.tzxm.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog for a date field. Starts at initDateTime ("yyyy年MM月dd日" or "yyyy-MM-dd";
 * today if it parses as neither) and writes the chosen date into the field as "yyyy-MM-dd".
 */
public class DateTimePickDialogUtil {
    private final Activity activity;
    private final Calendar initDate = Calendar.getInstance();

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        for (String pattern : new String[]{"yyyy年MM月dd日", "yyyy-MM-dd"}) {
            if (initDateTime == null) {
                break;
            }
            try {
                initDate.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(initDateTime));
                break;
            } catch (ParseException e) {
                // try the next pattern; keep today if none matches
            }
        }
    }

    public AlertDialog dateTimePicKDialog(final EditText target) {
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(initDate.get(Calendar.YEAR), initDate.get(Calendar.MONTH),
                initDate.get(Calendar.DAY_OF_MONTH), null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("请选择日期")
                .setView(datePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        datePicker.clearFocus(); // commits a value typed into the picker
                        target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d",
                                datePicker.getYear(), datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }
}
