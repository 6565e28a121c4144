/*
 * Collects a name and a subject for a consultation search and passes them to the result list
 * screen as the "name" and "subject" extras; no request is made here. At least one of the two must
 * be filled. The header's right button, made visible here, switches to searching by number and
 * password.
 */
package com.briverex.lnzwfw.service.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;

@ContentView(R.layout.activity_search_conslut_by_name)
public class SearchConslutByNameActivity extends BaseActivity{

    /**
     * The name field uses the layout id et_num, and the subject field below uses et_psw.
     */
    @ViewInject(R.id.et_num)
    private EditText et_name;
    @ViewInject(R.id.et_psw)
    private EditText et_subject;
    @ViewInject(R.id.head_right)
    private TextView tv_right;
    @Override
    public void initViews() {
        setTitle(R.string.want_to_conslut_search_by_name);
        tv_right.setVisibility(View.VISIBLE);
        setRight(R.string.want_to_conslut_search_by_num);
    }

    @OnClick(R.id.head_right)
    public void searchByNum(View v){
        startActivity(new Intent(SearchConslutByNameActivity.this,SearchConslutByNumActivity.class));
    }

    @OnClick(R.id.bt_ok)
    public void submit(View v){
        if(isChecked()) {
            Intent intent=new Intent(SearchConslutByNameActivity.this,SearchConslutResultListActivity.class);
            intent.putExtra("name",StrUtils.getEdtTxtContent(et_name));
            intent.putExtra("subject",StrUtils.getEdtTxtContent(et_subject));
            startActivity(intent);
        }
    }
    @OnClick(R.id.bt_reset)
    public void reset(View v){
        et_name.setText("");
        et_subject.setText("");
    }

    public Boolean isChecked(){
        Boolean b=true;
        // Fails only when both fields are empty; one filled field is enough to search.
        if(StrUtils.isEdtTxtEmpty(et_name)&&StrUtils.isEdtTxtEmpty(et_subject)){
            b=false;
            ToastUtil.showToast("请至少填写一项搜索条件");
        }
        return b;
    }

}
