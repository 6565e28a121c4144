/*
 * Feeds a fixed question-and-answer list from the static ConstantString arrays. The row count
 * comes from STR_ANSWERS, and row i shows STR_QUESTIONES[i] with STR_ANSWERS[i], so the questions
 * array must be at least as long as the answers array.
 */
package com.briverex.lnzwfw.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantString;
import com.briverex.lnzwfw.R;

public class NormalQuestionListAdapter extends BaseAdapter {

    private Context context;

    public NormalQuestionListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ConstantString.STR_ANSWERS.length;
    }

    @Override
    public Object getItem(int i) {
        // The item for a position is its answer string, not the question.
        return ConstantString.STR_ANSWERS[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_question,viewGroup,false);
            holder = new MyHolder();
            // textView146 holds the answer and textView16 holds the question.
            holder.tv_answer = (TextView)convertView.findViewById(R.id.textView146);
            holder.tv_question = (TextView)convertView.findViewById(R.id.textView16);
            convertView.setTag(holder);
        }else{
            holder = (MyHolder)convertView.getTag();
        }
        holder.tv_answer.setText(ConstantString.STR_ANSWERS[i]);
        holder.tv_question.setText(ConstantString.STR_QUESTIONES[i]);
        return convertView;
    }

    class MyHolder{
        TextView tv_question;
        TextView tv_answer;
    }
}
