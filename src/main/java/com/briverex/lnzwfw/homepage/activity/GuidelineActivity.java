/*
 * Shows the operation guide screen: it inflates the guideline layout, sets the header title text,
 * and closes itself when the blue back button is tapped.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

public class GuidelineActivity extends AppCompatActivity {

    private Button bt_blue_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideline);

        tv_title = (TextView)findViewById(R.id.tv_title);
        bt_blue_back = (Button)findViewById(R.id.bt_blue_back);
        // finish() returns to whichever screen started this one; no result is set.
        bt_blue_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("操作指引");
    }
}
