/*
 * Shows the details of an application that was refused. It fills the header sentence, applicant,
 * department, run number, time limit and a QR code. getAndSetData starts getReson's request, which
 * toggles the refusal-reason row. It then loads the item info and, only after that succeeds,
 * fetches the refusal reason again to build the header text. All requests share the insId taken
 * from the "data" extra.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mydeclare.model.GetAlterReasonModel;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.mydeclare.model.ResonModel;
import com.briverex.lnzwfw.mydeclare.model.ThingsInfoModel;
import com.briverex.lnzwfw.qrcode.utils.EncodingUtils;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe : 办件详情——不予受理信息页
 */
@ContentView(R.layout.activity_refuse_things_info)
public class RefuseThingsInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_title_hint)
    private TextView tv_head_hint;  //头部提示语
    @ViewInject(R.id.tv_apply)
    private TextView tv_apply;  //申请人
    @ViewInject(R.id.tv_department)
    private TextView tv_department;  //主办部门
    @ViewInject(R.id.tv_num)
    private TextView tv_num;   //办件编号
    @ViewInject(R.id.tv_request_time)
    private TextView tv_request_time;    //承诺时限
    @ViewInject(R.id.tv_reason_get)
    private TextView tv_reason_get;    //不予受理原因
    @ViewInject(R.id.tv_revert_time)
    private TextView tv_revert_time;    //撤回时间
    @ViewInject(R.id.iv_code)
    private ImageView iv_code;      //二维码
    @ViewInject(R.id.ll_reason)
    private LinearLayout ll_reason;  //不予受理原因
    @ViewInject(R.id.ll_revert)
    private LinearLayout ll_revert;  //撤回时间

    private MyDeclareListModel model;

    @Override
    public void initViews() {
        if (getIntent() != null) {
            // The caller must supply extras with a MyDeclareListModel under "data". The title
            // comes from a separate "title" string extra.
            model = (MyDeclareListModel) getIntent().getExtras().getSerializable("data");
            setTitle(getIntent().getStringExtra("title"));
        }

        getAndSetData();
    }

    public void getAndSetData() {
        // Sent before the item info request, and its callback fills the reason row on its own, so
        // the two responses may arrive in either order.
        getReson();

        // Declared final because the nested callback below reuses the same parameters for the
        // reason request.
        final HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        // With no model, the request goes out without insId.
        if (model != null) {
            params.put("insId", model.getInsId());
            Log.i("123", "ainsId：" + model.getInsId());
        }

        HttpUtil.httpGet("/v2/approvals/item_info", params, new JsonCallback<BaseModel<ThingsInfoModel>>() {
            @Override
            public void onSuccess(final BaseModel<ThingsInfoModel> thingsInfoModelBaseModel, Call call, Response response) {
                // Chained inside the info callback because the header sentence needs both the info
                // fields and the reason.
                HttpUtil.httpGet("/v2/approvals/item_reject_reason", params, new JsonCallback<BaseModel<GetAlterReasonModel>>() {
                    @Override
                    public void onSuccess(BaseModel<GetAlterReasonModel> model, Call call, Response response) {
                        // A null reason becomes "", so the sentence still reads without it.
                        String reason = model.results.getReject_reason() == null ? "" : model.results.getReject_reason();
                        // Example: start time T, process name P and reason R give
                        // "您（单位、个人）于T提交的P申请。经审查，R无法受理,现决定不予受理。".
                        String head_hint = "您（单位、个人）于" + thingsInfoModelBaseModel.results.getStartTime() + "提交的"
                                + thingsInfoModelBaseModel.results.getProcessName() + "申请。经审查，" + reason + "无法受理,现决定不予受理。";

                        tv_head_hint.setText(head_hint);
                        tv_apply.setText(thingsInfoModelBaseModel.results.getAppPersonName());
                        tv_department.setText(thingsInfoModelBaseModel.results.getDepartment_name());
                        tv_num.setText(thingsInfoModelBaseModel.results.getRunnumber());
                        // Appends the working-days unit, so a limit of 5 shows as "5工作日".
                        tv_request_time.setText(thingsInfoModelBaseModel.results.getCommitment_limit() + "工作日");
                        // A refused application has no withdrawal time, so that row is always
                        // hidden here.
                        ll_revert.setVisibility(View.GONE);

                        // Encodes the run number, the same value shown in tv_num, as a 500 by 500
                        // QR bitmap.
                        Bitmap qr_bitmap = EncodingUtils.createQRCode(thingsInfoModelBaseModel.results.getRunnumber(), 500, 500, null);
                        iv_code.setImageBitmap(qr_bitmap);
                    }
                });
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Shows the error message, and confirming the dialog closes the page, since there
                // is nothing to display.
                android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(RefuseThingsInfoActivity.this)
                        .setTitle("提示")
                        .setMessage(e.getMessage())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        });
    }


    /**
     * Runs only when a model is present. Without one, no request is sent and the reason row keeps
     * its layout default.
     */
    public void getReson() {
        final HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("access_token", U.access_token);
        if (model != null) {
            params.put("insId", model.getInsId());
            HttpUtil.httpGet("/v2/approvals/item_reject_reason", params, new JsonCallback<BaseModel<ResonModel>>() {
                @Override
                public void onSuccess(BaseModel<ResonModel> model, Call call, Response response) {
                    // A null reason leaves the row untouched. An empty one hides it, and any other
                    // value shows the text.
                    if (model.results.getReject_reason() != null) {
                        if (model.results.getReject_reason().equals("")) {
                            ll_reason.setVisibility(View.GONE);
                        } else {
                            ll_reason.setVisibility(View.VISIBLE);
                            tv_reason_get.setText(model.results.getReject_reason());
                        }
                    }
                }
            });
        }
    }
}
