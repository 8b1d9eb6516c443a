/*
 * Screen for creating or editing a consignee address: name, an 11-digit phone, a location picked
 * from map POI suggestions (which supplies latitude and longitude), and building or door details.
 * Typing in area_tx starts a search limited to the current GPS city; the results fill addressList,
 * which AddressAdapter shows, and tapping a row stores its coordinates and swaps the list back to
 * the detail field. Saving runs CheckoutText and then posts either an edit or a save request. A
 * save opened from "ConfirmOrder1" then refetches the address list to fill the AppConstValues
 * selection globals before finishing. Separately, the base activity's broadcast callback is hooked
 * to show a timed notice banner.
 */
package cn.sylavik.zhizule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.MyListView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerConsigeeListRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerEditConsigeeRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerSaveConsigeeRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;
import com.sylavik.contentle.interfaces.response.ZzlCustomerConsigeeListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The title back button, the save button and the city row all share this one onClick switch.
 */
public class AddAddressActivity extends BaseActivity implements
		OnClickListener {
	// 纬度
	private double latitude = -1;
	// 经度
	private double longitude = -1;
	// 地址类：0普通 1默认
	private int addrdefault = -1;
	// 父级页面类名
	private String classname = "";
	// 自动搜索城市
	private PoiSearch mPoiSearch = null;
	private AddressAdapter adapter;
	// 地址集合
	private List<PoiInfo> addressList = new ArrayList<PoiInfo>();
	private MyListView address_list;
	private EditText phonenum_ed;
	private EditText name_tx;
	private EditText detailed_address;
	private RelativeLayout title_lift_layout;
	private RelativeLayout right_layout;
	private TextView titile_tx;
	private AutoCompleteTextView area_tx;
	private ScrollView scrollView;
	private LinearLayout search_layout;

	private LinearLayout detailed_address_layout;
	// 选择城市layout
	private RelativeLayout sle_city_layout;

	/**
	 * Never changed in this class, so GetAddressListTask clears dataList before adding only when
	 * this starting value is 1.
	 */
	private int pageIndex = AppConstValues.page_index;
	private int pageSize = AppConstValues.page_size;
	// 地址列表
	private ArrayList<ZzlCustomerConsigeeListResponse> dataList = new ArrayList<ZzlCustomerConsigeeListResponse>();
	/**
	 * -1 when the intent has no id. It is sent only by the edit request.
	 */
	private int useradd_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		findViews();
		Intent intent = getIntent();
		useradd_id = intent.getIntExtra("useradd_id", -1);
		latitude = intent.getDoubleExtra("latitude", -1);
		longitude = intent.getDoubleExtra("longitude", -1);
		String name = intent.getStringExtra("name");
		String phonenum = intent.getStringExtra("phonenum");
		String area = intent.getStringExtra("area");
		String detailed_address = intent.getStringExtra("detailed_address");
		addrdefault = intent.getIntExtra("addrdefault", -1);
		classname = intent.getStringExtra("classname");
		// A non-empty name puts the screen into edit mode. The title text set here is what onClick
		// later compares to choose edit or save, so both strings must change together.
		if (name != null && !"".equals(name)) {
			titile_tx.setText("修改地址");
			name_tx.setText(name);
			phonenum_ed.setText(phonenum);
			area_tx.setText(area);
			this.detailed_address.setText(detailed_address);
			detailed_address_layout.setVisibility(View.VISIBLE);
			search_layout.setVisibility(View.GONE);
		}
		// With no phone passed in, the field is prefilled from the stored login phone.
		if (phonenum == null || "".equals(phonenum)) {
			phonenum_ed.setText(AppConstValues.phonenum.trim());
		}
		// Must run after setContentView because it looks up the banner views.
		addBroadcasereriviceOnLister();
	}

	private void findViews() {
		right_layout = (RelativeLayout) this.findViewById(R.id.right_layout);
		title_lift_layout = (RelativeLayout) this
				.findViewById(R.id.title_lift_layout);
		phonenum_ed = (EditText) this.findViewById(R.id.phonenum_ed);
		name_tx = (EditText) this.findViewById(R.id.name_tx);
		detailed_address = (EditText) this.findViewById(R.id.detailed_address);
		titile_tx = (TextView) this.findViewById(R.id.titile_tx);
		area_tx = (AutoCompleteTextView) this.findViewById(R.id.area_tx);
		scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		search_layout = (LinearLayout) this.findViewById(R.id.search_layout);
		address_list = (MyListView) this.findViewById(R.id.address_list);
		detailed_address_layout = (LinearLayout) this
				.findViewById(R.id.address_layout);
		title_lift_layout.setOnClickListener(this);
		right_layout.setOnClickListener(this);
		findViewById(R.id.sle_city_layout).setOnClickListener(this);
		area_tx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String input_address = area_tx.getText().toString().trim();
				// Pushes the scroll toward the bottom so the suggestion list is in view;
				// ScrollView clamps an over-large offset to its maximum.
				scrollView.scrollTo(0, 2000);
				// Empty input shows the detail field again. Any other text shows the list and
				// starts a new search, so typing "ab" fires two searches, one per change.
				if (input_address.equals("")) {
					detailed_address_layout.setVisibility(View.VISIBLE);
					search_layout.setVisibility(View.GONE);
				} else {
					detailed_address_layout.setVisibility(View.GONE);
					search_layout.setVisibility(View.VISIBLE);
					GetCoordinate(AppConstValues.current_gps_city, area_tx
							.getText().toString().trim());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_lift_layout:
				this.finish();
				break;
			case R.id.right_layout:
				// An empty open_id means no login, so the user is sent to log in instead of
				// saving.
				if (!"".equals(AppConstValues.open_id)) {
					String message = CheckoutText();
					if ("".equals(message)) {
						// The title string, not a flag, selects between the edit and save
						// requests.
						if ("修改地址".equals(titile_tx.getText().toString().trim())) {
							setEditAddressTask();
						} else {
							AddAddressTask();
						}
					} else {
						this.showToast(message);
					}
				} else {
					this.GoLogin();
				}

				break;
			case R.id.sle_city_layout:
				detailed_address_layout.setVisibility(View.GONE);
				search_layout.setVisibility(View.VISIBLE);
				area_tx.setFocusable(true);
				break;
		}

	}

	/***
	 * 检查表单所有填写内容是否符合标准
	 *
	 * @return 错误提示，全部符合时为空字符串
	 */
	private String CheckoutText() {
		// Checks run in order and the first failure is returned. For example, a ten-digit mobile
		// such as "1380013800" fails the length test and returns the phone message. Only the
		// length is checked, not whether every character is a digit.
		String name = name_tx.getText().toString().trim();
		String mobile = phonenum_ed.getText().toString().trim();
		String currentCity = area_tx.getText().toString().trim();
		String addresss = detailed_address.getText().toString().trim();
		if (name == null || "".equals(name) || name.length() <= 0) {
			return "用户名不能为空!";
		} else if (mobile == null || "".equals(mobile) || mobile.length() != 11) {
			return "请检查手机号!";
		} else if (currentCity == null || "".equals(currentCity)
				|| currentCity.length() <= 0) {
			return "服务地址不能为空!";
		} else if (addresss == null || "".equals(addresss)
				|| addresss.length() <= 0) {
			return "楼号、单元号、门牌号不能为空！";
		} else {
			// Coordinates are checked last. Both the -1 sentinel and 0 count as no location
			// chosen.
			if (latitude == -1 || latitude == 0 || latitude == -1) {
				return "地址输入不正确，请修改！";
			} else if (longitude == -1 || longitude == 0 || longitude == -1) {
				return "地址输入不正确，请修改！";
			}
			return "";
		}
	}

	/***
	 * 根据地址查找地址
	 *
	 * @param city
	 * @param address
	 */
	private void GetCoordinate(String city, String address) {
		// A new search object is created on every call. The listener replaces addressList with the
		// returned POIs and binds a fresh adapter.
		mPoiSearch = PoiSearch.newInstance();

		OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
			public void onGetPoiResult(PoiResult result) {
				// A result with no POIs leaves the previous suggestions on screen.
				if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
					// Empties the old list object before the field is pointed at the result's
					// list.
					addressList.clear();
					addressList = result.getAllPoi();
					adapter = new AddressAdapter();
					address_list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}

			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		};
		// Asks for the first page only, capped at 8 entries, matched by keyword within the given
		// city.
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city)
				.keyword(address).pageNum(0).pageCapacity(8));
		mPoiSearch.setOnGetPoiSearchResultListener(listener);

	}

	/**
	 * Reads addressList on every call, so it follows the field even after reassignment.
	 */
	private class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							final ViewGroup parent) {
			final ViewHolder viewHolder;
			// A recycled row that already carries a holder is reused. Otherwise a row is inflated
			// and its two text views are cached in its tag.
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.address_layout, null);
				viewHolder.text = (TextView) convertView.findViewById(R.id.text);
				viewHolder.text_address = (TextView) convertView
						.findViewById(R.id.text_address);
				convertView.setTag(viewHolder);
			}
			viewHolder.text.setText(addressList.get(position).name);
			viewHolder.text_address.setText(addressList.get(position).address);
			// Rebound on every getView so the captured position matches the row currently shown.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only entries with a non-empty address can be picked. Their location supplies
					// the coordinates that CheckoutText requires.
					if (addressList.get(position).address != null
							&& addressList.get(position).address.length() > 0) {
						latitude = addressList.get(position).location.latitude;// 纬度
						longitude = addressList.get(position).location.longitude;// 经度
						// Setting the text runs the watcher at once, which starts another search
						// and shows the list. The steps below must stay after this call because
						// they clear the list and restore the detail layout.
						area_tx.setText(addressList.get(position).address);
						addressList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						detailed_address_layout.setVisibility(View.VISIBLE);
						search_layout.setVisibility(View.GONE);
						// Hides the soft keyboard using the decor view's window token, when a
						// decor view exists.
						View view = AddAddressActivity.this.getWindow()
								.peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) AddAddressActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}
					} else {
						showToast("地址格式不正确，请重新输入");
					}

				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's two text views in its tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView text;
		TextView text_address;
	}

	/**
	 * Builds the save request from the trimmed fields, with addrdefault always 0. The JSON body is
	 * built with fastjson and is also passed to RequestParamUtils for the URL. Gson parses the
	 * reply into a Result.
	 */
	private void AddAddressTask() {
		mActivity.showProgress();
		ZzlCustomerSaveConsigeeRequest saveRequest = new ZzlCustomerSaveConsigeeRequest();
		saveRequest.setOpen_id(AppConstValues.open_id);
		saveRequest.setName(name_tx.getText().toString().trim());
		saveRequest.setMobile(phonenum_ed.getText().toString().trim());
		saveRequest.setArea_code(area_tx.getText().toString().trim());
		saveRequest.setDetaddress(detailed_address.getText().toString().trim());
		saveRequest.setLatitude(latitude);
		saveRequest.setLongitude(longitude);
		saveRequest.setAddrdefault(0);
		String json = JSON.toJSONString(saveRequest);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.DO_SAVE_MYADDRESS, json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				Result<ZzlCommonAccountLoginResponse> info = new Gson().fromJson(
						response.getData().toString(), type);
				// On success it sets judge_address. A null classname simply finishes;
				// "ConfirmOrder1" refetches the list, and that call finishes after picking a
				// selection.
				if (info.getErrcode() == 0) {
					AppConstValues.judge_address = true;
					if (classname == null) {
						AddAddressActivity.this.finish();
					} else if (classname.equals("ConfirmOrder1")) {
						GetAddressListTask();
					}
				} else {
					// ERRCODE1 or ERRCODE2 sends the user to login. Other error codes only hide
					// the progress indicator.
					if (info.getErrcode() == AppConstValues.ERRCODE1
							|| info.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
				}
			}

			@Override
			public void onError(Response response) {
				// A transport failure hides the progress indicator and shows the reply data as a
				// toast, when there is any.
				mActivity.hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	/**
	 * 获取地址列表
	 */
	private void GetAddressListTask() {
		// Picks the address that fills the SEL_USER_* globals and LATITUDE and LONGITUDE. A single
		// address is chosen no matter what its flag is. With three addresses where only the second
		// has addrdefault 1, the second is chosen. If none is flagged, the globals keep their old
		// values.
		mActivity.showProgress();
		ZzlCustomerConsigeeListRequest request = new ZzlCustomerConsigeeListRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setPage_index(pageIndex);
		request.setPage_size(pageSize);
		String json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_ADDRESS_LIST, json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlCustomerConsigeeListResponse>>>() {
				}.getType();
				Result<ArrayList<ZzlCustomerConsigeeListResponse>> info = new Gson()
						.fromJson(response.getData().toString(), type);
				if (info.getErrcode() == 0) {
					// The first page replaces earlier data; other pages append to it.
					if (pageIndex == 1) {
						dataList.clear();
					}
					dataList.addAll(info.getData());
					if (dataList.size() == 1) {
						AppConstValues.SEL_USER_ADDRESS_ID = dataList.get(0)
								.getUseradd_id();
						AppConstValues.SEL_USER_NAME = dataList.get(0)
								.getName();
						AppConstValues.SEL_USER_PHONE = dataList.get(0)
								.getMobile();
						// The displayed address joins area_code and detaddress with a single
						// space.
						AppConstValues.SEL_USER_ADDRESS = dataList.get(0)
								.getArea_code()
								+ " "
								+ dataList.get(0).getDetaddress();
						AppConstValues.LATITUDE = dataList.get(0).getLatitude();
						AppConstValues.LONGITUDE = dataList.get(0)
								.getLongitude();
					} else {
						for (int i = 0; i < dataList.size(); i++) {
							if (dataList.get(i).getAddrdefault() == 1) {
								AppConstValues.SEL_USER_ADDRESS_ID = dataList.get(i)
										.getUseradd_id();
								AppConstValues.SEL_USER_NAME = dataList
										.get(i).getName();
								AppConstValues.SEL_USER_PHONE = dataList
										.get(i).getMobile();
								AppConstValues.SEL_USER_ADDRESS = dataList.get(i)
										.getArea_code()
										+ " " + dataList.get(i).getDetaddress();
								AppConstValues.LATITUDE = dataList.get(i)
										.getLatitude();
								AppConstValues.LONGITUDE = dataList.get(i)
										.getLongitude();
								break;
							}
						}
					}
					// Finishes after every successful fetch, whether or not a selection was made.
					AddAddressActivity.this.finish();
				} else {
					if (info.getErrcode() == AppConstValues.ERRCODE1
							|| info.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
						return;
					}
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	// 修改地址
	private void setEditAddressTask() {
		// Edits the record named by useradd_id from the intent. Unlike the save request, this
		// callback hides the progress indicator only at the end of onSuccess, after the toast and
		// finish.
		mActivity.showProgress();
		ZzlCustomerEditConsigeeRequest request = new ZzlCustomerEditConsigeeRequest();
		request.setUseradd_id(useradd_id);
		request.setOpen_id(AppConstValues.open_id);
		request.setName(name_tx.getText().toString().trim());
		request.setMobile(phonenum_ed.getText().toString().trim());
		request.setArea_code(area_tx.getText().toString().trim());
		request.setDetaddress(detailed_address.getText().toString().trim());
		request.setLatitude(latitude);
		request.setLongitude(longitude);
		// Keeps the default flag the address arrived with, so editing never demotes a default
		// address.
		if (addrdefault == 1) {
			request.setAddrdefault(1);
		} else {
			request.setAddrdefault(0);
		}
		String json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.EDIT_MYADDRESS, json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				Result<ZzlCommonAccountLoginResponse> info = new Gson().fromJson(
						response.getData().toString(), type);
				int errorcode = info.getErrcode();
				if (errorcode == 0) {
					AppConstValues.judge_address = true;
					showToast("修改成功");
					AddAddressActivity.this.finish();
				} else {
					if (info.getErrcode() == AppConstValues.ERRCODE1
							|| info.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					// The server's errmsg is shown for any non-zero code, including the ones that
					// also redirect to login.
					showToast(info.getErrmsg());
				}
				hideProgress();

			}

			@Override
			public void onError(Response response) {
				hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null until the first search runs, so the check covers a screen closed without any
		// typing.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
	}

	/**
	 * Banner state: Cid and Mytype keep the most recent notice's id and type for the banner's
	 * click handler.
	 */
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	protected int Cid=-1;
	protected int Mytype=-1;
	/**
	 * Wires the notice banner: the close button hides it, a tap opens the screen for the last
	 * notice type, and the base activity's callback fills and shows it.
	 */
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout) findViewById(R.id.message_layout);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		order_message_text1 = (TextView) findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});

		message_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types 1, 2 and 5 do nothing on tap. Type 3 opens OrderSucceedActivity with the
				// id as order_id and classname "Push". Type 4 opens ADailyReadingDetailsActivity
				// with the id as informa_id.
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
					intent3.putExtra(
							"classname", "Push");
					startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(mActivity,
							ADailyReadingDetailsActivity.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent4.putExtra("informa_id", Cid);
					startActivity(intent4);
					break;
				}

			}
		});

		// The type and id are stored first so that a later tap acts on the newest notice.
		mActivity.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {

			@Override
			public void Onclick(int type, int CID, int face_value) {
				Mytype=type;
				Cid=CID;
				switch (type) {
				case 1:
					order_message_text1.setText("你有一个新的活动信息,请点击查看");
					VibratorUtil
							.msgVibrate(mActivity);
					break;
				case 2:
					order_message_text1.setText("你有一新的系统公告,请点击查看");
					VibratorUtil
							.msgVibrate(mActivity);
					break;
				case 3:
					// Order changes use orderVibrate; the other types use msgVibrate, and type 5
					// does not vibrate.
					order_message_text1.setText("你有一笔订单发生了变化,请点击查看");
					VibratorUtil
							.orderVibrate(mActivity);
					break;
				case 4:
					order_message_text1.setText("你有一条新的资讯信息,请点击查看");
					VibratorUtil
							.msgVibrate(mActivity);
					break;
				case 5:
					// face_value is passed to changeF2Y as a string. If that throws, the trace is
					// printed and the banner still appears with its previous text.
					try {
						order_message_text1
								.setText("恭喜您获得一张"
										+ StringHelper.changeF2Y(face_value
										+ "")
										+ "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				// The banner is shown with the rotate-in animation and hidden by a posted runnable
				// 5000 ms later.
				message_layout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mContext,
						R.anim.message_rotate_in);
				message_layout.setAnimation(anim);
				message_layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						message_layout.setVisibility(View.GONE);
					}
				}, 5000);

			}
		});
	}

}
