/*
 * Hosts four bottom tabs in one container. Each tab's fragment is created on its first selection
 * and afterwards only hidden and shown, so it keeps its state. Fragments are tagged "tab0" to
 * "tab3", so after the activity is recreated, onCreate finds the ones the fragment manager
 * restored instead of adding duplicates. The back key does not pop fragments; two presses within
 * two seconds close the screen.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.fragment.HomePageFragment2;
import com.briverex.lnzwfw.mine.fragment.PersonalCenterFragment;
import com.briverex.lnzwfw.mydeclare.fragment.MyDeclareMainFragment;
import com.briverex.lnzwfw.service.fragment.ServiceFragment;
import com.briverex.lnzwfw.util.ToastUtil;

/**
 * 主界面：首页、服务、我的申报、我的 四个底部标签，切换时显示/隐藏，保留各标签的状态
 */
public class HomePageActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Order matters: position i here is the fragment index, the tag "tab"+i, and the case number
     * in newTab.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_service, R.id.rb_declare, R.id.rb_mine};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first onCheckedChanged call always switches.
     */
    private int current = -1;
    /**
     * Time of the back press that last showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Picks up fragments the FragmentManager kept across recreation; the others stay null
            // and are created when their tab is selected.
            fragments[i] = manager.findFragmentByTag(tag(i));
        }
        RadioGroup rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
        rg_tabs.setOnCheckedChangeListener(this);
        // On a fresh start nothing is checked, and check() fires the listener for the home tab. A
        // selection the RadioGroup restored fires nothing, so it is applied by calling
        // onCheckedChanged directly.
        if (rg_tabs.getCheckedRadioButtonId() == -1) {
            rg_tabs.check(R.id.rb_home);
        } else {
            onCheckedChanged(rg_tabs, rg_tabs.getCheckedRadioButtonId());
        }
    }

    private static String tag(int index) {
        return "tab" + index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomePageFragment2();
            case 1:
                return ServiceFragment.newInstance("", "");
            case 2:
                return new MyDeclareMainFragment();
            default:
                return new PersonalCenterFragment();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = 0;
        // Linear search that stops before the last entry. For example, rb_declare gives index 2,
        // while rb_mine, or any id not among the first three, ends at index 3.
        while (index < TAB_IDS.length - 1 && TAB_IDS[index] != checkedId) {
            index++;
        }
        // Selecting the tab that is already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every added fragment, including the target, before the chosen one is shown or
        // added.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            // Added with its tag so a later recreation can find it again.
            transaction.add(R.id.fl_tab_content, fragments[index], tag(index));
        } else {
            transaction.show(fragments[index]);
        }
        // Allows the switch even after state has been saved; such a change may be lost if that
        // saved state is later restored.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    /**
     * “我的申报”把它的列表放进了返回栈，返回键不弹栈：再按一次退出
     */
    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the toast press finishes the activity. For example,
        // presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only show the toast again.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            ToastUtil.showToast("再按一次退出程序");
        } else {
            finish();
        }
    }
}
