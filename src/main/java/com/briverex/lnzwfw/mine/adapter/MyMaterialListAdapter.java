/*
 * Drives an expandable list whose groups are material folders and whose children are each folder's
 * attachments. The constructor builds childData alongside listData, and every mutation keeps the
 * two aligned by index. Group rows can delete, rename or import into a folder, and child rows can
 * delete an attachment or preview it according to its file extension. Deletions and renames go
 * through MyMaterialHelper, and its done callback edits the local lists and refreshes the view. A
 * checkbox on each row shows or hides that row's extra border layout.
 */
package com.briverex.lnzwfw.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.fileview.FileDisplayActivity;
import com.briverex.lnzwfw.homepage.activity.PreviwPicActivity;
import com.briverex.lnzwfw.mine.activity.IntroducingAccessoriesActivity;
import com.briverex.lnzwfw.mine.helper.MyMaterialHelper;
import com.briverex.lnzwfw.mine.model.MyMaterialListModel;
import com.briverex.lnzwfw.util.StrUtils;
import com.briverex.lnzwfw.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMaterialListAdapter extends BaseExpandableListAdapter{
    private List<MyMaterialListModel> listData;
    /**
     * Entry i holds the items of folder i; group deletion removes the same index here and in
     * listData so they stay in step.
     */
    private List<List<MyMaterialListModel.Items>> childData;
    private Context context;

    public MyMaterialListAdapter(Context context, List<MyMaterialListModel> listData) {
        this.context = context;
        this.listData = listData;
        this.childData = new ArrayList<>();
        // Fills one child list per folder, in group order.
        for (int i = 0; i < listData.size(); i++) {
            childData.add(listData.get(i).getItems());
        }

    }


    @Override
    public int getGroupCount() {
        return listData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing when either index is out of range.
        if (childData == null || childData.size() <= groupPosition || childData.get(groupPosition).size() <= childPosition) {
            return null;
        }
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder_list_group, null);
            holder.tv_folder_name = (TextView) convertView.findViewById(R.id.tv_folder_name_child);
            holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.ll_include = (LinearLayout) convertView.findViewById(R.id.ll_include);
            holder.ll_rename = (LinearLayout) convertView.findViewById(R.id.ll_rename);
            holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            holder.ll_border = (LinearLayout) convertView.findViewById(R.id.ll_border);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Reset on every bind because convertView may be a recycled row whose border or check was shown.
        holder.ll_border.setVisibility(View.GONE);
        holder.cb_choose.setChecked(false);
        // Each action view carries the folder id as its tag, and the click handlers read it back
        // with getTag().
        holder.ll_delete.setTag(listData.get(groupPosition).getFolder_id());
        holder.ll_include.setTag(listData.get(groupPosition).getFolder_id());
        holder.ll_rename.setTag(listData.get(groupPosition).getFolder_id());
        holder.tv_folder_name.setText(listData.get(groupPosition).getFolder_name());
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the server-side delete completes, the group at the position captured at
                // bind time is removed from both lists.
                MyMaterialHelper.deleteFolder(context, v.getTag().toString(), new MyMaterialHelper.onOpreateDoneListener() {
                    @Override
                    public void onOperateDone() {
                        listData.remove(groupPosition);
                        childData.remove(groupPosition);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        // 重命名
        holder.ll_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rename popup with this folder's id and position.
                renameFolder(v.getTag().toString(), groupPosition);
            }
        });
        // 引入附件
        holder.ll_include.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IntroducingAccessoriesActivity.class);
                intent.putExtra("data", v.getTag().toString());
                ((Activity) context).startActivityForResult(intent, 0);

            }
        });

        // 选中了 显示下边的布局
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

        // 根据组的打开关闭状态，设置不同的图标
        if (isExpanded) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.bs_folder_opened);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_folder_name.setCompoundDrawables(drawable,
                    null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.bs_folder_closed);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_folder_name.setCompoundDrawables(drawable,
                    null, null, null);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder_list_child, null);
            holder.tv_folder_name_child = (TextView) convertView.findViewById(R.id.tv_folder_name_child);
            holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.ll_download_child = (LinearLayout) convertView.findViewById(R.id.ll_download_child);
            holder.ll_delete_child = (LinearLayout) convertView.findViewById(R.id.ll_delete_child);
            holder.ll_border = (LinearLayout) convertView.findViewById(R.id.ll_border);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The preview view carries the file URL and the delete view carries the attachment id.
        holder.ll_download_child.setTag(childData.get(groupPosition).get(childPosition).getUrl());
        holder.ll_delete_child.setTag(childData.get(groupPosition).get(childPosition).getAttach_id());
        // Recycled child rows start with the border hidden and unchecked, as group rows do.
        holder.ll_border.setVisibility(View.GONE);
        holder.cb_choose.setChecked(false);
        holder.ll_delete_child.setTag(childData.get(groupPosition).get(childPosition).getAttach_id());
        holder.ll_download_child.setTag(childData.get(groupPosition).get(childPosition).getUrl());
        holder.tv_folder_name_child.setText(childData.get(groupPosition).get(childPosition).getReal_name());
        holder.ll_delete_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMaterialHelper.deleteAttach(context, v.getTag().toString(), new MyMaterialHelper.onOpreateDoneListener() {
                    @Override
                    public void onOperateDone() {
                        // Removes only this child from its group's list, using the positions
                        // captured at bind time.
                        childData.get(groupPosition).remove(childPosition);
                        notifyDataSetChanged();
                    }
                });
            }
        });

        //预览
        holder.ll_download_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("123", "文件名字: " + listData.get(groupPosition).getItems().get(childPosition).getReal_name());
                String name = listData.get(groupPosition).getItems().get(childPosition).getReal_name();
                // Splits on a literal dot and takes the last piece as the extension: "photo.jpg"
                // opens the picture viewer, "notes" (no dot) shows the unsupported toast, and
                // "scan.PNG" goes to the generic file viewer because the test is case-sensitive.
                String[] arr = name.split("\\.");
                if (arr.length > 1) {
                    String last = arr[arr.length-1];
                    // endsWith is applied to the last piece, so any extension ending in one of
                    // these image suffixes is treated as a picture.
                    if (last.endsWith("jpg") || last.endsWith("png") || last.endsWith("jpeg") || last.endsWith("bmp") || last.endsWith("gif")) {
                        Intent intent = new Intent(context, PreviwPicActivity.class);
                        intent.putExtra("title", name);
                        intent.putExtra("url", listData.get(groupPosition).getItems().get(childPosition).getUrl());
                        context.startActivity(intent);
                    } else if (last.endsWith("txt")) {
                        ToastUtil.showToast("暂不支持预览此格式的文件");
                    } else {
                        // Every other extension is handed to the generic file viewer with the
                        // attachment URL.
                        FileDisplayActivity.show(context, listData.get(groupPosition).getItems().get(childPosition).getUrl());
                    }
                } else {
                    ToastUtil.showToast("暂不支持预览此格式的文件");
                }
            }
        });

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

    // 重命名材料文件夹
    public void renameFolder(final String folderId, final int pos) {
        // 设置背景灰色
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener sets alpha back
        // to 1.0.
        String num = "0.5";
        lp.alpha = Float.parseFloat(num);
        ((Activity) context).getWindow().setAttributes(lp);
        View selectLayout = LayoutInflater.from(context).inflate(R.layout.pop_add_new_folder, null);
        final EditText et_new_folder_name = (EditText) selectLayout.findViewById(R.id.et_new_folder_name);
        Button btn_comfirm = (Button) selectLayout.findViewById(R.id.btn_comfirm);
        // Pre-fills the current name and puts the cursor at its end for editing.
        et_new_folder_name.setText(listData.get(pos).getFolder_name());
        et_new_folder_name.setSelection(listData.get(pos).getFolder_name().length());
        et_new_folder_name.requestFocus();
        final PopupWindow window = new PopupWindow(selectLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the view with id ll_add_new_folder, which must exist in the hosting
        // activity's layout.
        window.showAtLocation((View) ((Activity) context).findViewById(R.id.ll_add_new_folder), Gravity.CENTER, 0, 0);
        window.setFocusable(true);//获取焦点
        window.setOutsideTouchable(false);//点击其他地方不消失
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景亮效果
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper gets the EditText and the window so it can read the new name and
                // close the popup itself; onOperateDone runs only once the rename has succeeded.
                MyMaterialHelper.renameFolder(context, folderId, et_new_folder_name, window, new MyMaterialHelper.onOpreateDoneListener() {
                    @Override
                    public void onOperateDone() {
                        // Copies the edited text into the local model at the captured position so
                        // the row shows the new name without reloading.
                        listData.get(pos).setFolder_name(StrUtils.getEdtTxtContent(et_new_folder_name));
                        notifyDataSetChanged();
                    }
                });

            }
        });
    }

    /**
     * Views of one folder row, cached in the row's tag.
     */
    class GroupHolder {
        TextView tv_folder_name;
        CheckBox cb_choose;
        LinearLayout ll_include, ll_rename, ll_delete, ll_border;
    }

    /**
     * Views of one attachment row, cached in the row's tag.
     */
    class ChildHolder {
        TextView tv_folder_name_child;
        CheckBox cb_choose;
        LinearLayout ll_download_child, ll_delete_child, ll_border;
    }
}
