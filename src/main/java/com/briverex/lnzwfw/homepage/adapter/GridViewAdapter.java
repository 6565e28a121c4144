/*
 * Shows one page of a shared subject list in a grid. Each adapter gets the whole list plus its
 * page index and page size, and maps its local positions to list positions by adding
 * pageIndex*pageSize. Icons load through Glide, with the built-in bs_terms icon for entries that
 * have none.
 */
package com.briverex.lnzwfw.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.model.SubjectBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 主题分类宫格的一页：显示整表中第 pageIndex 页（每页 pageSize 个）的图标和名称。
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<SubjectBean> list;
    private int pageIndex;
    private int pageSize;

    public GridViewAdapter(Context context, List<SubjectBean> list, int pageIndex, int pageSize) {
        this.context = context;
        this.list = list;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // 最后一页可能不满
        return Math.min(pageSize, list.size() - pageIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // Local position 1 on page 1 with a pageSize of 8 maps to list index 9.
        return list.get(position + pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so it is unique across all pages.
        return position + pageIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_grid, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Goes through getItem so the page offset is applied.
        SubjectBean bean = (SubjectBean) getItem(position);
        holder.tv_name.setText(bean.getClass_name());
        // “全部”等没有图标的分类用默认图标
        if (bean.getClass_ico() == null || bean.getClass_ico().equals("")) {
            holder.iv_icon.setImageResource(R.mipmap.bs_terms);
        } else {
            // The placeholder shows while loading and the error image on failure, both the same
            // default icon. Loading into a reused ImageView replaces Glide's earlier request for
            // that view.
            Glide.with(context).load(bean.getClass_ico()).placeholder(R.mipmap.bs_terms).error(R.mipmap.bs_terms).into(holder.iv_icon);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }
}
