/*
 * Displays the investment statistics layout and nothing more; the activity sets no listeners and
 * loads no data itself.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.briverex.lnzwfw.R;

public class InvestmentStatisticsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_statistics);

    }
}
