/*
 * Hosts three investment-project filing lists as pages of a ViewPager, with a RadioGroup as the
 * tab bar and three shortcut links to statistics, guidelines and catalog search. The fragment
 * order in arrayDeclareFragmentList must match the button order in rblist. A swipe checks the
 * button at the new page's index, and checking a button moves the pager to that button's page, so
 * the tabs and pages stay in step whichever side the user touches first.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.ApprovalCatalogActivity;
import com.briverex.lnzwfw.homepage.activity.GuidelineActivity;
import com.briverex.lnzwfw.homepage.activity.ProvinceStatisticsActivity;
import com.briverex.lnzwfw.homepage.adapter.FragmentAdapter;
import com.briverex.lnzwfw.tzxm.fragment.BeiAnFragment;
import com.briverex.lnzwfw.tzxm.fragment.HeZhunFragment;
import com.briverex.lnzwfw.tzxm.fragment.ShenPiFragment;

import java.util.ArrayList;

/**
 * Function:投资项目——申报列表
 */
public class InvestmentProjectsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{

    private RadioGroup radiogroup;
    private RadioButton rb_sp,rb_hz,rb_ba;
    private ViewPager viewPagerDeclare;
    private ArrayList<Fragment> arrayDeclareFragmentList;
    private FragmentAdapter declareAdapter;
    private LinearLayout tv_statistics,tv_guide,tv_catalogue;
    private TextView tv_title;
    private Button bt_blue_back;
    /**
     * Indexed by page position, so it must keep the same order as arrayDeclareFragmentList.
     */
    private ArrayList<RadioButton> rblist;
    private View view;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_projects);
        initView();
    }

    private void initView() {
        radiogroup= (RadioGroup)findViewById(R.id.radiogroup);
        rb_sp= (RadioButton) findViewById(R.id.rb_sp);
        rb_hz= (RadioButton) findViewById(R.id.rb_hz);
        rb_ba= (RadioButton) findViewById(R.id.rb_ba);
        tv_guide= (LinearLayout) findViewById(R.id.tv_guide);
        tv_catalogue= (LinearLayout) findViewById(R.id.tv_catalogue);
        tv_statistics= (LinearLayout) findViewById(R.id.tv_statistics);
        bt_blue_back= (Button) findViewById(R.id.bt_blue_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("投资项目");
        bt_blue_back.setOnClickListener(this);
        tv_catalogue.setOnClickListener(this);
        tv_guide.setOnClickListener(this);
        tv_statistics.setOnClickListener(this);
        viewPagerDeclare= (ViewPager) findViewById(R.id.viewPagerDeclare);
        radiogroup.setOnCheckedChangeListener(this);
        arrayDeclareFragmentList=new ArrayList<>();
        rblist=new ArrayList<>();
        ShenPiFragment fragment_sp=new ShenPiFragment();
        HeZhunFragment fragment_hz= new HeZhunFragment();
        BeiAnFragment fragment_ba=new BeiAnFragment();
        // Page 0 is ShenPi, page 1 HeZhun and page 2 BeiAn; onCheckedChanged hard-codes these
        // indexes.
        arrayDeclareFragmentList.add(fragment_sp);
        arrayDeclareFragmentList.add(fragment_hz);
        arrayDeclareFragmentList.add(fragment_ba);
        rblist.add(rb_sp);
        rblist.add(rb_hz);
        rblist.add(rb_ba);
        declareAdapter=new FragmentAdapter(getSupportFragmentManager(),arrayDeclareFragmentList);
        viewPagerDeclare.setAdapter(declareAdapter);
        // setOnPageChangeListener holds a single listener, so setting another one would replace
        // this one.
        viewPagerDeclare.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button fires onCheckedChanged, which asks for the page that is
                // already showing, so the exchange stops there. Example: a swipe to page 1 checks
                // rb_hz, which calls setCurrentItem(1, true) on the current page.
                rblist.get(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after both listeners are attached, so this first check goes through
        // onCheckedChanged and shows page 0.
        rb_sp.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        switch (checkedId){
            case R.id.rb_hz:
                viewPagerDeclare.setCurrentItem(1,true);
                break;
            case R.id.rb_sp:
                viewPagerDeclare.setCurrentItem(0,true);
                break;
            // Every id other than rb_hz and rb_sp, rb_ba among them, leads to page 2.
            default:
                viewPagerDeclare.setCurrentItem(2,true);
        }
    }
    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.tv_statistics://跳转进省统计
                startActivity(new Intent(this, ProvinceStatisticsActivity.class));
                break;
            case R.id.tv_guide:
                Intent intent=new Intent();
                intent.setClass(this, GuidelineActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_catalogue://跳转进目录清单检索界面
                Intent inn=new Intent();
                inn.setClass(this, ApprovalCatalogActivity.class);
                startActivity(inn);
                break;
            case R.id.bt_blue_back:
                finish();
                break;
        }
    }
}
