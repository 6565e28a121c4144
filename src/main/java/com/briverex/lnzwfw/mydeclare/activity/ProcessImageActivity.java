/*
 * Shows a process-flow image: it reads a serializable SingleTimeSheetModel from the launching
 * intent's "data" extra and loads its image path into the view with Glide. If the path is null or
 * empty, it shows a failure toast instead.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.SingleTimeSheetModel;
import com.briverex.lnzwfw.util.ToastUtil;

/**
 * @describe : 流程图
 */
public class ProcessImageActivity extends Activity {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.comm_head_title)
    TextView commHeadTitle;

    private SingleTimeSheetModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_imge);
        // Binding must happen after setContentView so the annotated views resolve against this
        // layout before initViews uses them.
        ButterKnife.bind(this);
        initViews();
    }

    public void initViews() {
        commHeadTitle.setText("流程图");

        if (getIntent() != null) {
            // The intent must carry extras holding a SingleTimeSheetModel under "data". The model
            // is dereferenced right away without a null check.
            model = (SingleTimeSheetModel) getIntent().getExtras().getSerializable("data");
            Log.i("123", "path:" + model.getImagePath());
            // The null check comes first so equals is never called on a null path. An empty string
            // counts as missing data.
            if (model.getImagePath() != null && !model.getImagePath().equals("")) {
                String path = model.getImagePath();
                Glide.with(ProcessImageActivity.this).load(path).into(ivImage);
            } else {
                ToastUtil.showToast("获取数据失败！");
            }
        }
    }

    @OnClick(R.id.comm_head_back)
    public void onViewClicked() {
        finish();
    }
}
