/*
 * Shows three approval-directory fragments in a ViewPager, with three radio buttons kept in step
 * with the pager in both directions. A region picker (PopTzxm) writes the chosen area code into
 * the static ConstantString.LOCATION_AREA_DEFAULT and then resets the pager with a new adapter
 * over the same fragment list. Opening the screen first restores that static area code and name to
 * their defaults. A result from another activity can also rebuild the fragments and views.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.SPMenuFragmentAdapter;
import com.briverex.lnzwfw.homepage.fragment.BeiAnApprovalDirectoryFragment;
import com.briverex.lnzwfw.homepage.fragment.HeZhunApprovalDirectoryFragment;
import com.briverex.lnzwfw.homepage.fragment.ShenPiApprovalDirectoryFragment;
import com.briverex.lnzwfw.location.mdoel.LocationResultModel;
import com.briverex.lnzwfw.location.pop.PopTzxm;

import java.util.ArrayList;

/**
 * Handles clicks for the back button, the region picker and the three tabs.
 */
public class ApprovalCatalogActivity extends AppCompatActivity implements View.OnClickListener {
    private Button bt_blue_back;
    private TextView tv_title;
    private TextView tv_switchover_city;
    private LinearLayout switchover_city;
    private ViewPager viewPager;
    private RadioButton rb_sp;
    private RadioButton rb_hz;
    private RadioButton rb_ba;
    /**
     * Holds the buttons in the same order as arrayFragmentlList, so a page index maps directly to
     * its radio button.
     */
    private ArrayList<RadioButton> rblist;
    private RadioGroup radiogroup;
    private Fragment shenPiApprovalDirectoryFragment;
    private Fragment heZhunApprovalDirectoryFragment;
    private Fragment beiAnApprovalDirectoryFragment;
    private ArrayList<Fragment> arrayFragmentlList;
    private Intent in;
    private Intent intent;
    /**
     * Filled from the "SSQX" result extra, with names and codes alternating.
     */
    private ArrayList<String> arrayList=null;
    private SPMenuFragmentAdapter fAdapter_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_catalog);
        // Resets the shared static area code and name to their defaults, so a region chosen on an
        // earlier visit does not carry over.
        ConstantString.LOCATION_AREA_DEFAULT= ConstantString.LOCATION_AREA_DEFAULT_FINAL;
        ConstantString.LOCATION_AREA_DEFAULT_NAME= ConstantString.LOCATION_AREA_DEFAULT_NAME_FINAL;
        // initData must run first because initview builds the pager adapter from
        // arrayFragmentlList.
        initData();
        initview();
    }

    private void initData() {
        arrayFragmentlList=new ArrayList<Fragment>();

        shenPiApprovalDirectoryFragment =new ShenPiApprovalDirectoryFragment();
        heZhunApprovalDirectoryFragment =new HeZhunApprovalDirectoryFragment();
        beiAnApprovalDirectoryFragment =new BeiAnApprovalDirectoryFragment();

        arrayFragmentlList.add(shenPiApprovalDirectoryFragment);
        arrayFragmentlList.add(heZhunApprovalDirectoryFragment);
        arrayFragmentlList.add(beiAnApprovalDirectoryFragment);
    }

    private void initview() {
        bt_blue_back =(Button)findViewById(R.id.bt_blue_back);
        bt_blue_back.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_switchover_city=(TextView)findViewById(R.id.tv_switchover_city);
        switchover_city=(LinearLayout)findViewById(R.id.switchover_city);
        switchover_city.setOnClickListener(this);
        tv_title.setText("审批目录");

        rb_sp=(RadioButton)findViewById(R.id.rb_sp);
        rb_hz=(RadioButton)findViewById(R.id.rb_hz);
        rb_ba=(RadioButton)findViewById(R.id.rb_ba);
        rblist=new ArrayList<RadioButton>();
        rblist.add(rb_sp);
        rblist.add(rb_hz);
        rblist.add(rb_ba);

        rb_sp.setOnClickListener(this);
        rb_hz.setOnClickListener(this);
        rb_ba.setOnClickListener(this);

        viewPager=(ViewPager)findViewById(R.id.viewPagerDeclare);

        // Checks the first tab to match the pager's initial page 0.
        rb_sp.setChecked(true);
        fAdapter_main = new SPMenuFragmentAdapter(getSupportFragmentManager(),
                arrayFragmentlList);
        viewPager.setAdapter(fAdapter_main);

        //	 设置滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                 // Swiping to page 1, for example, checks rb_hz. This relies on rblist and the
                 // fragments sharing the same order.
                 rblist.get(arg0).setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String SSQX="";
        String SSQXCode=null;
        if(requestCode==3336&&resultCode==RESULT_OK){
            arrayList=data.getStringArrayListExtra("SSQX");
            for(int i=0;i<arrayList.size();i++){
                if(i%2==0){
                    SSQX+=arrayList.get(i);
                }else{
                    SSQXCode=arrayList.get(i);;
                }
            }
            // Stores the code as the "code" extra on this activity's own launch intent.
            intent=getIntent().putExtra("code",SSQXCode);
            viewPager.setCurrentItem(0);
            // Rebuilds everything: new fragment instances, then views, listeners and a new
            // adapter.
            initData();
            initview();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab button moves the pager to its index. The onPageSelected listener then keeps the
        // check state in sync.
        switch(v.getId()){
            case R.id.bt_blue_back:
                finish();
                break;
            case R.id.rb_sp:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_hz:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_ba:
                viewPager.setCurrentItem(2);
                break;
            case R.id.switchover_city:
                PopTzxm tzxm=new PopTzxm();
                tzxm.setListener(new PopTzxm.PopOnDismissListener() {
                    @Override
                    public void onPopDismiss(LocationResultModel result) {
                        if (result != null) {
                            // Writes the selected area code into the shared static field before
                            // the pager is given a new adapter.
                            ConstantString.LOCATION_AREA_DEFAULT = result.getAreaCode();
                            Log.i("123", "主页刷新数据！");
                            // This local adapter shadows the field and is built over the same
                            // fragment list.
                            SPMenuFragmentAdapter fAdapter_main = new SPMenuFragmentAdapter(getSupportFragmentManager(),
                                    arrayFragmentlList);
                            viewPager.setAdapter(fAdapter_main);
                            tv_switchover_city.setText(result.getAreaFullName());
                            Log.e("LOCATION_AREA_DEFAULT", ConstantString.LOCATION_AREA_DEFAULT);
                            // Moves the pager to page 1 and back to 0, which leaves the first tab
                            // selected after the adapter change.
                            rb_hz.performClick();
                            rb_sp.performClick();
                        } else {
                            Log.i("123", "主页刷新数据2！");
                            tv_switchover_city.setText(ConstantString.LOCATION_AREA_DEFAULT_NAME_FINAL);
                            ConstantString.LOCATION_AREA_DEFAULT = ConstantString.LOCATION_AREA_DEFAULT_FINAL;
                            rb_sp.performClick();
                        }
                    }
                });
                // Shows the region picker, passing this activity and the id of the city label.
                tzxm.showLocationSelectPop(this,R.id.tv_switchover_city);
                break;
        }
    }
}
