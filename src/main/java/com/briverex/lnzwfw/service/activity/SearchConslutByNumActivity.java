/*
 * Looks up a consultation and its reply by number and password and opens the detail screen with
 * the result. The confirm button runs isChecked, which needs both fields filled, and then getData
 * sends both values to the consultation query endpoint and forwards the returned model, serialized
 * under "data", to the detail screen. Reset clears both fields, and this screen sets no right-hand
 * header button.
 */
package com.briverex.lnzwfw.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.service.model.ConslutAndReplyModel;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_search_conslut_by_num)
public class SearchConslutByNumActivity extends BaseActivity {
    @ViewInject(R.id.et_num)
    private EditText et_num;
    @ViewInject(R.id.et_psw)
    private EditText et_psw;

    @Override
    public void initViews() {
        setTitle(R.string.want_to_conslut_search_by_num);
    }

    @OnClick(R.id.bt_ok)
    public void submit(View v) {
        if (isChecked()) {
            getData();
        }
    }

    @OnClick(R.id.bt_reset)
    public void reset(View v) {
        et_num.setText("");
        et_psw.setText("");
    }

    public void getData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("consult_num", StrUtils.getEdtTxtContent(et_num));
        params.put("consult_pwd", StrUtils.getEdtTxtContent(et_psw));
        // Only success is handled here; this screen stays in the back stack beneath the detail
        // screen.
        HttpUtil.httpGet("/v2/serve/consult_query", params, new JsonCallback<BaseModel<ConslutAndReplyModel>>() {
            @Override
            public void onSuccess(final BaseModel<ConslutAndReplyModel> model, Call call, Response response) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", model.results);
                Intent intent = new Intent(SearchConslutByNumActivity.this, ConslutAndReplyDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


    }

    /**
     * Checks the number before the password and shows only the first missing field's hint; returns
     * true only when StrUtils finds both fields non-empty.
     */
    public Boolean isChecked() {
        Boolean b = true;
        if (StrUtils.isEdtTxtEmpty(et_num)) {
            b = false;
            ToastUtil.showToast(R.string.want_to_conslut_num_not_null);
        } else if (StrUtils.isEdtTxtEmpty(et_psw)) {
            b = false;
            ToastUtil.showToast(R.string.want_to_conslut_psw_not_null);
        }
        return b;
    }
}
