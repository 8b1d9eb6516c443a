/*
 * Requests a technician dispatch for an item while a search animation view is shown, then opens
 * the order fragment for the assigned technician. onCreate reads the item id and count and starts
 * the request at once. On a zero error code, the response is stored in dispatTechnicianResponse
 * and a message is sent to mHandler. The handler waits three seconds, then builds the fragment
 * arguments from that stored response. Error code 50093 offers a booking for another time instead.
 * onDestroy clears the handler so the delayed fragment swap cannot run after the screen is gone.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.fragments.OnCallStudyOrderFragment;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.views.SearchDevicesView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlDispatTechnicianRequest;
import com.sylavik.contentle.interfaces.response.ZzlDispatTechnicianResponse;

import java.lang.reflect.Type;

public class SearchDevicesActivity extends BaseActivity {
    /**
     * The message code mHandler listens for to start the delayed switch to the order fragment.
     */
    private final int TO_NEXT_ACTIVITY = 10001;      //转向下一个界面
    private SearchDevicesView search_device_view;
    private ImageView cancel_btn;
    private int item_id;                             //项目ID
    private int item_count;                          //项目数量
    /**
     * Assigned in onSuccess before the message is sent, so the delayed runnable always reads a
     * filled response.
     */
    private ZzlDispatTechnicianResponse dispatTechnicianResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_devices);
        Intent intent = getIntent();
        // Both extras fall back to 0 when the caller did not supply them.
        item_id = intent.getIntExtra("item_id", 0);
        item_count = intent.getIntExtra("item_count", 0);
        findViews();
        getDispatTechnicianTask();
    }

    private void findViews() {
        search_device_view = (SearchDevicesView) findViewById(R.id.search_device_view);
        search_device_view.setWillNotDraw(false);

        cancel_btn = (ImageView) findViewById(R.id.cancel_btn);
        // The screen closes only on a long press; returning false leaves the long-click event
        // unconsumed.
        cancel_btn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                finish();
                return false;
            }
        });
    }

    /**
     * The request combines globally stored selection state (open id, address id, latitude,
     * longitude) with this screen's item id and count.
     */
    private void getDispatTechnicianTask() {
        ZzlDispatTechnicianRequest zzlDispatTechnicianRequest = new ZzlDispatTechnicianRequest();
        zzlDispatTechnicianRequest.setOpen_id(AppConstValues.open_id);
        zzlDispatTechnicianRequest.setAddress_id(AppConstValues.SEL_USER_ADDRESS_ID);
        zzlDispatTechnicianRequest.setLatitude(AppConstValues.SEL_LATITUDE);
        zzlDispatTechnicianRequest.setLongitude(AppConstValues.SEL_LONGITUDE);
        zzlDispatTechnicianRequest.setItem_id(item_id);
        zzlDispatTechnicianRequest.setItem_count(item_count);
        // The same fastjson string is used both to build the request URL and as the POST body.
        String request_json = JSON.toJSONString(zzlDispatTechnicianRequest);
        String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_DISPAT_TECHNICIAN, request_json);
        HttpGeneranCmd cmd = new HttpGeneranCmd(url);
        cmd.httpPost(request_json, new IResponseListener() {
            @Override
            public void onSuccess(Response response) {
                Type type = new TypeToken<Result<ZzlDispatTechnicianResponse>>() {
                }.getType();
                // The response payload is turned into a string and parsed by Gson into a Result
                // carrying a ZzlDispatTechnicianResponse.
                Result<ZzlDispatTechnicianResponse> result = new Gson().fromJson(response.getData().toString(), type);
                // Error code 0 is the only path that leads to the order fragment.
                if (result.getErrcode() == 0) {
                    dispatTechnicianResponse = result.getData();
                    Message msg = new Message();
                    msg.what = TO_NEXT_ACTIVITY;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } else if (result.getErrcode() == 50093) {         // 该时段技师都已在服务中 请重新选择时间
                    showDialog("温馨提示", "该时段技师都已在服务中，您可以预约其他时间，快去预约吧！", "取消", "预约上门", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideDialog();
                            mActivity.finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.hideDialog();
                            Intent intent_reservation = new Intent();
                            intent_reservation.setClass(mActivity, ReservationServiceActivity.class);
                            mActivity.startActivity(intent_reservation);
                            mActivity.finish();
                        }
                    });
                } else {
                    showToast(result.getErrmsg());
                }
            }

            @Override
            public void onError(Response response) {
                // On a request error the screen closes first, and a toast is shown only when the
                // response carries data.
                finish();
                if (response.getData() != null) {
                    showToast(response.getData().toString());
                }
            }

        });
    }

    /**
     * Created with no looper argument during activity construction, so messages and posted
     * runnables run on the thread's looper that built the activity.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_NEXT_ACTIVITY:
                    // 延时后显示派单技师的下单页面
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OnCallStudyOrderFragment mOnCallStudyOrderFragment = new OnCallStudyOrderFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("project_id", dispatTechnicianResponse.getItemId());
                            bundle.putString("portrait", dispatTechnicianResponse.getTechnicianImage());
                            bundle.putString("project_name", dispatTechnicianResponse.getItemName());
                            bundle.putInt("technicianId", dispatTechnicianResponse.getTechnicianId());
                            bundle.putString("technician_name", dispatTechnicianResponse.getTechnicianName());
                            bundle.putInt("item_num", dispatTechnicianResponse.getItemCount());
                            bundle.putLong("SelTime", dispatTechnicianResponse.getServiceTime());
                            bundle.putString("u_name", dispatTechnicianResponse.getPeopleName());
                            bundle.putString("u_phone", dispatTechnicianResponse.getCellphone());
                            bundle.putString("u_address", dispatTechnicianResponse.getAddress());
                            bundle.putInt("addressId", dispatTechnicianResponse.getAddressId());
                            // Total is the unit price times the count plus the traffic price; for
                            // example, a price of 100 with a count of 2 and a traffic price of 30
                            // gives 230.
                            bundle.putInt("total_price", dispatTechnicianResponse.getItemPrice() * dispatTechnicianResponse.getItemCount() + dispatTechnicianResponse.getTrafficPrice());
                            bundle.putInt("trafficPrice", dispatTechnicianResponse.getTrafficPrice());

                            mOnCallStudyOrderFragment.setArguments(bundle);
                            replaceFragment(R.id.add_fragment, mOnCallStudyOrderFragment);
                        }
                    }, 3000);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and posted runnable, including the
        // three-second fragment swap.
        mHandler.removeCallbacksAndMessages(null);
    }
}
