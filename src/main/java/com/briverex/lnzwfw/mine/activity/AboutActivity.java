/*
 * Shows the installed app's version name on the about screen and sets the screen title when
 * initViews runs. The version is read from the package manager's record for this app's own
 * package.
 */
package com.briverex.lnzwfw.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.tv_versionName)
    TextView tvVersionName;

    @Override
    public void initViews() {

        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags of 0 request only the basic package record, which is enough for versionName.
            // If the lookup fails, the error is logged and the label keeps whatever text the
            // layout gave it.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            tvVersionName.setText("版本号：" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setTitle("关于");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
