/*
 * Displays a balance history list from JSON passed in by the caller, without making a request of
 * its own. onCreate reads the Str extra, and initDate parses it with Gson into a Result holding a
 * list of ZzlWalletDetailResponse. The entries are copied into arrayList, which ItmeAdapter
 * renders row by row. Each row is styled by category and type, and its balance goes through
 * StringHelper.changeF2Y2. A null result or an empty data list shows a toast and leaves the list
 * without an adapter.
 */
package cn.sylavik.zhizule.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.StringHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.response.ZzlWalletDetailResponse;

import java.util.ArrayList;

public class BalanceStatementActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView listview;
	private RelativeLayout left_layout;
	private ArrayList<ZzlWalletDetailResponse> arrayList=new ArrayList<ZzlWalletDetailResponse>();
	
	/**
	 * Replaced in onCreate by the Str extra, which is null if the caller did not supply it.
	 */
	private String json="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_history);
		findViews();
		json=getIntent().getStringExtra("Str");
		initDate();
		
	}
	private void findViews() {
		left_layout=(RelativeLayout) findViewById(R.id.left_layout);
		listview=(ListView) findViewById(R.id.listview);
		left_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.left_layout:
			BalanceStatementActivity.this.finish();
			break;
		
		}
	}
	
	private ItmeAdapter itmeAdapter;
	/**
	 * Gson returns null for a null JSON string, which leads to the toast branch.
	 */
	private void initDate() {
		java.lang.reflect.Type  type = new  TypeToken<Result<ArrayList<ZzlWalletDetailResponse>>>() {}.getType(); 
		Result<ArrayList<ZzlWalletDetailResponse>> result= new Gson().fromJson(json, type);
		// The adapter is attached only when at least one entry was parsed.
		if(result!=null&&result.getData()!=null&&result.getData().size()>0){
			arrayList.addAll(result.getData());
			itmeAdapter=new ItmeAdapter();
			listview.setAdapter(itmeAdapter);
		}else{
			showToast("数据异常，请关闭后重新打开！");
		}
		
	}
	private class ItmeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the list position.
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup viewgroup) {
			HistoryHolder holder;
			// A recycled view without a tag is inflated again, so the holder is only read from a
			// tagged view.
			if (view == null || view.getTag() == null) {
				holder = new HistoryHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.money_history_item, null);
				holder.mode_layout=(RelativeLayout) view.findViewById(R.id.mode_layout);
				holder.money_tx=(TextView) view.findViewById(R.id.money_tx);
				holder.mode_tx=(TextView) view.findViewById(R.id.mode_tx);
				holder.time_tx=(TextView) view.findViewById(R.id.time_tx);
				view.setTag(holder);
			}
			else {
                holder = (HistoryHolder) view.getTag();
            }
			// Category 102 with type 7 or 10 gets the recharge style, and category 100 gets the
			// refund style.
			if(arrayList.get(index).getCategory()==102){
				switch (arrayList.get(index).getType()){
				case 7:
					holder.mode_layout.setBackgroundResource(R.drawable.refund_bk2);
					holder.mode_tx.setTextColor(Color.parseColor("#DA6262"));
					holder.mode_tx.setText("充值卡金额");
					break;
				case 10:
					holder.mode_layout.setBackgroundResource(R.drawable.refund_bk2);
					holder.mode_tx.setTextColor(Color.parseColor("#DA6262"));
					holder.mode_tx.setText("在线充值金额");
					break;
				}
				
			}else if(arrayList.get(index).getCategory()==100){
				holder.mode_layout.setBackgroundResource(R.drawable.refund_bk1);
				holder.mode_tx.setTextColor(Color.parseColor("#8cbcdd"));
				holder.mode_tx.setText("订单退款余额");
			}
			try {
				// Balance is passed as a string to StringHelper.changeF2Y2; if that throws, the
				// money text keeps its previous value.
				holder.money_tx.setText(StringHelper.changeF2Y2(arrayList.get(index).getBalance()+""));
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
		
	}
	
	private class HistoryHolder{
		RelativeLayout mode_layout;
		TextView money_tx,mode_tx,time_tx;
	}
}
