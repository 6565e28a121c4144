/*
 * Shows one text section of a service item (conditions, legal basis, process or fees), chosen by
 * the intent's "tag" string. The text and title come from a SingleTimeSheetModel in the "data"
 * extra.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.SingleTimeSheetModel;
import com.briverex.lnzwfw.util.ToastUtil;

/**
 * @describe : 文本类型：申请条件/设定依据/办理流程/收费情况
 */
public class TextConditionActivity extends Activity {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.comm_head_title)
    TextView commHeadTitle;

    private SingleTimeSheetModel model;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_condition);
        ButterKnife.bind(this);
        initViews();
    }

    public void initViews() {
        if (getIntent() != null) {
            // Both extras come from the caller. The model is read as a serializable from the
            // extras bundle.
            model = (SingleTimeSheetModel) getIntent().getExtras().getSerializable("data");
            tag = getIntent().getStringExtra("tag");
        }

        // Shows content only when a model is present and the tag is non-empty. Otherwise it shows
        // a failure toast and leaves the views empty.
        if (model == null || tag.equals("")) {
            ToastUtil.showToast("获取数据失败！");
        } else {
            setPageContent();
        }
    }

    private void setPageContent() {
        // Each tag sets a matching title and model field. For example, "payStandard" shows the fee
        // text under "收费情况". A tag not listed here matches no case and leaves both views
        // unchanged.
        switch (tag) {
            case "apply":
                commHeadTitle.setText("申请条件");
                tvContent.setText(model.getApply());
                break;
            case "approveAccording":
                commHeadTitle.setText("设定依据");
                tvContent.setText(model.getApproveAccording());
                break;
            case "basicProcess":
                commHeadTitle.setText("办理流程");
                tvContent.setText(model.getBasicProcess());
                break;
            case "payStandard":
                commHeadTitle.setText("收费情况");
                tvContent.setText(model.getPayStandard());
                break;
        }
    }

    @OnClick(R.id.comm_head_back)
    public void onViewClicked() {
        finish();
    }
}
