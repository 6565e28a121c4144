/*
 * Builds the service tab: a fixed header title with no back icon, a list filled by
 * NormalQuestionListAdapter, and six text entries that each open a feature. onCreateView finds the
 * views and then registers this fragment as the click listener for the six entries. onClick
 * dispatches on the view id to start an activity, open a web page or show a toast. The evaluation
 * entry requires the user to be logged in. newInstance stores two strings in the arguments and
 * onCreate reads them back, but no other shown code uses them.
 */
package com.briverex.lnzwfw.service.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briverex.lnzwfw.ConstantUrl;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.homepage.activity.WebviewActivity;
import com.briverex.lnzwfw.mine.activity.LoginActivity;
import com.briverex.lnzwfw.service.activity.BusinessConsluteActivity;
import com.briverex.lnzwfw.service.activity.SearchComplainActivity;
import com.briverex.lnzwfw.service.activity.ServiceEvaluateActivity;
import com.briverex.lnzwfw.service.activity.WorkProgressActivity;
import com.briverex.lnzwfw.service.adapter.NormalQuestionListAdapter;
import com.briverex.lnzwfw.util.ToastUtil;
import com.briverex.lnzwfw.util.U;

public class ServiceFragment extends Fragment implements View.OnClickListener {

    /**
     * These argument keys must match between newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ListView listView;

    private ImageView iv_back;

    private TextView tv_title, tv_bsjd, tv_ywzx, tv_tshf, tv_fwpj, tv_zxkf, tv_wxfw;


    public static ServiceFragment newInstance(String param1, String param2) {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when the fragment is built with the plain constructor, and
        // the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        tv_bsjd = (TextView) view.findViewById(R.id.tv_bsjd);
        tv_ywzx = (TextView) view.findViewById(R.id.tv_ywzx);
        tv_tshf = (TextView) view.findViewById(R.id.tv_tshf);
        tv_fwpj = (TextView) view.findViewById(R.id.tv_fwpj);
        tv_zxkf = (TextView) view.findViewById(R.id.tv_zxkf);
        tv_wxfw = (TextView) view.findViewById(R.id.tv_wxfw);
        listView = (ListView) view.findViewById(R.id.listView);
        iv_back = (ImageView) view.findViewById(R.id.head_back_iv);
        tv_title = (TextView) view.findViewById(R.id.comm_head_title);
        tv_title.setText("服务");
        // The shared header's back icon is hidden, so no back action is shown on this screen.
        iv_back.setVisibility(View.GONE);


        // The adapter receives only a Context, so its rows are not supplied from this class.
        NormalQuestionListAdapter adapter = new NormalQuestionListAdapter(getContext());
        listView.setAdapter(adapter);
        // Listeners are registered only after every findViewById call above, so each entry view is
        // already assigned.
        initListener();
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Only the ids registered in initListener reach this switch, and any other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.tv_bsjd:

                intent = new Intent(getContext(), WorkProgressActivity.class);
                startActivity(intent);

                break;

            case R.id.tv_ywzx:
                startActivity(new Intent(getContext(), BusinessConsluteActivity.class));
                break;

            case R.id.tv_tshf:
                intent = new Intent(getContext(), SearchComplainActivity.class);
                startActivity(intent);
                break;
            //业务评价
            case R.id.tv_fwpj:
                //如果用户还未登录？
                if (!U.isLogin()) {
                    // A logged-out user is sent only to LoginActivity; evaluation does not open
                    // afterwards, so they must tap the entry again.
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    Intent intent1 = new Intent(getContext(), ServiceEvaluateActivity.class);
                    Bundle bundle = new Bundle();
                    // The "data" key is stored with a null value, so the receiving activity finds
                    // the key but gets null.
                    bundle.putSerializable("data", null);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_zxkf:
                // The URL is the web base URL plus "/zmhd/about?type=5", and it is passed to
                // WebviewActivity under the "url" extra.
                String url = ConstantUrl.BASE_URL_WEB_VIEW_NEW + "/zmhd/about?type=" + 5;
                intent = new Intent(getContext(), WebviewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.tv_wxfw:
                // This entry only shows a toast and starts no screen.
                ToastUtil.showToast("敬请期待");
                break;
        }
    }

    private void initListener() {
        tv_bsjd.setOnClickListener(this);
        tv_ywzx.setOnClickListener(this);
        tv_tshf.setOnClickListener(this);
        tv_fwpj.setOnClickListener(this);
        tv_zxkf.setOnClickListener(this);
        tv_wxfw.setOnClickListener(this);
    }
}
