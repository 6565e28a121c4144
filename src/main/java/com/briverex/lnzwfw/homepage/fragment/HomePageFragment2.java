/*
 * Builds a home screen with a header that fades between two colours as the page scrolls, a grid of
 * shortcut tiles, a city picker popup and two tabs that swap child fragments inside a scroll view.
 * Tile and scan clicks start other activities, and scan results come back through onActivityResult
 * with request code 1. The picker loads open areas over HTTP and writes the chosen area into
 * static fields of ConstantUrl and ConstantString. Scroll state is shared through moveToY and the
 * measured heights: each tab switch computes an offset, and child fragments reapply it after their
 * data loads. Two Boolean flags keep the header colour animation from repeating while the scroll
 * keeps moving in one direction.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.LawsAndRegulationsActivity;
import com.briverex.lnzwfw.homepage.activity.MsgPublicActivity;
import com.briverex.lnzwfw.homepage.activity.PersonalBusinessActivity;
import com.briverex.lnzwfw.homepage.activity.PublicityActivity;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.homepage.adapter.OpenAreaAdapter;
import com.briverex.lnzwfw.homepage.model.OpenAreaModel;
import com.briverex.lnzwfw.mine.helper.HomePageHelper;
import com.briverex.lnzwfw.qrcode.CaptureActivity;
import com.briverex.lnzwfw.search.SearchByProcessNameActivity;
import com.briverex.lnzwfw.service.activity.WorkProgressActivity;
import com.briverex.lnzwfw.tzxm.activity.InvestmentProjectsActivity;
import com.briverex.lnzwfw.ui.ScrollViewListener;
import com.briverex.lnzwfw.ui.ScrollViewWithListener;
import com.briverex.lnzwfw.util.RegularUtil;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own click, tab-change and scroll listener; initListener must run after the views are
 * found so these callbacks have non-null targets.
 */
public class HomePageFragment2 extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ScrollViewListener {

    /**
     * Order matters: rb_1 shows index 0 and rb_2 shows index 1.
     */
    private List<Fragment> listFragment = new ArrayList<>();
    View view;
    private RadioGroup rg_select;
    private FragmentTransaction transaction;
    private FrameLayout frame;

    private ScrollViewWithListener sv;
    private LinearLayout ll_head;
    private RadioButton rb_1;
    private TextView tv_scan;
    private TextView tv_search;
    private TextView tv_loaction;

    private LinearLayout ll_index_01;
    private LinearLayout ll_index_02;
    private LinearLayout ll_index_03;
    private LinearLayout ll_index_04;
    private LinearLayout ll_index_05;
    private LinearLayout ll_index_06;
    private LinearLayout ll_index_07;
    private LinearLayout ll_index_08;
    private PopupWindow window;
    private GridView gridView;
    private TextView tv_liaoning;
    private LinearLayout ll_topbar;
    private LinearLayout ll1;
    private LinearLayout ll2;
    /**
     * Vertical offset the scroll view is moved to after a tab change; reset to 0 on resume and
     * pause.
     */
    private int moveToY = 0;
    /**
     * colorA and colorB are the two ends of the header background animation; colorC and colorD
     * mark the selected and unselected tab underline.
     */
    int colorA = Color.parseColor("#10000000");
    int colorB = Color.parseColor("#1e88e5");
    int colorC = Color.parseColor("#333333");
    int colorD = Color.parseColor("#ffffff");
    /**
     * The two flags always hold opposite values after either animation runs, so each colour change
     * fires once per transition; onResume sets both true so either may fire next.
     */
    private Boolean isUpChanged = true;
    private Boolean isDownChanged = true;
    private LinearLayout ll_top1;
    /**
     * Heights in pixels, filled by measure(0, 0) calls in onResume and onClick; rgHeight is only
     * set in onResume.
     */
    private int barHigh = 0;
    private int topHigh = 0;
    private int rgHeight = 0;
    private int screenHeight = 0;
    /**
     * Stays -1 when the platform has no status_bar_height resource.
     */
    private int statusBarHeight1 = -1;
    private String location = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_page2, container, false);
        rg_select = (RadioGroup) view.findViewById(R.id.rg_select);
        frame = (FrameLayout) view.findViewById(R.id.frame_layout_home_page);
        sv = (ScrollViewWithListener) view.findViewById(R.id.sv);
        ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        rb_1 = (RadioButton) view.findViewById(R.id.rb_1);
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_loaction = (TextView) view.findViewById(R.id.tv_loaction);
        ll_index_01 = (LinearLayout) view.findViewById(R.id.ll_index_01);
        ll_index_02 = (LinearLayout) view.findViewById(R.id.ll_index_02);
        ll_index_03 = (LinearLayout) view.findViewById(R.id.ll_index_03);
        ll_index_04 = (LinearLayout) view.findViewById(R.id.ll_index_04);
        ll_index_05 = (LinearLayout) view.findViewById(R.id.ll_index_05);
        ll_index_06 = (LinearLayout) view.findViewById(R.id.ll_index_06);
        ll_index_07 = (LinearLayout) view.findViewById(R.id.ll_index_07);
        ll_index_08 = (LinearLayout) view.findViewById(R.id.ll_index_08);
        ll_topbar = (LinearLayout) view.findViewById(R.id.ll_topbar);
        ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        ll_top1 = (LinearLayout) view.findViewById(R.id.ll_top1);
        // Only when the label text still equals this literal is the saved or default area written
        // into it.
        if (tv_loaction.getText().equals("切换地市")) {
            HomePageHelper.setDefaultArea(getContext(),tv_loaction);
        }
        // initFragments must come before initListener so the first fragment is already shown
        // before checked-change callbacks can arrive.
        initFragments();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        // Measuring with unspecified specs gives each view's wanted height, not its laid-out
        // height.
        ll_top1.measure(0, 0);
        ll_head.measure(0, 0);
        rg_select.measure(0, 0);
        topHigh = ll_top1.getMeasuredHeight();
        barHigh = ll_head.getMeasuredHeight();
        rgHeight = rg_select.getMeasuredHeight();
        // Both flags set true so whichever colour change the next scroll asks for will run.
        isDownChanged = true;
        isUpChanged = true;
        moveToY = 0;
        super.onResume();

    }

    @Override
    public void onPause() {
        // Checking rb_1 fires onCheckedChanged, showing fragment 0; clearCheck then fires it again
        // with -1, which matches no case, so no tab stays checked on return.
        rb_1.setChecked(true);
        rg_select.clearCheck();
        moveToY = 0;
        // Returns the page to the top so the header state matches offset 0 when the fragment comes
        // back.
        sv.scrollTo(0, 0);
        super.onPause();
    }

    private void initFragments() {
        IndexFragment1 indexFragment1 = new IndexFragment1();
        IndexFragment3 indexFragment3 = new IndexFragment3();
        // Both child callbacks scroll back to moveToY after their data loads, because the content
        // height changes then and the earlier scroll may have been clamped.
        indexFragment3.setListener(new IndexFragment3.onDataLoadSuccessListener() {
            @Override
            public void onDataLoadSuccess() {
                sv.scrollTo(0, moveToY);
            }
        });
        indexFragment1.setListener(new IndexFragment1.onDataLoadSuccessListener() {
            @Override
            public void onDataLoadSuccess(Boolean i) {
                sv.scrollTo(0, moveToY);
            }
        });
        listFragment.add(indexFragment1);
        listFragment.add(new WorkStateFragment());
        listFragment.add(indexFragment3);
        listFragment.add(new IndexFragment4());

        // Reads the platform's status bar height so the empty top bar view can pad the header by
        // that amount.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            statusBarHeight1 = getResources().getDimensionPixelSize(identifier);
        }
        // With the -1 default, the height passed is -1, the same value as MATCH_PARENT.
        ll_topbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight1));
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // On the first onCreateView, rgHeight is still 0 because onResume has not run yet; for
        // example 1920 - 0 * 2 - 72 * 3 = 1704 pixels for the frame.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight - rgHeight * 2 - statusBarHeight1 * 3));
        layoutParams.setMargins(40, 0, 40, 0);
        frame.setLayoutParams(layoutParams);
        // Starts with the first tab's fragment in the frame.
        showFragment(listFragment.get(0));
    }


    /**
     * Dims the host window to half opacity while the popup is open; the dismiss listener and the
     * request's error path both restore alpha 1.
     */
    private void showPopwindow(Context context, int id) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = Float.parseFloat("0.5");
        getActivity().getWindow().setAttributes(lp);
        //设置contentView
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.pop_choose_location, null);
         // The true argument makes the popup focusable, so touches outside it dismiss it.
         window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xccffffff));
        gridView = (GridView) contentView.findViewById(R.id.grideView);
        tv_liaoning = (TextView) contentView.findViewById(R.id.tv_liaoning);
        // Starts the area request before the popup is shown; the grid and label are filled in
        // later from the callback.
        setPopLayout(gridView, tv_liaoning,window);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style_down);
        contentView.measure(0, 0);
        // The popup is placed at the header's screen x and at three times its screen y, for
        // example y 72 gives 216.
        int[] location = new int[2];
        ll_head.getLocationOnScreen(location);
        // The id is looked up on the context cast to Activity, so the caller must pass an activity
        // context.
        window.showAtLocation((View) ((Activity) context).findViewById(id),
                Gravity.NO_GRAVITY, location[0], location[1] * 3);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Fetches the open areas and splits them: the first entry fills the single label, the rest
     * fill the grid.
     */
    private void setPopLayout(final GridView gridView, final TextView tv_liaoning, final PopupWindow window) {
        // The loading dialog is closed in both the error and the success callbacks.
        U.showLoadingDialog(getContext());
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        Log.i("123", "接口地址: " + ConstantUrl.BASE_URL);
        HttpUtil.httpGet("/v2/extra/open_areas", params, new JsonCallback<BaseModel<List<OpenAreaModel>>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.f;
                getActivity().getWindow().setAttributes(lp);
            }

            @Override
            public void onSuccess(final BaseModel<List<OpenAreaModel>> listData, Call call, Response response) {
                U.closeLoadingDialog();
                // An empty results list makes get(0) throw here.
                final OpenAreaModel lnmodel = listData.results.get(0);
                tv_liaoning.setText(lnmodel.getArea_name());
                tv_liaoning.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                        tv_loaction.setText(lnmodel.getArea_name());
                        // Picking an area rewrites the static base URLs and area fields, so any
                        // code reading them afterwards sees the chosen area, and the model is
                        // passed to saveOpenAreaInfo.
                        ConstantUrl.BASE_URL = lnmodel.getAppsite();
                        ConstantUrl.BASE_URL_WEB_VIEW_NEW = lnmodel.getWebsite();
                        ConstantString.AREA_ID = lnmodel.getArea_id();
                        ConstantString.AREA_NAME = lnmodel.getArea_name();
                        ConstantString.AREA_PHONE = lnmodel.getPhone();
                        HomePageHelper.saveOpenAreaInfo(getContext(),lnmodel);
                    }
                });
                // results and listData.results are the same list, so removing the first entry also
                // removes it from what the adapter shows.
                List<OpenAreaModel> results = listData.results;
                listData.results.remove(0);
                OpenAreaAdapter adapter = new OpenAreaAdapter(results, getContext());
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        window.dismiss();
                        // Grid position i indexes the list after removal; with results A, B, C the
                        // label shows A, the grid shows B and C, and tapping position 0 picks B.
                        tv_loaction.setText(listData.results.get(i).getArea_name());
                        ConstantUrl.BASE_URL = listData.results.get(i).getAppsite();
                        ConstantUrl.BASE_URL_WEB_VIEW_NEW = listData.results.get(i).getWebsite();
                        ConstantString.AREA_ID = listData.results.get(i).getArea_id();
                        ConstantString.AREA_PHONE = listData.results.get(i).getPhone();
                        ConstantString.AREA_NAME = listData.results.get(i).getArea_name();
                        HomePageHelper.saveOpenAreaInfo(getContext(),listData.results.get(i));
                    }
                });
            }
        });
    }

    /**
     * Every tile, the location label, search and scan share one onClick; tab changes and scrolling
     * go to the other two callbacks.
     */
    private void initListener() {
        tv_loaction.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        ll_index_01.setOnClickListener(this);
        ll_index_02.setOnClickListener(this);
        ll_index_03.setOnClickListener(this);
        ll_index_04.setOnClickListener(this);
        ll_index_05.setOnClickListener(this);
        ll_index_06.setOnClickListener(this);
        ll_index_07.setOnClickListener(this);
        ll_index_08.setOnClickListener(this);
        rg_select.setOnCheckedChangeListener(this);
        sv.setScrollViewListener(this);

    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int i, int i1, int i2, int i3) {
        // Positive change means i1 grew compared with i3, which the branches treat as the page
        // moving toward its end.
        int change = i1 - i3;
        // Same as change > 0 && isUpChanged: the first forward movement turns the header to
        // colorB.
        if (change > 0 ? isUpChanged : false) {
            turnBlue();
        } else if ((change < 0 ? isDownChanged : false) ? i1 == 0 : false) {
            turnWhite();
        } else if (i1 < 20) {
            turnWhite();
        }
    }

    /**
     * Animates the header background from colorB to colorA over 500 ms, interpolating through
     * ArgbEvaluator so the channels blend instead of the ints being stepped numerically.
     */
    private void turnWhite() {
        if (isDownChanged) {
            ll_head.animate().setDuration(500).start();
            ObjectAnimator colorAnim = ObjectAnimator.ofInt(ll_head, "backgroundColor", colorB, colorA);
            colorAnim.setDuration(500);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.start();
            isDownChanged = false;
            isUpChanged = true;
        }
    }

    /**
     * Mirror of turnWhite, from colorA to colorB; both are called directly from tab changes as
     * well as from scrolling.
     */
    private void turnBlue() {
        if (isUpChanged) {
            ll_head.animate().setDuration(500).start();
            ObjectAnimator colorAnim = ObjectAnimator.ofInt(ll_head, "backgroundColor", colorA, colorB);
            colorAnim.setDuration(500);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.start();
            isUpChanged = false;
            isDownChanged = true;
        }
    }

    @Override
    public void onClick(View view) {
        // Refreshes the heights on each click so the next tab change computes moveToY from current
        // sizes.
        ll_top1.measure(0, 0);
        ll_head.measure(0, 0);
        topHigh = ll_top1.getMeasuredHeight();
        barHigh = ll_head.getMeasuredHeight();

        switch (view.getId()) {
            case R.id.tv_loaction:
                // The id passed is the label's own id, used as the popup's anchor view.
                showPopwindow(getContext(), R.id.tv_loaction);
                break;
            case R.id.tv_search:
                startActivity(new Intent(getContext(), SearchByProcessNameActivity.class));
                break;
            case R.id.tv_scan:
                Log.i("123", "000");
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(new Intent(getContext(), CaptureActivity.class), 1);
                break;
            case R.id.ll_index_01:
                startActivity(new Intent(getContext(), PersonalBusinessActivity.class));
                break;
            case R.id.ll_index_02:
                startActivity(new Intent(getContext(), InvestmentProjectsActivity.class));
                break;
            case R.id.ll_index_03:
                startActivity(new Intent(getContext(), MsgPublicActivity.class));
                break;
            case R.id.ll_index_04:
                Intent intentFzfg = new Intent(getContext(), LawsAndRegulationsActivity.class);
                getContext().startActivity(intentFzfg);
                break;
            case R.id.ll_index_05:
                startActivity(new Intent(getContext(), PublicityActivity.class));
                break;
            case R.id.ll_index_06:
                Intent kindIntent = new Intent(getContext(), WebviewActivity.class);
                // Drops as many characters from the end as the suffix has; a base URL shorter than
                // the suffix makes substring throw.
                String url = ConstantUrl.BASE_URL_WEB_VIEW_NEW.substring(0, ConstantUrl.BASE_URL_WEB_VIEW_NEW.length() - "/hz_root_ln".length());
                Log.e("bjtjurl*----", url);
                kindIntent.putExtra("url", url + "/hz_zwfw_manage/approveTongji/itemAnalysis");
                startActivity(kindIntent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

        // Offset that puts the tab row just below the header and status bar, for example 600 - 120
        // - 72 = 408.
        moveToY = topHigh - barHigh - statusBarHeight1;

        switch (i) {
            // Each tab swaps the frame content, moves the underline, scrolls to moveToY and forces
            // the header to colorB, since the scrolled position is past the fade point.
            case R.id.rb_1:
                showFragment(listFragment.get(0));
                changeDownTips(ll1, ll2);
                sv.scrollTo(0, moveToY);
                turnBlue();
                break;
            case R.id.rb_2:
                showFragment(listFragment.get(1));
                frame.requestFocus();
                changeDownTips(ll2, ll1);
                sv.scrollTo(0, moveToY);
                turnBlue();
                break;
        }
    }

    /**
     * The first layout gets the selected colour, the second the unselected one.
     */
    private void changeDownTips(LinearLayout ll_one, LinearLayout ll_two) {
        ll_one.setBackgroundColor(colorC);
        ll_two.setBackgroundColor(colorD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scan started in onClick are handled; a null data intent is
        // ignored.
        if (requestCode != 1) {
            return;
        }
        if (data != null) {
            Log.i("0922", "******************");
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            // A numeric scan opens work progress with the code as data, a web URL opens the web
            // view, and anything else only shows a toast.
            if (RegularUtil.isNumeric(result)) {
                Intent intent = new Intent(getContext(), WorkProgressActivity.class);
                intent.putExtra("data", result);
                startActivity(intent);
            } else if (RegularUtil.isWebUrl(result)) {
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra("url", result);
                startActivity(intent);
            } else {
                ToastUtil.showToast("请扫描正确二维码");
            }
        }
    }

    /**
     * Replace removes any fragment already in the frame, so only one tab's fragment is attached at
     * a time; commit schedules the change rather than running it at once.
     */
    private void showFragment(Fragment fragment) {
        transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout_home_page, fragment);
        transaction.show(fragment);
        transaction.commit();
    }
}
