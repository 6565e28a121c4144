/*
 * Builds the home tab. It has a five-icon switcher that swaps child fragments into one container,
 * shortcuts to search, QR scanning, public and hot services and announcements, an auto-scrolling
 * announcement strip, and a location picker. onCreateView binds the views, routes every click to
 * onClick, fills the area label, installs the first tab's fragment and starts the announcement
 * request. Tab fragments are created on first use and kept in fields, so later clicks reuse them.
 * Choosing a location opens a dimmed popup whose grid is filled by a network request; picking an
 * entry rewrites the static base URLs in ConstantUrl and stores the area.
 */
package com.briverex.lnzwfw.homepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.AnnouncementInformationActivity;
import com.briverex.lnzwfw.homepage.activity.HotServiceActivity;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.homepage.adapter.NoticeAdapter;
import com.briverex.lnzwfw.homepage.adapter.OpenAreaAdapter;
import com.briverex.lnzwfw.homepage.model.AnnouncementModel;
import com.briverex.lnzwfw.homepage.model.OpenAreaModel;
import com.briverex.lnzwfw.mine.helper.HomePageHelper;
import com.briverex.lnzwfw.qrcode.CaptureActivity;
import com.briverex.lnzwfw.search.SearchActivity;
import com.briverex.lnzwfw.service.activity.WorkProgressActivity;
import com.briverex.lnzwfw.ui.AutoPollRecyclerView;
import com.briverex.lnzwfw.util.RegularUtil;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HomePageFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view returned from onCreateView; showPopwindow declares a local view of its own that
     * shadows this field.
     */
    View view;


    private String TAG = "123";
    /**
     * Five tab icons. Every tab case in onClick sets all five images, so exactly one shows its
     * selected image and the other four their normal one.
     */
    ImageView img_ban, img_cha, img_kan, img_ping, img_wen;
    private TextView tv_hot_service;
    private TextView tv_public_service;
    private TextView tv_scan;
    private TextView tv_search, tv_loaction;
    private LinearLayout ll_recycler;
    private FrameLayout fl_fragment_content;
    private RelativeLayout ll_head;

    /**
     * Tab fragments created lazily and cached, so switching back to a tab reuses the same instance
     * instead of building a new one; doFragment is already set by setDefaultFragment.
     */
    private DoFragment doFragment;
    private InquireFragment inquireFragment;
    private LookFragment lookFragment;
    private CommentFragment commentFragment;
    private AskFragment askFragment;
    private AutoPollRecyclerView recyclerView;
    /**
     * Both are replaced with a new popup and a new grid each time the location label is tapped.
     */
    private PopupWindow window;
    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_home_page, container, false);
        img_ban = (ImageView) view.findViewById(R.id.img_ban);
        img_cha = (ImageView) view.findViewById(R.id.img_cha);
        img_kan = (ImageView) view.findViewById(R.id.img_kan);
        img_ping = (ImageView) view.findViewById(R.id.img_ping);
        img_wen = (ImageView) view.findViewById(R.id.img_wen);
        tv_hot_service = (TextView) view.findViewById(R.id.tv_hot_service);
        tv_scan = (TextView) view.findViewById(R.id.tv_scan);
        tv_public_service = (TextView) view.findViewById(R.id.tv_public_service);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_loaction = (TextView) view.findViewById(R.id.tv_loaction);
        ll_recycler = (LinearLayout) view.findViewById(R.id.ll_recycler);
        fl_fragment_content = (FrameLayout) view.findViewById(R.id.fl_fragment_content);
        ll_head = (RelativeLayout) view.findViewById(R.id.ll_head);
        recyclerView = (AutoPollRecyclerView) view.findViewById(R.id.recyclerView);


        img_ban.setOnClickListener(this);
        img_cha.setOnClickListener(this);
        img_kan.setOnClickListener(this);
        img_ping.setOnClickListener(this);
        img_wen.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        tv_public_service.setOnClickListener(this);
        tv_hot_service.setOnClickListener(this);
        ll_recycler.setOnClickListener(this);
        tv_loaction.setOnClickListener(this);


        HomePageHelper.setDefaultArea(getContext(), tv_loaction);
        //设置默认的Fragment
        setDefaultFragment();
        //获取公告信息
        getNoticeData();

        return view;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // One transaction is begun for every click and committed at the end, but only the five tab
        // cases add a replace to it, so for the other buttons an empty transaction is committed.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.img_ban:
                img_ban.setImageResource(R.mipmap.ban_selected);
                img_cha.setImageResource(R.mipmap.cha_normal);
                img_kan.setImageResource(R.mipmap.kan_normal);
                img_ping.setImageResource(R.mipmap.pin_normal);
                img_wen.setImageResource(R.mipmap.wen_normal);

                // Created only on the first tap; replace then removes whatever fragment currently
                // fills fl_fragment_content and adds this one.
                if (doFragment == null) {
                    doFragment = new DoFragment();
                }
                transaction.replace(R.id.fl_fragment_content, doFragment);
                break;
            case R.id.img_cha:
                img_ban.setImageResource(R.mipmap.ban_normal);
                img_cha.setImageResource(R.mipmap.cha_selected);
                img_kan.setImageResource(R.mipmap.kan_normal);
                img_ping.setImageResource(R.mipmap.pin_normal);
                img_wen.setImageResource(R.mipmap.wen_normal);

                if (inquireFragment == null) {
                    inquireFragment = new InquireFragment();
                }
                transaction.replace(R.id.fl_fragment_content, inquireFragment);
                break;
            case R.id.img_kan:
                img_ban.setImageResource(R.mipmap.ban_normal);
                img_cha.setImageResource(R.mipmap.cha_normal);
                img_kan.setImageResource(R.mipmap.kan_selected);
                img_ping.setImageResource(R.mipmap.pin_normal);
                img_wen.setImageResource(R.mipmap.wen_normal);

                if (lookFragment == null) {
                    lookFragment = new LookFragment();
                }
                transaction.replace(R.id.fl_fragment_content, lookFragment);
                break;
            case R.id.img_ping:
                img_ban.setImageResource(R.mipmap.ban_normal);
                img_cha.setImageResource(R.mipmap.cha_normal);
                img_kan.setImageResource(R.mipmap.kan_normal);
                img_ping.setImageResource(R.mipmap.ping_selected);
                img_wen.setImageResource(R.mipmap.wen_normal);

                if (commentFragment == null) {
                    commentFragment = new CommentFragment();
                }
                transaction.replace(R.id.fl_fragment_content, commentFragment);
                break;
            case R.id.img_wen:
                img_ban.setImageResource(R.mipmap.ban_normal);
                img_cha.setImageResource(R.mipmap.cha_normal);
                img_kan.setImageResource(R.mipmap.kan_normal);
                img_ping.setImageResource(R.mipmap.pin_normal);
                img_wen.setImageResource(R.mipmap.wen_selected);

                if (askFragment == null) {
                    askFragment = new AskFragment();
                }
                transaction.replace(R.id.fl_fragment_content, askFragment);
                break;

            //搜索框
            case R.id.tv_search:
                intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            //扫描
            case R.id.tv_scan:
                intent = new Intent(getContext(), CaptureActivity.class);
                // Request code 1 is the value onActivityResult checks to recognise the scanner's
                // answer.
                startActivityForResult(intent, 1);
                break;
            //公共服务
            case R.id.tv_public_service:
                intent = new Intent(getContext(), WebviewActivity.class);
                // A fixed literal address rather than one built from ConstantUrl, so choosing
                // another area does not change this page.
                intent.putExtra("url", "http://203.0.113.10:8888/hz_ggfw_ml/pubser/pubserindex");
                getContext().startActivity(intent);
                break;
            //热门服务
            case R.id.tv_hot_service:
                intent = new Intent(getContext(), HotServiceActivity.class);
                getContext().startActivity(intent);
                break;
            //公告
            case R.id.ll_recycler:
                intent = new Intent(getContext(), AnnouncementInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_loaction:
                // Opens the area picker, using the location label as the view passed to
                // showAtLocation.
                showPopwindow(getContext(), R.id.tv_loaction);
                break;
        }
        transaction.commit();
    }

    //扫描二维码的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the scanner launched with request code 1, and ignores a returned intent
        // that has no extras.
        if (requestCode == 1 && data != null && data.getExtras() != null) {
            String result = data.getExtras().getString("result");
            // If RegularUtil.isNumeric accepts the text it goes as "data" to WorkProgressActivity;
            // otherwise, if isWebUrl accepts it, it opens in the web view; anything else only
            // shows a toast. The numeric test is checked first, so text passing both goes to the
            // progress screen.
            if (RegularUtil.isNumeric(result)) {
                Intent intent = new Intent(getContext(), WorkProgressActivity.class);
                intent.putExtra("data", result);
                startActivity(intent);

            } else if (RegularUtil.isWebUrl(result)) {
                Intent intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra("url", result);
                startActivity(intent);
            } else
                ToastUtil.showToast("请扫描正确二维码");
        }

    }


    /**
     * Installs DoFragment at creation time and stores it in doFragment, so the first tap on
     * img_ban reuses this instance instead of creating another.
     */
    private void setDefaultFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        doFragment = new DoFragment();
        transaction.replace(R.id.fl_fragment_content, doFragment);
        transaction.commit();
    }

    /**
     * Requests the announcement list once per view creation; the response arrives asynchronously,
     * after onCreateView has already returned.
     */
    private void getNoticeData() {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        HttpUtil.httpGet("/v2/extra/announcements", params, new JsonCallback<BaseModel<List<AnnouncementModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<AnnouncementModel>> listData, Call call, Response response) {
                U.closeDialog();
                List<AnnouncementModel> list = listData.results;
                // An empty list leaves the strip with no adapter and not scrolling. With at least
                // one item, the adapter is attached before start(), so polling has content to
                // scroll.
                if (list.size() > 0) {
                    NoticeAdapter adapter = new NoticeAdapter(getContext(), list);
                    recyclerView.setAdapter(adapter);
                    recyclerView.start();
                }
            }
        });

    }


    private void showPopwindow(Context context, int id) {
        // Dims the whole activity window to half opacity while the popup is open; the dismiss
        // listener and the request's error path both set alpha back to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = Float.parseFloat("0.5");
        getActivity().getWindow().setAttributes(params);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choose_location, null);
        // The final true makes the popup focusable, so it takes touch and key input ahead of the
        // activity.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        gridView = (GridView) view.findViewById(R.id.grideView);
        // Starts the area request; the grid stays empty until onSuccess attaches its adapter, so
        // the popup can appear before its entries do.
        setPopLayout(gridView, window);
        window.setOutsideTouchable(true);
        //加载动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style_down);

        //测量View的宽高
        view.measure(0, 0);

        int[] a = new int[2];
        ll_head.getLocationOnScreen(a);

        // Placed in absolute screen coordinates: x is the header's left edge and y is three times
        // the header's top. Example: a header at (0, 72) puts the popup's top-left corner at (0,
        // 216).
        window.showAtLocation((View) ((Activity) context).findViewById(id), Gravity.NO_GRAVITY, a[0], a[1] * 3);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // Restores full opacity however the popup closes, whether by an outside touch, the back
        // key or an item pick calling dismiss.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Fills the popup grid from the open-areas endpoint while a loading dialog is shown; both the
     * error and the success callback close that dialog.
     */
    private void setPopLayout(GridView gridView, PopupWindow window) {
        U.showLoadingDialog(getContext());
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        Log.i("1234", HttpUtil.getAbsolteUrl("/v2/extra/open_areas"));
        HttpUtil.httpGet("/v2/extra/open_areas", params, new JsonCallback<BaseModel<List<OpenAreaModel>>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
                // On failure the window returns to full opacity; the popup itself is left showing
                // with an empty grid.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }

            @Override
            public void onSuccess(BaseModel<List<OpenAreaModel>> listData, Call call, Response response) {
                U.closeLoadingDialog();
                // The adapter and the click handler read the same listData.results list, so a grid
                // position maps directly to the OpenAreaModel at that index.
                OpenAreaAdapter adapter = new OpenAreaAdapter(listData.results, getContext());
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Dismissing first fires the dismiss listener, which brings the window
                        // back to full opacity before the area is applied.
                        window.dismiss();
                        //获取选中的地区
                        tv_loaction.setText(listData.results.get(position).getArea_name());
                        //修改baseURL
                        ConstantUrl.BASE_URL = listData.results.get(position).getAppsite();
                        // With the line above, the static ConstantUrl fields now hold the chosen
                        // area's app site and web site, so code that reads them afterwards uses
                        // the new area. The label, both URLs and the saved info all come from the
                        // same list entry.
                        ConstantUrl.BASE_URL_WEB_VIEW_NEW = listData.results.get(position).getWebsite();
                        //保存地区信息
                        HomePageHelper.saveOpenAreaInfo(getContext(), listData.results.get(position));
                    }
                });
            }
        });

    }


}
