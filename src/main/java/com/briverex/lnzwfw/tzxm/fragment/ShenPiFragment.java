/*
 * Shows one button that starts an approval-type declaration, sending a logged-in user to
 * BasicInformationActivity and anyone else to LoginActivity.
 */
package com.briverex.lnzwfw.tzxm.fragment;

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
import com.briverex.lnzwfw.util.U;

public class ShenPiFragment extends Fragment implements View.OnClickListener {

	private View view;
	private Button btnDeclareShenPiFragment1;
	private Intent in;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
				@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_declare_shenpi, container, false);
		initview();
		return view;
	}

	private void initview() {
		btnDeclareShenPiFragment1 = (Button) view.findViewById(R.id.btnDeclareShenPiFragment1);
		btnDeclareShenPiFragment1.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btnDeclareShenPiFragment1:
			// The form opens only when U.login_state is 1 and U.isLogin() also returns true; if
			// login_state is 1 but isLogin() is false, the tap does nothing.
			if(U.login_state==1){
				MyApplication.context.getSharedPreferences("userInfo", 0);
				if(U.isLogin()){
					in = new Intent();
					in.setClass(getActivity(), BasicInformationActivity.class);
					// Fixed extras for this button: type "sp", a display name, an empty rapi_uuid
					// and a zt value.
					in.putExtra("type", "sp");
					in.putExtra("name", "审批类");
					in.putExtra("rapi_uuid", "");
					in.putExtra("zt", "首页");
					startActivity(in);
				}
			}else{
				in = new Intent();
				in.setClass(getActivity(), LoginActivity.class);
				// isDeclare=1 is passed to LoginActivity when the user is not in login state 1.
				in.putExtra("isDeclare",1);
				startActivity(in);

			}
			break;

		default:
			break;
		}
		
	}
}
