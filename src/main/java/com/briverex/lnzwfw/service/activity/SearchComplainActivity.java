/*
 * Lets the user look up a complaint by its number and password and opens the complaint detail
 * screen with the result. The confirm button runs isChecked, which requires both fields, and then
 * getData sends both values to the complaint query endpoint; the returned model is passed on,
 * serialized, under "data". The header's right button opens the complaint submission form instead,
 * and reset clears both fields.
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
import com.briverex.lnzwfw.service.model.ComplainModel;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

@ContentView(R.layout.activity_search_complain)
public class SearchComplainActivity extends BaseActivity{
    @ViewInject(R.id.et_num)
    private EditText et_num;
    @ViewInject(R.id.et_psw)
    private EditText et_psw;
    @Override
    public void initViews() {
        setTitle(R.string.title_search_complain);
        setRight(R.string.title_want_to_complain);
    }

    @OnClick(R.id.head_right)
    public void wantToComplain(View v){
        startActivity(new Intent(SearchComplainActivity.this,SubmitComplainActivity.class));
    }

    @OnClick(R.id.bt_ok)
    public void submit(View v){
        if(isChecked()) {
            getData();
        }
    }

    @OnClick(R.id.bt_reset)
    public void reset(View v){
        et_num.setText("");
        et_psw.setText("");
    }

    public void getData(){
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        params.put("complaint_num", StrUtils.getEdtTxtContent(et_num));
        params.put("complaint_pwd", StrUtils.getEdtTxtContent(et_psw));
        // Only the success path is handled here; the single ComplainModel in results is forwarded,
        // and this screen stays open beneath the detail screen.
        HttpUtil.httpGet("/v2/serve/complaint_query", params, new JsonCallback<BaseModel<ComplainModel>>() {
            @Override
            public void onSuccess(final BaseModel<ComplainModel> model, Call call, Response response) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("data",model.results);
                Intent intent=new Intent(SearchComplainActivity.this,ComplainDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


    }

    /**
     * Checks the number first and reports only the first empty field, so with both empty the user
     * sees only the number hint; returns true only when both are filled.
     */
    public Boolean isChecked(){
        Boolean b=true;
        if(StrUtils.isEdtTxtEmpty(et_num)){
            b=false;
            ToastUtil.showToast(R.string.search_complain_num_not_null);
        }else  if(StrUtils.isEdtTxtEmpty(et_psw)){
            b=false;
            ToastUtil.showToast(R.string.search_complain_psw_not_null);
        }
        return b;
    }
}
