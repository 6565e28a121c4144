/*
 * Shows one consultation, passed as a Serializable ConslutAndReplyModel under the "data" extra,
 * plus a reply section only when the reply is marked as given. initViews reads the model and
 * passes it to setDataPage. setDataPage fills the consultation number, time, name, subject,
 * process, content and department in both cases, and the reply fields only when replied.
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
import com.briverex.lnzwfw.service.model.ConslutAndReplyModel;
import com.briverex.lnzwfw.util.ToastUtil;

@ContentView(R.layout.activity_conslut_and_reply_detail)
public class ConslutAndReplyDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_conslut_num)
    private TextView tv_conslut_num;
    @ViewInject(R.id.tv_conslut_date)
    private TextView tv_conslut_date;
    @ViewInject(R.id.tv_conslut_name)
    private TextView tv_conslut_name;
    @ViewInject(R.id.tv_conslut_subject)
    private TextView tv_conslut_subject;
    @ViewInject(R.id.tv_conslut_things)
    private TextView tv_conslut_things;
    @ViewInject(R.id.tv_conslut_content)
    private TextView tv_conslut_content;
    private ConslutAndReplyModel model;
    @ViewInject(R.id.tv_conslut_department)
    private TextView tv_conslut_department;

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
        setTitle(R.string.title_activity_conslute_reply_detail);
        if (getIntent() != null) {
            // getExtras() is not null-checked, so whoever starts this screen must supply the model
            // under "data".
            model = (ConslutAndReplyModel) getIntent().getExtras().getSerializable("data");
            setDataPage(model);
        } else {
            ToastUtil.showToast("获取数据失败，请重试");
        }
    }

    private void setDataPage(ConslutAndReplyModel model) {

        // Boolean.parseBoolean returns true only for "true" in any letter case. So a null
        // is_reply, or any other text, hides ll_reply and leaves the reply views unset. getReply()
        // must be non-null here, since it is read first.
        if (!Boolean.parseBoolean(model.getReply().getIs_reply())) {
            ll_reply.setVisibility(View.GONE);
            tv_conslut_num.setText(model.getConsult().getConsult_num());
            tv_conslut_date.setText(model.getConsult().getConsult_time());
            tv_conslut_name.setText(model.getConsult().getReal_name());
            tv_conslut_subject.setText(model.getConsult().getSubject());
            tv_conslut_things.setText(model.getConsult().getProcessName());
            tv_conslut_content.setText(model.getConsult().getContent());
            tv_conslut_department.setText(model.getConsult().getDepartment_name());
        } else {
            // Replied branch: the consultation fields are filled as above, then the replier, reply
            // time and replying department.
            ll_reply.setVisibility(View.VISIBLE);
            tv_conslut_num.setText(model.getConsult().getConsult_num());
            tv_conslut_date.setText(model.getConsult().getConsult_time());
            tv_conslut_name.setText(model.getConsult().getReal_name());
            tv_conslut_subject.setText(model.getConsult().getSubject());
            tv_conslut_things.setText(model.getConsult().getProcessName());
            tv_conslut_content.setText(model.getConsult().getContent());
            tv_conslut_department.setText(model.getConsult().getDepartment_name());
            tv_reply_name.setText(model.getReply().getReplier());
            tv_reply_date.setText(model.getReply().getReply_time());
            tv_reply_department.setText(model.getReply().getDepartment_name());
            // Reply content is rendered from HTML into styled text. A null value is skipped, so
            // the view keeps its layout text.
            if(model.getReply().getContent()!=null){
                tv_reply_content.setText(Html.fromHtml(model.getReply().getContent()));
            }
        }


    }
}
