/*
 * Shows a full-screen popup for picking an area, starting from the cities of one fixed state code
 * and ending at a district or at the current city. showLocationSelectPop seeds the remembered city
 * from the mutable defaults in ConstantString and loads the city grid. A city click records that
 * city, hides the grid and loads its districts into a RecyclerView, where a row click reports that
 * district and closes. Tapping the city label reports the recorded city, while the two province
 * labels overwrite the ConstantString defaults, report the new default and close. Every report
 * goes out as a new LocationResultModel.
 */
package com.briverex.lnzwfw.location.pop;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.location.adapter.LocationAreaListAdapter;
import com.briverex.lnzwfw.location.adapter.LocationGridViewTzxmAdapter;
import com.briverex.lnzwfw.location.mdoel.LocationResultModel;
import com.briverex.lnzwfw.location.mdoel.LocationTzxmAreaModel;
import com.briverex.lnzwfw.location.mdoel.LocationTzxmCityModel;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PopTzxm implements View.OnClickListener{

    private GridView grideView;
    private TextView tv_city;
    private TextView tv_province_sf;
    private ImageView iv_close;
    private Context context;
    private RecyclerView recycler;
    /**
     * The city that a label tap reports: the ConstantString default from show time until a grid
     * click replaces it.
     */
    private LocationTzxmCityModel locationTzxmCityModel=new LocationTzxmCityModel();

    private TextView tv_province;
    private PopupWindow window;
    private PopOnDismissListener listener;
    /**
     * Rebuilt before each report and shared by all four report paths.
     */
    private LocationResultModel model;

    public interface PopOnDismissListener {
        void onPopDismiss(LocationResultModel model);
    }

    public void setListener(PopOnDismissListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be an Activity holding a view with the given id, which anchors the popup.
     */
    public void showLocationSelectPop(Context context, int id){
        // The defaults are read on every show, so a province label tapped earlier changes what the
        // next popup starts with.
        locationTzxmCityModel.setArea_full_name(ConstantString.LOCATION_AREA_DEFAULT_NAME);
        locationTzxmCityModel.setArea_code(ConstantString.LOCATION_AREA_DEFAULT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_location,null);
        this.context=context;
        grideView = view.findViewById(R.id.grideView);
        tv_city = view.findViewById(R.id.tv_city);
        tv_province = view.findViewById(R.id.tv_province);
        tv_province_sf = view.findViewById(R.id.tv_province_sf);
        iv_close = view.findViewById(R.id.iv_close);
        recycler = view.findViewById(R.id.recycler);

        // There is no province step here: cities are always loaded for this one state code.
        getCityData("210000");
        tv_city.setText("点击选择");
        iv_close.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_province_sf.setOnClickListener(this);
        window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) ((Activity)context).findViewById(id), Gravity.CENTER, 0, 0);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    /**
     * Sends the stored access_token along with the state code. The response replaces the grid's
     * adapter and click listener.
     */
    public void getCityData(String state_code){
        HttpParams httpParams=new HttpParams();
        httpParams.put("appkey","YOUR_APP_KEY");
        httpParams.put("state_code",state_code);
        httpParams.put("access_token", U.access_token);
        OkGo.<BaseModel<List<LocationTzxmCityModel>>>get("http://203.0.113.10:9012/tzxm_service/v1/areas/cities")
                .connTimeOut(3000)
                .cacheMode(CacheMode.DEFAULT)
                .params(httpParams)
                .execute(new JsonCallback<BaseModel<List<LocationTzxmCityModel>>>() {
                    @Override
                    public void onSuccess(final BaseModel<List<LocationTzxmCityModel>> listBaseModel, Call call, Response response) {
                        LocationGridViewTzxmAdapter adapter=new LocationGridViewTzxmAdapter(context,listBaseModel.results,null,"city");
                        grideView.setAdapter(adapter);
                        // Expects at least one city; an empty list makes get(0) throw before the
                        // click listener is set.
                        tv_city.setText(listBaseModel.results.get(0).getArea_name());

                        grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                tv_city.setText(listBaseModel.results.get(position).getArea_name());

                                // Sends the city's code as state_code, together with its name, to
                                // the district request.
                                getAreaData(listBaseModel.results.get(position).getArea_code(),listBaseModel.results.get(position).getArea_name());

                                // Recorded after the request starts; a label tap then reports this
                                // city instead of the default.
                                locationTzxmCityModel=listBaseModel.results.get(position);
                               if(grideView.getVisibility()==View.VISIBLE){
                                    grideView.setVisibility(View.GONE);
                               }
                            }
                        });

                    }
                });
    }

    public void getAreaData(String state_code, String city_name){
        HttpParams httpParams=new HttpParams();
        httpParams.put("appkey","YOUR_APP_KEY");
        httpParams.put("state_code",state_code);
        httpParams.put("city_name",city_name);
        OkGo.<BaseModel<List<LocationTzxmAreaModel>>>get("http://203.0.113.10:9012/tzxm_service/v1/areas/districts")
                .connTimeOut(3000)
                .cacheMode(CacheMode.DEFAULT)
                .params(httpParams)
                .execute(new JsonCallback<BaseModel<List<LocationTzxmAreaModel>>>() {
                    @Override
                    public void onSuccess(final BaseModel<List<LocationTzxmAreaModel>> model, Call call, Response response) {
                        LocationAreaListAdapter adapter = new LocationAreaListAdapter(context, model.results);
                        adapter.setListener(new LocationAreaListAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClicked(RecyclerView p, View v, int position, LocationTzxmAreaModel model) {
                                if (listener != null) {
                                    PopTzxm.this.model = new LocationResultModel();
                                    PopTzxm.this.model.setAreaCode(model.getArea_code());
                                    PopTzxm.this.model.setAreaFullName(model.getArea_full_name());
                                    listener.onPopDismiss(PopTzxm.this.model);
                                }
                                // Closes whether or not a listener is set.
                                window.dismiss();
                            }
                        });
                        recycler.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                // Sentinel text, meaning please choose, that the tv_city branch checks.
                tv_city.setText("请选择");
                if(grideView.getVisibility()==View.GONE){
                    grideView.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.tv_city:
                // Before any grid click this reports the seeded default, not the first city whose
                // name the label shows. After the close icon sets the sentinel, a tap just closes.
                if(locationTzxmCityModel!=null&&!tv_city.getText().equals("请选择")){

                    model = new LocationResultModel();
                    model.setAreaFullName(locationTzxmCityModel.getArea_full_name());
                    model.setAreaCode(locationTzxmCityModel.getArea_code());
                    listener.onPopDismiss(model);
                }
                window.dismiss();
                break;
            case R.id.tv_province:
                // These assignments change shared static state, so later popups and any other
                // readers of ConstantString see the restored defaults.
                ConstantString.LOCATION_AREA_DEFAULT=ConstantString.LOCATION_AREA_DEFAULT_FINAL;
                ConstantString.LOCATION_AREA_DEFAULT_NAME=ConstantString.LOCATION_AREA_DEFAULT_NAME_FINAL;
                model=new LocationResultModel();
                model.setAreaFullName(ConstantString.LOCATION_AREA_DEFAULT_NAME_FINAL);
                model.setAreaCode(ConstantString.LOCATION_AREA_DEFAULT_FINAL);


                listener.onPopDismiss(model);

                window.dismiss();
                break;
            case R.id.tv_province_sf:
                // Switches the shared defaults to the SF pair and reports that pair through the
                // now updated fields.
                ConstantString.LOCATION_AREA_DEFAULT=ConstantString.LOCATION_AREA_DEFAULT_SF_FINAL;
                ConstantString.LOCATION_AREA_DEFAULT_NAME=ConstantString.LOCATION_AREA_DEFAULT_NAME_SF_FINAL;
                model=new LocationResultModel();
                model.setAreaFullName(ConstantString.LOCATION_AREA_DEFAULT_NAME);
                model.setAreaCode(ConstantString.LOCATION_AREA_DEFAULT);
                // Logs the base final constants, not the SF pair just assigned.
                Log.i("123","LOCATION_AREA_DEFAULT_NAME_FINAL: "+ConstantString.LOCATION_AREA_DEFAULT_NAME_FINAL);
                Log.i("123","LOCATION_AREA_DEFAULT_FINAL: "+ConstantString.LOCATION_AREA_DEFAULT_FINAL);
                listener.onPopDismiss(model);

                window.dismiss();
                break;
        }
    }
}
