/*
 * Shows one photo passed in as "path" and lets the user drop it. delete returns that same path as
 * "delete_path" with RESULT_OK, and the caller removes the first matching photo. back finishes
 * without a result. The activity is in ActivityUtil.activities from onCreate until onDestroy.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.util.ActivityUtil;

public class ShowBigPictureActivity extends Activity {

	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_show_big_picture);
		ActivityUtil.activities.add(this);
		imageView = (ImageView) findViewById(R.id.big_pic);

		Intent intent = getIntent();
		String path = intent.getStringExtra("path");

		Options options = new Options();
		// Decoded at half width and height, then cropped to the same 204x153 size the grid uses.
		options.inSampleSize = 2;
		Bitmap photo = BitmapFactory.decodeFile(path, options);
		photo = ThumbnailUtils.extractThumbnail(photo, 204, 153);
		imageView.setImageBitmap(photo);
	}

	public void back(View view) {
		finish();
	}

	public void delete(View view) {
		Intent intent = this.getIntent();
		String path = intent.getStringExtra("path");
		Intent intent2 = new Intent();
		intent2.putExtra("delete_path", path);
		setResult(RESULT_OK, intent2);
		finish();
	}

	@Override
	protected void onDestroy() {
		ActivityUtil.activities.remove(this);
		super.onDestroy();
	}
}
