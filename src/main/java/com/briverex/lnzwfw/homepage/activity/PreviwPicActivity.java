/*
 * Shows one image, loaded by Glide from the "url" extra, under the title from the "title" extra,
 * with a back button that closes the screen.
 */
package com.briverex.lnzwfw.homepage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briverex.lnzwfw.R;

public class PreviwPicActivity extends Activity {
    private ImageView iv_pic;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_pic);
        iv_pic = (ImageView) findViewById(R.id.iv_preview);
        iv_back = (ImageView) findViewById(R.id.head_back_iv);
        tv_title = (TextView) findViewById(R.id.comm_head_title);
        String title = "";
        String url = "";
        // Both values stay empty strings only when there is no intent; a missing extra still
        // yields null from getStringExtra.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }
        tv_title.setText(title);
        // Glide ties the load to this activity, so the request is dropped when the activity is
        // destroyed.
        Glide.with(this)
             .load(url)
             .into(iv_pic);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
