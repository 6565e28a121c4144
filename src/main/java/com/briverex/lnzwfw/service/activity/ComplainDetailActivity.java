/*
 * Shows one complaint, passed as a Serializable ComplainModel under the "data" extra, plus a reply
 * section only when the reply is marked as given. initViews reads the model and hands it to
 * setDataPage. setDataPage fills the complaint number, time, name, subject, process, content and
 * department in both cases, and fills the reply fields only when replied.
 */
package com.briverex.lnzwfw.service.activity;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.base.BaseActivity;
import com.briverex.lnzwfw.service.model.ComplainModel;
import com.briverex.lnzwfw.util.ToastUtil;

@ContentView(R.layout.activity_complain_detail)
public class ComplainDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_complain_num)
    private TextView tv_complain_num;
    @ViewInject(R.id.tv_complain_date)
    private TextView tv_complain_date;
    @ViewInject(R.id.tv_complain_name)
    private TextView tv_complain_name;
    @ViewInject(R.id.tv_complain_subject)
    private TextView tv_complain_subject;
    @ViewInject(R.id.tv_complain_things)
    private TextView tv_complain_things;
    @ViewInject(R.id.tv_complain_content)
    private TextView tv_complain_content;
    private ComplainModel model;
    @ViewInject(R.id.tv_complain_department)
    private TextView tv_complain_department;

    @ViewInject(R.id.tv_reply_name)
    private TextView tv_reply_name;
    @ViewInject(R.id.tv_reply_date)
    private TextView tv_reply_date;
    @ViewInject(R.id.tv_reply_department)
    private TextView tv_reply_department;

    @ViewInject(R.id.tv_reply_content)
    private TextView tv_reply_content;

    @ViewInject(R.id.ll_reply)
    private LinearLayout ll_reply;


    @Override
    public void initViews() {
        setTitle(R.string.title_activity_conslute_complain_detail);
        if (getIntent() != null) {
            // getExtras() is not null-checked, so the starting intent must carry the model.
            model = (ComplainModel) getIntent().getExtras().getSerializable("data");
            setDataPage(model);
        } else {
            ToastUtil.showToast("获取数据失败，请重试");
        }
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case. So null, "1" or "yes"
     * all count as not replied, which hides ll_reply and leaves the reply views unset. getReply()
     * must be non-null in both branches, since it is read before any other field.
     */
    private void setDataPage(ComplainModel model) {
        if (!Boolean.parseBoolean(model.getReply().getIs_reply())) {
            ll_reply.setVisibility(View.GONE);
            tv_complain_num.setText(model.getComplaint().getComplaint_num());
            tv_complain_date.setText(model.getComplaint().getComplaint_time());
            tv_complain_name.setText(model.getComplaint().getReal_name());
            tv_complain_subject.setText(model.getComplaint().getSubject());
            tv_complain_things.setText(model.getComplaint().getProcessName());
            tv_complain_content.setText(model.getComplaint().getContent());
            tv_complain_department.setText(model.getComplaint().getDepartment_name());
        } else {
            // Replied branch: the same complaint fields are filled, then the replier, reply time
            // and replying department.
            ll_reply.setVisibility(View.VISIBLE);
            tv_complain_num.setText(model.getComplaint().getComplaint_num());
            tv_complain_date.setText(model.getComplaint().getComplaint_time());
            tv_complain_name.setText(model.getComplaint().getReal_name());
            tv_complain_subject.setText(model.getComplaint().getSubject());
            tv_complain_things.setText(model.getComplaint().getProcessName());
            tv_complain_content.setText(model.getComplaint().getContent());
            tv_complain_department.setText(model.getComplaint().getDepartment_name());
            tv_reply_name.setText(model.getReply().getReplier());
            tv_reply_date.setText(model.getReply().getReply_time());
            tv_reply_department.setText(model.getReply().getDepartment_name());
            // The reply content is parsed as HTML and shown as styled text. When it is null, the
            // view keeps whatever text the layout gave it.
            if (model.getReply().getContent() != null) {
                tv_reply_content.setText(Html.fromHtml(model.getReply().getContent()));
            }
        }


    }
}
