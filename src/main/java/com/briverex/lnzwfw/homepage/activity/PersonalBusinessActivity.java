/*
 * Shows one tabbed screen of three pages, each a listing fragment configured only through its
 * arguments bundle, with header buttons for area choice, QR scanning and search. initView pairs
 * the fragment list and title list by index and hands both to TabPersonalAdapter, then links the
 * TabLayout to the ViewPager. Picking an area in the popup rewrites the global area fields in
 * ConstantString and reloads only the department fragment. A scan returns through
 * onActivityResult, where a numeric result opens the progress screen and any other text opens the
 * web view.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.TabPersonalAdapter;
import com.briverex.lnzwfw.homepage.fragment.TabDepartmentServeFragment;
import com.briverex.lnzwfw.homepage.fragment.TabThemeClassifyFragment;
import com.briverex.lnzwfw.location.mdoel.LocationResultModel;
import com.briverex.lnzwfw.location.pop.Pop;
import com.briverex.lnzwfw.qrcode.CaptureActivity;
import com.briverex.lnzwfw.search.SearchByProcessNameActivity;
import com.briverex.lnzwfw.service.activity.WorkProgressActivity;
import com.briverex.lnzwfw.util.RegularUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalBusinessActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tab_personal_title;
    private ViewPager vp_personal_pager;
    private TextView tv_title;
    private TextView bt_back;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    /**
     * Same fragment class as rightTypeFragment; the two differ only by the sp_object and type
     * values set in initView.
     */
    private TabThemeClassifyFragment tabTCFragment;
    private TabDepartmentServeFragment tabDSFragment;
    private TabThemeClassifyFragment rightTypeFragment;
    private FragmentPagerAdapter fAdapter;
    /**
     * Taken from the launching intent and passed only to the department fragment.
     */
    private String type;
    private TextView tv_search;
    private TextView tv_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_business);
        // getStringExtra returns null when the extra is absent, and that null is then put into the
        // department fragment's arguments unchanged.
        type = getIntent().getStringExtra("type");
        Log.i("123", "type0000: " + type);
        initView();

    }

    private void initView() {
        tab_personal_title = (TabLayout) findViewById(R.id.tab_personal_title);
        vp_personal_pager = (ViewPager) findViewById(R.id.vp_personal_pager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_back = (TextView) findViewById(R.id.bt_blue_back);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        bt_back.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        // Starts from the current global area name, so the header matches the area already chosen
        // before this screen opened.
        tv_title.setText(ConstantString.AREA_NAME);
        tv_title.setOnClickListener(this);
        tabTCFragment = new TabThemeClassifyFragment();
        tabDSFragment = new TabDepartmentServeFragment();
        rightTypeFragment = new TabThemeClassifyFragment();
        // Fragment order here must match the title order below, since the adapter joins them by
        // index: 0 department, 1 the "grbs" fragment, 2 the "frbs" fragment.
        list_fragment = new ArrayList<>();
        list_fragment.add(tabDSFragment);
        list_fragment.add(tabTCFragment);


        Bundle bundle = new Bundle();
        bundle.putString("sp_object", "1");
        bundle.putString("type", "grbs");
        Bundle bundle2 = new Bundle();
        bundle2.putString("sp_object", "");
        bundle2.putString("type", type);
        // Arguments are set before the adapter is created, so each fragment has its bundle before
        // the pager can attach it.
        tabTCFragment.setArguments(bundle);
        tabDSFragment.setArguments(bundle2);
        list_title = new ArrayList<>();
        list_title.add("部门服务");
        list_title.add("自然人");
        tab_personal_title.setTabMode(TabLayout.MODE_FIXED);//设置tab模式
        tab_personal_title.addTab(tab_personal_title.newTab().setText(list_title.get(0)));
        tab_personal_title.addTab(tab_personal_title.newTab().setText(list_title.get(1))); //添加tab选项卡
        Bundle bundle1 = new Bundle();
        bundle1.putString("sp_object", "2");
        bundle1.putString("type", "frbs");
        rightTypeFragment.setArguments(bundle1);
        list_fragment.add(rightTypeFragment);
        list_title.add("法人");
        // The third title goes in at index 2, the same index rightTypeFragment holds in
        // list_fragment.
        tab_personal_title.addTab(tab_personal_title.newTab().setText(list_title.get(2)));
        fAdapter = new TabPersonalAdapter(getSupportFragmentManager(), list_fragment, list_title);
        vp_personal_pager.setAdapter(fAdapter);
        // TabLayout.setupWithViewPager clears the tabs added by hand above and builds new ones
        // from the adapter, so tab labels follow the adapter from here on.
        tab_personal_title.setupWithViewPager(vp_personal_pager);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_title:
                Pop pop = new Pop();
                // The chosen area is the one every later request of the app sends.
                pop.setListener(new Pop.PopOnDismissListener() {
                    @Override
                    public void onPopDismiss(LocationResultModel model) {
                        ConstantString.AREA_ID = model.getAreaCode();
                        ConstantString.AREA_NAME = model.getAreaFullName();
                        tv_title.setText(model.getAreaFullName());
                        // Only the department page is reloaded for the new area; the other two
                        // pages keep what they already loaded.
                        tabDSFragment.getData();
                    }
                });
                pop.showLocationSelectPop(this, R.id.tv_title);
                break;
            case R.id.bt_blue_back:
                finish();
                break;
            case R.id.tv_scan:
                intent = new Intent(this, CaptureActivity.class); //扫描二维码
                // Request code 0 is never checked in onActivityResult; only the result code is.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_search:
                //搜索
                intent = new Intent(this, SearchByProcessNameActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled scan returns a code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            Bundle b = intent.getExtras();
            String result = b.getString("result");
            // Example: "12345" passes the numeric check and opens WorkProgressActivity with it as
            // "data"; text with letters or symbols goes to WebviewActivity as "url".
            if (RegularUtil.isNumeric(result)) {
                Intent intent1 = new Intent(this, WorkProgressActivity.class);
                intent1.putExtra("data", result);
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(this, WebviewActivity.class);
                intent1.putExtra("url", result);
                startActivity(intent1);
            }
        }
    }
}
