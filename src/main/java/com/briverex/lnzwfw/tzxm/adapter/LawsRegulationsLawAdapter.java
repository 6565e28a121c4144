/*
 * Lists law entries from a JSONArray. Each row shows three text fields: the title "c_title", the
 * document number "c_symbol" and the publish time "d_publishTime". Rows are recycled through a
 * ViewHolder kept in the view's tag. A missing field or entry shows as empty text rather than
 * failing.
 */
package com.briverex.lnzwfw.tzxm.adapter;

// 代替原工程缺失的法律法规列表适配器：每行显示标题 c_title、文号 c_symbol 和发布时间 d_publishTime
// （与 /v2/laws/laws 的条目同名；缺少的字段显示为空）

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LawsRegulationsLawAdapter extends BaseAdapter {
    private Context context;
    private JSONArray jsonArray;

    public LawsRegulationsLawAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        // A null array reports zero rows, so the unguarded jsonArray calls below are not reached.
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject gives null for a non-object entry or an index out of range.
        return jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tzxm_item_laws, null);
            holder = new ViewHolder();
            holder.tv_law_title = (TextView) convertView.findViewById(R.id.tv_law_title);
            holder.tv_law_symbol = (TextView) convertView.findViewById(R.id.tv_law_symbol);
            holder.tv_law_time = (TextView) convertView.findViewById(R.id.tv_law_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject obj = jsonArray.optJSONObject(position);
        if (obj == null) {
            // A null entry is swapped for an empty object, so all three fields fall back to "".
            obj = new JSONObject();
        }
        // optString returns "" for a missing key and the text form for numbers or booleans.
        holder.tv_law_title.setText(obj.optString("c_title"));
        holder.tv_law_symbol.setText(obj.optString("c_symbol"));
        // The time is shown exactly as received, with no date parsing or formatting.
        holder.tv_law_time.setText(obj.optString("d_publishTime"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_law_title;
        TextView tv_law_symbol;
        TextView tv_law_time;
    }
}
