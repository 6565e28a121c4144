/*
 * Lets the user pick several images from the device. loadPictures fills paths once from the media
 * store, newest first. The grid shows each path with a check mark, and taps toggle entries in
 * selected. The title bar's right button returns selected under "path" with RESULT_OK, and refuses
 * an empty choice with a toast. paths and selected are the shared state the grid adapter reads on
 * every redraw.
 */
package com.briverex.lnzwfw.tzxm.activity;

// 代替原工程缺失的多选相册图片界面：点选图片后按“确定”，以 "path"（图片文件路径列表）返回

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;

/**
 * 列出相册中的图片（最新的在前），点选或取消；“确定”返回选中的路径
 */
@ContentView(R.layout.tzxm_activity_choose_more_pictures)
public class ChooseMorePicturesActivity extends BaseActivity {
    @ViewInject(R.id.gv_pictures)
    private GridView gvPictures;
    @ViewInject(R.id.tv_no_picture)
    private TextView tvNoPicture;

    /**
     * Filled once by loadPictures before the adapter is created. Grid positions index straight
     * into this list.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Kept in tap order, so the returned list follows the order in which the user picked images,
     * not the grid order.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private PictureAdapter adapter;

    @Override
    public void initViews() {
        setTitle(R.string.tzxm_choose_pictures);
        setRight(R.string.tzxm_confirm);
        // An empty selection shows a toast and keeps the screen open.
        findViewById(R.id.head_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    Utzxm.toast(ChooseMorePicturesActivity.this, "请选择图片");
                    return;
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("path", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Pictures load before the adapter is set, so the first layout already has the full count.
        // The query runs on the main thread.
        loadPictures();
        adapter = new PictureAdapter(this);
        gvPictures.setAdapter(adapter);
        gvPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // remove returns false when the path was not selected, and the path is then added,
                // so one tap toggles. Tapping the same image twice leaves it unselected.
                if (!selected.remove(path)) {
                    selected.add(path);
                }
                // Redraws the visible cells so each check mark reflects the updated selection.
                adapter.notifyDataSetChanged();
            }
        });
        // The empty message shows when the query returned nothing or every row was skipped.
        tvNoPicture.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 从媒体库读出本机图片的文件路径 */
    private void loadPictures() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Only the file path column is read, sorted by modification time, newest first. A null
        // cursor leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped so Glide is only
                // given existing files.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if a read throws.
            cursor.close();
        }
    }

    private class PictureAdapter extends BaseAdapter {
        private final Context context;

        PictureAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated without a parent, so the cell takes the grid's own layout params.
                convertView = View.inflate(context, R.layout.tzxm_item_choose_picture, null);
            }
            ImageView picture = (ImageView) convertView.findViewById(R.id.img_picture);
            ImageView checked = (ImageView) convertView.findViewById(R.id.img_checked);
            String path = paths.get(position);
            // Glide loads each file asynchronously and centre-crops it to fill the cell. On a
            // recycled cell, the new request replaces the old one for that ImageView.
            Glide.with(context).load(new File(path)).centerCrop().into(picture);
            // The check mark comes from selected on every bind, so a recycled cell never shows a
            // stale state.
            checked.setImageResource(selected.contains(path) ? R.mipmap.tzxm_sb_bd_checkbox_pre : R.mipmap.tzxm_sb_bd_checkbox);
            return convertView;
        }
    }
}
