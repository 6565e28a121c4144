/*
 * Lets the user pick an expected submission date for an approval item and then tells the server
 * that the item will be handled at the department. onCreate reads rapi_uuid and item_code from the
 * launching Intent and works out today's date in two formats. viewInit then wires up the back
 * button, the date field and the confirm button. The confirm handler checks the chosen date
 * against today and sends a GET through Utzxm.get. The activity closes only when the server
 * answers with error_code "0"; the other codes it knows are shown as toasts.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.DateTimePickDialogUtil;
import com.briverex.lnzwfw.util.U;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/*企业项目 现场办理*/
public class XianChangBanLiActivity extends Activity {
    private EditText et_date;
    private Button bt_querensongjian;
    private ImageButton imgbtnBack;
    /**
     * The starting value handed to the date picker dialog; onCreate sets it to today in the 年月日
     * format.
     */
    private String initStartDateTime = "";
    private String expect_subm = "";
    private String todayDisplay = "";
    /**
     * Today in yyyy-MM-dd form. It is both the initial text of et_date and the baseline for the
     * past-date check in the confirm handler.
     */
    private String todayDate = "";

    private String rapi_uuid;
    private String item_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_xian_chang_ban_li);

        Intent intent = getIntent();
        rapi_uuid = intent.getStringExtra("rapi_uuid");
        item_code = intent.getStringExtra("item_code");

        long time = System.currentTimeMillis();
        // Both formatters work on the same curDate, so todayDisplay and todayDate always describe
        // the same day in different formats.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日"); //初始化Formatter的转换格式。
        Date curDate = new Date(time);
        todayDisplay = formatter.format(curDate);
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd"); //初始化Formatter的转换格式。
        todayDate = formatter2.format(curDate);

        initStartDateTime = todayDisplay;

        System.out.println("item_code:-----"+item_code+"rapi_uuid:----"+rapi_uuid);

        viewInit();
    }

    private void viewInit() {
        et_date = findViewById(R.id.et_date);
        bt_querensongjian = findViewById(R.id.bt_querensongjian);
        imgbtnBack = findViewById(R.id.imgbtnBack);

        // The field is prefilled with today, so confirming without opening the picker sends
        // today's date, whose day difference of 0 passes the check.
        et_date.setText(todayDate);

        //返回
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //送达日期
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at initStartDateTime and is given et_date as the field that
                // receives the chosen value.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                        XianChangBanLiActivity.this, initStartDateTime);
                dateTimePicKDialog.dateTimePicKDialog(et_date);
            }
        });

        //确认送件
        bt_querensongjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expect_subm = et_date.getText().toString();
                System.out.println("送件日期：" + expect_subm);
                SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
                long day;
                // day is a difference in milliseconds, not days: tomorrow gives 86,400,000, today
                // gives 0 and yesterday gives -86,400,000, so only a negative value is rejected.
                try {
                    day = myFormatter.parse(expect_subm).getTime() - myFormatter.parse(todayDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    // Text that does not parse, including an empty field, counts as a difference
                    // of 0; non-empty text of this kind passes the past-date check and is sent as
                    // it stands.
                    day = 0;
                }
                // The empty check comes first, so a blank field gets the fill-in prompt even
                // though its parse failure already forced day to 0.
                if (expect_subm.equals("")) {
                    Utzxm.toast(XianChangBanLiActivity.this, "请填写送达日期");
                } else if (day < 0) {
                    Utzxm.toast(XianChangBanLiActivity.this, "送达日期必须高于当前日期");
                } else {
                    // The query carries the shared U.access_token, the rapi_uuid and item_code
                    // from the Intent, a fixed hand_mode value and the chosen date.
                    Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/approvals/select_hand_mode?" +
                            "appkey=YOUR_APP_KEY&" +
                            "access_token=" + U.access_token +
                            "&rapi_uuid=" + rapi_uuid +
                            "&item_code=" + item_code +
                            "&hand_mode=到部门办理&expect_submit_date=" + expect_subm, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            try {
                                System.out.println("现场办理返回值：" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws if either key is absent, which sends control to
                                // the generic data-error toast, so a reply needs error_msg even
                                // when it succeeds.
                                String error_code = jsonObject.getString("error_code");
                                String error_msg = jsonObject.getString("error_msg");

                                if (error_code.equals("0")) {
                                    finish();
                                } else if (error_code.equals("30201")) {
                                    Utzxm.toast(XianChangBanLiActivity.this, "获取项目信息失败，项目（或审批事项）不存在");
                                } else if (error_code.equals("30202")) {
                                    Utzxm.toast(XianChangBanLiActivity.this, "获取项目信息失败，不是你的项目（或审批事项）");
                                } else if (error_code.equals("30702")) {
                                    Utzxm.toast(XianChangBanLiActivity.this, "获取项目信息失败，没有找到相关数据");
                                }else if (error_code.equals("30703")) {
                                    Utzxm.toast(XianChangBanLiActivity.this, "流程错误");
                                }else if (error_msg.equals("时间不可低于当前时间create_time")) {
                                    Utzxm.toast(XianChangBanLiActivity.this, "办理时间不能低于当前时间");
                                } else if (error_code.equals("20102")) {
                                    Utzxm.toast(XianChangBanLiActivity.this, "请填写送达日期");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utzxm.toast(XianChangBanLiActivity.this, "返回数据异常，请稍后重试");
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Transport-level failure, such as no connection; the activity stays
                            // open so the user can retry.
                            Utzxm.toast(XianChangBanLiActivity.this, "网络请求失败，请检查网络后重试");
                        }
                    });
                }
            }
        });

    }
}
