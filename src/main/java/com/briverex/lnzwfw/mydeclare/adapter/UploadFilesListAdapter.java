/*
 * Expandable-list adapter for upload slots. Each group is a FilesListModel showing its title, its
 * accepted file types and a required mark, and each child is one uploaded file with preview,
 * rename and delete buttons and a select checkbox that toggles a border. childList is built once
 * in the constructor from each group's getItems(); child counts and lookups read it, while the
 * preview handler reads listData. Rename and delete pass the file's attach id to listeners set
 * through the setters. The upload button stores the group's menu id in U.menu_id before opening
 * the upload popup.
 */
package com.briverex.lnzwfw.mydeclare.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.fileview.FileDisplayActivity;
import com.briverex.lnzwfw.homepage.activity.PreviwPicActivity;
import com.briverex.lnzwfw.mine.activity.IntroducingAccessoriesActivity;
import com.briverex.lnzwfw.mydeclare.helper.PopWindowHelper;
import com.briverex.lnzwfw.mydeclare.model.FilesListModel;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;

import java.util.ArrayList;
import java.util.List;

public class UploadFilesListAdapter extends BaseExpandableListAdapter {

    private List<FilesListModel> listData;
    /**
     * Entry i holds the item list of group i of listData; it is filled only in the constructor, so
     * groups added to listData later have no entry here.
     */
    private List<List<FilesListModel.Items>> childList;

    private Context context;

    private DeleteFileListener deleteFileListener;

    private RenameListener renameListener;

    public void setDeleteFileListener(DeleteFileListener deleteFileListener) {
        this.deleteFileListener = deleteFileListener;
    }

    public void setRenameListener(RenameListener renameListener) {
        this.renameListener = renameListener;
    }

    public UploadFilesListAdapter(Context context, List<FilesListModel> listData) {
        this.context = context;
        this.listData = listData;

        childList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            childList.add(listData.get(i).getItems());
        }
    }

    @Override
    public int getGroupCount() {
        return listData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Bounds are checked, so an out-of-range pair returns null instead of throwing.
        if (childList != null && childList.size() > groupPosition && childList.get(groupPosition).size() > childPosition) {
            return childList.get(groupPosition).get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so child ids repeat across groups: child 0 of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        // Views are inflated and looked up only for a fresh view; a recycled view brings its
        // holder back through the tag.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_files_list_group, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
            holder.tv_required = (TextView) convertView.findViewById(R.id.tv_required);
            holder.chk_more = (CheckBox) convertView.findViewById(R.id.chk_more);
            holder.chk_folder = (CheckBox) convertView.findViewById(R.id.chk_folder);
            holder.ll_upload = (LinearLayout) convertView.findViewById(R.id.ll_upload_layout);
            holder.ll_upload_btn = (LinearLayout) convertView.findViewById(R.id.ll_upload_btn);
            holder.ll_yy = (LinearLayout) convertView.findViewById(R.id.ll_yy);

            convertView.setTag(holder);

        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        holder.tv_title.setText(listData.get(groupPosition).getName_cn());
        holder.tv_hint.setText("支持上传的文件类型:" + listData.get(groupPosition).getType());
        // A new listener is set on each bind, replacing the one from the view's previous group;
        // while chk_more is checked the upload area is shown.
        holder.chk_more.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.ll_upload.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_upload.setVisibility(View.GONE);
                }
            }
        });
        if (listData.get(groupPosition).getRequired()) {
            holder.tv_required.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the mark's space, so the title sits in the same place
            // whether or not the group is required.
            holder.tv_required.setVisibility(View.INVISIBLE);
        }
        // chk_folder only mirrors the expansion state the list passes in: checked for an expanded
        // group, unchecked for a collapsed one.
        if (isExpanded) {
            holder.chk_folder.setChecked(true);
        } else {
            holder.chk_folder.setChecked(false);
        }
        holder.ll_upload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The group's menu id is left in the static U.menu_id before the popup opens, and
                // it stays there until another group's upload button overwrites it.
                U.menu_id = listData.get(groupPosition).getMenu_id();

                PopWindowHelper popWindowHelper = new PopWindowHelper(context);
                popWindowHelper.showUploadPop(context);

            }
        });
        holder.ll_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IntroducingAccessoriesActivity.class);
                ToastUtil.showToast("敬请期待");
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;

        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_files_list_child, parent, false);
            holder.ll_preview_child = (LinearLayout) convertView.findViewById(R.id.ll_preview_child);
            holder.ll_delete_child = (LinearLayout) convertView.findViewById(R.id.ll_delete_child);
            holder.ll_rename_child = (LinearLayout) convertView.findViewById(R.id.ll_rename_child);
            holder.ll_border = (LinearLayout) convertView.findViewById(R.id.ll_border);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_content);
            holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // A recycled view may still show a border and a checked box from its last item, so both
        // start cleared here.
        holder.ll_border.setVisibility(View.GONE);
        holder.cb_choose.setChecked(false);
        holder.tv_title.setText(childList.get(groupPosition).get(childPosition).getReal_name());

        // The icon's bounds are set from its minimum size because setCompoundDrawables draws a
        // drawable using the bounds it already has.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.bs_term);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tv_title.setCompoundDrawables(drawable, null, null, null);

        // getIs_example is a string, and Boolean.parseBoolean treats only "true", in any letter
        // case, as true, so null or any other text makes the file editable. Example files get
        // INVISIBLE rename and delete buttons, which keep their space but take no taps.
        if (Boolean.parseBoolean(childList.get(groupPosition).get(childPosition).getIs_example())) {
            holder.ll_rename_child.setVisibility(View.INVISIBLE);
            holder.ll_delete_child.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_rename_child.setVisibility(View.VISIBLE);
            holder.ll_delete_child.setVisibility(View.VISIBLE);
        }

        holder.ll_delete_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attach id is read at click time from the group and child positions captured
                // at bind time.
                deleteFileListener.deleteFile(childList.get(groupPosition).get(childPosition).getAttach_id());
            }
        });

        holder.ll_rename_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rename does nothing if no listener has been set.
                if (renameListener != null) {
                    renameListener.onRename(childList.get(groupPosition).get(childPosition).getAttach_id());
                }
            }
        });

        holder.ll_preview_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                Log.i("123", "文件名字: " + listData.get(groupPosition).getItems().get(childPosition).getReal_name());
                String file = listData.get(groupPosition).getItems().get(childPosition).getReal_name();
                // The regex-escaped dot splits on literal dots. "report.final.pdf" gives three
                // parts with extension "pdf", while "readme" or "a." gives one part, because
                // trailing empty strings are dropped, and falls to the unsupported-format toast.
                String[] parts = file.split("\\.");

                if (parts.length > 1) {
                    String fileEnd = parts[parts.length - 1];
                    // Matching is case-sensitive, so "PHOTO.JPG" does not reach the picture
                    // preview and is opened through FileDisplayActivity instead.
                    if (fileEnd.endsWith("jpg") || fileEnd.endsWith("png") || fileEnd.endsWith("jpeg") || fileEnd.endsWith("bmp") || fileEnd.endsWith("gif")) {
                        intent = new Intent(context, PreviwPicActivity.class);
                        intent.putExtra("title", file);
                        intent.putExtra("url", listData.get(groupPosition).getItems().get(childPosition).getUrl());
                        context.startActivity(intent);
                    } else if (fileEnd.endsWith("txt")) {
                        ToastUtil.showToast("暂不支持预览此格式的文件");
                    } else {
                        FileDisplayActivity.show(context, listData.get(groupPosition).getItems().get(childPosition).getUrl());
                    }
                } else {
                    ToastUtil.showToast("暂不支持预览此格式的文件");
                }
            }
        });

        // The border follows the checkbox, shown when checked and hidden when unchecked. The
        // checked state is not kept in the data, so the reset above clears it on every bind.
        holder.cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.ll_border.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_border.setVisibility(View.GONE);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the looked-up group views in the row's tag so rebinding skips findViewById.
     */
    class GroupHolder {
        TextView tv_title, tv_hint, tv_required;
        CheckBox chk_more, chk_folder;
        LinearLayout ll_upload, ll_upload_btn, ll_yy;
    }

    class ChildHolder {
        LinearLayout ll_preview_child, ll_delete_child, ll_rename_child, ll_border;
        TextView tv_title;
        CheckBox cb_choose;
    }

    /**
     * Receives the attach id of the file whose delete button was tapped.
     */
    public interface DeleteFileListener {
        void deleteFile(String attachId);
    }

    /**
     * Receives the attach id of the file whose rename button was tapped.
     */
    public interface RenameListener {
        void onRename(String attachId);
    }
}
