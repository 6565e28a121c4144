/*
 * Shows the personal-center screen: a header that switches between a login/register panel and a
 * logged-in panel with avatar and name, plus a fixed list of seven menu rows. initData fills two
 * parallel lists of labels and icons, which LvAdapter renders. onItemClick routes a tapped row by
 * its label text, sending users with login_state 0 to LoginActivity first. Each onResume re-reads
 * U.login_state. When logged in it calls getModifyData, which fetches the profile, picks the
 * avatar from its flag, caches realName and flag in the "userInfo" preferences and keeps the model
 * so the edit-data button can pass it on.
 */
package com.briverex.lnzwfw.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.activity.AlterPswActivity;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.mine.activity.ModfiedDataActivity;
import com.briverex.lnzwfw.mine.activity.MyCollectionActivity;
import com.briverex.lnzwfw.mine.activity.MyComplainActivity;
import com.briverex.lnzwfw.mine.activity.MyConsluteActivity;
import com.briverex.lnzwfw.mine.activity.MyEvaluateActivity;
import com.briverex.lnzwfw.mine.activity.MyMaterialLibraryActivity;
import com.briverex.lnzwfw.mine.activity.RegisterActivity;
import com.briverex.lnzwfw.mine.activity.SetActivity;
import com.briverex.lnzwfw.mine.activity.UnBindPhoneActivity;
import com.briverex.lnzwfw.mine.model.PersonalInfoModel;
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
 * 个人中心
 **/
public class PersonalCenterFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView; initView looks up every header and list view through it.
     */
    private View view;
    private TextView tv_modified_data;
    private TextView tv_login, tv_register;
    private ListView lv_my;
    /**
     * Row labels; onItemClick matches these exact strings, so a label changed here must be changed
     * in its case label too.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Icon resource ids, parallel to list by index; both must hold the same number of entries,
     * because getView reads both at the same position.
     */
    private ArrayList<Integer> imglist = new ArrayList<>();
    /**
     * Header panels; initPageData shows one and hides the other depending on U.login_state.
     */
    private RelativeLayout rl_not_logged, rl_logged_in;
    private TextView tv_set, tv_name;
    private ImageView iv_head;
    /**
     * Profile from the last successful getModifyData; stays null until then, and onClick passes it
     * to ModfiedDataActivity only when set.
     */
    private PersonalInfoModel personalInfoModel;
    /**
     * The "userInfo" preferences, the same file HomePageHelper uses; holds the realName and flag
     * written by getModifyData.
     */
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        // initData runs before initView so the lists are already filled when the adapter is
        // attached to the ListView.
        initData();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so coming back from LoginActivity or
        // ModfiedDataActivity refreshes the header and reloads the profile.
        initPageData();

    }

    /**
     * Toggles the header by login state: 0 shows the login/register panel, 1 shows the profile
     * panel and reloads it from the server, and any other value leaves both panels as they were.
     */
    private void initPageData() {
        if (U.login_state == 0) {//未登录
            rl_not_logged.setVisibility(View.VISIBLE);
            rl_logged_in.setVisibility(View.GONE);
        } else if (U.login_state == 1) {
            rl_not_logged.setVisibility(View.GONE);
            rl_logged_in.setVisibility(View.VISIBLE);
            getModifyData();
        }
    }

    private void initView() {
        // Opened here because getModifyData writes to it later; getContext is non-null while
        // onCreateView runs.
        sp = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        tv_modified_data = (TextView) view.findViewById(R.id.tv_modified_data);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_register = (TextView) view.findViewById(R.id.tv_register);
        lv_my = (ListView) view.findViewById(R.id.lv_my);
        rl_not_logged = (RelativeLayout) view.findViewById(R.id.rl_not_logged);
        rl_logged_in = (RelativeLayout) view.findViewById(R.id.rl_logged_in);
        tv_set = (TextView) view.findViewById(R.id.tv_set);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_modified_data.setOnClickListener(this);
        tv_set.setOnClickListener(this);
        LvAdapter adapter = new LvAdapter();
        lv_my.setAdapter(adapter);
        lv_my.setOnItemClickListener(this);
        // Shows the cached name at once, or an empty string when none is stored, until
        // getModifyData replaces it.
        tv_name.setText(sp.getString("realName", ""));
    }

    /**
     * 数据处理
     */
    private void initData() {
        // Cleared first because the fragment instance, and with it these lists, outlives its view.
        // Without this, each onCreateView would add another seven rows.
        list.clear();
        imglist.clear();
        // Each index passed equals the current size, so every add appends; the index order sets
        // the row order, and entries 5 and 6 share one icon.
        list.add(0, "我的材料库");
        list.add(1, "我的咨询");
        list.add(2, "我的投诉");
        list.add(3, "我的评价");
        list.add(4, "我的收藏");
        list.add(5, "更改密码");
        list.add(6, "更改手机");
        imglist.add(0, R.mipmap.me_data);
        imglist.add(1, R.mipmap.me_consult);
        imglist.add(2, R.mipmap.me_complain);
        imglist.add(3, R.mipmap.me_evaluate);
        imglist.add(4, R.mipmap.me_collection);
        imglist.add(5, R.mipmap.questioner_b);
        imglist.add(6, R.mipmap.questioner_b);
    }


    /**
     * 适配器
     */
    class LvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows list; imglist is read at the same positions in getView.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick reads the row's label and ignores this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // A fresh row is inflated only when the ListView has no recycled view to hand back;
            // the holder stored as the tag saves the two findViewById calls on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                view = view.inflate(getContext(), R.layout.item_my, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.img_my_consult = (ImageView) view.findViewById(R.id.img_my_consult);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Both the text and the icon are set on every call because a recycled view still shows
            // the previous row's values.
            holder.tv_name.setText(list.get(position));
            holder.img_my_consult.setImageResource(imglist.get(position));
            return view;
        }

        /**
         * Cached child views of one row, kept in that row's tag.
         */
        public class ViewHolder {
            public TextView tv_name;
            public ImageView img_my_consult;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routes by the displayed label rather than by position, so reordering initData does not
        // change which screen each label opens; a label with no case does nothing.
        String tv_name = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
        switch (tv_name) {
            case "我的材料库":
                // Every case has the same guard: with login_state 0 it shows a hint toast and
                // opens LoginActivity instead of the target screen.
                if (U.login_state == 0) {
                    ToastUtil.showToast("请先登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyMaterialLibraryActivity.class));
                }
                break;

            case "我的收藏":
                if (U.login_state == 0) {
                    ToastUtil.showToast("请先登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyCollectionActivity.class));
                }
                break;

            case "更改密码":
                if (U.login_state == 0) {
                    ToastUtil.showToast("请先登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), AlterPswActivity.class));

                }
                break;

            case "更改手机":
                if (U.login_state == 0) {
                    ToastUtil.showToast("请先登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), UnBindPhoneActivity.class));
                }
                break;

            case "我的咨询":
                if (U.login_state == 0) {
                    ToastUtil.showToast("请先登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyConsluteActivity.class));
                }
                break;

            case "我的投诉":
                if (U.login_state == 0) {
                    ToastUtil.showToast("请先登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyComplainActivity.class));
                }
                break;

            case "我的评价":
                if (U.login_state == 0) {
                    ToastUtil.showToast("请先登录");
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyEvaluateActivity.class));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modified_data:
                // Unlike the list rows, this checks U.isLogin(), and when not logged in it goes to
                // LoginActivity without a toast.
                if (U.isLogin()) {
                    Bundle bundle = new Bundle();
                    // Before the profile has loaded, or after a failed load, the bundle is empty
                    // and the activity receives no "data" extra.
                    if (personalInfoModel != null) {
                        bundle.putSerializable("data", personalInfoModel);
                    }
                    Intent intent = new Intent(getContext(), ModfiedDataActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            // Login, register and settings open without any login check.
            case R.id.tv_login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(getContext(), RegisterActivity.class));
                break;
            case R.id.tv_set:
                startActivity(new Intent(getContext(), SetActivity.class));
                break;
        }
    }

    /**
     * 获取采集数据(个人信息头部)
     */
    private void getModifyData() {
        // Sends appkey and the current U.access_token; the loading dialog shown next is closed in
        // both callbacks.
        HttpParams httpParams = new HttpParams();
        httpParams.put("appkey", "YOUR_APP_KEY");
        httpParams.put("access_token", U.access_token);
        U.showLoadingDialog(getContext());
        HttpUtil.httpGet("/v2/personal/my_profile", httpParams, new JsonCallback<BaseModel<PersonalInfoModel>>() {
            @Override
            public void onSuccess(BaseModel<PersonalInfoModel> model, Call call, Response response) {
                // Kept for onClick; the dialog is closed before the header is updated.
                personalInfoModel = model.results;
                U.closeLoadingDialog();
                // Flag "1" selects the personal avatar and any other flag value selects the
                // company avatar; the default head icon serves as placeholder and error image.
                if (personalInfoModel.getFlag().equals("1")) {
                    Glide.with(getContext()).load(R.mipmap.user_personal).placeholder(R.mipmap.questioner_b).error(R.mipmap.questioner_b).into(iv_head);
                } else {
                    Glide.with(getContext()).load(R.mipmap.user_company).placeholder(R.mipmap.questioner_b).error(R.mipmap.questioner_b).into(iv_head);
                }
                // realName and flag are saved with commit, which writes synchronously, so the next
                // initView shows this name straight away.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("realName", personalInfoModel.getReal_name());
                editor.putString("flag", personalInfoModel.getFlag());
                editor.commit();
                tv_name.setText(personalInfoModel.getReal_name());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
                // On failure the avatar falls back to the default head icon and the name keeps its
                // cached value.
                Glide.with(getContext()).load(R.mipmap.questioner_b).placeholder(R.mipmap.questioner_b).error(R.mipmap.questioner_b).into(iv_head);
            }
        });
    }

}
