/*
 * Shows the details of one service item, taken from a JSON string handed in before the view is
 * built, and lets the user add or remove it as a favorite, share it, or go on to order it.
 * onCreateView binds the views and then calls initDate, which parses the JSON with Gson into a
 * Result wrapper and fills the texts, images and description image list. The favorite state lives
 * in like_ico's tag ("0" or "1"). onClick reads that tag to choose between the save and delete
 * requests, and their callbacks flip it on success. items_id and detailsResponse are set in
 * initDate and are later read by the favorite requests and the order intent.
 */
package cn.sylavik.zhizule.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.ConfirmOrderActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlItemsDetailsresponse;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.UMShareUtil;
import cn.sylavik.zhizule.views.MyListView;
import cn.sylavik.zhizule.views.NumEditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerDeleteFavoriteRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerSaveFavoriteRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ProjectDetailsFragment extends BaseFragment implements
		View.OnClickListener {
	private View v;
	private ImageView like_ico, back, share_ico;
	private Button confirm_btn;
	private LinearLayout confirm_layout;
	private MyListView description_layout;
	/**
	 * Stays -1 until initDate copies it from the parsed response; both favorite requests and the
	 * order intent send it.
	 */
	private int items_id = -1;
	/**
	 * Image URLs from the description list, backing AddImage1Adapter; initDate clears and refills
	 * it.
	 */
	private ArrayList<String> addList1 = new ArrayList<String>();
	private ImageView project_head;
	private LinearLayout flow_layout, medicinal_materials_layout;
	private TextView medicinal_materials_tx, flow_tx;
	private TextView project_name_tx, old_price_tx, price_tx, time_tx,
			effect_tx, forcrowd_tx;
	private ImageView item_logo;
	private ZzlItemsDetailsresponse detailsResponse = null;
	private ScrollView scrollView;
	private NumEditText num_edtext;
	/**
	 * Defaults to 1 and is replaced by the response value, which is then passed to num_edtext
	 * through setMinOrderNum.
	 */
	private int min_order_amount = 1;
	/**
	 * dateJson is the raw response initDate parses, so setdateJson must be called before the view
	 * is created.
	 */
	private String dateJson, classname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// v must be assigned before findviews runs, and findviews must finish before initDate
		// writes into the views.
		v = inflater.inflate(R.layout.project_details, null);
		findviews();
		initDate();
		return v;
	}

	private void findviews() {
		back = (ImageView) v.findViewById(R.id.back);
		like_ico = (ImageView) v.findViewById(R.id.like_ico);
		share_ico = (ImageView) v.findViewById(R.id.share_ico);
		confirm_btn = (Button) v.findViewById(R.id.confirm_btn);
		confirm_layout = (LinearLayout) v.findViewById(R.id.confirm_layout);
		description_layout = (MyListView) v
				.findViewById(R.id.description_layout);
		project_head = (ImageView) v.findViewById(R.id.project_head);
		medicinal_materials_tx = (TextView) v
				.findViewById(R.id.medicinal_materials_tx);
		flow_tx = (TextView) v.findViewById(R.id.flow_tx);
		medicinal_materials_layout = (LinearLayout) v
				.findViewById(R.id.medicinal_materials_layout);
		flow_layout = (LinearLayout) v.findViewById(R.id.flow_layout);
		project_name_tx = (TextView) v.findViewById(R.id.project_name_tx);
		old_price_tx = (TextView) v.findViewById(R.id.old_price_tx);
		price_tx = (TextView) v.findViewById(R.id.price_tx);
		time_tx = (TextView) v.findViewById(R.id.time_tx);
		effect_tx = (TextView) v.findViewById(R.id.effect_tx);
		forcrowd_tx = (TextView) v.findViewById(R.id.forcrowd_tx);
		item_logo = (ImageView) v.findViewById(R.id.item_logo);
		scrollView = (ScrollView) v.findViewById(R.id.scrollView);
		num_edtext = (NumEditText) v.findViewById(R.id.num_edtext);
		back.setOnClickListener(this);
		like_ico.setOnClickListener(this);
		share_ico.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);

		// Starts the page scrolled to the top.
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Read only in initDate during onCreateView, so a later call has no effect on an already built
	 * view.
	 */
	public void setdateJson(String dateJson) {
		this.dateJson = dateJson;
	}

	/**
	 * Only the value "ConfirmOrder2" changes behavior, by hiding the order bar in initDate.
	 */
	public void setClassName(String classname) {
		this.classname = classname;
	}

	private void initDate() {
		if (classname != null && "ConfirmOrder2".equals(classname)) {
			confirm_layout.setVisibility(View.GONE);
		}
		// The anonymous TypeToken subclass keeps the generic argument, so Gson can build
		// Result<ZzlItemsDetailsresponse> and not a raw Result.
		Type type = new TypeToken<Result<ZzlItemsDetailsresponse>>() {
		}.getType();
		Gson gson = new Gson();
		Result<ZzlItemsDetailsresponse> responseData = gson.fromJson(dateJson,
				type);
		detailsResponse = responseData.getData();
		items_id = detailsResponse.getItems_id();
		min_order_amount = detailsResponse.getMin_order_amount();
		num_edtext.setMinOrderNum(min_order_amount);
		project_name_tx.setText(detailsResponse.getName());
		// Material text that is null, empty or only whitespace hides the whole section, and the
		// steps section below follows the same rule.
		if (detailsResponse.getMaterial() != null
				&& detailsResponse.getMaterial().trim().length() > 0) {
			medicinal_materials_layout.setVisibility(View.VISIBLE);
			medicinal_materials_tx.setText(detailsResponse.getMaterial());
		} else {
			medicinal_materials_layout.setVisibility(View.GONE);
		}
		if (detailsResponse.getSteps() != null
				&& detailsResponse.getSteps().trim().length() > 0) {
			flow_layout.setVisibility(View.VISIBLE);
			flow_tx.setText(detailsResponse.getSteps());
		} else {
			flow_layout.setVisibility(View.GONE);
		}
		try {
			// setFlags replaces every paint flag, so anti-aliasing is ORed back in alongside the
			// strike-through.
			old_price_tx.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			// Both prices are turned into strings, passed through StringHelper.changeF2Y, and
			// given the 元 suffix; the catch keeps a failure here from stopping the rest of the
			// page from filling.
			old_price_tx.setText(StringHelper.changeF2Y(""
					+ detailsResponse.getOriginal_price())
					+ "元");
			price_tx.setText(StringHelper.changeF2Y(""
					+ detailsResponse.getPrice())
					+ "元");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Durations are in seconds; shown as "total = part(name)+part(name)..."
		String times = "";
		// Example: operatime 3600 with parts of 1200 and 2400 seconds named A and B gives
		// "60分钟=20分钟(A)+40分钟(B)". Integer division truncates, so 90 seconds shows as 1分钟.
		if (detailsResponse.getSercontent() != null
				&& detailsResponse.getSercontent().size() > 0) {
			for (int m = 0; m < detailsResponse.getSercontent().size(); m++) {
				// An empty times string marks the first part, which gets no leading "+".
				if ("".equals(times)) {
					times = detailsResponse.getSercontent().get(m)
							.getPedicure_item_duration()
							/ 60
							+ "分钟"
							+ "("
							+ detailsResponse.getSercontent().get(m)
									.getPedicure_item_name() + ")";
				} else {
					times = times
							+ "+"
							+ detailsResponse.getSercontent().get(m)
									.getPedicure_item_duration()
							/ 60
							+ "分钟"
							+ "("
							+ detailsResponse.getSercontent().get(m)
									.getPedicure_item_name() + ")";
				}

			}

			time_tx.setText(detailsResponse.getOperatime() / 60 + "分钟" + "="
					+ times);

		} else {
			// Without service parts, only the total minutes are shown.
			time_tx.setText(detailsResponse.getOperatime() / 60 + "分钟");
		}

		effect_tx.setText(detailsResponse.getEfficacy());
		forcrowd_tx.setText(detailsResponse.getForcrowd());
		// The logo height is set to a third of the screen height before the image is loaded into
		// it.
		item_logo.getLayoutParams().height = mActivity.mScreenHeight / 3;
		mActivity.disPlay(item_logo, detailsResponse.getLogo(),
				R.drawable.logo_bk);
		addList1.clear();
		// The adapter is attached only when there is at least one description image; otherwise
		// description_layout gets no adapter.
		if (detailsResponse.getDescription() != null
				&& detailsResponse.getDescription().size() > 0) {
			for (int m = 0; m < detailsResponse.getDescription().size(); m++) {
				addList1.add(detailsResponse.getDescription().get(m).getImage());
			}
			AddImage1Adapter adapter = new AddImage1Adapter();
			description_layout.setAdapter(adapter);
		}

		// Tag "0": not in favorites, "1": in favorites
		if (detailsResponse.getIscollectio() == 0) {
			like_ico.setTag("0");
			like_ico.setBackgroundResource(R.drawable.no_link_ico);
		} else {
			like_ico.setTag("1");
			like_ico.setBackgroundResource(R.drawable.like_ico);
		}
		// The cover is sized as a square one fifth of the screen width.
		project_head.getLayoutParams().width = mActivity.mScreenWidth / 5;
		project_head.getLayoutParams().height = mActivity.mScreenWidth / 5;
		mActivity.disPlay(project_head, detailsResponse.getCover_url(),
				R.drawable.project_item_head);
	}

	/**
	 * Reads addList1 directly, so each row shows whatever the list holds when getView runs.
	 */
	private class AddImage1Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addList1.size();
		}

		@Override
		public Object getItem(int position) {
			return addList1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row inflates its layout and stores a ViewHolder in its tag, and a recycled row
			// reuses that holder without calling findViewById again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.imageview_layout, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imageview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The image is loaded on every call, including for recycled rows, so the row never
			// keeps a previous position's picture.
			mActivity.disPlay(viewHolder.imageView, addList1.get(position),
					R.drawable.scene_bk);

			return convertView;
		}

	}

	private class ViewHolder {
		ImageView imageView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back removes this fragment by looking it up under its own class.
			removeFragment(findFragmentByTag(ProjectDetailsFragment.class));
			break;
		case R.id.like_ico:
			// Favorites and orders both require a non-empty open_id; without one the user is sent
			// to login and nothing else happens.
			if (AppConstValues.open_id == null
					|| "".equals(AppConstValues.open_id)) {
				mActivity.GoLogin();
				return;
			}
			// The tag holds the current favorite state, so "0" means add and anything else means
			// remove.
			String isCollection = like_ico.getTag().toString();
			if ("0".equals(isCollection)) {
				SaveMycollecTask();
			} else {
				DetMycollec();
			}

			break;
		case R.id.share_ico:
			UMShareUtil mUMShareUtil = new UMShareUtil(mActivity);
			mUMShareUtil.share(AppConstValues.share_content,
					AppConstValues.share_url);
			break;
		case R.id.confirm_btn:
			if (AppConstValues.open_id == null
					|| "".equals(AppConstValues.open_id)) {
				mActivity.GoLogin();
				return;
			}

			Intent intent = new Intent();
			intent.setClass(mContext, ConfirmOrderActivity.class);
			intent.putExtra("classname", "project");
			intent.putExtra("items_id", items_id);
			intent.putExtra("project_name", detailsResponse.getName());
			// schedule_duration is the total in seconds, total_price is the response price as
			// given, and item_num carries num_edtext's current text.
			intent.putExtra("schedule_duration", detailsResponse.getOperatime());
			intent.putExtra("total_price", detailsResponse.getPrice());
			intent.putExtra("item_num", num_edtext.getText());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Removes the favorite by posting JSON with items_id, open_id and type 1; the URL is built
	 * from the DO_DET_MYCOLLEC constant and the same JSON. Success sets the tag back to "0".
	 */
	private void DetMycollec() {
		showProgress();
		ZzlCustomerDeleteFavoriteRequest request = new ZzlCustomerDeleteFavoriteRequest();
		request.setZid(items_id);
		request.setOpen_id(AppConstValues.open_id);
		request.setType(1);
		String ajson = com.alibaba.fastjson.JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.DO_DET_MYCOLLEC,
				ajson);
		HttpGeneranCmd httpGeneranCmd = new HttpGeneranCmd(url);
		httpGeneranCmd.httpPost(ajson, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				Gson gson = new Gson();
				Result<ZzlCommonAccountLoginResponse> responseData = gson
						.fromJson(response.getData().toString(), type);
				if (responseData.getErrcode() == 0) {
					like_ico.setTag("0");
					like_ico.setBackgroundResource(R.drawable.no_link_ico);
					showToast("已取消收藏");
				} else {
					// These two error codes also send the user to login, and the server message is
					// still shown afterwards.
					if (responseData.getErrcode() == AppConstValues.ERRCODE1
							|| responseData.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					showToast(responseData.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				hideProgress();
				// On a transport error the progress indicator is hidden and a message is shown
				// only when data is present; the tag is left unchanged.
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	/**
	 * Adds the favorite by posting JSON with open_id, ctype 1 and relaid set to items_id, to a URL
	 * built from DO_SAVE_MYCOLLEC.
	 */
	private void SaveMycollecTask() {
		showProgress();
		ZzlCustomerSaveFavoriteRequest request = new ZzlCustomerSaveFavoriteRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setCtype(1);
		request.setRelaid(items_id);
		String ajson = com.alibaba.fastjson.JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.DO_SAVE_MYCOLLEC,
				ajson);
		HttpGeneranCmd httpGeneranCmd = new HttpGeneranCmd(url);
		httpGeneranCmd.httpPost(ajson, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				Gson gson = new Gson();
				Result<ZzlCommonAccountLoginResponse> responseData = gson
						.fromJson(response.getData().toString(), type);
				// Unlike removal, success here also needs non-null data, and no error code
				// triggers a login redirect.
				if (responseData.getErrcode() == 0
						&& responseData.getData() != null) {
					like_ico.setTag("1");
					like_ico.setBackgroundResource(R.drawable.like_ico);
					showToast("已添加收藏");
				} else {
					showToast(responseData.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				// Failure leaves the tag at "0", so the next tap tries to add again.
				hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

}
