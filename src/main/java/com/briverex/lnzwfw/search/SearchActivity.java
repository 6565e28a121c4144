/*
 * Shows the search screen, with its layout taken from the content-view annotation; initViews only
 * sets the title to 搜索.
 */
package com.briverex.lnzwfw.search;

import com.lidroid.xutils.view.annotation.ContentView;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @Override
    public void initViews() {
        setTitle("搜索");
    }
}
