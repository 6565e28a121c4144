/*
 * Collects a keyword from one text field. When the button is clicked, it opens
 * SearchResultActivity with that keyword in the "data" extra, or shows a toast if the field is
 * empty.
 */
package com.briverex.lnzwfw.search;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;

@ContentView(R.layout.activity_search_by_process_name)
public class SearchByProcessNameActivity extends BaseActivity {
    @ViewInject(R.id.editText2)
    private EditText et_key_words;
    @ViewInject(R.id.bt_blue)
    private Button bt_blue;

    @Override
    public void initViews() {
        setTitle("搜索");
        bt_blue.setText("查询");
    }

    /**
     * Bound by annotation to the same button that initViews relabels. An empty field stops here
     * with a toast and does not navigate.
     */
    @OnClick(R.id.bt_blue)
    public void doSearch(View view) {
        if (StrUtils.isEdtTxtEmpty(et_key_words)) {
            ToastUtil.showToast("搜索内容不能为空");
        } else {
            Intent intent=new Intent();
            intent.setClass(this,SearchResultActivity.class);
            intent.putExtra("data",StrUtils.getEdtTxtContent(et_key_words));
            startActivity(intent);
        }
    }
}
