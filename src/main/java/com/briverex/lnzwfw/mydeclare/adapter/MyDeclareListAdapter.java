/*
 * Binds a list of declaration records to the rows of a list view, one row per MyDeclareListModel.
 * getView inflates or recycles a row and fills its text from the record. btnVisibilityControl then
 * shows at most one button block, chosen by the record's insState. setOnClick attaches a click
 * handler to each of the nineteen row buttons. Most buttons open another screen through the owning
 * Fragment, passing the record or its process key and instance id. Submit, delete and revert call
 * MyDeclareListHelper instead, and the list is held by reference and changed in place by appends
 * and deletions.
 */
package com.briverex.lnzwfw.mydeclare.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.DeclareWebViewActivity;
import com.briverex.lnzwfw.mydeclare.activity.AccecptThingsInfoActivity;
import com.briverex.lnzwfw.mydeclare.activity.AlterReasonActivity;
import com.briverex.lnzwfw.mydeclare.activity.MaterialThingsInfoActivity;
import com.briverex.lnzwfw.mydeclare.activity.MyDeclareComplainActivity;
import com.briverex.lnzwfw.mydeclare.activity.MyDeclareConsluteActivity;
import com.briverex.lnzwfw.mydeclare.activity.RefuseThingsInfoActivity;
import com.briverex.lnzwfw.mydeclare.helper.MyDeclareListHelper;
import com.briverex.lnzwfw.mydeclare.model.MyDeclareListModel;
import com.briverex.lnzwfw.service.activity.ServiceEvaluateActivity;

import java.util.List;

/**
 * 我的申报列表Adapter
 */

public class MyDeclareListAdapter extends BaseAdapter {
    private String state;
    /**
     * The owning Fragment supplies the Context for inflation and for Intents. It also launches
     * every screen with startActivityForResult, so results come back to that Fragment rather than
     * to its Activity.
     */
    private Fragment context;
    /**
     * Held by reference, not copied. addDataSource and a successful delete change this list object
     * in place, and onRefreshDataSource swaps in the caller's list.
     */
    private List<MyDeclareListModel> listData;

    /**
     * Owner callback fired after a successful revert. It may stay null, in which case a revert
     * only redraws the rows.
     */
    public OnApplyRevertListener onApplyRevertListener;


    public void setOnApplyRevertListener(OnApplyRevertListener onApplyRevertListener) {
        this.onApplyRevertListener = onApplyRevertListener;
    }

    /**
     * The list is kept exactly as given, so the caller and the adapter share the same list object
     * from here on.
     */
    public MyDeclareListAdapter(Fragment context, List<MyDeclareListModel> listData,
                                String state) {
        this.context = context;
        this.listData = listData;
        this.state = state;
    }

    /**
     * 刷新数据源
     */
    public void onRefreshDataSource(List<MyDeclareListModel> listData) {
        // Empties the list object held until now, which is the one handed in by the constructor or
        // by the previous refresh. Only then does the adapter adopt the new list, which is shared
        // with the caller in the same way.
        this.listData.clear();
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * 添加数据源
     *
     * @param loadMoreData 追加到列表末尾的数据
     */
    public void addDataSource(List<MyDeclareListModel> loadMoreData) {
        // Appends in order to the end of the held list, so existing positions and their NO. labels
        // stay the same. An empty argument still triggers a redraw.
        for (int i = 0; i < loadMoreData.size(); i++) {
            listData.add(loadMoreData.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when a row is deleted and are not stable
        // across changes to the list.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        AlterHolder holder = null;
        // Views are inflated and looked up only for a new row. A recycled row brings its
        // AlterHolder back through the tag, so every bind below must reset any state it changes,
        // including visibility and click handlers.
        if (convertView == null) {
            holder = new AlterHolder();
            convertView = LayoutInflater.from(context.getContext()).inflate(R.layout.item_my_declare_list, null,
                    false);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_state_head = (TextView) convertView.findViewById(R.id.tv_state_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.btn_alter_reason = (Button) convertView.findViewById(R.id.btn_alter_reason);
            holder.btn_do_alter = (Button) convertView.findViewById(R.id.btn_do_alter);
            holder.btn_alter_submit = (Button) convertView.findViewById(R.id.btn_alter_submit);
            holder.btn_conslut = (Button) convertView.findViewById(R.id.btn_conslut);
            holder.btn_complain = (Button) convertView.findViewById(R.id.btn_complain);
            holder.btn_under_pass_ask = (Button) convertView.findViewById(R.id.btn_under_pass_ask);
            holder.btn_things_paper = (Button) convertView.findViewById(R.id.btn_things_paper);
            holder.btn_judge = (Button) convertView.findViewById(R.id.btn_judge);
            holder.btn_refuse = (Button) convertView.findViewById(R.id.btn_refuse);
            holder.btn_accecpt_things_info = (Button) convertView.findViewById(R.id.btn_accecpt_things_info);
            holder.btn_accecpt_form_info = (Button) convertView.findViewById(R.id.btn_accecpt_form_info);
            holder.btn_refuse_complain = (Button) convertView.findViewById(R.id.btn_refuse_complain);
            holder.btn_refuse_judge = (Button) convertView.findViewById(R.id.btn_refuse_judge);
            holder.btn_revert = (Button) convertView.findViewById(R.id.btn_revert);
            holder.btn_ask = (Button) convertView.findViewById(R.id.btn_ask);
            holder.btn_accecpt_things_info = (Button) convertView.findViewById(R.id.btn_accecpt_things_info);
            holder.btn_alter_reply = (Button) convertView.findViewById(R.id.btn_alter_reply);
            holder.btn_delete_reply = (Button) convertView.findViewById(R.id.btn_delete_reply);
            holder.btn_other = (Button) convertView.findViewById(R.id.btn_other);
            holder.btn_pause = (Button) convertView.findViewById(R.id.btn_pause);
            holder.ll_alter = (RelativeLayout) convertView.findViewById(R.id.ll_alter);
            holder.ll_alter_feedback = (LinearLayout) convertView.findViewById(R.id.ll_alter_feedback);
            holder.ll_pass = (LinearLayout) convertView.findViewById(R.id.ll_pass);
            holder.ll_refuse = (LinearLayout) convertView.findViewById(R.id.ll_refuse);
            holder.ll_under_doing = (LinearLayout) convertView.findViewById(R.id.ll_under_doing);
            holder.ll_under_pass = (LinearLayout) convertView.findViewById(R.id.ll_under_pass);
            holder.ll_under_submit = (LinearLayout) convertView.findViewById(R.id.ll_under_submit);
            holder.ll_pause = (LinearLayout) convertView.findViewById(R.id.ll_pause);
            holder.ll_other = (LinearLayout) convertView.findViewById(R.id.ll_other);
            convertView.setTag(holder);
        } else {
            holder = (AlterHolder) convertView.getTag();
        }
        holder.tv_num.setText(listData.get(i).getRunnumber());
        holder.tv_name.setText(listData.get(i).getProcessName());
        holder.tv_department.setText(listData.get(i).getDepartment_name());
        holder.tv_state.setText(listData.get(i).getInsState());
        holder.tv_date.setText(listData.get(i).getStartTime());
        // The label is the one-based position: the first row shows NO.1. After a deletion, the
        // rows below are renumbered on the next bind.
        holder.tv_state_head.setText("NO." + (i + 1));

        // This must run before the listeners are attached. setOnClick reads btn_refuse's text to
        // use as a title, and this call is what sets that text for the two refusal states.
        btnVisibilityControl(listData.get(i).getInsState(),
                holder.ll_alter,
                holder.ll_alter_feedback,
                holder.ll_pass,
                holder.ll_refuse,
                holder.ll_under_doing,
                holder.ll_under_pass,
                holder.ll_under_submit,
                holder.ll_pause,
                holder.ll_other,
                holder.btn_refuse
        );

        //注意服务器返回的值是"true"时才为true，其它值为false
        boolean isRated = Boolean.parseBoolean(listData.get(i).getIs_rated());
        // Boolean.parseBoolean ignores case and returns false for null, so TRUE also hides the
        // buttons and a missing value shows them. Both evaluate buttons are set in each branch so
        // a recycled row never keeps the previous record's visibility.
        if (isRated) {
            holder.btn_judge.setVisibility(View.GONE);
            holder.btn_refuse_judge.setVisibility(View.GONE);
        } else {
            holder.btn_judge.setVisibility(View.VISIBLE);
            holder.btn_refuse_judge.setVisibility(View.VISIBLE);

        }


        // A final copy lets the array below read the holder. Attaching listeners on every bind
        // replaces a recycled button's old handler with one bound to this position.
        final AlterHolder finalHolder = holder;
        //对所有按钮进行绑定监听事件
        Button[] btns = new Button[]
                {
                        finalHolder.btn_judge,
                        finalHolder.btn_complain,
                        finalHolder.btn_refuse,
                        finalHolder.btn_alter_submit,
                        finalHolder.btn_alter_reason,
                        finalHolder.btn_conslut,
                        finalHolder.btn_do_alter,
                        finalHolder.btn_refuse_complain,
                        finalHolder.btn_refuse_judge,
                        finalHolder.btn_accecpt_things_info,
                        finalHolder.btn_ask,
                        finalHolder.btn_things_paper,
                        finalHolder.btn_under_pass_ask,
                        finalHolder.btn_revert,
                        finalHolder.btn_accecpt_form_info,
                        finalHolder.btn_alter_reply,
                        finalHolder.btn_delete_reply,
                        finalHolder.btn_other,
                        finalHolder.btn_pause
                };
        // Each call binds the handler to position i, so a click acts on the record shown in this
        // row at the time of the last bind.
        for (Button btn : btns) {
            setOnClick(btn, i);
        }
        return convertView;
    }

    /**
     * 绑定每个Button的事件监听
     */
    private void setOnClick(Button btn, final int pos) {
        // Dispatches on the view id, so a button's action depends only on its layout id. Every one
        // of the nineteen buttons passed from getView has a case here. An unknown id would fall to
        // default and get no new listener.
        switch (btn.getId()) {
            case R.id.btn_ask:
            case R.id.btn_conslut:
            case R.id.btn_under_pass_ask: {
                //咨询
                startActivityWithBundle(listData.get(pos), "123", MyDeclareConsluteActivity.class, btn);
                break;
            }

            case R.id.btn_accecpt_things_info:
                //受理信息
                startActivityWithBundle(listData.get(pos), "", AccecptThingsInfoActivity.class, btn);
                break;
            case R.id.btn_alter_reason:
            case R.id.btn_pause: {
                //补正 暂停 使用AlterReasonActivity
                startActivityWithBundle(listData.get(pos), btn.getText().toString(), AlterReasonActivity.class, btn);
                break;
            }

            case R.id.btn_refuse: {
                //不予受理
                startActivityWithBundle(listData.get(pos), btn.getText().toString(), RefuseThingsInfoActivity.class, btn);
                break;
            }
            case R.id.btn_complain:
            case R.id.btn_refuse_complain: {
                //投诉
                startActivityWithBundle(listData.get(pos), "", MyDeclareComplainActivity.class, btn);
                break;
            }
            case R.id.btn_refuse_judge:
            case R.id.btn_judge: {
                //评价
                startActivityWithBundle(listData.get(pos), "", ServiceEvaluateActivity.class, btn);
                break;
            }
            case R.id.btn_alter_submit: {
                //修改提交
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Submits using the instance id read at click time. The list is neither
                        // changed nor redrawn here.
                        MyDeclareListHelper.submitThings(context, listData.get(pos).getInsId());
                    }
                });
                break;
            }
            case R.id.btn_things_paper:
            case R.id.btn_other: {
                // Both buttons open the material screen, each titled with its own button text.
                startActivityWithBundle(listData.get(pos), btn.getText().toString(), MaterialThingsInfoActivity.class, btn);
                break;
            }

            case R.id.btn_delete_reply: {
                //删除
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On success, the item that was at this position when clicked is removed,
                        // and the refresh then rebinds every row with its new position.
                        final MyDeclareListModel model = listData.get(pos);
                        MyDeclareListHelper.deleteThings(context, model.getInsId(), new MyDeclareListHelper.OnDeleteSuccessListener() {
                            @Override
                            public void onDeleteSuccess() {
                                // remove(Object) deletes the first entry equal to this model and
                                // does nothing if no entry matches.
                                listData.remove(model);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                break;
            }


            case R.id.btn_do_alter: {
                //我要补正
                startWebViewActivity(btn, pos, "bzxg");
                break;
            }
            case R.id.btn_alter_reply: {
                //补正反馈
                startWebViewActivity(btn, pos, "xg");
                break;
            }
            case R.id.btn_accecpt_form_info: {
                //查看办件表单
                startWebViewActivity(btn, pos, "ckbd");
                break;
            }
            case R.id.btn_revert: {
                //服务撤销

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reuses the helper's delete-success callback type. On success the list
                        // itself is left unchanged, so any change to the rows must come from the
                        // owner's listener, which runs before the redraw.
                        MyDeclareListHelper.revertThings(context, listData.get(pos).getInsId(), new MyDeclareListHelper.OnDeleteSuccessListener() {
                            @Override
                            public void onDeleteSuccess() {
                                if (onApplyRevertListener != null) {
                                    onApplyRevertListener.onApplyRevert();
                                }
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                break;
            }
            default:
                break;
        }

    }

    /**
     * 根据insState 来控制一个布局块的显示 以及剩下的其它块的隐藏
     */
    private void btnVisibilityControl(String insState,
                                      RelativeLayout ll_alter,
                                      LinearLayout ll_alter_feedback,
                                      LinearLayout ll_pass,
                                      LinearLayout ll_refuse,
                                      LinearLayout ll_under_doing,
                                      LinearLayout ll_under_pass,
                                      LinearLayout ll_under_submit,
                                      LinearLayout ll_pause,
                                      LinearLayout ll_other,
                                      Button btn_refuse) {

        // A String switch calls hashCode on insState, so a null state throws NullPointerException;
        // callers must supply a non-null value. Every case sets all nine blocks so a recycled row
        // never shows a block left over from another state.
        switch (insState) {
            case "待审核":
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.GONE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.VISIBLE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.GONE);
                break;
            case "补正":
                ll_alter.setVisibility(View.VISIBLE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.GONE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.GONE);
                break;
            case "补正反馈":
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.VISIBLE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.GONE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.GONE);
                break;
            case "批准":
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.VISIBLE);
                ll_refuse.setVisibility(View.GONE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.GONE);
                break;
            case "不予批准":
                // Only the two refusal states set this text. In any other state btn_refuse keeps
                // the text it last had, either from the layout or from an earlier bind of the
                // recycled row.
                btn_refuse.setText("不予批准告知单");
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.VISIBLE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.GONE);
                break;
            case "不予受理":
                btn_refuse.setText("不予受理告知单");
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.VISIBLE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.GONE);
                break;
            case "正在办理":
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.GONE);
                ll_under_doing.setVisibility(View.VISIBLE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.GONE);
                break;
            // 收费 matches a case but shows none of the blocks, unlike an unlisted state, which
            // falls to default and shows ll_other.
            case "收费":
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.GONE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.GONE);
                break;
            case "暂停":
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.GONE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.VISIBLE);
                ll_other.setVisibility(View.GONE);
                break;
            case "未提交":
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.GONE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.VISIBLE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.GONE);
                break;
            // Any state not listed above, including an empty string, shows only the ll_other
            // block.
            default:
                ll_alter.setVisibility(View.GONE);
                ll_alter_feedback.setVisibility(View.GONE);
                ll_pass.setVisibility(View.GONE);
                ll_refuse.setVisibility(View.GONE);
                ll_under_doing.setVisibility(View.GONE);
                ll_under_pass.setVisibility(View.GONE);
                ll_under_submit.setVisibility(View.GONE);
                ll_pause.setVisibility(View.GONE);
                ll_other.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 携带数据跳转到指定界面的通用方法
     *
     * @param intentStr 标题栏上的内容
     */
    private void startActivityWithBundle(final MyDeclareListModel bundleModel, final String intentStr, final Class activityClassType, Button btn) {
        // The model is captured when the row is bound, not read at click time. getView rebinds
        // after each notifyDataSetChanged, so the captured record matches the row on screen once
        // the redraw has run. The record travels as a Serializable under data and the title under
        // title, with request code 1 for every screen.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bundleModel);
                Intent intent = new Intent(context.getContext(), activityClassType);
                intent.putExtra("title", intentStr);
                intent.putExtras(bundle);
                context.startActivityForResult(intent,1);
            }
        });
    }

    /**
     * 跳转到webview界面的通用方法
     */
    private void startWebViewActivity(Button btn, final int pos, final String paramas) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike startActivityWithBundle, this reads listData at click time using the
                // bound position, so it sends whatever record is at pos when the button is
                // pressed.
                Intent intent = new Intent(context.getContext(), DeclareWebViewActivity.class);
                intent.putExtra("webview", paramas);
                intent.putExtra("flowkey", listData.get(pos).getProcessKey());
                // Logs each value under the tag 123 as it is put into the Intent.
                Log.i("123", "flowkey：" + listData.get(pos).getProcessKey());
                intent.putExtra("flowinsid", listData.get(pos).getInsId());
                Log.i("123", "flowinsid:" + listData.get(pos).getInsId());
                context.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Caches the views of one row so that a recycled row skips findViewById. getView stores the
     * holder as the row's tag and reads it back from there.
     */
    class AlterHolder {
        private TextView tv_state_head;
        private TextView tv_num;
        private TextView tv_name;
        private TextView tv_department;
        private TextView tv_state;
        private TextView tv_date;
        private RelativeLayout ll_alter;
        private LinearLayout ll_alter_feedback;
        private LinearLayout ll_pass;
        private LinearLayout ll_refuse;
        private LinearLayout ll_under_doing;
        private LinearLayout ll_under_pass;
        private LinearLayout ll_under_submit;
        private LinearLayout ll_pause;
        private LinearLayout ll_other;
        private Button btn_alter_reason;
        private Button btn_do_alter;
        private Button btn_alter_submit;
        private Button btn_conslut;
        private Button btn_complain;
        private Button btn_under_pass_ask;
        private Button btn_things_paper;
        private Button btn_judge;
        private Button btn_refuse;
        private Button btn_accecpt_things_info;
        private Button btn_accecpt_form_info;
        private Button btn_refuse_complain;
        private Button btn_refuse_judge;
        private TextView tv_video_approval_bg;
        private Button btn_revert;
        private Button btn_ask;
        private Button btn_alter_reply;
        private Button btn_delete_reply;
        private Button btn_other;
        private Button btn_pause;
    }


    /**
     * Implemented by the owner to react after a revert succeeds, since the adapter itself does not
     * change the list in that case.
     */
    public interface OnApplyRevertListener {
        void onApplyRevert();
    }
}
