/*
 * Decides which service area the app uses and fills the area label with its name. setDefaultArea
 * first looks for an area cached in the "userInfo" preferences and copies it into the ConstantUrl
 * and ConstantString static fields. If none is stored, it requests the list of open areas, takes
 * the first one and saves it through saveOpenAreaInfo, so later calls take the cached branch.
 */
package com.briverex.lnzwfw.mine.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.homepage.model.OpenAreaModel;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取开放的地区信息
 */
public class HomePageHelper {
    public static final String TAG = "HomePageHelper";

    /**
     * Writes the five area keys that setDefaultArea reads back; commit writes synchronously before
     * returning.
     */
    public static void saveOpenAreaInfo(Context context, OpenAreaModel model){
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Log.i(TAG,"SP_WEBSITE: " + model.getWebsite());
        editor.putString("areaName", model.getArea_name());
        editor.putString("areaId", model.getArea_id());
        editor.putString("website", model.getWebsite());
        editor.putString("appsite", model.getAppsite());
        editor.putString("areaPhone", model.getPhone());
        editor.commit();
    }

    public static void setDefaultArea(final Context context, final TextView tv_location) {
        SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // An empty or missing areaName counts as no cached area; the cached branch restores the
        // label and the static fields without any request.
        if(!sp.getString("areaName","").equals("")){
            tv_location.setText(sp.getString("areaName",""));
            ConstantUrl.BASE_URL=sp.getString("appsite","");
            ConstantUrl.BASE_URL_WEB_VIEW_NEW=sp.getString("website","");
            ConstantString.AREA_PHONE=sp.getString("areaPhone","");
            ConstantString.AREA_ID = sp.getString("areaId","");
            ConstantString.AREA_NAME =sp.getString("areaName","");
        }else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("appkey", "YOUR_APP_KEY");
            HttpUtil.httpGet("/v2/extra/open_areas", httpParams, new JsonCallback<BaseModel<List<OpenAreaModel>>>() {
                @Override
                public void onSuccess(BaseModel<List<OpenAreaModel>> model, Call call, Response response) {
                    // Only the first entry is used; an empty list leaves the label, the static
                    // fields and the preferences unchanged.
                    if (model.results.size() > 0) {
                        tv_location.setText(model.results.get(0).getArea_name());
                        Log.i("123","BASE_URL: " + model.results.get(0).getAppsite());
                        Log.i("123","BASE_URL_WEB_VIEW_NEW: " + model.results.get(0).getWebsite());
                        ConstantUrl.BASE_URL = model.results.get(0).getAppsite();
                        ConstantUrl.BASE_URL_WEB_VIEW_NEW = model.results.get(0).getWebsite();
                        ConstantString.AREA_PHONE = model.results.get(0).getPhone();
                        ConstantString.AREA_ID = model.results.get(0).getArea_id();
                        ConstantString.AREA_NAME = model.results.get(0).getArea_name();
                        saveOpenAreaInfo(context,model.results.get(0));
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // On failure nothing is set or saved, so the next call sends the request
                    // again.
                    super.onError(call, response, e);
                }
            });
        }
    }
}
