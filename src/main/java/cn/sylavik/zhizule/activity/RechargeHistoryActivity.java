/*
 * Shows a list of past recharges passed in by the caller as a JSON string in the "Str" intent
 * extra. onCreate binds the views, reads that string and then calls initView, which parses it with
 * Gson into a Result wrapping a list and hands the rows to ItmeAdapter. The adapter renders each
 * row from the shared arrayList, showing the amount, the recharge method and the charge time. The
 * back layout closes the screen.
 */
package cn.sylavik.zhizule.activity;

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
import cn.sylavik.zhizule.models.ZzlWalletHistoryRechargeResponse;
import cn.sylavik.zhizule.utils.StringHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 充值记录
 */
public class RechargeHistoryActivity extends BaseActivity implements View.OnClickListener {
    //返回
    private RelativeLayout left_layout;
    //返回列表
    private ListView listview;


    /**
     * Rows backing the adapter, filled once in initView; getCount, getItem and getView all read
     * this list by position.
     */
    private ArrayList<ZzlWalletHistoryRechargeResponse> arrayList = new ArrayList<ZzlWalletHistoryRechargeResponse>();
    private ItmeAdapter itmeAdapter;
    //传过来的充值记录数据
    private String json = "";
    /**
     * Minute-precision pattern, created in onCreate before any row can be drawn, so getView can
     * rely on it being set.
     */
    private SimpleDateFormat format1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_history);
        format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        findViews();
        // Read after findViews and before initView, because initView parses this string and writes
        // into listview.
        json = getIntent().getStringExtra("Str");
        initView();
    }


    private void findViews() {
        left_layout = (RelativeLayout) findViewById(R.id.left_layout);
        listview = (ListView) findViewById(R.id.listview);
        left_layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
        }
    }


    private void initView() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds an
        // ArrayList of ZzlWalletHistoryRechargeResponse inside the Result instead of untyped maps.
        Type type = new TypeToken<Result<ArrayList<ZzlWalletHistoryRechargeResponse>>>() {
        }.getType();
        Result<ArrayList<ZzlWalletHistoryRechargeResponse>> result = new Gson().fromJson(json, type);
        // An adapter is attached only when the parsed list has entries; an empty list leaves the
        // ListView without an adapter and shows a toast.
        if (result.getData().size() > 0) {
            arrayList.addAll(result.getData());
            itmeAdapter = new ItmeAdapter();
            listview.setAdapter(itmeAdapter);
        } else {
            showToast("数据异常，请关闭后重新打开！");
        }
    }


    private class HistoryHolder {
        public TextView cash_tx;
        public TextView mode_tx;
        public TextView charge_time_tx;
    }

    private class ItmeAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryHolder holder;
            // A row is inflated when there is no recycled view, or when the recycled one carries
            // no holder tag; otherwise the cached holder skips the findViewById lookups.
            if (convertView == null || convertView.getTag() == null) {

                holder = new HistoryHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.recharge_history_item, null);
                holder.cash_tx = (TextView) convertView.findViewById(R.id.cash_tx);
                holder.mode_tx = (TextView) convertView.findViewById(R.id.mode_tx);
                holder.charge_time_tx = (TextView) convertView.findViewById(R.id.charge_time_tx);

                convertView.setTag(holder);
            } else {
                holder = (HistoryHolder) convertView.getTag();
            }
            try {
                // The amount is turned into a string before conversion, and any exception is
                // caught so that the method and time fields of the row are still filled.
                holder.cash_tx.setText(StringHelper.changeF2Y2("" + arrayList.get(position).getCash()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Category 1 is labelled as a recharge card and category 2 as online, so a row with
            // category 2 shows "充值方式：在线".
            switch (arrayList.get(position).getCategory()) {
                case 1:
                    holder.mode_tx.setText("充值方式：充值卡");
                    break;
                case 2:
                    holder.mode_tx.setText("充值方式：在线");
                    break;
            }

            // charge_time is passed to Date as milliseconds since the epoch and formatted with
            // format1.
            String create_time = format1.format(new Date(arrayList.get(position).getCharge_time()));
            holder.charge_time_tx.setText("充值时间："+create_time);
            return convertView;
        }
    }

}
