/*
 * Hosts three declaration sub-pages in a ViewPager under three tab-like TextViews and keeps the
 * tabs and pages in step. onCreateView builds the page list, then the views and adapter, then
 * picks the starting page from the static Utzxm.ISDECLARE. Tapping a tab only scrolls the pager.
 * The page-change listener, not the click handler, repaints the tab backgrounds, giving the
 * selected page's tab the pressed drawable and the others the plain one.
 */
package com.briverex.lnzwfw.tzxm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.adapter.FragmentAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;

import java.util.ArrayList;

public class DeclareFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView textDeclareFrament1, textDeclareFrament2, textDeclareFrament3;

    private ViewPager viewPagerDeclare;

    private FragmentAdapter declareAdapter;
    private ArrayList<Fragment> arrayDeclareFragmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.tzxm_fragment_declare, container, false);

        // initData must run before initview, because initview hands arrayDeclareFragmentList to
        // the adapter; in the other order the adapter would receive null.
        initData();
        initview();

        //设置首次加载哪个fragment
        switch (Utzxm.ISDECLARE) {
            // ISDECLARE values 1, 2 and 3 select pages 0, 1 and 2 (ShenPi, HeZhun, BeiAn); any
            // other value leaves the pager on its first page.
            case 1:
                viewPagerDeclare.setCurrentItem(0);
                break;
            case 2:
                viewPagerDeclare.setCurrentItem(1);
                break;
            case 3:
                viewPagerDeclare.setCurrentItem(2);
                break;
            default:
                break;
        }

        return view;
    }

    //加载适配器的数据
    private void initData() {

        // The order of additions fixes the page indices used everywhere else in this class: 0 is
        // ShenPi, 1 is HeZhun and 2 is BeiAn.
        arrayDeclareFragmentList = new ArrayList<>();
        ShenPiFragment sp = new ShenPiFragment();
        HeZhunFragment hz = new HeZhunFragment();
        BeiAnFragment ba = new BeiAnFragment();
        arrayDeclareFragmentList.add(sp);
        arrayDeclareFragmentList.add(hz);
        arrayDeclareFragmentList.add(ba);
    }

    private void initview() {

        viewPagerDeclare = (ViewPager) view.findViewById(R.id.viewPagerDeclare);
        textDeclareFrament1 = (TextView) view.findViewById(R.id.textDeclareFrament1);
        textDeclareFrament2 = (TextView) view.findViewById(R.id.textDeclareFrament2);
        textDeclareFrament3 = (TextView) view.findViewById(R.id.textDeclareFrament3);

        textDeclareFrament1.setOnClickListener(this);
        textDeclareFrament2.setOnClickListener(this);
        textDeclareFrament3.setOnClickListener(this);
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than directly in the activity.
        declareAdapter = new FragmentAdapter(getChildFragmentManager(), arrayDeclareFragmentList);

        viewPagerDeclare.setAdapter(declareAdapter);
        viewPagerDeclare.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each case gives the tab matching the new position the pressed background and
                // resets the other two, so exactly one tab looks selected after any page change.
                switch (position) {
                    case 0:
                        textDeclareFrament1.setBackground(getResources().getDrawable(R.drawable.tzxm_border_textview_press_center));
                        textDeclareFrament2.setBackground(getResources().getDrawable(R.drawable.tzxm_border_textview_center));
                        textDeclareFrament3.setBackground(getResources().getDrawable(R.drawable.tzxm_border_textview_center));
                        break;
                    case 1:
                        textDeclareFrament2.setBackground(getResources().getDrawable(R.drawable.tzxm_border_textview_press_center));
                        textDeclareFrament1.setBackground(getResources().getDrawable(R.drawable.tzxm_border_textview_center));
                        textDeclareFrament3.setBackground(getResources().getDrawable(R.drawable.tzxm_border_textview_center));
                        break;
                    case 2:
                        textDeclareFrament3.setBackground(getResources().getDrawable(R.drawable.tzxm_border_textview_press_center));
                        textDeclareFrament2.setBackground(getResources().getDrawable(R.drawable.tzxm_border_textview_center));
                        textDeclareFrament1.setBackground(getResources().getDrawable(R.drawable.tzxm_border_textview_center));
                        break;
                    // With a three-page list no other position can arrive, so nothing is repainted
                    // here.
                    default:
                        break;
                }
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
    public void onClick(View view) {
        // Only moves the pager, with a smooth scroll; the tab highlight follows through
        // onPageSelected once the page has changed.
        switch (view.getId()) {
            case R.id.textDeclareFrament1:
                viewPagerDeclare.setCurrentItem(0, true);
                break;
            case R.id.textDeclareFrament2:
                viewPagerDeclare.setCurrentItem(1, true);
                break;
            case R.id.textDeclareFrament3:
                viewPagerDeclare.setCurrentItem(2, true);
                break;
            default:
                break;
        }
    }

}
