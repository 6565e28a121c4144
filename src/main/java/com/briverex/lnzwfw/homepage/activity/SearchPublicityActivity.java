/*
 * Collects up to four search criteria for one of two publicity lists and hands them to
 * SearchResultActivity. onCreate reads the "publicity" and "parameter" extras, then picks the
 * endpoint path and whether the department row is shown. The button listener set in initViews
 * calls getCondition, which copies the trimmed inputs into the string fields and rejects an
 * all-empty form. Only after that check are those fields, the endpoint and the two extras
 * forwarded.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.util.U;

@ContentView(R.layout.activity_search_publicity)
public class SearchPublicityActivity extends BaseActivity {
    @ViewInject(R.id.et_appPersonName)
    private EditText et_appPersonName;
    @ViewInject(R.id.et_process_name)
    private EditText et_process_name;
    @ViewInject(R.id.et_start_time)
    private EditText et_start_time;
    @ViewInject(R.id.et_department_name)
    private EditText et_department_name;
    @ViewInject(R.id.bt_blue)
    private Button bt_blue_Inquire;
    @ViewInject(R.id.ll_department_name)
    private LinearLayout ll_department_name;
    /**
     * Taken from the launching intent in onCreate and forwarded unchanged; "publicity" also
     * selects the endpoint below.
     */
    private String publicity = "";
    private String parameter = "";
    private String url = "";
    /**
     * These four hold the last trimmed inputs; only getCondition fills them, so the click handler
     * must read them after calling it.
     */
    private String process_name = "";
    private String appPersonName = "";
    private String start_time = "";
    private String department_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publicity = getIntent().getStringExtra("publicity");
        parameter = getIntent().getStringExtra("parameter");
        // Any value other than the two matched here leaves url as "" and the department row as
        // laid out.
        if (publicity.equals("insState")) {
            url = "/v2/projects/publicity";
            // Department name is offered only for the insState list; SearchResultActivity sends it
            // there under the key simplename.
            ll_department_name.setVisibility(View.VISIBLE);
        } else if (publicity.equals("sp_object")) {
            url = "/v2/projects/blacklist_publicity";
            ll_department_name.setVisibility(View.GONE);
        }
        Log.i("url--->", url);
    }

    @Override
    public void initViews() {
        setTitle("搜索");
        bt_blue_Inquire.setText("查询");
        bt_blue_Inquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCondition()) {
                    Intent intent = new Intent(SearchPublicityActivity.this, SearchResultActivity.class);
                    intent.putExtra("publicity", publicity);
                    intent.putExtra("parameter", parameter);
                    intent.putExtra("process_name", process_name);
                    intent.putExtra("appPersonName", appPersonName);
                    // The key is "startTime", not "start_time", because that is the one
                    // SearchResultActivity reads back.
                    intent.putExtra("startTime", start_time);
                    intent.putExtra("department_name", department_name);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }
        });
    }

    private Boolean getCondition() {
        process_name = et_process_name.getText().toString().trim();
        appPersonName = et_appPersonName.getText().toString().trim();
        start_time = et_start_time.getText().toString().trim();
        department_name = et_department_name.getText().toString().trim();
        // Inputs are trimmed first, so a field holding only spaces counts as empty; e.g. "  " plus
        // three blank fields shows the toast and returns false.
        if (department_name.equals("") & process_name.equals("") & appPersonName.equals("") & start_time.equals("")) {
            U.toast(this, "请至少填写一项");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears only the views; the cached strings keep their old values until the next getCondition
     * call overwrites them.
     */
    public void reset(View view) {
        et_department_name.setText("");
        et_appPersonName.setText("");
        et_process_name.setText("");
        et_start_time.setText("");
    }

}
