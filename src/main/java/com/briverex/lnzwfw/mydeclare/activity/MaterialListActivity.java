/*
 * Lists the application materials of a SingleTimeSheetModel passed under the "data" extra.
 * onCreate inflates the layout and binds the views with ButterKnife, and only then calls
 * initViews, which needs the bound title and RecyclerView to be non-null. The adapter receives the
 * model's items. The back image finishes the screen, and onActivityResult reopens a content picker
 * for a returned URI.
 */
package com.briverex.lnzwfw.mydeclare.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.SingleTimeSheetModel;
import com.briverex.lnzwfw.mydeclare.adapter.MaterialListAdapter;

/**
 * 查看材料
 */

public class MaterialListActivity extends Activity {

    @BindView(R.id.comm_head_title)
    TextView commHeadTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private SingleTimeSheetModel model;
    private MaterialListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_list);
        ButterKnife.bind(this);
        initViews();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a RESULT_OK result with request code 275 and non-null data is acted on; any other
        // result code is just logged, and super is called in every case.
        if (resultCode == RESULT_OK)
        {// 选择文件
            if ((requestCode == 275) && (data != null)) {
                Uri uri = data.getData();
                Log.i("123", "------->" + uri.getPath());
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(uri, "*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivity(intent);
            }
        }
        else
        {
            Log.i("123", "onActivityResult() error, resultCode: " + resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initViews()
    {
        commHeadTitle.setText("申请材料");
        if (getIntent() != null)
        {
            model = (SingleTimeSheetModel) getIntent().getExtras().getSerializable("data");
            adapter = new MaterialListAdapter(model.getItems(), this);
            // The child-click listener has an empty body, so tapping an item does nothing on this
            // screen.
            adapter.setListener(new MaterialListAdapter.OnChildItemClickedListener() {
                @Override
                public void OnChildItemClicked(RecyclerView parent, View view, int position, SingleTimeSheetModel.FilesItems entity)
                {

                }
            });
            recycler.setAdapter(adapter);
        }
    }


    @OnClick(R.id.img_back)
    public void onViewClicked()
    {
        finish();
    }
}
