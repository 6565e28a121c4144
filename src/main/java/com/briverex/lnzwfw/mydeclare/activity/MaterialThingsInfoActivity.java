/*
 * Shows a materials-received notice for one application. initViews reads the list entry from the
 * "data" extra, relabels the blue button and calls getAndSetData. That method sends a GET to
 * /v2/approvals/item_info with the app key, U.access_token and insId. On success it shows a fixed
 * hint plus the applicant, department, run number, start time, process name and a QR code. On
 * error a dialog shows the message and then finishes the screen.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.ActivityManager;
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

@ContentView(R.layout.activity_material_things_info)
public class MaterialThingsInfoActivity extends BaseActivity {


    /**
     * Entry passed by the caller; only its insId is used, and if the entry is null the request
     * goes out without insId.
     */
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
    @ViewInject(R.id.tv_things)
    private TextView tv_things;
    @ViewInject(R.id.tv_accecpt_time)
    private TextView tv_accecpt_time;
    @ViewInject(R.id.bt_blue)
    private Button button;


    @Override
    public void initViews()
    {
        setTitle("材料告知单");

        if (getIntent() != null)
        {
            //知晓请求办事信息
            model = (MyDeclareListModel) getIntent().getExtras().getSerializable("data");
        }
        button.setText("确定");
        getAndSetData();
    }

    @OnClick(R.id.bt_blue)
    public void confirm(View view)
    {
        ActivityManager.getActivityManagerInstance().clearAllActivity();
    }

    public void getAndSetData()
    {
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        if (model != null)
            httpParams.put("insId", model.getInsId());
        HttpUtil.httpGet("/v2/approvals/item_info", httpParams, new JsonCallback<BaseModel<ThingsInfoModel>>() {
            // The callback's model parameter is the response and shadows the field; its results
            // field carries the ThingsInfoModel.
            @Override
            public void onSuccess(BaseModel<ThingsInfoModel> model, Call call, Response response)
            {
                // Unlike the acceptance notice, this hint is fixed text that uses no response
                // data. It says the materials were received, that an acceptance notice will follow
                // once they are reviewed, and that the result can be looked up online by
                // application number.
                String materialhint = "您提交的材料已被系统接收，待审批人员受理后您将收到《受理告知单》，" +
                        "同时您可通过申请编号在网上政务服务中心进行查询办理结果。";
                tv_head_hint.setText(materialhint);
                tv_apply.setText(model.results.getAppPersonName());
                tv_department.setText(model.results.getDepartment_name());
                tv_num.setText(model.results.getRunnumber());
                // The received time shown here is the start time, not the fetched time used on the
                // acceptance notice.
                tv_accecpt_time.setText(model.results.getStartTime());
                tv_things.setText(model.results.getProcessName());
                //生成二维码
                Bitmap qrCodeBitmap = EncodingUtils.createQRCode(model.results.getRunnumber(), 500, 500, null);
                iv_code.setImageBitmap(qrCodeBitmap);
            }

            @Override
            public void onError(Call call, Response response, Exception e)
            {
                // After the base handling runs, the error message goes into a dialog whose button
                // finishes this activity.
                super.onError(call, response, e);
                new AlertDialog.Builder(MaterialThingsInfoActivity.this).setTitle("提示")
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
