/*
 * Shows the details of one investment project. The uuid from the launching Intent is sent with the
 * global access token in a single GET request, and the JSON reply fills fixed text views and two
 * list adapters. onCreate binds the layout, then initView looks up every view and calls getData
 * last, because the response callback writes straight into those fields. On error code 0 the code
 * maps coded values to display labels and shows or hides whole sections by project type and flags;
 * other codes show a message and close the screen, while a JSON error or network failure only
 * shows a message.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.adapter.XmxqCzqkAdapter;
import com.briverex.lnzwfw.tzxm.adapter.XmxqSbdwAdapter;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.MyListView;
import com.briverex.lnzwfw.util.U;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmxqActivity extends Activity {

    private ImageButton imgbtnBack;
    private View view1, view2, view3;
    private ListView lv_qyjbxx, lv_wstzczqkxxb;
    private TextView tv_qyjbxx, tv_xmjbxx, tv_wstzxmjbxx, tv_wstzczqkxxb;
    private TextView tv_xmdm, tv_xmmc, tv_gbhy, tv_xmsshy, tv_xmsblx, tv_xmjsxz, tv_xmjb, tv_jsdd, tv_jsddxq, tv_nkgsj,
            tv_njcsj, tv_jsgmjnr, tv_tzxmml, tv_ztz, tv_zyzj, tv_zftz, tv_wstz, tv_yhdk, tv_zxjj, tv_qtzj, tv_tssm,
            tv_sfwstz, tv_qtxzqy, tv_industry_structure;
    private LinearLayout ll_qtxzqy,ll_wstz,ll_jk;

    /**
     * Project id taken from the Intent extra "uuid" and appended to the request URL as rapi_uuid.
     */
    private String rapi_uuid = "";
    /**
     * Replaced by the reply's applicant list when it is non-empty; otherwise it stays as this
     * empty array and no adapter is built from it.
     */
    private JSONArray qyarray = new JSONArray();
    /**
     * Replaced by the reply's contribution list when it is non-empty; it backs wstzadapter in the
     * same way qyarray backs dwadapter.
     */
    private JSONArray wstzarray = new JSONArray();
    /**
     * Holds region_apply_project_info from the last successful reply; every single-value field and
     * every visibility choice below is read from it.
     */
    private JSONObject object = new JSONObject();
    private XmxqSbdwAdapter dwadapter;
    private XmxqCzqkAdapter wstzadapter;
    /**
     * Pieces of address_cn split on the "_," marker; only filled when is_span is "0".
     */
    private String jianshedi[];
    private String industryStructure[];

    /**
     * 境外项目
     */
    private LinearLayout viewjwtzxm;
    private TextView tv_xmszd, tv_zftze, tv_jwtzfs;

    /**
     * 外商投资项目信息表
     */
    private TextView tv_sjgjaq, tv_tzfs, tv_ztze, tv_xmzbj, tv_xmzbjhl, tv_sycyzctmlx, tv_zydmj, tv_zjzmj, tv_sfxzsb,
            tv_jksljje, tv_sycyzctm, tv_qttzfsqk, tv_tdhqfs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tzxm_activity_xmxq);
        // If the extra is absent this is null, and string concatenation then puts the literal text
        // "null" into the request URL.
        rapi_uuid = getIntent().getStringExtra("uuid");
        initView();
    }

    private void initView() {
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        imgbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        // Both lookups are cast to MyListView but stored in ListView fields, so these ids must
        // name MyListView elements in the layout or the cast throws ClassCastException.
        lv_qyjbxx = (MyListView) findViewById(R.id.lv_qyjbxx);
        lv_wstzczqkxxb = (MyListView) findViewById(R.id.lv_wstzczqkxxb);
        tv_qyjbxx = (TextView) findViewById(R.id.tv_qyjbxx);
        tv_xmjbxx = (TextView) findViewById(R.id.tv_xmjbxx);
        tv_wstzxmjbxx = (TextView) findViewById(R.id.tv_wstzxmjbxx);
        tv_wstzczqkxxb = (TextView) findViewById(R.id.tv_wstzczqkxxb);
        ll_wstz = (LinearLayout) findViewById(R.id.ll_wstz);
        ll_jk = (LinearLayout) findViewById(R.id.ll_jk);

        tv_xmdm = (TextView) findViewById(R.id.tv_xmdm);
        tv_xmmc = (TextView) findViewById(R.id.tv_xmmc);
        tv_gbhy = (TextView) findViewById(R.id.tv_gbhy);
        tv_xmsshy = (TextView) findViewById(R.id.tv_xmsshy);
        tv_xmsblx = (TextView) findViewById(R.id.tv_xmsblx);
        tv_xmjsxz = (TextView) findViewById(R.id.tv_xmjsxz);
        tv_xmjb = (TextView) findViewById(R.id.tv_xmjb);
        tv_jsdd = (TextView) findViewById(R.id.tv_jsdd);
        tv_jsddxq = (TextView) findViewById(R.id.tv_jsddxq);
        tv_nkgsj = (TextView) findViewById(R.id.tv_nkgsj);
        tv_njcsj = (TextView) findViewById(R.id.tv_njcsj);
        tv_jsgmjnr = (TextView) findViewById(R.id.tv_jsgmjnr);
        tv_tzxmml = (TextView) findViewById(R.id.tv_tzxmml);
        tv_ztz = (TextView) findViewById(R.id.tv_ztz);
        tv_zyzj = (TextView) findViewById(R.id.tv_zyzj);
        tv_zftz = (TextView) findViewById(R.id.tv_zftz);
        tv_wstz = (TextView) findViewById(R.id.tv_wstz);
        tv_yhdk = (TextView) findViewById(R.id.tv_yhdk);
        tv_zxjj = (TextView) findViewById(R.id.tv_zxjj);
        tv_qtzj = (TextView) findViewById(R.id.tv_qtzj);
        tv_tssm = (TextView) findViewById(R.id.tv_tssm);
        tv_sfwstz = (TextView) findViewById(R.id.tv_sfwstz);
        tv_sbrq = (TextView) findViewById(R.id.tv_sbrq);
        tv_qtxzqy = (TextView) findViewById(R.id.tv_qtxzqy);
        ll_qtxzqy = (LinearLayout) findViewById(R.id.ll_qtxzqy);
        tv_industry_structure = (TextView) findViewById(R.id.tv_industry_structure);

        /**
         * 外商投资项目信息表
         */
        tv_sjgjaq = (TextView) findViewById(R.id.tv_sjgjaq);
        tv_tzfs = (TextView) findViewById(R.id.tv_tzfs);
        tv_ztze = (TextView) findViewById(R.id.tv_ztze);
        tv_xmzbj = (TextView) findViewById(R.id.tv_xmzbj);
        tv_xmzbjhl = (TextView) findViewById(R.id.tv_xmzbjhl);
        tv_sycyzctmlx = (TextView) findViewById(R.id.tv_sycyzctmlx);
        tv_zydmj = (TextView) findViewById(R.id.tv_zydmj);
        tv_zjzmj = (TextView) findViewById(R.id.tv_zjzmj);
        tv_sfxzsb = (TextView) findViewById(R.id.tv_sfxzsb);
        tv_jksljje = (TextView) findViewById(R.id.tv_jksljje);
        tv_sycyzctm = (TextView) findViewById(R.id.tv_sycyzctm);
        tv_qttzfsqk = (TextView) findViewById(R.id.tv_qttzfsqk);
        tv_tdhqfs = (TextView) findViewById(R.id.tv_tdhqfs);

        /**
         * 境外项目
         */
        viewjwtzxm = (LinearLayout) findViewById(R.id.viewjwtzxm);
        tv_xmszd = (TextView) findViewById(R.id.tv_xmszd);
        tv_zftze = (TextView) findViewById(R.id.tv_zftze);
        tv_jwtzfs = (TextView) findViewById(R.id.tv_jwtzfs);

        // Runs only after every view field is bound, because the success callback writes to these
        // fields and would hit null references if the request were started earlier.
        getData();
    }

    /**
     * Bound in initView with the other fields and filled with the application date in the success
     * callback.
     */
    private TextView tv_sbrq;

    private void getData() {
        // Each request path closes this dialog again: onSuccess closes it before parsing, and
        // onFailure closes it before its toast.
        Utzxm.showLoadingDialog(this);
        // The logged URL leaves out the access token that the real request below carries.
        System.out.println("获取基本信息-----http://203.0.113.10:9012/tzxm_service/v1/approvals/basic_form?appkey=YOUR_APP_KEY&rapi_uuid=" + rapi_uuid);
        Utzxm.get("http://203.0.113.10:9012/tzxm_service/v1/approvals/basic_form?appkey=YOUR_APP_KEY&access_token=" + U.access_token + "&rapi_uuid=" + rapi_uuid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closed before parsing, so a JSONException later in this method cannot leave the
                // dialog on screen.
                Utzxm.closeLoadingDialog();
                try {
                    String result = responseInfo.result;
                    System.out.println("项目详情-----" + result);
                    JSONObject object1 = new JSONObject(result);
                    // getInt throws JSONException when error_code is missing, which lands in the
                    // catch block: a toast, and the activity stays open.
                    int error_code = object1.getInt("error_code");
                    if (error_code == 0) {
                        JSONObject results = object1.getJSONObject("results");
                        // getJSONArray throws when the key is absent, so the reply must carry this
                        // array even when it is empty.
                        if (results.getJSONArray("region_project_lerep_info").length() > 0) {
                            tv_qyjbxx.setVisibility(View.VISIBLE);
                            qyarray = results.getJSONArray("region_project_lerep_info");
                            dwadapter = new XmxqSbdwAdapter(XmxqActivity.this, qyarray);
                            lv_qyjbxx.setAdapter(dwadapter);
                            dwadapter.notifyDataSetChanged();
                        } else {
                            // The list itself is not hidden, but with no adapter set it shows no
                            // rows, so hiding the divider and header removes the whole section.
                            view1.setVisibility(View.GONE);
                            tv_qyjbxx.setVisibility(View.GONE);
                        }

                        System.out.println("外商-----" + results.getJSONArray("region_contribution_info").length());
                        if (results.getJSONArray("region_contribution_info").length() > 0) {
                            tv_wstzczqkxxb.setVisibility(View.VISIBLE);
                            view3.setVisibility(View.VISIBLE);
                            wstzarray = results.getJSONArray("region_contribution_info");
                            wstzadapter = new XmxqCzqkAdapter(XmxqActivity.this, wstzarray);
                            lv_wstzczqkxxb.setAdapter(wstzadapter);
                            wstzadapter.notifyDataSetChanged();
                        } else {
                            view3.setVisibility(View.GONE);
                            tv_wstzczqkxxb.setVisibility(View.GONE);
                        }

                        object = results.getJSONObject("region_apply_project_info");
                        // Only these three codes are mapped to labels (approval, ratification,
                        // filing); any other value leaves the text view as the layout set it. The
                        // same code is checked again below to choose the extra sections.
                        if (object.getString("project_type").equals("A00001")) {
                            tv_xmsblx.setText("审批");
                        } else if (object.getString("project_type").equals("A00002")) {
                            tv_xmsblx.setText("核准");
                        } else if (object.getString("project_type").equals("A00003")) {
                            tv_xmsblx.setText("备案");
                        }
                        tv_xmdm.setText(object.getString("project_code"));
                        tv_xmmc.setText(object.getString("project_name"));

                        // Parts are joined with "-" in the same order; for example "A_,B_,C"
                        // splits into three parts and shows as "A-B-C", and a value with no marker
                        // is shown unchanged.
                        String glhy[] = object.getString("industry_all_cn").split("_,");
                        String gbhy = "";
                        for (int i = 0; i < glhy.length; i++) {
                            if (i == 0) {
                                gbhy = gbhy + glhy[i];
                            } else {
                                gbhy = gbhy + "-" + glhy[i];
                            }
                        }
                        String sshy[] = object.getString("the_industry_cn").split("_,");
                        String sshys = "";
                        for (int i = 0; i < sshy.length; i++) {
                            if (i == 0) {
                                sshys = sshys + sshy[i];
                            } else {
                                sshys = sshys + "-" + sshy[i];
                            }
                        }

                        tv_gbhy.setText(gbhy);
                        tv_xmsshy.setText(sshys);
                        tv_xmjsxz.setText(object.getString("project_nature_cn"));

                        // The pattern is used both to read and to rewrite the date. Parsing reads
                        // only the leading year-month-day part, so a value with a trailing time is
                        // shown as just its date.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                        String str = object.getString("apply_date");
                        Date date = null;
                        try {
                            date = simpleDateFormat.parse(str);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // When parsing fails, date stays null and the raw string from the reply is
                        // shown unchanged.
                        String da = date == null ? str : simpleDateFormat.format(date);
                        System.out.println("da----" + da);
                        tv_sbrq.setText(da);
                        tv_jsdd.setText(object.getString("place_code_cn"));
                        // For "0" the address pieces are used; any other value of is_span shows
                        // the detail text from place_code_detail_cn instead.
                        if (object.getString("is_span").equals("0")) {
                            jianshedi = object.getString("address_cn").split("_,");
                            // With three or more pieces only the first three are glued with no
                            // separator, so "X_,Y_,Z_,W" shows "XYZ"; with fewer pieces every
                            // marker is removed, so "X_,Y" shows "XY".
                            tv_jsddxq.setText(jianshedi.length > 2 ? jianshedi[0] + jianshedi[1] + jianshedi[2] : object.getString("address_cn").replace("_,", ""));
                        } else {
                            tv_jsddxq.setText(object.getString("place_code_detail_cn"));
                        }
                        // Rank codes 1, 2 and 3 map to provincial, municipal and county level; any
                        // other value leaves the view untouched.
                        if (object.getString("rank_code").equals("1")) {
                            tv_xmjb.setText("省级");
                        } else if (object.getString("rank_code").equals("2")) {
                            tv_xmjb.setText("市级");
                        } else if (object.getString("rank_code").equals("3")) {
                            tv_xmjb.setText("县级");
                        }
                        // Start and end years are shown with the year suffix appended and are not
                        // validated.
                        tv_nkgsj.setText(object.getString("start_year") + "年");
                        tv_njcsj.setText(object.getString("end_year") + "年");
                        tv_jsgmjnr.setText(object.getString("scale_content"));
                        tv_tzxmml.setText(object.getString("permit_item_code_cn"));
                        tv_ztz.setText(object.getString("total_money"));
                        tv_zyzj.setText(object.getString("ain_money"));
                        tv_zftz.setText(object.getString("government_money"));
                        tv_wstz.setText(object.getString("foreign_investment"));
                        tv_yhdk.setText(object.getString("bank_money"));
                        tv_zxjj.setText(object.getString("special_fund"));
                        tv_qtzj.setText(object.getString("other_money"));
                        tv_tssm.setText(object.getString("total_money_explain"));

                        industryStructure = object.getString("industry_structure_cn").split("_,");
                        // Shows the second piece when the split gives more than one, else the
                        // whole value: "P_,Q" shows "Q" and "P" shows "P".
                        tv_industry_structure.setText(industryStructure.length > 1 ? industryStructure[1] : industryStructure[0]);


                        //其它行政区域
                        if (object.getString("division_code_other").equals("")) {
                            ll_qtxzqy.setVisibility(View.GONE);
                        } else {
                            // The row appears only when division_code_other is non-empty, and its
                            // text depends on division_code_other_select; a code other than the
                            // three checked leaves the text as the layout set it.
                            ll_qtxzqy.setVisibility(View.VISIBLE);
                            if (object.getString("division_code_other_select").equals("000000")) {
                                tv_qtxzqy.setText("无");
                            } else if (object.getString("division_code_other_select").equals("239800")) {
                                tv_qtxzqy.setText("森工总局");
                            } else if (object.getString("division_code_other_select").equals("239900")) {
                                // For this code the text is taken from the _cn field only when the
                                // reply has it; otherwise the row is visible with its layout text.
                                if (object.has("division_code_other_select_cn")) {
                                    tv_qtxzqy.setText(object.getString("division_code_other_select_cn"));
                                }
                            }
                        }


                        //是否外商投资
                        if (object.getString("foreign_abroad_flag").equals("1")) {
                            // Flag 1 means foreign-invested, 0 means no, 2 means outbound
                            // investment; other values leave the view untouched.
                            tv_sfwstz.setText("外商投资项目");
                        } else if (object.getString("foreign_abroad_flag").equals("0")) {
                            tv_sfwstz.setText("否");
                        } else if (object.getString("foreign_abroad_flag").equals("2")) {
                            tv_sfwstz.setText("境外投资项目");
                        }

                        // The foreign-investment block is built only for project type A00002, and
                        // inside that only when investment_mode is non-empty; every other type
                        // hides the block, its header and its divider.
                        if (object.getString("project_type").equals("A00002")) {
                            if (object.getString("investment_mode").equals("")) {
                                ll_wstz.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);
                                tv_wstzxmjbxx.setVisibility(View.GONE);
                            } else {
                                ll_wstz.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.VISIBLE);

                                //是否涉及国家安全
                                if (object.getString("is_country_security").equals("0")) {
                                    // Only "0" counts as no; any other value, including an empty
                                    // string, shows yes.
                                    tv_sjgjaq.setText("否");
                                } else {
                                    tv_sjgjaq.setText("是");
                                }
                                //投资方式
                                tv_tzfs.setText(object.getString("investment_mode_cn"));
                                //总投资（美元）
                                tv_ztze.setText(object.getString("total_money_dollar"));
                                //项目资本金
                                tv_xmzbj.setText(object.getString("project_capital_money"));
                                //汇率
                                tv_xmzbjhl.setText(object.getString("total_money_dollar_rate"));
                                //涉及产业政策条目类型
                                tv_sycyzctmlx.setText(object.getString("industrial_policy_type_cn"));
                                //占用地面积
                                tv_zydmj.setText(object.getString("land_area"));
                                //建筑面积
                                tv_zjzmj.setText(object.getString("built_area"));
                                //允许类时隐藏产业政策条目，否则有内容时显示
                                if (object.getString("industrial_policy_type_cn").equals("允许类")) {
                                    // For the permitted category the policy item line is hidden;
                                    // otherwise it is shown only when industrial_policy_all_cn
                                    // exists and is non-empty, and in any other case its
                                    // visibility is left as it was.
                                    tv_sycyzctm.setVisibility(View.GONE);
                                } else {
                                    if (object.has("industrial_policy_all_cn")) {
                                        if (!object.getString("industrial_policy_all_cn").equals("")) {
                                            tv_sycyzctm.setVisibility(View.VISIBLE);
                                            tv_sycyzctm.setText(object.getString("industrial_policy_all_cn"));
                                        }

                                    }
                                }
                                //如果投资方式选择其他的时候，显示
                                if (object.getString("investment_mode_cn").equals("其他")) {
                                    // The free-text description of the investment mode is shown
                                    // only when the mode label is the "other" option.
                                    tv_qttzfsqk.setVisibility(View.VISIBLE);
                                    tv_qttzfsqk.setText(object.getString("other_investment_apply_info"));
                                } else {
                                    tv_qttzfsqk.setVisibility(View.GONE);
                                }

                                // An empty land acquisition label leaves the view with its layout
                                // text instead of blanking it.
                                if (!object.getString("get_land_mode_cn").equals("")) {
                                    tv_tdhqfs.setText(object.getString("get_land_mode_cn"));
                                }

                                // "0" hides the import row; any other value shows it with the
                                // imported device quantity and amount.
                                if (object.getString("is_add_device").equals("0")) {
                                    tv_sfxzsb.setText("否");
                                    ll_jk.setVisibility(View.GONE);
                                } else {
                                    tv_sfxzsb.setText("是");
                                    ll_jk.setVisibility(View.VISIBLE);
                                    tv_jksljje.setText(object.getString("import_device_number_money"));
                                }
                            }
                        } else {
                            // Any type other than A00002 hides the foreign-investment header,
                            // divider and block, whatever investment_mode holds.
                            tv_wstzxmjbxx.setVisibility(View.GONE);
                            view2.setVisibility(View.GONE);
                            ll_wstz.setVisibility(View.GONE);
                        }


                        // The outbound block appears only for project type A00003 with a non-empty
                        // project_site; all other cases hide it.
                        if (object.getString("project_type").equals("A00003")) {
                            if (!object.getString("project_site").equals("")) {
                                viewjwtzxm.setVisibility(View.VISIBLE);
                                tv_xmszd.setText(object.getString("project_site"));
                                tv_zftze.setText(object.getString("china_total_money"));
                                // optString falls back to investment_mode when investment_mode_cn
                                // is absent, but the fallback getString runs before the call, so
                                // investment_mode must exist even when the _cn key is present.
                                tv_jwtzfs.setText(object.optString("investment_mode_cn", object.getString("investment_mode")));
                            } else {
                                viewjwtzxm.setVisibility(View.GONE);
                            }
                        } else {
                            viewjwtzxm.setVisibility(View.GONE);
                        }
                    } else if (error_code == 30101) {
                        // Error codes 30101, 30102, 30103 and 20112 each show a re-login message
                        // and close this screen.
                        Utzxm.toast(XmxqActivity.this, "登录过期，请重新登录！");
                        finish();
                    } else if (error_code == 30102) {
                        Utzxm.toast(XmxqActivity.this, "无效的用户，请重新登录！");
                        finish();
                    } else if (error_code == 30103) {
                        Utzxm.toast(XmxqActivity.this, "登录信息异常，请重新登录！");
                        finish();
                    } else if (error_code == 20112) {
                        Utzxm.toast(XmxqActivity.this, "登录信息异常，请重新登录！");
                        finish();
                    } else {
                        // Any other non-zero code shows a generic load failure and also closes the
                        // screen.
                        Utzxm.toast(XmxqActivity.this, "加载失败");
                        finish();
                    }
                } catch (JSONException e) {
                    // Any missing key or bad type in the handling above ends up here, so views
                    // filled before the failing read keep their values and the activity stays
                    // open.
                    e.printStackTrace();
                    Utzxm.toast(XmxqActivity.this, "加载失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure closes the dialog and asks the user to check the network,
                // but unlike the error codes it does not finish the activity.
                Utzxm.closeLoadingDialog();
                Utzxm.toast(XmxqActivity.this, "加载失败请检查网络");
            }
        });
    }

}
