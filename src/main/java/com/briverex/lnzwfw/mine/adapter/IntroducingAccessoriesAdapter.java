/*
 * Shows one row per process with its name, run number and start time, and lets the user import
 * that process's attachments into the folder given at construction. A row's button opens a centred
 * popup with one checkbox per attachment and dims the activity window until the popup is
 * dismissed. On confirm, the ids of the checked boxes are joined into a comma list and sent by GET
 * to /v2/attachs/import with the access token and folder id. The popup closes on success or on
 * request error, and stays open when the server returns a nonzero error code.
 */
package com.briverex.lnzwfw.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.model.IntroducingAccessoriesModel;
import com.briverex.lnzwfw.mine.model.IntroducingMaterialModel;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;
import com.briverex.lnzwfw.util.http_util.HttpUtil;
import com.briverex.lnzwfw.util.http_util.callback.BaseModel;
import com.briverex.lnzwfw.util.http_util.callback.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class IntroducingAccessoriesAdapter extends RecyclerView.Adapter<IntroducingAccessoriesAdapter.MyHolder> {
    private List<IntroducingAccessoriesModel> listData;
    private Context context;
    /**
     * Target folder for every import started from any row of this adapter.
     */
    private String folderId;

    public IntroducingAccessoriesAdapter(List<IntroducingAccessoriesModel> listData, Context context, String folderId) {
        this.listData = listData;
        this.context = context;
        this.folderId = folderId;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_introducing_accessories, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.tv_name.setText(listData.get(position).getProcessName());
        holder.tv_num.setText(listData.get(position).getRunnumber());
        holder.tv_date.setText(listData.get(position).getStartTime());
        holder.btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the click reads the items of the
                // process shown at that time.
                createNewFolder(context, listData.get(position).getItems());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_num, tv_date;
        private Button btn_choose;

        public MyHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            btn_choose = (Button) view.findViewById(R.id.btn_choose);
        }
    }

    // 引入附件
    private void createNewFolder(final Context context, final List<IntroducingAccessoriesModel.Item> data) {
        // 设置背景灰色
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Alpha 0.5 dims the whole activity window behind the popup; the dismiss listener below
        // restores it to 1.0, and context must be an Activity or the cast throws.
        String num = "0.5";
        lp.alpha = Float.parseFloat(num);
        ((Activity) context).getWindow().setAttributes(lp);
        View selectLayout = LayoutInflater.from(context).inflate(R.layout.pop_introducing_accessories, null);

        final LinearLayout ll_container = (LinearLayout) selectLayout.findViewById(R.id.ll_container);
        // Clears anything the layout already placed in the container, so child index i lines up
        // with data item i.
        ll_container.removeAllViews();
        Button btn_comfirm = (Button) selectLayout.findViewById(R.id.btn_comfirm);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by all checkboxes; margins are in pixels (left 10, top 5,
        // right 5, bottom 0).
        layoutParams.setMargins(10, 5, 5, 0);

        // Checkboxes are added in data order, and the confirm handler relies on child i matching
        // data.get(i).
        for (int i = 0; i < data.size(); i++) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setLayoutParams(layoutParams);
            checkBox.setText(data.get(i).getReal_name());
            checkBox.setButtonDrawable(R.drawable.selector_radiobutton_orange);
            checkBox.setPadding(15, 0, 0, 0);
            ll_container.addView(checkBox);
        }
        final PopupWindow window = new PopupWindow(selectLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Centred in the window that holds the view with id recycler, which must exist in the
        // hosting activity.
        window.showAtLocation((View) ((Activity)context).findViewById(R.id.recycler), Gravity.CENTER, 0, 0);
        window.setFocusable(true);//获取焦点
        window.setOutsideTouchable(false);//点击其他地方不消失
        // Runs on every dismissal, whether from success or from error, so the dim is always
        // undone.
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
                String attachs = "";
                // Walks the boxes in order and appends each checked id plus a comma; with ids a,
                // b, c and the first and third checked the result is "a,c,".
                for (int i = 0; i < ll_container.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) ll_container.getChildAt(i);
                    if (checkBox.isChecked()) {
                        attachs += data.get(i).getAttach_id() + ",";
                    }
                }
                // An empty string means nothing was checked; any selection is at least one id plus
                // a comma, so its length is over 1.
                if (attachs.length() > 1) {
                    IntroducAccessories(folderId, attachs, window);
                } else {
                    ToastUtil.showToast("请选择要引入的附件");
                }

            }
        });
    }

    // 引入附件
    private void IntroducAccessories(String folderId, String attachs, final PopupWindow window) {
        HttpParams params = new HttpParams();
        params.put("appkey", "YOUR_APP_KEY", new boolean[]{});
        params.put("access_token", U.access_token, new boolean[]{});
        params.put("folder_id", folderId, new boolean[]{});
        // Drops the trailing comma, so "a,c," becomes "a,c"; the caller guarantees the string is
        // not empty.
        String ids = attachs.substring(0, attachs.length() - 1);
        params.put("attachs", ids, new boolean[]{});
        U.showLoadingDialog(context);
        HttpUtil.httpGet("/v2/attachs/import", params, new JsonCallback<BaseModel<List<IntroducingMaterialModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<IntroducingMaterialModel>> listBaseModel, Call call, Response response) {
                U.closeLoadingDialog();
                // A nonzero error_code shows the server's message and leaves the popup open so the
                // selection can be changed and retried.
                if (listBaseModel.error_code != 0) {
                    ToastUtil.showToast(listBaseModel.error_msg);
                } else {
                    window.dismiss();
                    ToastUtil.showToast("引入成功！");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failed request closes the popup, which also brightens the window through the
                // dismiss listener.
                window.dismiss();
            }
        });

    }

}
