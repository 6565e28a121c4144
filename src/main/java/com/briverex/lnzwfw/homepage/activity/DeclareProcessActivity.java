/*
 * Shows the declare-process screen. The layout comes from the ContentView annotation, and
 * initViews only sets the title.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.os.Bundle;

import com.lidroid.xutils.view.annotation.ContentView;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;

@ContentView(R.layout.activity_declare_process)
public class DeclareProcessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        setTitle("申报流程");
    }
}
