/*
 * Shows approval file rows with the file's real name, its approval number and a 下载 action. Tapping
 * the action reads the row index from the view's tag and passes that element's URL to
 * FileUtils.downLoadFile.
 */
package com.briverex.lnzwfw.tzxm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//核准申报-查看详细页面-批复文件下载，适配器
public class ChaKanXiangXiPFWJAdapter extends BaseAdapter {

    private Context context;
    private JSONArray pfwjArray;
    /**
     * Reassigned to the current row's element on every getView call.
     */
    private JSONObject jsonObject = new JSONObject();

    public ChaKanXiangXiPFWJAdapter(Context context, JSONArray pfwjArray) {
        this.context = context;
        this.pfwjArray = pfwjArray;
    }

    @Override
    public int getCount() {
        if (pfwjArray.length() == 0) {
            return 0;
        } else {
            return pfwjArray.length();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView tv_pfwj;
        TextView tv_pfwj_down;
        TextView tv_pfwh;
    }

    /**
     * Set from the tapped button's tag just before each download.
     */
    private int position1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chakanxiangxi, null);
            holder = new ViewHolder();
            holder.tv_pfwj = convertView.findViewById(R.id.tv_pfwj);
            holder.tv_pfwj_down = convertView.findViewById(R.id.tv_pfwj_down);
            holder.tv_pfwh = convertView.findViewById(R.id.tv_pfwh);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Keys are matched exactly: file_real_name is lowercase, while APPROVAL_NUMBER and URL
            // are uppercase.
            jsonObject = pfwjArray.getJSONObject(position);
            holder.tv_pfwj.setText("" + jsonObject.getString("file_real_name")); // 批复文件信息
            holder.tv_pfwh.setText("" + jsonObject.getString("APPROVAL_NUMBER")); // 批复文号
            holder.tv_pfwj_down.setText("下载"); // 批复文件的下载按钮
            // The tag tells the listener which row was tapped, so a recycled button downloads the
            // file of the row it currently shows.
            holder.tv_pfwj_down.setTag(position);
            holder.tv_pfwj_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击下载按钮
                    try {
                        position1 = (Integer) v.getTag();
                        // A missing URL key throws, and the catch only logs, so nothing is
                        // downloaded.
                        FileUtils.downLoadFile(context, pfwjArray.getJSONObject(position1).getString("URL"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            // If file_real_name or APPROVAL_NUMBER is missing, the tag and click listener are not
            // updated for this binding.
            e.printStackTrace();
        }
        return convertView;
    }
}
