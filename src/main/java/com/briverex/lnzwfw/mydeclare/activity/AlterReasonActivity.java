/*
 * Shows the reject reason for one application. initViews sets the screen title from the "title"
 * extra and takes insId from the list entry under "data". getData then fetches
 * /v2/approvals/item_reject_reason and writes the returned reject_reason into tv_content.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.mydeclare.model.GetAlterReasonModel;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_alter_reason)
public class AlterReasonActivity extends BaseActivity {

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    private MyDeclareListModel myDeclareListModel;

    @Override
    public void initViews()
    {
        // Both extras are read inside this check, and the request is only sent when an intent is
        // present; without one the screen stays untitled and empty.
        if (getIntent() != null)
        {
            setTitle(getIntent().getStringExtra("title"));
            myDeclareListModel = (MyDeclareListModel) getIntent().getExtras().getSerializable("data");
            getData(myDeclareListModel.getInsId());
        }

    }

    private void getData(String insId)
    {
        HttpParams httpParams = new HttpParams();
        httpParams.put("insId", insId);
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        HttpUtil.httpGet("/v2/approvals/item_reject_reason", httpParams, new JsonCallback<BaseModel<GetAlterReasonModel>>() {
            // Only success is handled here; a failed request gets whatever default handling
            // JsonCallback provides and leaves tv_content unchanged.
            @Override
            public void onSuccess(BaseModel<GetAlterReasonModel> model, Call call, Response response)
            {
                tv_content.setText(model.results.getReject_reason());
            }
        });
    }
}
