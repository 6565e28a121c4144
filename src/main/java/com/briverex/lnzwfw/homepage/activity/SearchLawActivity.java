/*
 * Collects a law title and a document symbol, requires at least one to be filled in, and opens
 * SearchLawResultActivity with both plus the endpoint path. Layout and the three views are bound
 * by the xUtils @ContentView and @ViewInject annotations rather than findViewById.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.util.U;

/**
 * 搜索法规
 */
@ContentView(R.layout.activity_search_law)
public class SearchLawActivity extends BaseActivity {
    @ViewInject(R.id.et_law_title)
    private EditText et_law_title;
    @ViewInject(R.id.et_law_symbol)
    private EditText et_law_symbol;
    @ViewInject(R.id.bt_blue)
    private Button bt_blue_Inquire;
    private String title;
    private String symbol;
    /**
     * Sent as the "url" extra to the result screen.
     */
    private String url = "/v2/laws/laws";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        setTitle("查询");
        bt_blue_Inquire.setText("查询");
        bt_blue_Inquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCondition()) {
                    Intent intent = new Intent(SearchLawActivity.this, SearchLawResultActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("symbol", symbol);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Trims both fields into title and symbol, so blanks count as empty; example: title "  " and
     * symbol "" both trim to "", which shows the toast and returns false. With either one
     * non-empty it returns true and the fields keep the trimmed text for the intent.
     */
    private Boolean getCondition() {
        title = et_law_title.getText().toString().trim();
        symbol = et_law_symbol.getText().toString().trim();
        if (title.equals("") & symbol.equals("")) {
            U.toast(this, "请至少填写一项");
            return false;
        }
        return true;
    }
}
