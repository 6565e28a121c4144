/*
 * Lets the user collect files to send for an approval item and posts them as one multipart form. A
 * background thread walks external storage for documents, archives, audio and video and lists them
 * with checkboxes. A grid collects photos from the camera or a multi-picture picker. The grid's
 * list keeps one thumbnail per entry of photoPaths, in the same order, followed by a trailing add
 * tile. go checks both selections against num, merges checked file paths and photo paths into
 * list_total, and uploads them. On success it hands the server's results object back to the caller
 * through setResult and finishes.
 */
package com.briverex.lnzwfw.tzxm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.briverex.lnzwfw.R;
import com.briverex.lnzwfw.tzxm.model.Utzxm;
import com.briverex.lnzwfw.tzxm.util.CommonUtils;
import com.briverex.lnzwfw.util.U;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传材料
 */
public class ShangChuanCLActivity extends Activity {
	private TextView tv_photo, tv_word;
	private View  line;
	private LinearLayout ll_photo, ll_word;
	private GridView gridView;
	private ListView listView;
	/**
	 * Grid contents as Bitmaps. The last element is the add tile, so a click on position
	 * list.size() - 1 opens the source dialog. Any other position i shows the photo at
	 * photoPaths.get(i).
	 */
	private List<Object> list = new ArrayList<Object>();
	private SharedPreferences sp;
	// 照相
	private static final int CAMERA_WITH_DATA = 0;
	// 读取相册
	private static final int PHOTO_PICKED_WITH_DATA = 1;
	/**
	 * Request codes for the camera and the picture picker; the preview screen uses 0x111.
	 */
	private static final int START_CAMERA = 0x11;
	private static final int START_GALLERY = 0x22;
	/**
	 * Paths returned by the most recent picker result; they are appended to photoPaths.
	 */
	private List<String> selectedPaths;
	private MyAdapter adapter;
	// 勾选的文件路径
	private List<String> checkedPaths = new ArrayList<String>();
	// 存放勾选项的序号和文件路径(TreeMap按键排序)
	private Map<Integer, String> mapPath = new TreeMap<Integer, String>();;
	// 存放文件数据的map 名字，路径
	private List<Map<String, Object>> list_word = new ArrayList<Map<String, Object>>();;
	/**
	 * Scratch fields that getFileName overwrites for each match; they are written on the scanning
	 * thread.
	 */
	private Map<String, Object> map;
	public String fileName2;

	/**
	 * Full paths of the chosen photos; index i matches grid position i.
	 */
	private List<String> photoPaths = new ArrayList<String>();;

	/**
	 * Replaced with a fresh entity on each upload in go, so parts from an earlier attempt are not
	 * resent.
	 */
	private MultipartEntity reqEntity = new MultipartEntity();

	/**
	 * Upper bound for each selection group. If the extra is absent it is -1, and because list
	 * sizes are at least 0, go then refuses every upload.
	 */
	int num;

	private String approval_itemid;
	private String menu_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzxm_shangchuancl);
		Utzxm.toast(ShangChuanCLActivity.this,
				"支持txt,doc,zip,rar,mp3,mp4,jpg文件");
		tv_photo = (TextView) findViewById(R.id.shangchuancl_tv_photo);
		tv_word = (TextView) findViewById(R.id.shangchuancl_tv_word);
		line = findViewById(R.id.shangchuancl_line);
		
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_word = (LinearLayout) findViewById(R.id.ll_word);
		
		listView = (ListView) findViewById(R.id.shangchuancl_listview);
		gridView = (GridView) findViewById(R.id.shangchuancl_gridview);
		Intent intent = getIntent();
		num  = intent.getIntExtra("num", -1);
		approval_itemid = intent.getStringExtra("approval_itemid");
		menu_id = intent.getStringExtra("menu_id");
		// The add tile is decoded at a quarter of its width and height, then cropped to 204x153
		// like every other thumbnail. As the only element it starts out last.
		Options options = new Options();
		options.inSampleSize = 4;// 图片的长宽缩小为原来的四分之一
		Bitmap itemBitmap = BitmapFactory.decodeResource(getResources(),
				R.mipmap.tzxm_add_photo, options);
		itemBitmap = ThumbnailUtils.extractThumbnail(itemBitmap, 204, 153);
		list.add(itemBitmap);
		adapter = new MyAdapter(this, list);
		gridView.setAdapter(adapter);
		
		
		// Closed by the handler once the storage scan has posted its message.
		Utzxm.showLoadingDialog(this);
		// 查找文件
		new Thread(networkTask).start();
	}

	/**
	 * 查找存储卡中的文件
	 * 
	 */
	Runnable networkTask = new Runnable() {
		// res is never reassigned and the handler does not read the bundle, so the message only
		// signals that the scan ended.
		String res = "";

		@Override
		public void run() {
			// When storage is not mounted, list_word stays empty, but the message is still sent so
			// the loading dialog closes.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 外部存储可用
				File file = Environment.getExternalStorageDirectory();
				File[] listFiles = file.listFiles();
				getFileName(listFiles);
			}
			// 用消息处理的方法将数据显示到UI上
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("value", res);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};
	/**
	 * 获取文件名称
	 * filename2返回绝对地址
	 * @param files2
	 */
	private void getFileName(File[] files2) {
		if (files2 != null) {
			for (File file : files2) {
				if (file.isDirectory()) {
					getFileName(file.listFiles());
				} else {
					String fileName = file.getName();
					if ((fileName.endsWith(".doc"))
							|| (fileName.endsWith(".txt"))
							|| (fileName.endsWith(".zip"))
							|| (fileName.endsWith(".rar"))
							|| (fileName.endsWith(".mp3"))
							|| (fileName.endsWith(".mp4"))) {
						map = new HashMap<String, Object>();
						fileName2 = file.getAbsolutePath();
						fileName.substring(0, fileName.lastIndexOf(".")).toString();
						map.put("Name",
								fileName.substring(0, fileName.lastIndexOf(".")));
						map.put("path", fileName2);
						list_word.add(map);
					}
				}
			}
		}
	}

	/*文件查找完成后显示文件列表*/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 显示到UI上
			UploadMaterialAdapter wordAdapter = new UploadMaterialAdapter(
					ShangChuanCLActivity.this, list_word);
			listView.setAdapter(wordAdapter);
			wordAdapter.notifyDataSetChanged();
			// 关闭Loading页面
			Utzxm.closeLoadingDialog();
		}
	};
	
	/**
	 * Shows the file list panel and hides the photo panel.
	 */
	public void word(View view){
		ll_word.setVisibility(LinearLayout.VISIBLE);
		ll_photo.setVisibility(LinearLayout.GONE);
	}

	/**
	 * The grid's click listener is attached only here. Grid taps do nothing until the photo panel
	 * has been opened once, and each call replaces the listener.
	 */
	public void photo(View view){
		ll_photo.setVisibility(LinearLayout.VISIBLE);
		ll_word.setVisibility(LinearLayout.GONE);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if (position == list.size() - 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShangChuanCLActivity.this);
					builder.setTitle("选择相片");
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setItems(
							new String[] { "相机",
									"相册" },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// which is the item index, so 0 is the camera and 1 is the
									// album, matching the item order above.
									switch (which) {
									case CAMERA_WITH_DATA:
										getPicFromCapture();
										break;
									case PHOTO_PICKED_WITH_DATA:
										getPicFromContent();
										break;
									}
								}

								private void getPicFromContent() {
									Intent intent1 = new Intent(
											ShangChuanCLActivity.this,
											ChooseMorePicturesActivity.class);
									startActivityForResult(intent1, START_GALLERY);
								}

								public void getPicFromCapture() {

									Intent cameraIntent = new Intent();
									cameraIntent
											.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
									// 创建目录以及文件
									CharSequence format = DateFormat.format(
											"yyyyMMdd_kkmmss",
											Calendar.getInstance(Locale.CHINA));
									String path = format + ".jpg";
									File dir = new File(Environment
											.getExternalStoragePublicDirectory(
													"") + "/wisdom/imgs");
									dir.mkdirs();
									String pathfile = Environment
											.getExternalStoragePublicDirectory("")
											+ "/wisdom/imgs/" + path;
									// onActivityResult reads the path back from the same
									// preferences file instead of from a field. commit writes it
									// before the camera starts.
									Editor editor = sp.edit();
									Utzxm.FILE_PATH = pathfile;
									editor.putString("file_path", pathfile)
											.commit();
									cameraIntent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(pathfile)));
									startActivityForResult(cameraIntent,
											START_CAMERA);
								}
							});
					builder.setNegativeButton("取消", null);
					builder.create().show();

				} else {
					Intent intent = new Intent(ShangChuanCLActivity.this,
							ShowBigPictureActivity.class);
					// Works because thumbnail i corresponds to photoPaths entry i.
					intent.putExtra("path", photoPaths.get(position));
					startActivityForResult(intent, 0x111);
				}
			}
		});
	}
	

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so a cancelled capture adds no thumbnail.
		if (resultCode == RESULT_OK) {
			if (requestCode == START_GALLERY) {
				// The add tile is removed first and re-appended after the new thumbnails, so it
				// stays last. For example, [A, add] plus two picks becomes [A, B, C, add].
				list.remove(list.size() - 1);
				selectedPaths = data.getStringArrayListExtra("path");
				photoPaths.addAll(selectedPaths);
				for (int i = 0; i < selectedPaths.size(); i++) {
					String string = selectedPaths.get(i);
					Options options = new Options();
					options.inSampleSize = 4;
					Bitmap photo = BitmapFactory.decodeFile(string, options);
					photo = ThumbnailUtils.extractThumbnail(photo, 204, 153);
					list.add(photo);
					adapter = new MyAdapter(this, list);
					gridView.setAdapter(adapter);
				}
				Options options = new Options();
				options.inSampleSize = 4;// 图片的长宽缩小为原来的四分之一
				Bitmap photo = BitmapFactory.decodeResource(getResources(),
						R.mipmap.tzxm_add_photo, options);
				photo = ThumbnailUtils.extractThumbnail(photo, 204, 153);
				list.add(photo);
			}
			// 预览判断是否需要删除相片
			if (requestCode == 0x111) {
				// Removes at most one entry from each list. The index counters allow only the
				// first path equal to deletePath to be skipped. A freshly decoded thumbnail is
				// matched by pixel equality (sameAs) against the grid bitmaps. If two photos are
				// identical images, the first matching thumbnail is the one dropped.
				String deletePath = data.getStringExtra("delete_path");
				Options options = new Options();
				options.inSampleSize = 4;
				Bitmap delPhoto = BitmapFactory.decodeFile(deletePath, options);
				delPhoto = ThumbnailUtils.extractThumbnail(delPhoto, 204, 153);
				List<Bitmap> photo_delList = new ArrayList<Bitmap>();
				List<String> path_delList = new ArrayList<String>();
				int index = 0;
				for (int i = 0; i < photoPaths.size(); i++) {
					String str = photoPaths.get(i);
					if (deletePath.equals(str) && index <= 0) {
						index++;
					} else {
						path_delList.add(photoPaths.get(i));
					}
				}
				int index1 = 0;
				for (int i = 0; i < list.size(); i++) {
					Bitmap photo = (Bitmap) list.get(i);
					if (delPhoto.sameAs(photo) && index1 <= 0) {
						index1++;
					} else {
						photo_delList.add(photo);
					}
				}
				photoPaths.clear();
				photoPaths.addAll(path_delList);
				list.clear();
				list.addAll(photo_delList);
				adapter = new MyAdapter(this, list);
				gridView.setAdapter(adapter);
			}
			// 相机
			if (requestCode == START_CAMERA) {
				// With storage unmounted the result is dropped and the grid is unchanged.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

				} else {
					// The path stored when the capture began; the default is used when none was
					// saved.
					String str = getSharedPreferences("config", MODE_PRIVATE).getString("file_path", "");
					Options options = new Options();
					options.inSampleSize = 4;
					Bitmap backUp = BitmapFactory.decodeFile(str, options);
					backUp = ThumbnailUtils.extractThumbnail(backUp, 204, 153);

					// Same reordering as the picker branch: remove the add tile, append the new
					// thumbnail, then re-append the tile.
					list.remove(list.size() - 1);
					Bitmap addPhoto = BitmapFactory.decodeResource(
							getResources(), R.mipmap.tzxm_add_photo, options);
					addPhoto = ThumbnailUtils.extractThumbnail(addPhoto, 204,
							153);
					photoPaths.add(str);
					list.add(backUp);
					list.add(addPhoto);
					adapter = new MyAdapter(this, list);
					gridView.setAdapter(adapter);

				}
			}

		}
	}
	
	
	/**
	 * 点击上传
	 * @param view
	 */
	public void go(View view){

		// Each group is checked separately. With num 3, three checked files plus three photos
		// pass, and six files are sent.
		if(photoPaths.size() <= num && checkedPaths.size()<= num){
			
		}else{
			Utzxm.toast(ShangChuanCLActivity.this, "选择的材料大于"+num+"请删除多余的");
			return;
		}		
		
		
		// Rebuilt on every tap: checked files come first, then photos, and that order sets the
		// part indices below.
		list_total.clear();
		if (!checkedPaths.isEmpty()) {
			for (int i = 0; i < checkedPaths.size(); i++) {
				list_total.add(checkedPaths.get(i));
			}
		}
		if (!photoPaths.isEmpty()) {
			for (int i = 0; i < photoPaths.size(); i++) {
				list_total.add(photoPaths.get(i));
			}
		}
		
		// Checked after validation, so a rapid second tap still sees the limit message but does
		// not start a second upload.
		if (CommonUtils.isFastDoubleClick()) {

			return;

		}
		RequestParams params = new RequestParams();
		if(list_total.isEmpty()){
			Utzxm.toast(ShangChuanCLActivity.this, "请选择上传材料");
		}else{
			Utzxm.showUploadDialog(ShangChuanCLActivity.this);
			reqEntity = new MultipartEntity();
			// If any text part fails to build, the error is printed and the upload continues
			// without the remaining text parts.
			try {
				StringBody comment = new StringBody("YOUR_APP_KEY");
				StringBody comment2 = new StringBody(U.access_token);
				StringBody comment3 = new StringBody(approval_itemid);
				StringBody comment4 = new StringBody(menu_id);
				reqEntity.addPart("appkey", comment);
				reqEntity.addPart("access_token", comment2);
				reqEntity.addPart("approval_itemid", comment3);
				reqEntity.addPart("menu_id", comment4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int i = 0;
			// Parts are named by position. Two checked files and one photo give file0 and file1
			// for the files and file2 for the photo.
			for(String path: list_total){
				File file = new File(path);
				FileBody fb = new FileBody(file);
				reqEntity.addPart("file"+i, fb);
				i++;
			}
			
			params.setBodyEntity(reqEntity);
			String url = "http://203.0.113.10:9012/tzxm_service/v1/approvals/upload_attach";
			Utzxm.postForm(url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Utzxm.closeDialog();
							Utzxm.toast(ShangChuanCLActivity.this, "无网络");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// error_code is read as a string and compared to "0". A missing key or
							// a non-JSON body throws JSONException and shows the failure toast.
							// closeDialog runs after either branch.
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								String error_code = json.getString("error_code");
								if (error_code.equals("0")) {
									JSONObject json2 = json.getJSONObject("results");
									Intent intent2 = new Intent();
									intent2.putExtra("results", json2.toString());
									setResult(RESULT_OK, intent2);
									finish();
									System.out.println("上传附件返回信息" +responseInfo.result);
								} else {
									Utzxm.toast(ShangChuanCLActivity.this, "上传失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Utzxm.toast(ShangChuanCLActivity.this, "上传失败");
							}
							Utzxm.closeDialog();
						}
					});
		}

			
	}

	/**
	 * Binds each grid cell to the Bitmap at the same index. getItem returns the position, not the
	 * bitmap. The cast in getView assumes every element is a Bitmap.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<Object> list_photo;

		public MyAdapter(Context context, List<Object> list) {
			this.context = context;
			this.list_photo = list;
		}

		@Override
		public int getCount() {
			return list_photo.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.tzxm_upload_material_photo_fragment_gridview_item,
						null);
				hold = new ViewHold();
				hold.iv = (ImageView) convertView.findViewById(R.id.iv1);
				convertView.setTag(hold);
			} else {
				hold = (ViewHold) convertView.getTag();
			}
			hold.iv.setImageBitmap((Bitmap) list_photo.get(position));
			return convertView;
		}

		class ViewHold {
			ImageView iv;
		}
	}

	/**
	 * The paths sent by the latest upload, filled in go.
	 */
	private List<String> list_total = new ArrayList<String>();;

	/**
	 * 文件列表适配器
	 */
	class UploadMaterialAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list_word;
		// 用来控制CheckBox的选中状况
		public Map<Integer, Boolean> isSelected;

		public UploadMaterialAdapter(Context context,
				List<Map<String, Object>> list) {
			this.context = context;
			this.list_word = list;
			// 初始化数据
			init();
		}

		// 初始化isSelected的数据
		@SuppressLint("UseSparseArrays")
		public void init() {
			// Every row starts unchecked. checkedPaths and mapPath are not touched here.
			isSelected = new HashMap<Integer, Boolean>();
			for (int j = 0; j < list_word.size(); j++) {
				isSelected.put(j, false);
			}
		}

		@Override
		public int getCount() {
			return list_word.size();
		}

		@Override
		public Object getItem(int position) {
			return list_word.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View
						.inflate(
								context,
								R.layout.tzxm_upload_material_fragment_word_list_item,
								null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.upload_material_word_tv_name);
				holder.cb = (CheckBox) convertView
						.findViewById(R.id.upload_material_word_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = list_word.get(position);
			String name = (String) map.get("Name");
			String path = (String) map.get("path");
			holder.tv_name.setText(name);
			// The tag carries the file path so the click handler can read it from the clicked
			// view.
			holder.cb.setTag(path);
			// 为每个复选框绑定一个监听器
			holder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cBox = (CheckBox) v;
					// 勾选事件
					if (cBox.isChecked()) {
						// 记录选中状态
						isSelected.put(position, true);
						// 保存选择的数据的序号和文件全路径到Map<>中
						mapPath.put(position, cBox.getTag().toString());
						// 将选择中的path(路径)放入checkedPaths List集合中
						checkedPaths.add(cBox.getTag().toString());
					} else {
						// Removing by value drops the first equal path from checkedPaths.
						isSelected.put(position, false);
						mapPath.remove(position);
						// 将取消选择的从List中移除
						checkedPaths.remove(cBox.getTag().toString());
					}
				}
			});
			// 根据isSelected来设置checkbox的选中状况
			holder.cb.setChecked(isSelected.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			CheckBox cb;
		}
	}

	/**
	 * Ends without setting a result, so the caller sees a cancelled result.
	 */
	public void back(View view){
		finish();
	}
}
