/*
 * Shows the service guide for one process, identified by the "processKey" intent extra. It fetches
 * the process record from "/v2/projects/appview", keeps its "results" object, and renders one
 * title/value row per entry of two parallel lists filled by addData. Six tap targets turn that
 * same object into a SingleTimeSheetModel and hand it to a detail screen. The header's right icon
 * shows and toggles the favourite state through three favourite endpoints, and isFavourite holds
 * the last state the server confirmed. Login is checked before the favourite lookup and before
 * each toggle.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.MyApplication;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.ActivityManager;
import com.briverex.lnzwfw.homepage.model.FavouriteModel;
import com.briverex.lnzwfw.homepage.model.SingleTimeSheetModel;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.mydeclare.activity.MaterialListActivity;
import com.briverex.lnzwfw.mydeclare.activity.ProcessImageActivity;
import com.briverex.lnzwfw.mydeclare.activity.TextConditionActivity;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** 单项办事指南 */
public class SingleTimeSheetActivity extends Activity {

    @BindView(R.id.comm_head_title)
    TextView commHeadTitle;
    @BindView(R.id.head_right_iv)
    ImageView iv_head_right;
    @BindView(R.id.ll_from)
    LinearLayout ll_from;
    /**
     * Process identifier read from the launching intent. When it is null or empty no guide request
     * is sent, but the favourite calls still pass it unchanged.
     */
    private String processKey = "";
    private Gson gson;
    /**
     * Last favourite state the server confirmed. It starts false, so until showFavourite answers,
     * a logged-in tap on the icon calls doFavourite.
     */
    private Boolean isFavourite = false;
    /**
     * Holds only the value TextView of the most recently inflated row, because each loop pass
     * overwrites it.
     */
    private TextView tv_spName;
    /**
     * Row titles. Index i pairs with index i of formVaule, which names the key read from results
     * for that row, so both lists must keep the same length and order.
     */
    private List<String> formKey = new ArrayList<>();
    private List<String> formVaule = new ArrayList<>();
    /**
     * Starts as an empty object and is replaced only when the guide request returns error_code 0.
     * Until then a tap in onViewClicked finds no "urllist" key, getString throws JSONException,
     * and no screen opens.
     */
    JSONObject results = new JSONObject();
    /**
     * Rebuilt from results on every tap rather than kept from the response.
     */
    private SingleTimeSheetModel modleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_time_sheet);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Fills the header and reads processKey, then starts the guide request, then fills the row
     * lists. The favourite lookup runs only for a logged-in user.
     */
    public void initViews() {
        commHeadTitle.setText("办事指南");
        gson = new Gson();
        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like));
        iv_head_right.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            processKey = getIntent().getStringExtra("processKey");
        }
        // The rows are built inside the response callback, which reads formKey and formVaule.
        // addData must have filled both lists by then, or the loop adds no rows.
        getAndSetData();
        addData();
        if (U.isLogin()) {
            showFavourite();
        }
    }

    /**
     * Handles the six guide sections. Each case opens a screen only when results has a "urllist"
     * string equal to "". Any other value shows a retry toast, and a missing key is caught and
     * only printed. The first four cases open TextConditionActivity with a "tag" naming the
     * section; the last two open their own screens. All of them pass the model under the "data"
     * extra.
     */
    @OnClick({R.id.rl_apply, R.id.rl_approveAccording, R.id.rl_basicProcess, R.id.rl_payStandard, R.id.rl_applyMaterial, R.id.rl_imagePath})
    public void onViewClicked(View view) {
        // Gson maps the current results JSON onto the model. With the initial empty object every
        // field keeps its default, but the cases below then stop before the bundle is used.
        modleData = gson.fromJson(results.toString(), SingleTimeSheetModel.class);
        Bundle b = new Bundle();
        b.putSerializable("data", modleData);
        Intent intent = new Intent(SingleTimeSheetActivity.this, TextConditionActivity.class);
        switch (view.getId()) {
            case R.id.rl_apply://申请条件
                try {
                    if (results.getString("urllist").equals("")) {
                        intent.putExtra("tag", "apply");
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("获取数据失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_approveAccording://审批依据
                try {
                    if (results.getString("urllist").equals("")) {
                        intent.putExtra("tag", "approveAccording");
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("获取数据失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_basicProcess://基本流程
                try {
                    if (results.getString("urllist").equals("")) {
                        intent.putExtra("tag", "basicProcess");
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("获取数据失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_payStandard://收费标准
                try {
                    if (results.getString("urllist").equals("")) {
                        intent.putExtra("tag", "payStandard");
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("获取数据失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_applyMaterial://申报材料
                try {
                    if (results.getString("urllist").equals("")) {
                        // Material list and process images get the model bundle without a tag,
                        // because each has a dedicated screen.
                        Intent intent2 = new Intent(SingleTimeSheetActivity.this,MaterialListActivity.class);
                        intent2.putExtras(b);
                        startActivity(intent2);
                    } else {
                        ToastUtil.showToast("获取数据失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_imagePath://过程图片
                try {
                    if (results.getString("urllist").equals("")) {
                        Intent intent2 = new Intent(SingleTimeSheetActivity.this,ProcessImageActivity.class);
                        intent2.putExtras(b);
                        startActivity(intent2);
                    } else {
                        ToastUtil.showToast("获取数据失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Requests the guide record and turns it into rows inside ll_from. It returns at once when
     * processKey is null or empty, which leaves results empty. Only a response whose error_code is
     * 0 stores results and adds rows; other codes and parse failures change nothing on screen.
     */
    private void getAndSetData() {
        if (processKey == null || processKey.equals("")) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY");
        Log.i("123", "processKey: " + processKey);
        params.put("processKey", processKey);
        HttpUtil.httpGet("/v2/projects/appview", params, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    Log.i("object-----", s);
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("error_code") == 0) {
                        results = object.getJSONObject("results");
                        Log.i("results-----", results.toString());
                        // Example: for i = 0 the row is titled "事项名称" and shows
                        // results["sp_name"]. If that key is missing, getString throws, the inner
                        // catch prints it, and the row keeps the "无" set beforehand. An empty
                        // string also shows "无".
                        for (int i = 0; i < formKey.size(); i++) {

                            View view = LayoutInflater.from(SingleTimeSheetActivity.this).inflate(R.layout.ll_from_item, null, false);
                            tv_spName = view.findViewById(R.id.tv_spName);
                            TextView tv_form_title = view.findViewById(R.id.tv_form_title);
                            tv_form_title.setText(formKey.get(i));
                            tv_spName.setText("无");
                            try {
                                if (!results.getString(formVaule.get(i)).equals("")) {
                                    tv_spName.setText(results.getString(formVaule.get(i)));
                                } else {
                                    tv_spName.setText("无");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Adding at index i places each row after the previous ones, so rows
                            // appear in list order.
                            ll_from.addView(view, i);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Header back arrow. It is a separate no-argument overload so the binding can call it apart
     * from the section handler.
     */
    @OnClick(R.id.head_back_iv)
    public void onViewClicked() {
        finish();
    }


    /**
     * Asks the server to create the favourite for processKey with the stored access token, showing
     * a loading dialog that onSuccess and onError both close. If Boolean.parseBoolean reads the
     * results string as true, the icon is filled and isFavourite is set. Any other string keeps
     * the outline icon and shows the server message.
     */
    private void doFavourite() {
        HttpParams paramsJudge = new HttpParams();
        paramsJudge.put("appkey", "YOUR_APP_KEY");
        paramsJudge.put("access_token", U.access_token);
        paramsJudge.put("processKey", processKey);
        U.showLoadingDialog(SingleTimeSheetActivity.this);
        HttpUtil.httpGet("/v2/personal/create_favorite", paramsJudge, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                U.closeLoadingDialog();
                FavouriteModel favouriteModel = gson.fromJson(s, FavouriteModel.class);
                if (favouriteModel.getError_code() == 0 && favouriteModel.getResults() != null) {
                    if (Boolean.parseBoolean(favouriteModel.getResults())) {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like_pre));
                        isFavourite = true;
                        ToastUtil.showToast("收藏成功");
                    } else {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like));
                        ToastUtil.showToast(favouriteModel.getError_msg());
                        isFavourite = false;
                    }
                } else if (favouriteModel.getError_code() == 20011 || favouriteModel.getError_code() == 20012 || favouriteModel.getError_code() == 20013) {
                    ActivityManager.getActivityManagerInstance().clearAllActivity();
                    Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    U.login_state = 0;
                    MyApplication.getInstance().startActivity(intent);
                } else {
                    ToastUtil.showToast(favouriteModel.getError_msg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
            }
        });
    }

    /**
     * Mirror of doFavourite against the destroy endpoint. A true result shows the outline icon and
     * clears isFavourite. Any other result restores the filled icon and sets isFavourite, with no
     * toast.
     */
    private void cancelFavourite() {
        HttpParams paramsJudge = new HttpParams();
        paramsJudge.put("appkey", "YOUR_APP_KEY");
        paramsJudge.put("access_token", U.access_token);
        paramsJudge.put("processKey", processKey);
        U.showLoadingDialog(SingleTimeSheetActivity.this);
        HttpUtil.httpGet("/v2/personal/destroy_favorite", paramsJudge, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                U.closeLoadingDialog();
                FavouriteModel favouriteModel = gson.fromJson(s, FavouriteModel.class);
                if (favouriteModel.getError_code() == 0 && favouriteModel.getResults() != null) {
                    if (Boolean.parseBoolean(favouriteModel.getResults())) {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like));
                        isFavourite = false;
                        ToastUtil.showToast("取消收藏成功");
                    } else {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like_pre));
                        isFavourite = true;
                    }
                } else if (favouriteModel.getError_code() == 20011 || favouriteModel.getError_code() == 20012 || favouriteModel.getError_code() == 20013) {
                    ActivityManager.getActivityManagerInstance().clearAllActivity();
                    Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    U.login_state = 0;
                    MyApplication.getInstance().startActivity(intent);
                } else {
                    ToastUtil.showToast(favouriteModel.getError_msg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                U.closeLoadingDialog();
            }
        });
    }

    /**
     * Picks the call from isFavourite, so a tap before showFavourite answers treats the item as
     * not yet favourited. A logged-out user gets a toast and the login screen instead.
     */
    @OnClick(R.id.head_right_iv)
    public void rightClicked() {
        if (U.isLogin()) {
            if (isFavourite) {
                cancelFavourite();
            } else {
                doFavourite();
            }
        } else {
            ToastUtil.showToast("请先登录");
            startActivity(new Intent(SingleTimeSheetActivity.this, LoginActivity.class));
        }
    }

    /**
     * Reads the current favourite state to set the icon and isFavourite. Unlike the toggles it
     * shows no dialog and has no onError handler or login redirect: any nonzero error_code or null
     * results only shows the server message.
     */
    private void showFavourite() {
        HttpParams paramsJudge = new HttpParams();
        paramsJudge.put("appkey", "YOUR_APP_KEY");
        paramsJudge.put("access_token", U.access_token);
        paramsJudge.put("processKey", processKey);
        HttpUtil.httpGet("/v2/personal/favorited", paramsJudge, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                FavouriteModel favouriteModel = gson.fromJson(s, FavouriteModel.class);
                if (favouriteModel.getError_code() == 0 && favouriteModel.getResults() != null) {
                    if (Boolean.parseBoolean(favouriteModel.getResults())) {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like_pre));
                        isFavourite = true;
                    } else {
                        iv_head_right.setImageDrawable(getResources().getDrawable(R.mipmap.like));
                        isFavourite = false;
                    }
                } else {
                    ToastUtil.showToast(favouriteModel.getError_msg());
                }
            }
        });
    }

    /**
     * Fills the row titles and, in the same order, the results keys they display, 33 entries each.
     * The lists are appended to, not replaced, so a second call would double both, and a title
     * added without its key would shift every later pair.
     */
    private void addData() {
        formKey.add("事项名称");
        formKey.add("业务名称");
        formKey.add("事项编码");
        formKey.add("职权类型");
        formKey.add("权力来源");
        formKey.add("行使层级");
        formKey.add("办理类型");
        formKey.add("服务对象及领域");
        formKey.add("审批依据");
        formKey.add("权限划分");
        formKey.add("受理机构");
        formKey.add("受理机构性质");
        formKey.add("决定机构");
        formKey.add("决定机构性质");
        formKey.add("行使内容");
        formKey.add("通办范围");
        formKey.add("联合审批");
        formKey.add("办理形式");
        formKey.add("支持预约办理");
        formKey.add("支持物流快递");
        formKey.add("适用范围");
        formKey.add("集中办理");
        formKey.add("禁止性要求");
        formKey.add("承诺时限");
        formKey.add("法定时限");
        formKey.add("期限说明");
        formKey.add("定期检验及依据");
        formKey.add("办理公示");
        formKey.add("办理查询");
        formKey.add("办理地点");
        formKey.add("工作时间");
        formKey.add("咨询联系电话");
        formKey.add("监督投诉渠道");
        // Keys start here. Position k in this list belongs to position k of the titles above; for
        // example "phone" is the 32nd entry and fills "咨询联系电话".
        formVaule.add("sp_name");
        formVaule.add("processName");
        formVaule.add("processCode");
        formVaule.add("spType");
        formVaule.add("processType");
        formVaule.add("processLevel");
        formVaule.add("checkType");
        formVaule.add("approve");
        formVaule.add("approveAccording");
        formVaule.add("powerSource");
        formVaule.add("acceptOrgan");
        formVaule.add("legalTimeRemark");
        formVaule.add("completeOrgan");
        formVaule.add("mainProperty");
        formVaule.add("doContent");
        formVaule.add("handleScope");
        formVaule.add("teamApprove");
        formVaule.add("handleShape");
        formVaule.add("appointment");
        formVaule.add("logistics");
        formVaule.add("suitScope");
        formVaule.add("togetherManage");
        formVaule.add("prohibitive");
        formVaule.add("completeTime");
        formVaule.add("legalTime");
        formVaule.add("timeExplain");
        formVaule.add("timingCheck");
        formVaule.add("handlePublic");
        formVaule.add("handleQuery");
        formVaule.add("workAddress");
        formVaule.add("workTime");
        formVaule.add("phone");
        formVaule.add("complainWay");
    }
}
