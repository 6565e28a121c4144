/*
 * Grid adapter that shows department names from LocationPoliceModel lists, choosing between a city
 * list and an area list by the tag passed at construction. Only the list that matches the tag is
 * kept; the other stays an empty list. With the province tag or any other tag, the count is 0 and
 * nothing is shown. getView reuses recycled cells through a ViewHolder stored in the view's tag.
 */
package com.briverex.lnzwfw.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.location.mdoel.LocationPoliceModel;
import com.briverex.lnzwfw.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationGridPoliceAdapter  extends BaseAdapter {
    private Context context;
    private Object data;


    /**
     * Both lists start empty so getCount and getView read an empty list rather than null for
     * whichever list the tag did not select.
     */
    private List<LocationPoliceModel> cityData = new ArrayList<>();
    private List<LocationPoliceModel> areaData = new ArrayList<>();
    private String tag;
    public static final String LOCATION_TAG_PROVINCE="province";
    public static final String LOCATION_TAG_CITY="city";
    public static final String LOCATION_TAG_AREA="area";
    /**
     * A null tag throws in the switch. A null list for the chosen tag replaces the empty default
     * and would make getCount throw later. The list is stored by reference, so the caller must
     * call notifyDataSetChanged after changing it.
     */
    public LocationGridPoliceAdapter(Context context, List<LocationPoliceModel> city, List<LocationPoliceModel> area, String tag) {
        this.context = context;
        this.tag = tag;
        switch (tag) {

            case LOCATION_TAG_CITY:
                this.cityData = city;
                break;
            case LOCATION_TAG_AREA:
                this.areaData = area;
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // This uses the same tag dispatch as the constructor, so the count always comes from the
        // list that was kept, e.g. the area tag with 5 areas gives 5.
        if (tag.equals(LOCATION_TAG_CITY)) {
            return cityData.size();
        } else if (tag.equals(LOCATION_TAG_AREA)) {
            return areaData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (tag.equals(LOCATION_TAG_CITY)) {
            return cityData.get(position);
        } else if (tag.equals(LOCATION_TAG_AREA)) {
            return areaData.get(position);
        }
        // This is reached for the province tag, where getCount is 0, so the grid does not normally
        // ask for an item here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is supplied; otherwise the holder saved by
        // setTag is reused to avoid another findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_location_gv,
                    parent, false);
            holder = new ViewHolder();
            holder.tvProvince = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The branch must match the tag used in the constructor, because only that list holds
        // data.
        switch (tag) {
            case LOCATION_TAG_CITY:
                if (cityData.size() > 0) {
                    holder.tvProvince.setText(cityData.get(position).getDepartment_name());
                } else {
                    ToastUtil.showToast("暂未获得相关数据");
                }
                break;
            case LOCATION_TAG_AREA:
                if (areaData.size() > 0) {
                    holder.tvProvince.setText(areaData.get(position).getDepartment_name());
                } else {
                    ToastUtil.showToast("暂未获得相关数据");
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    public class ViewHolder {
        TextView tvProvince;
    }
}
