/*
 * Offers two declaration entry buttons, one per project kind, and sends the user either to the
 * matching form or to login first. The choice rests only on the value of U.login_state read at
 * click time.
 */
package com.briverex.lnzwfw.tzxm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.briverex.lnzwfw.MyApplication;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.tzxm.activity.BasicInformationActivity;
import com.briverex.lnzwfw.tzxm.activity.WriteInfor_WSActivity;
import com.briverex.lnzwfw.util.U;

public class HeZhunFragment extends Fragment implements View.OnClickListener {

    private View view;
    private Button btnDeclareHeZhunFragment1, btnDeclareHeZhunFragment2;
    /**
     * Reused for every navigation; each branch builds a fresh Intent before starting it.
     */
    private Intent in;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_declare_hezhun, container, false);
        initview();
        return view;
    }

    private void initview() {

        btnDeclareHeZhunFragment1 = (Button) view.findViewById(R.id.btnDeclareHeZhunFragment1);
        btnDeclareHeZhunFragment2 = (Button) view.findViewById(R.id.btnDeclareHeZhunFragment2);

        btnDeclareHeZhunFragment1.setOnClickListener(this);
        btnDeclareHeZhunFragment2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The two cases differ only in target activity, type code and display name, so a change to
        // the login flow must be made in both.
        switch (view.getId()) {
            case R.id.btnDeclareHeZhunFragment1:
                // When login_state is 1, opens WriteInfor_WSActivity with type code hzws, a
                // display name, an empty rapi_uuid and a fixed zt label as extras.
                if (U.login_state == 1) {
                    MyApplication.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    in = new Intent();
                    in.setClass(getActivity(), WriteInfor_WSActivity.class);

                    in.putExtra("type", "hzws");
                    in.putExtra("name", "核准类--外商投资项目");
                    in.putExtra("rapi_uuid", "");
                    in.putExtra("zt", "首页");
                    startActivity(in);
                } else {
                    in = new Intent();
                    in.setClass(getActivity(), LoginActivity.class);
                    in.putExtra("isDeclare", 2);
                    startActivity(in);
                }
                break;
            case R.id.btnDeclareHeZhunFragment2:
                // Same login check as the first button, but this one opens
                // BasicInformationActivity with type code hzjn and its own display name.
                if (U.login_state == 1) {
                    MyApplication.context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    in = new Intent();
                    in.setClass(getActivity(), BasicInformationActivity.class);

                    in.putExtra("type", "hzjn");
                    in.putExtra("name", "核准类--境内投资项目");
                    in.putExtra("rapi_uuid", "");
                    in.putExtra("zt", "首页");
                    startActivity(in);
                } else {
                    in = new Intent();
                    in.setClass(getActivity(), LoginActivity.class);
                    in.putExtra("isDeclare", 2);
                    startActivity(in);
                }
                break;
            default:
                break;
        }
    }
}
