/*
 * Shows an acceptance notice for one application. initViews reads the list entry passed under the
 * "data" extra, then getAndSetData sends a GET to /v2/approvals/item_info with the app key,
 * U.access_token and the entry's insId. On success the response fills the notice text, applicant,
 * department, run number, time limit, accepted time and a QR code of the run number. On error a
 * dialog shows the message, and closing it finishes the screen.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.mydeclare.model.ThingsInfoModel;
import com.briverex.lnzwfw.qrcode.utils.EncodingUtils;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_accecpt_things_info)
public class AccecptThingsInfoActivity extends BaseActivity {


    private MyDeclareListModel model;
    @ViewInject(R.id.iv_code)
    private ImageView iv_code;
    @ViewInject(R.id.tv_title_hint)
    private TextView tv_head_hint;
    @ViewInject(R.id.tv_apply)
    private TextView tv_apply;
    @ViewInject(R.id.tv_department)
    private TextView tv_department;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.tv_request_time)
    private TextView tv_request_time;
    @ViewInject(R.id.tv_accecpt_time)
    private TextView tv_accecpt_time;


    @Override
    public void initViews()
    {
        setTitle("受理告知单");

        if (getIntent() != null)
        {
            //知晓请求办事信息
            model = (MyDeclareListModel) getIntent().getExtras().getSerializable("data");
        }
        getAndSetData();
    }

    public void getAndSetData()
    {
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        // When no entry was passed, the request is still sent, but without insId.
        if (model != null)
            httpParams.put("insId", model.getInsId());
        HttpUtil.httpGet("/v2/approvals/item_info", httpParams, new JsonCallback<BaseModel<ThingsInfoModel>>() {
            // Inside this callback, model is the parsed response and shadows the field of the same
            // name; its results field holds the ThingsInfoModel.
            @Override
            public void onSuccess(BaseModel<ThingsInfoModel> model, Call call, Response response)
            {
                // Builds the notice sentence from the start time and process name: with start time
                // T and process P, it reads that the P application submitted at T has been
                // reviewed and accepted.
                String shouliguozhi = "您（单位、个人）于" + model.results.getStartTime()
                        + "提交的" + model.results.getProcessName() + "申请。经审查，根据有关规定，现决定准予受理。";
                tv_head_hint.setText(shouliguozhi);
                tv_apply.setText(model.results.getAppPersonName());
                tv_department.setText(model.results.getDepartment_name());
                tv_num.setText(model.results.getRunnumber());
                // Appends the working-days unit to the commitment limit, so a limit of 20 shows as
                // 20工作日.
                tv_request_time.setText(model.results.getCommitment_limit() + "工作日");
                tv_accecpt_time.setText(model.results.getFetchedTime());

                //生成二维码
                Bitmap qrCodeBitmap = EncodingUtils.createQRCode(model.results.getRunnumber(), 500, 500, null);
                // The QR code encodes the run number, the same value shown in tv_num, as a 500 by
                // 500 pixel bitmap.
                iv_code.setImageBitmap(qrCodeBitmap);
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                // The base callback handling runs first; the dialog then shows the exception
                // message, and its button finishes the activity so an empty notice is not left
                // open.
                super.onError(call, response, e);
                new AlertDialog.Builder(AccecptThingsInfoActivity.this).setTitle("提示")
                        .setMessage(e.getMessage())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                               finish();
                            }
                        }).show();
            }
        });
    }

}
