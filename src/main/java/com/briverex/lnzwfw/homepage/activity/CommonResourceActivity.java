/*
 * Shows three site entries and opens the tapped one in WebviewActivity, passing its ConstantUrl
 * address in the "url" extra.
 */
package com.briverex.lnzwfw.homepage.activity;

// 代替原工程缺失的公共资源界面

import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;

/**
 * 公共资源：公共服务、中介服务、管理平台三个网站入口，点开在 WebviewActivity 中显示
 */
@ContentView(R.layout.activity_common_resource)
public class CommonResourceActivity extends BaseActivity {

    @Override
    public void initViews() {
        setTitle("公共资源");
    }

    /**
     * A single handler is bound to all three views, and the switch picks the address by view id.
     * No "title" extra is set, so WebviewActivity shows each page's own title.
     */
    @OnClick({R.id.tv_public_service, R.id.tv_intermediary_services, R.id.tv_management_platform})
    public void onResourceClick(View view) {
        Intent intent = new Intent(this, WebviewActivity.class);
        switch (view.getId()) {
            case R.id.tv_public_service:
                intent.putExtra("url", ConstantUrl.PUBLIC_SERVICE);
                break;
            case R.id.tv_intermediary_services:
                intent.putExtra("url", ConstantUrl.INTERMEDIARY_SERVICES);
                break;
            case R.id.tv_management_platform:
                intent.putExtra("url", ConstantUrl.MANAGEMENT_PLATFORM_URL);
                break;
        }
        startActivity(intent);
    }
}
