/*
 * Shows a full-screen popup for choosing a police department in two steps. The first request loads
 * the departments for ConstantString.AREA_ID into a GridView. Clicking one records it, hides the
 * grid and loads that item's sub-list, looked up by its p_area_id, into a RecyclerView. Picking a
 * row there hands a copy of its id and name to the listener and closes the window. Tapping the
 * label instead reports the department recorded from the grid, or else the first loaded one. The
 * close icon only shows the grid again and puts the label back to its sentinel text.
 */
package com.briverex.lnzwfw.location.pop;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.location.adapter.LocationGridPoliceAdapter;
import com.briverex.lnzwfw.location.adapter.LocationGridPoliceListAdater;
import com.briverex.lnzwfw.location.mdoel.LocationPoliceModel;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PopPublicSecurity implements View.OnClickListener{

    private GridView grideView;
    private TextView tv_city;
    private TextView tv_province_sf;
    private ImageView iv_close;
    private Context context;
    private RecyclerView recycler;
    /**
     * Department last clicked in the grid. It starts as an empty instance, so the non-null check
     * in onClick passes even before any click.
     */
    private LocationPoliceModel locationPoliceModel=new LocationPoliceModel();

    private TextView tv_province;
    private PopupWindow window;
    private PopOnDismissListener listener;
    /**
     * Rebuilt for every report, so the listener receives a new object holding only id and name.
     */
    private LocationPoliceModel model;
    /**
     * First-level results, kept as the fallback for a label tap when no department id was
     * recorded. Empty until that response arrives.
     */
    private List<LocationPoliceModel> listData=new ArrayList<>();
    public void setListener(PopOnDismissListener listener) {
        this.listener = listener;
    }

    public interface PopOnDismissListener {
        void onPopDismiss(LocationPoliceModel model);
    }

    /**
     * The context must be an Activity holding a view with the given id, since it is cast and that
     * view anchors the popup.
     */
    public void showLocationSelectPop(Context context, int id){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_publicsecurity,null);
        this.context=context;
        grideView = view.findViewById(R.id.grideView);
        tv_city = view.findViewById(R.id.tv_city);
        iv_close = view.findViewById(R.id.iv_close);
        recycler = view.findViewById(R.id.recycler);

        getCityData();
        // Placeholder meaning tap to choose, shown until the response replaces it with the first
        // department's name.
        tv_city.setText("点击选择");
        iv_close.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation((View) ((Activity)context).findViewById(id), Gravity.CENTER, 0, 0);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    public void getCityData(){
        HttpParams httpParams=new HttpParams();
        httpParams.put("appkey","YOUR_APP_KEY");
        httpParams.put("area_id", ConstantString.AREA_ID);
        OkGo.<BaseModel<List<LocationPoliceModel>>>get(ConstantUrl.BASE_URL+"/v2/departments/police")
                .connTimeOut(3000)
                .cacheMode(CacheMode.DEFAULT)
                .params(httpParams)
                .execute(new JsonCallback<BaseModel<List<LocationPoliceModel>>>() {
                    @Override
                    public void onSuccess(final BaseModel<List<LocationPoliceModel>> listBaseModel, Call call, Response response) {
                        // Replaces the empty list with the response, so onClick can fall back to
                        // its first entry.
                        listData = listBaseModel.results;

                        LocationGridPoliceAdapter adapter=new LocationGridPoliceAdapter(context,listBaseModel.results,null,"city");
                        grideView.setAdapter(adapter);
                        // An empty result leaves the placeholder label in place.
                        if (!listBaseModel.results.isEmpty()) {
                            tv_city.setText(listBaseModel.results.get(0).getDepartment_name());
                        }
                        grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                tv_city.setText(listBaseModel.results.get(position).getDepartment_name());
                                // Sends this department's p_area_id, not its own id, as the area
                                // for the second request.
                                getAreaData(listBaseModel.results.get(position).getP_area_id(),listBaseModel.results.get(position).getDepartment_name());

                                locationPoliceModel=listBaseModel.results.get(position);
                               // Hidden after the pick; only the close icon shows it again.
                               if(grideView.getVisibility()==View.VISIBLE){
                                    grideView.setVisibility(View.GONE);
                               }
                            }
                        });

                    }
                });
    }

    /**
     * Same endpoint as the first request but with a different area_id. Its rows go to the
     * recycler, and the grid is left alone.
     */
    public void getAreaData(String area_id, final String department_name){
        HttpParams httpParams=new HttpParams();
        httpParams.put("appkey","YOUR_APP_KEY");
        httpParams.put("area_id",area_id);
        OkGo.<BaseModel<List<LocationPoliceModel>>>get(ConstantUrl.BASE_URL+"/v2/departments/police")
                .connTimeOut(3000)
                .cacheMode(CacheMode.DEFAULT)
                .params(httpParams)
                .execute(new JsonCallback<BaseModel<List<LocationPoliceModel>>>() {
                    @Override
                    public void onSuccess(final BaseModel<List<LocationPoliceModel>> model, Call call, Response response) {
                        LocationGridPoliceListAdater adater = new LocationGridPoliceListAdater(context, model.results);
                        adater.setListener(new LocationGridPoliceListAdater.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClicked(RecyclerView p, View v, int position, LocationPoliceModel model) {
                                if (listener != null) {
                                    // The callback's own parameter named model shadows the field,
                                    // hence the qualified this. Only id and name are copied.
                                    PopPublicSecurity.this.model = new LocationPoliceModel();
                                    PopPublicSecurity.this.model.setDepartment_id(model.getDepartment_id());
                                    PopPublicSecurity.this.model.setDepartment_name(model.getDepartment_name());
                                    listener.onPopDismiss(PopPublicSecurity.this.model);
                                }
                                // Dismisses even when no listener is set.
                                window.dismiss();
                            }
                        });
                        recycler.setAdapter(adater);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                // This text, meaning please choose, is the sentinel that the tv_city branch checks
                // to skip reporting.
                tv_city.setText("请选择");
                if(grideView.getVisibility()==View.GONE){
                    grideView.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.tv_city:
                if(locationPoliceModel!=null&&!tv_city.getText().equals("请选择")){
                    // If the recorded department has an id, that one is reported. Otherwise the
                    // first department from listData is reported, for example right after opening,
                    // when the label shows the first name but nothing was clicked.
                    if(locationPoliceModel.getDepartment_id()!=null){
                        model = new LocationPoliceModel();
                        model.setDepartment_name(locationPoliceModel.getDepartment_name());
                        model.setDepartment_id(locationPoliceModel.getDepartment_id());
                    }else {
                        if(listData==null||listData.isEmpty()){
                            // With no first-level data there is nothing to report, and this break
                            // also skips the dismiss below, so the popup stays open.
                            break;
                        }
                        model = new LocationPoliceModel();
                        model.setDepartment_id(listData.get(0).getDepartment_id());
                        model.setDepartment_name(listData.get(0).getDepartment_name());
                    }

                    listener.onPopDismiss(model);
                }
                // Also reached when the label holds the sentinel, so the popup then closes without
                // notifying.
                window.dismiss();
                break;
        }
    }
}
