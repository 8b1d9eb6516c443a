/*
 * Runs the settings screen: it shows how much space the temp folder uses and can clear it, logs
 * the user out or opens login, shares the app, opens the about page and the store listing, and
 * checks for a newer version. The update check posts a request, parses the reply into a
 * VersionResponse and compares version strings. It then calls updateAPK, which either offers a
 * dialog that starts UpdateService or forces a download on a background thread. That thread
 * reports progress to MyHandler on the main thread, and the installer is launched when the
 * download ends. A push-message listener also fills a banner, shows it for five seconds and routes
 * taps using the stored Mytype and Cid.
 */
package cn.sylavik.zhizule.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.getui.GeTuiInit;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.VersionResponse;
import cn.sylavik.zhizule.service.UpdateService;
import cn.sylavik.zhizule.utils.CommonUtils;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.UMShareUtil;
import cn.sylavik.zhizule.utils.VibratorUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SettingActivity extends BaseActivity implements OnClickListener {
	private TextView memory_total;
	private File file = null;
	private Button back_btn;
	private String openId;
	private TextView version_number;
	private SharedPreferences ZZLsharedata;
	protected LinearLayout message_layout1;
	private ImageView close_btn;
	private TextView order_message_text1;
	/**
	 * Type and id of the latest push message; both stay -1 until the first one arrives, and the
	 * banner's tap handler switches on them.
	 */
	protected int Cid = -1;
	protected int Mytype = -1;

	private ProgressDialog pBar;
	private Handler handler = new Handler();
	/**
	 * Message codes the download thread sends to MyHandler for progress, completion and failure.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;
	/**
	 * The loop in downFile keeps reading only while this stays false.
	 */
	private boolean interceptFlag = false; // 终止更新
	/**
	 * downFile writes this name in the app's external files directory and update() opens the same
	 * path, so both must use the same name.
	 */
	private String apkName = "知足乐.apk";
	private MyHandler mHandler = new MyHandler(mActivity);
	private VersionResponse versionResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// The stored id defaults to empty when nothing is saved, but the button label and logout
		// below read the global AppConstValues.open_id instead.
		ZZLsharedata = mActivity.getSharedPreferences("ZZLData", MODE_PRIVATE);
		openId = ZZLsharedata.getString("open_id", "");
		findViews();
		getMemoryTotal();
		addBroadcasereriviceOnLister();
	}

	private void findViews() {
		memory_total = (TextView) findViewById(R.id.memory_total);
		back_btn = (Button) findViewById(R.id.back_btn);
		version_number = (TextView) findViewById(R.id.version_number);
		findViewById(R.id.title_lift_layout).setOnClickListener(this);
		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);
		findViewById(R.id.layout4).setOnClickListener(this);
		findViewById(R.id.layout5).setOnClickListener(this);
		back_btn.setOnClickListener(this);

		// An empty global open_id means no one is logged in, so the button offers login; otherwise
		// it offers logout.
		if ("".equals(AppConstValues.open_id)) {
			back_btn.setText("登录");
		} else {
			back_btn.setText("退出当前账号");
		}
		version_number.setText("当前版本" + getVersion());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_lift_layout:
			mActivity.finish();
			break;
		case R.id.back_btn:
			// A logged-in user gets a confirm dialog; a logged-out user is sent to LoginActivity
			// and this screen finishes.
			if (!"".equals(AppConstValues.open_id)) {

				showDialog("温馨提示", "是否退出当前账号？", "取消", "确定",
						new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								mActivity.hideDialog();
							}

						}, new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								mActivity.hideDialog();
								// The push alias is unbound with the current id before the id is
								// cleared; clearing first would pass an empty alias.
								GeTuiInit geTuiInit = new GeTuiInit(mActivity);
								geTuiInit.unBindAlias(AppConstValues.open_id);
								AppConstValues.open_id = "";
								// Clearing the saved id as well as the global one keeps the user
								// logged out on the next launch.
								Editor edit = ZZLsharedata.edit();
								edit.putString("open_id", "");
								edit.commit();
								// The main screen's static label is updated directly so it shows
								// the logged-out state without reloading.
								MainActivity.name_tx.setText("登录");
								MainActivity.name_tx.invalidate();
								back_btn.setText("登录");
								showToast("已成功注销登录");
							}

						});

			} else {
				Intent intent = new Intent();
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.layout1:

			showDialog("警告", "确定删除所有缓存数据吗，此操作不可恢复？", "取消", "确定",
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							hideDialog();
						}

					}, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The toast and the dialog dismissal happen only when cleanCache
							// returns true; on false the dialog stays open.
							if (CommonUtils.cleanCache(mActivity)) {
								Toast toast = Toast.makeText(
										getApplicationContext(), "清空缓存完成",
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								// 文字Toast自Android 11起没有View，自建一个
								LinearLayout toastView = new LinearLayout(
										getApplicationContext());
								TextView toastText = new TextView(
										getApplicationContext());
								toastText.setText("清空缓存完成");
								toastView.addView(toastText);
								toast.setView(toastView);
								ImageView imageCodeProject = new ImageView(
										getApplicationContext());
								imageCodeProject
										.setImageResource(R.drawable.clear_memory_ico);
								// Index 0 puts the icon before the text inside the toast layout.
								toastView.addView(imageCodeProject, 0);
								toast.show();
								// Recomputes the size shown so it reflects the cleared folder.
								getMemoryTotal();
								hideDialog();
							}
						}
					});
			break;
		case R.id.layout2:
			UMShareUtil mUMShareUtil = new UMShareUtil(this);
			mUMShareUtil.share(AppConstValues.share_content,
					AppConstValues.share_url);
			break;
		case R.id.layout3:
			Intent aboutintent = new Intent();
			aboutintent.setClass(this, AboutActivity.class);
			startActivity(aboutintent);
			break;
		case R.id.layout4:
			// Builds a store link from this app's own package name.
			Uri uri = Uri.parse("market://details?id="
					+ getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			break;
		case R.id.layout5:
			getVersionTask();
			break;
		default:
			break;

		}

	}

	/**
	 * Sums the temp folder recursively and shows it formatted; any exception leaves the old text
	 * in place.
	 */
	private void getMemoryTotal() {
		file = new File(AppConstValues.TEMP_PATH);

		try {
			long size = getFolderSize(file);
			memory_total.setText(FormetFileSize(size));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private long getFolderSize(java.io.File file) throws Exception {
		long size = 0;
		try {
			// listFiles returns null for a missing folder, and the resulting exception is caught
			// here, so the size counted so far (0 for a missing folder) is returned.
			java.io.File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Picks the largest unit below which the size falls, with two decimals: 5 gives "5.00B", 1536
	 * gives "1.50K", 3145728 gives "3.00M".
	 */
	private String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("0.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	protected void addBroadcasereriviceOnLister() {
		message_layout1 = (LinearLayout) findViewById(R.id.message_layout);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		order_message_text1 = (TextView) findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout1.setVisibility(View.GONE);
			}
		});
		message_layout1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on types 1, 2 and 5 do nothing; 3 opens the order with Cid and 4 opens the
				// reading detail with Cid.
				switch (Mytype) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					Intent intent3 = new Intent(mActivity,
							OrderSucceedActivity.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(mActivity,
							ADailyReadingDetailsActivity.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent4.putExtra("informa_id", Cid);
					startActivity(intent4);
					break;

				default:
					break;
				}
			}
		});

		mActivity
				.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {

					@Override
					public void Onclick(int type, int id, int face_value) {
						// Type and id are stored before the banner is shown, so a tap always acts
						// on the latest message.
						Mytype = type;
						Cid = id;
						switch (type) {
						case 1:
							order_message_text1.setText("你有一个新的活动信息,请点击查看");
							VibratorUtil.msgVibrate(mActivity);
							break;
						case 2:
							order_message_text1.setText("你有一新的系统公告,请点击查看");
							VibratorUtil.msgVibrate(mActivity);
							break;
						case 3:
							order_message_text1.setText("你有一笔订单发生了变化,请点击查看");
							VibratorUtil.orderVibrate(mActivity);
							break;
						case 4:
							order_message_text1.setText("你有一条新的资讯信息,请点击查看");
							VibratorUtil.msgVibrate(mActivity);
							break;
						case 5:
							// face_value is converted by StringHelper.changeF2Y; if that throws,
							// the banner keeps its previous text.
							try {
								order_message_text1.setText("恭喜您获得一张"
										+ StringHelper
												.changeF2Y(face_value + "")
										+ "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
						message_layout1.setVisibility(View.VISIBLE);
						Animation anim = AnimationUtils.loadAnimation(
								mContext, R.anim.message_rotate_in);
						message_layout1.setAnimation(anim);
						// Each message schedules its own hide 5000 ms later.
						message_layout1.postDelayed(new Runnable() {
							public void run() {
								message_layout1.setVisibility(View.GONE);
							}
						}, 5000);

					}

				});
	}

	private void getVersionTask() {
		mActivity.showProgress();
		// Sends an empty JSON object to the "queryLatest" action, with the current open_id in the
		// URL.
		String request_json = JSON.toJSONString(new HashMap<String, Object>());
		String url = RequestParamUtils.GetRequestUrl2(
				cn.sylavik.zhizule.common.Constants.APP_VERSION_LIST,
				request_json, "queryLatest", AppConstValues.open_id);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<VersionResponse>() {
				}.getType();
				// The response data is parsed as JSON into VersionResponse, with dates in
				// "yyyy-MM-dd HH:mm:ss" form.
				versionResponse = new GsonBuilder()
						.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
						.fromJson(response.getData().toString(), type);
				// A nonzero code or missing data shows nothing beyond hiding the progress.
				if (versionResponse.getCode() == 0
						&& versionResponse.getData() != null) {
					String aa = mActivity.getVersion();
					String bb = versionResponse.getData().getVersion();

					// Splits at the first dot only: "2.10.1" gives ["2", "10.1"]. The major parts
					// are compared as integers and the rest by compareVersion; e.g. local "2.9"
					// against server "2.10" has equal majors, compareVersion("9", "10") is -1, so
					// an update is offered.
					String[] a = aa.split("\\.", 2);
					String[] b = bb.split("\\.", 2);
					if (Integer.parseInt(b[0]) > Integer.parseInt(a[0])) {
						updateAPK(versionResponse.getData().getDownload_url());
					} else if (Integer.valueOf(b[0]).equals(
							Integer.valueOf(a[0]))) {
						if (compareVersion(a[1], b[1]) >= 0) {
							showToast("已是最新版本！");
						} else {
							updateAPK(versionResponse.getData()
									.getDownload_url());
						}
					} else {
						showToast("已是最新版本！");
					}
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData() != null)
					showToast(response.getData().toString());
			}

		});
	}

	// 逐段按整数比较版本号，如 "2.10" 大于 "2.9"，缺少的段按0算
	private static int compareVersion(String x, String y) {
		// Returns the difference of the first unequal segment, so callers only test its sign; "1"
		// against "1.0" gives 0.
		String[] xs = x.split("\\."), ys = y.split("\\.");
		for (int i = 0; i < Math.max(xs.length, ys.length); i++) {
			int d = (i < xs.length ? Integer.parseInt(xs[i]) : 0)
					- (i < ys.length ? Integer.parseInt(ys[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	private void updateAPK(final String download_url) {
		// Strategy 1 offers an optional update, 2 forces a download, and any other value does
		// nothing.
		switch (versionResponse.getData().getUpgrade_strategy()) {
		case 1:
			showDialog("发现新版本", "预约更便捷！体验更优！还不快来更新！", "取消", "确定",
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mActivity.hideDialog();
						}

					}, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The global IS_DOWNLOAD flag is set to 1 before starting
							// UpdateService, so a second tap only shows a "downloading" toast
							// instead of starting a second service.
							if (AppConstValues.IS_DOWNLOAD == 0) {
								AppConstValues.IS_DOWNLOAD = 1;
								// 开始下载和安装服务
								Intent updateIntent = new Intent(mActivity,
										UpdateService.class);
								updateIntent.putExtra("titleId",
										R.string.app_name);
								updateIntent.putExtra("formClass",
										"SettingActivity");
								updateIntent.putExtra("url", download_url);
								startService(updateIntent);
							} else {
								showToast("正在下载最新的版本，请稍等！");
							}
							mActivity.hideDialog();
						}
					});
			break;
		case 2:
			// The forced dialog can't be cancelled, so the user waits until the download finishes
			// or fails; downFile shows it.
			pBar = new ProgressDialog(mActivity);
			pBar.setTitle("强制更新");
			pBar.setMessage("检测到您当前的版本需要强制更新才能使用我们的服务！");
			pBar.setCancelable(false);
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downFile(versionResponse.getData().getDownload_url());
			break;
		default:
			break;
		}
	}

	/**
	 * Streams the APK on a new thread in 1024-byte reads and writes it to apkName, sending each
	 * step to mHandler because the dialog must be updated on the main thread.
	 */
	protected void downFile(final String url) {
		pBar.show();
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(getExternalFilesDir(null),
								apkName);
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						do {
							int numread = is.read(buf);
							count += numread;
							// Percent of the Content-Length read so far: with a length of 2048,
							// the first full read gives count 1024 and value 50.
							int value = (int) (((float) count / length) * 100);
							// 更新进度
							Message msg = Message.obtain();
							msg.what = DOWN_UPDATE;
							msg.obj = value;
							mHandler.sendMessage(msg);
							// read returns -1 at end of stream; DOWN_OVER is sent and the loop
							// breaks before write, so -1 is never used as a length.
							if (numread == ch) {
								// 下载完成
								Message msg2 = Message.obtain();
								msg2.what = DOWN_OVER;
								mHandler.sendMessage(msg2);
								break;
							}
							fileOutputStream.write(buf, 0, numread);
						} while (!interceptFlag);

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					is.close();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWN_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWN_FAIL);
				}

			}
		}.start();
	}

	/**
	 * Handles the download thread's messages on the thread that created this handler and drives
	 * the forced-update dialog.
	 */
	private class MyHandler extends Handler {
		private WeakReference<Context> reference;

		public MyHandler(Context context) {
			reference = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// obj holds the Integer percent and is read back through its string form.
				pBar.setProgress(Integer.valueOf(msg.obj.toString()));
				break;
			case DOWN_OVER:
				down();
				break;
			case DOWN_FAIL:
				pBar.cancel();
				showToast("下载失败，请稍后再试");
				break;
			}
		}
	}

	/**
	 * Posts to the second handler, which cancels the dialog and then opens the installer.
	 */
	protected void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	protected void update() {
		// Opens the saved APK with the package-archive MIME type so the system installer handles
		// it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(getExternalFilesDir(null), apkName)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Issues a GET with a 20-second connect timeout; it returns the body stream only on status
	 * 200, and returns null otherwise or when reading the status throws.
	 */
	public InputStream getInputStream(String url_path) throws IOException {
		InputStream inputStream = null;
		URL url = new URL(url_path);
		if (url != null) {
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setConnectTimeout(20000);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setDoInput(true);
			try {
				if (httpURLConnection.getResponseCode() == 200) {
					inputStream = httpURLConnection.getInputStream();
				}
			} catch (Exception e) {
			}
		}
		return inputStream;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending download messages so none reach the dialog after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

}
