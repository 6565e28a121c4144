/*
 * Drives a full-screen popup that walks the user from province to city to district through one
 * shared GridView, then reports the picked district. showLocationSelectPop inflates the layout and
 * starts the province request. Each response installs a new adapter and a new item click listener
 * on the grid, so a click is handled by whichever level loaded last, and each click fires the
 * request for the next level. A district click builds a LocationResultModel, passes it to the
 * optional listener and closes the window. The close icon does not close anything: it clears the
 * label and restarts from provinces.
 */
package com.briverex.lnzwfw.location.pop;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.location.adapter.LocationGridViewAdapter;
import com.briverex.lnzwfw.location.mdoel.LocationAreaModel;
import com.briverex.lnzwfw.location.mdoel.LocationCityModel;
import com.briverex.lnzwfw.location.mdoel.LocationProvinceModel;
import com.briverex.lnzwfw.location.mdoel.LocationResultModel;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * View references, context and window live in fields that each show call overwrites, so one
 * instance drives one open popup at a time.
 */
public class Pop implements View.OnClickListener{
    private GridView grideView;
    private TextView tv_province;
    private ImageView iv_close;
    /**
     * Set by showLocationSelectPop and null before that, which onClick checks before reloading.
     */
    private Context context;
    /**
     * Code of the province clicked last, stored just before the city request is sent with it.
     */
    private String provinceCode;
    private PopupWindow window;
    private PopOnDismissListener listener;

    public interface PopOnDismissListener {
        void onPopDismiss(LocationResultModel model);
    }

    public void setListener(PopOnDismissListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be an Activity, because it is cast to one to look up the anchor view by id.
     * That view must exist in the activity's current layout, since its window token anchors the
     * popup.
     */
    public void showLocationSelectPop(Context context, int id){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_location,null);
        this.context=context;
        grideView = view.findViewById(R.id.grideView);
        tv_province = view.findViewById(R.id.tv_province);
        iv_close = view.findViewById(R.id.iv_close);

        // The request is asynchronous, so the window opens with an empty grid that fills once the
        // province response arrives.
        getProvinceData(context);
        iv_close.setOnClickListener(this);
        // Fills the screen both ways, and the last argument makes it focusable from the start.
        window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) ((Activity)context).findViewById(id), Gravity.CENTER, 0, 0);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    public void getProvinceData(final Context context){
        HttpParams httpParams=new HttpParams();
        httpParams.put("appkey","YOUR_APP_KEY");
        // All three levels use the same request shape: a 3000 ms connect timeout and OkGo's
        // default cache mode.
        OkGo.<BaseModel<List<LocationProvinceModel>>>get("http://203.0.113.10:9012/tzxm_service/v1/areas/states")
                .connTimeOut(3000)
                .cacheMode(CacheMode.DEFAULT)
                .params(httpParams)
                .execute(new JsonCallback<BaseModel<List<LocationProvinceModel>>>() {
                    @Override
                    public void onSuccess(final BaseModel<List<LocationProvinceModel>> listBaseModel, Call call, Response response) {
                        ToastUtil.showToast(listBaseModel.results.size()+"");
                        LocationGridViewAdapter adapter=new LocationGridViewAdapter(context,listBaseModel.results,"province");
                        grideView.setAdapter(adapter);

                        grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The grid is hidden here and only shown again by the city
                                // response, so until that arrives the user sees just the province
                                // name.
                                tv_province.setText(listBaseModel.results.get(position).getArea_name());
                                grideView.setVisibility(View.GONE);
                                provinceCode=listBaseModel.results.get(position).getArea_code();


                                getCityData(provinceCode);
                            }
                        });

                    }
                });
    }

    public void getCityData(String state_code){
        HttpParams httpParams=new HttpParams();
        httpParams.put("appkey","YOUR_APP_KEY");
        httpParams.put("state_code",state_code);
        OkGo.<BaseModel<List<LocationCityModel>>>get("http://203.0.113.10:9012/tzxm_service/v1/areas/cities")
                .connTimeOut(3000)
                .cacheMode(CacheMode.DEFAULT)
                .params(httpParams)
                .execute(new JsonCallback<BaseModel<List<LocationCityModel>>>() {
                    @Override
                    public void onSuccess(final BaseModel<List<LocationCityModel>> listBaseModel, Call call, Response response) {
                        // Replaces the province list and shows again the grid that the province
                        // click hid.
                        grideView.setAdapter(new LocationGridViewAdapter(context,listBaseModel.results,"city"));
                        grideView.setVisibility(View.VISIBLE);
                        grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                tv_province.setText(listBaseModel.results.get(position).getArea_name());
                                // The label now shows the city instead of the province. The grid
                                // keeps listing cities until the district response swaps the
                                // adapter.
                                getAreaData(listBaseModel.results.get(position).getArea_code());
                            }
                        });
                    }
                });
    }

    public void getAreaData(String city_code){
        HttpParams httpParams=new HttpParams();
        httpParams.put("appkey","YOUR_APP_KEY");
        httpParams.put("city_code",city_code);
        OkGo.<BaseModel<List<LocationAreaModel>>>get("http://203.0.113.10:9012/tzxm_service/v1/areas/districts")
                .connTimeOut(3000)
                .cacheMode(CacheMode.DEFAULT)
                .params(httpParams)
                .execute(new JsonCallback<BaseModel<List<LocationAreaModel>>>() {
                    @Override
                    public void onSuccess(final BaseModel<List<LocationAreaModel>> listBaseModel, Call call, Response response) {
                        grideView.setAdapter(new LocationGridViewAdapter(context,listBaseModel.results,"area"));
                        grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only the district level builds a result, carrying that
                                // district's code and full name.
                                LocationResultModel model = new LocationResultModel();
                                model.setAreaCode(listBaseModel.results.get(position).getArea_code());
                                model.setAreaFullName(listBaseModel.results.get(position).getArea_full_name());
                                if (listener != null) {
                                    listener.onPopDismiss(model);
                                }
                                // Closes even when no listener is set, and the pick is then simply
                                // dropped.
                                window.dismiss();
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                tv_province.setText("");
                if(context!=null){
                    getProvinceData(context);
                    // Made visible right away, so until the new province response lands it still
                    // shows whatever level was loaded last.
                    grideView.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

}
