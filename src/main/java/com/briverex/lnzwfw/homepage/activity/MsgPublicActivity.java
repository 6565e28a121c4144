/*
 * Shows the information-disclosure list in a RecyclerView, loaded once from the xxgk list endpoint
 * with no paging or refresh. When the reply arrives, a new MsgPublicAdapter is built from its
 * results and set on the recycler. That adapter gets a listener that opens the tapped entry's url
 * in WebviewActivity. onError is not overridden here, and the header back icon closes the screen.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.MsgPublicAdapter;
import com.briverex.lnzwfw.homepage.model.MsgPublicModel;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MsgPublicActivity extends Activity {

    @BindView(R.id.comm_head_title)
    TextView commHeadTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Created only inside the request callback, so it stays null until the first reply succeeds.
     */
    private MsgPublicAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_public);
        ButterKnife.bind(this);
        commHeadTitle.setText("信息公开");
        initData();
    }

    private void initData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");

        HttpUtil.httpGet("/v2/xxgk/xxgklist", params, new JsonCallback<BaseModel<List<MsgPublicModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<MsgPublicModel>> listBaseModel, Call call, Response response) {
                // Each successful reply builds a new adapter rather than updating an old one; the
                // whole results list becomes its content.
                adapter = new MsgPublicAdapter(MsgPublicActivity.this, listBaseModel.results);

                adapter.setListener(new MsgPublicAdapter.onChildItemClickedListener() {
                    @Override
                    public void onChildItemClicked(RecyclerView parent, View view, int position, MsgPublicModel model) {
                        Intent intent = new Intent(MsgPublicActivity.this, WebviewActivity.class);
                        // The url goes under the "url" extra, the same key the laws list uses when
                        // opening WebviewActivity.
                        intent.putExtra("url", model.getUrl());
                        startActivity(intent);
                    }
                });
                recycler.setAdapter(adapter);
            }
        });
    }

    @OnClick(R.id.head_back_iv)
    public void onViewClicked() {
        finish();
    }
}
