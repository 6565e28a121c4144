/*
 * Collects penalty search criteria and opens SearchResultActivity against the fixed punish
 * publicity endpoint. The button listener from initViews calls getCondition, which stores the four
 * trimmed inputs in fields and refuses an all-empty form with a toast. On success those fields are
 * sent as extras, together with the incoming "publicity" and "parameter" values and the url.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.util.U;

@ContentView(R.layout.activity_search_punish_publicity)
public class SearchPunishPublicityActivity extends BaseActivity{
    @ViewInject(R.id.et_penalty_number)
    private EditText et_penalty_number;
    @ViewInject(R.id.et_penalty_object)
    private EditText et_penalty_object;
    @ViewInject(R.id.et_start_date)
    private EditText et_start_date;
    @ViewInject(R.id.et_end_date)
    private EditText et_end_date;
    @ViewInject(R.id.bt_blue)
    private Button bt_blue_Inquire;
    private String publicity = "";
    private String parameter = "";
    private String url = "";
    private String penalty_number = "";
    private String penalty_object = "";
    private String start_date = "";
    private String end_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are only passed through; unlike SearchPublicityActivity, the endpoint here
        // does not depend on publicity.
        publicity = getIntent().getStringExtra("publicity");
        parameter = getIntent().getStringExtra("parameter");

        url = "/v2/projects/punish_publicity";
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
                    Intent intent = new Intent(SearchPunishPublicityActivity.this, SearchResultActivity.class);
                    intent.putExtra("publicity", publicity);
                    intent.putExtra("parameter", parameter);
                    // SearchResultActivity reads punish_code, punish_obj, start_date and end_date
                    // only when publicity equals "depart_name"; for any other value these four
                    // extras are not read.
                    intent.putExtra("punish_code", penalty_number);
                    intent.putExtra("punish_obj", penalty_object);
                    intent.putExtra("start_date", start_date);
                    intent.putExtra("end_date", end_date);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Must run before the extras are built, since it is the only place the four string fields are
     * refreshed.
     */
    private Boolean getCondition() {
        penalty_number = et_penalty_number.getText().toString().trim();
        penalty_object = et_penalty_object.getText().toString().trim();
        start_date = et_start_date.getText().toString().trim();
        end_date = et_end_date.getText().toString().trim();
        // Each field is trimmed, so whitespace-only input counts as blank; filling in only the end
        // date, for example, is enough to pass.
        if (penalty_number.equals("") & penalty_object.equals("") & start_date.equals("") & end_date.equals("")) {
            U.toast(this, "请至少填写一项");
            return false;
        } else {
            return true;
        }
    }
}
