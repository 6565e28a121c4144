/*
 * Hosts two consultation tabs in one container. The initial tab and each tab click go through
 * showTab. showTab creates a tab's fragment on first use, hides the other fragment and recolours
 * the two tab labels. The title bar's right button opens the consultation search screen.
 */
package com.briverex.lnzwfw.service.activity;

// 代替原工程缺失的业务咨询界面：“我要咨询”“咨询回复”两个标签页，标题栏右侧进入咨询查询

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.service.fragment.ConslutAndReplyFragment;
import com.briverex.lnzwfw.service.fragment.WantToConsluteFragment;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_business_conslute)
public class BusinessConsluteActivity extends BaseActivity {
    @ViewInject(R.id.tv_want_to_conslut)
    private TextView tv_want_to_conslut;
    @ViewInject(R.id.tv_conslut_and_reply)
    private TextView tv_conslut_and_reply;

    /**
     * Both fragments stay null until first shown. After that they live in R.id.fl_content and are
     * only hidden or shown, so each keeps its views across tab switches.
     */
    private WantToConsluteFragment wantToConsluteFragment;
    private ConslutAndReplyFragment conslutAndReplyFragment;

    @Override
    public void initViews() {
        setTitle(R.string.title_business_conslute);
        setRight(R.string.conslut_search);
        showTab(0);
    }

    @OnClick(R.id.tv_want_to_conslut)
    public void onWantToConslut(View v) {
        showTab(0);
    }

    @OnClick(R.id.tv_conslut_and_reply)
    public void onConslutAndReply(View v) {
        showTab(1);
    }

    @OnClick(R.id.head_right)
    public void search(View v) {
        startActivity(new Intent(this, SearchConslutByNameActivity.class));
    }

    /**
     * 0：我要咨询，1：咨询回复。页面第一次选中时才创建，之后只切换显示和隐藏
     */
    private void showTab(int index) {
        // Every existing fragment is hidden first so only the chosen one is visible after commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (wantToConsluteFragment != null) {
            transaction.hide(wantToConsluteFragment);
        }
        if (conslutAndReplyFragment != null) {
            transaction.hide(conslutAndReplyFragment);
        }
        Fragment show;
        // Any index other than 0 selects the reply tab.
        if (index == 0) {
            if (wantToConsluteFragment == null) {
                wantToConsluteFragment = WantToConsluteFragment.instance();
                transaction.add(R.id.fl_content, wantToConsluteFragment);
            }
            show = wantToConsluteFragment;
        } else {
            if (conslutAndReplyFragment == null) {
                conslutAndReplyFragment = ConslutAndReplyFragment.instance();
                transaction.add(R.id.fl_content, conslutAndReplyFragment);
            }
            show = conslutAndReplyFragment;
        }
        transaction.show(show);
        // commit is applied asynchronously, so the fragment change appears after this method
        // returns while the label colours change at once.
        transaction.commit();
        // The selected label takes colorPrimary and the other takes textcolor. For example, index
        // 1 colours tv_conslut_and_reply with the primary colour.
        int selected = getResources().getColor(R.color.colorPrimary);
        int normal = getResources().getColor(R.color.textcolor);
        tv_want_to_conslut.setTextColor(index == 0 ? selected : normal);
        tv_conslut_and_reply.setTextColor(index == 1 ? selected : normal);
    }
}
