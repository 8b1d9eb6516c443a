/*
 * Robolectric tests of browsing. They cover the home screen's city detection and switching, the
 * map's station markers, the item and technician lists with their sort tabs and paging, and the
 * detail and review pages. Expected lists come straight from the test server through the same
 * requests the screens make (items, technicians), so the tests check order, not fixed names.
 * Helpers walk the view tree, visiting only visible views, to read or tap what a user would see.
 * Tests that change process-wide values such as the city property, AppConstValues.page_size or the
 * stored coordinates put them back in finally.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sylavik.contentle.interfaces.response.ZzlCommentEvaluaListResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianAsItemsResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianListResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sylavik.zhizule.activity.ConfirmOrderActivity;
import cn.sylavik.zhizule.activity.DescriptionListActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.ReservationServiceActivity;
import cn.sylavik.zhizule.activity.SearchDevicesActivity;
import cn.sylavik.zhizule.activity.SelectCityActivity;
import cn.sylavik.zhizule.activity.TechnicianInfoFilteringActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import cn.sylavik.zhizule.fragments.ProjectDetailsFragment;
import cn.sylavik.zhizule.fragments.ReservationServiceFragment;
import cn.sylavik.zhizule.fragments.TechnicianInfoFilteringFragment;
import cn.sylavik.zhizule.models.City;

/** Choosing the city, browsing items, technicians and stations. */
public class BrowseTest extends AppTestCase {
	/**
	 * One phone number for the tests here that need a login.
	 */
	private static final String PHONE = "13800000601";

	/** The home screen after the location fix of the given GPS city. */
	private static ActivityController<MainActivity> home(String gpsCity) {
		// The property is set only while the screen is built and waited on, and is cleared in
		// finally even if the wait fails. 市 is appended, while city_tx is expected without it: 杭州市
		// set, 杭州 shown.
		System.setProperty("zhizule.city", gpsCity + "市");
		// commit writes synchronously, so the stored flag is in place before the activity is
		// built.
		app().getSharedPreferences("itcase", Context.MODE_PRIVATE).edit().putBoolean("isStartApp", true).commit();
		try {
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			waitUntil(() -> gpsCity.equals(text(c.get(), R.id.city_tx)));
			return c;
		} finally {
			System.clearProperty("zhizule.city");
		}
	}

	private static ReservationServiceFragment reservation() {
		MainActivity main = home("杭州").get();
		main.findViewById(R.id.precontract_layout).performClick();
		ReservationServiceFragment res = next(main, ReservationServiceFragment.class);
		waitUntil(() -> rows(res).size() > 0);
		return res;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The names the server lists for a request, in its order. */
	private static List<String> serverNames(String url, String json) {
		List<String> out = new ArrayList<>();
		// Reads data[].name in the server's order, the order the screens are expected to show.
		for (JsonElement e : JsonParser.parseString(post(url, json)).getAsJsonObject().getAsJsonArray("data")) {
			out.add(e.getAsJsonObject().get("name").getAsString());
		}
		return out;
	}

	/** The texts of the views with this id shown under a view, top to bottom. */
	private static List<String> names(View root, int id) {
		List<String> out = new ArrayList<>();
		collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		// A view that is not VISIBLE (INVISIBLE or GONE) is skipped together with everything under
		// it, so only what is shown counts.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** The names in a list's adapter (rows off the screen too). */
	private static List<String> listed(Activity a, int listId) {
		return listed(a.getWindow().getDecorView(), listId);
	}

	private static List<String> listed(View root, int listId) {
		// The list's adapter is a header/footer wrapper. Unwrapping it reads every row of the
		// data, not only the drawn ones. A list with no adapter yet reads as empty, which lets
		// waitUntil poll before the first answer.
		HeaderViewListAdapter wrapper = (HeaderViewListAdapter) ((ListView) root.findViewById(listId)).getAdapter();
		List<String> out = new ArrayList<>();
		if (wrapper == null) {
			return out;
		}
		ListAdapter adapter = wrapper.getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			// Rows are named by their type: item and technician rows by getName, any other row is
			// taken as a review and read by getComment.
			out.add(row instanceof ZzlTechnicianAsItemsResponse ? ((ZzlTechnicianAsItemsResponse) row).getName()
					: row instanceof ZzlTechnicianListResponse ? ((ZzlTechnicianListResponse) row).getName()
							: ((ZzlCommentEvaluaListResponse) row).getComment());
		}
		return out;
	}

	private static List<String> rows(Activity a) {
		return names(a.getWindow().getDecorView(), R.id.project_name);
	}

	/** Taps the row (R.id.layout_listview_item) that shows the text. */
	private static void tapRow(View root, String text) {
		// The click goes to the enclosing layout_listview_item, the same view the booking helpers
		// tap on list rows.
		View v = find(root, text);
		while (v.getId() != R.id.layout_listview_item) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		// A TextView matches on its exact text. Only visible groups are searched into, the first
		// match in depth-first order wins, and null means none was found.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static List<String> items(int parms) {
		// The same request as the item list, with parms matching a sort tab as paired in
		// sortTabsAndTheEndOfPaging, page 1 of 10.
		return serverNames(Constants.GET_ITEMS_LIST, "{\"parms\":" + parms + ",\"sort\":1,\"page_index\":1,\"page_size\":10}");
	}

	private static List<String> technicians(int parms) {
		// Sends the stored coordinates, the position the screens send with their own requests.
		return serverNames(Constants.GET_TECHNICIAN_LIST, "{\"parms\":" + parms + ",\"sort\":1,\"latitude\":"
				+ AppConstValues.LATITUDE + ",\"longitude\":" + AppConstValues.LONGITUDE + "}");
	}

	@Test
	public void chooseCityFromAnUnservedCity() {
		ActivityController<MainActivity> c = home("北京");
		MainActivity main = c.get();
		// an unknown city: the out-of-area toast and the switch bar, no stations asked for
		assertEquals("北京", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.city_name)).getText());
		assertEquals(View.VISIBLE, main.findViewById(R.id.switchover_layout).getVisibility());
		assertEquals("北京地区还未开通服务，请切换", text(main, R.id.switchover_title));
		BaiduMap map = ((TextureMapView) main.findViewById(R.id.bmapView)).getMap();
		waitUntil(() -> map.markers.size() == 2); // only the planned stations of technician_station.txt

		// The switch bar opens the city list. The last City row named 杭州 is tapped by its
		// position.
		main.findViewById(R.id.switchover_btn_layout).performClick();
		SelectCityActivity select = next(main, SelectCityActivity.class);
		ListView list = (ListView) select.findViewById(R.id.listView);
		int at = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof City && "杭州".equals(((City) row).getName())) {
				at = i;
			}
		}
		list.performItemClick(null, at, at);
		assertTrue(select.isFinishing());
		assertEquals("杭州", AppConstValues.current_gps_city);

		// Pausing and resuming the home screen is what shows the chosen city and hides the switch
		// bar.
		c.pause().resume();
		assertEquals("杭州", text(main, R.id.city_tx));
		assertEquals(View.GONE, main.findViewById(R.id.switchover_layout).getVisibility());
		waitUntil(() -> map.markers.size() == 4 + 2); // the planned ones again and Hangzhou's two stations
	}

	@Test
	public void browseItemsAndTechniciansNearby() {
		ReservationServiceFragment res = reservation();
		// The item tab shows first, in the server's order for parms 1. The technician tab follows
		// the order for parms 3.
		assertEquals(items(1), rows(res));
		res.findViewById(R.id.engineer_btn).performClick();
		waitUntil(() -> names(res.getWindow().getDecorView(), R.id.technician_name_tx).size() > 0);
		assertEquals(technicians(3), names(res.getWindow().getDecorView(), R.id.technician_name_tx));
		List<String> shown = texts(res.getWindow().getDecorView());
		assertTrue(shown.containsAll(List.of("98元", "128元", "60分钟", "张敏", "女", "210单", "0.7km", "西湖")));
	}

	@Test
	public void itemDetailsLeadToBooking() {
		loggedIn(PHONE);
		ReservationServiceFragment res = reservation();
		tapRow(res.getWindow().getDecorView(), "经典足疗");
		// The details fragment is found by its class name as tag and must have a view before its
		// texts are read.
		waitUntil(() -> res.getSupportFragmentManager().findFragmentByTag(ProjectDetailsFragment.class.getName()) != null
				&& res.getSupportFragmentManager().findFragmentByTag(ProjectDetailsFragment.class.getName()).getView() != null);
		View details = res.getSupportFragmentManager().findFragmentByTag(ProjectDetailsFragment.class.getName()).getView();
		assertTrue(texts(details).containsAll(List.of("经典足疗", "艾草、海盐", "泡脚、足底按摩、肩颈放松", "98元", "128元",
				"60分钟=15分钟(草本泡脚)+45分钟(足底按摩)", "缓解疲劳，促进血液循环", "久坐久站人群")));
		details.findViewById(R.id.confirm_btn).performClick();
		// Only the started intent is checked: ConfirmOrderActivity with items_id 1 and
		// project_name as extras. The screen itself is never run.
		Intent booking = shadowOf(res).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals(1, booking.getIntExtra("items_id", 0));
		assertEquals("经典足疗", booking.getStringExtra("project_name"));
	}

	@Test
	public void technicianDetailsAndReviewPages() {
		ReservationServiceFragment res = reservation();
		res.findViewById(R.id.engineer_btn).performClick();
		waitUntil(() -> names(res.getWindow().getDecorView(), R.id.technician_name_tx).size() > 0);
		tapRow(res.getWindow().getDecorView(), "陈静");
		waitUntil(() -> res.getSupportFragmentManager().findFragmentByTag(TechnicianInfoFilteringFragment.class.getName()) != null
				&& res.getSupportFragmentManager().findFragmentByTag(TechnicianInfoFilteringFragment.class.getName()).getView() != null);
		View details = res.getSupportFragmentManager().findFragmentByTag(TechnicianInfoFilteringFragment.class.getName()).getView();
		assertTrue(texts(details).containsAll(List.of("2001号", "陈静", "女", "5.0分", "上海静安服务点技师。", "静安区南京西路服务点")));

		// text_two opens the reviews. The first page holds 10, with the highest-numbered review
		// first. The more layout loads the eleventh and then hides, as no page remains.
		details.findViewById(R.id.text_two).performClick();
		waitUntil(() -> listed(details, R.id.comment_listview).size() == 10);
		assertEquals("陈静技师好评11", listed(details, R.id.comment_listview).get(0));
		assertEquals(View.VISIBLE, details.findViewById(R.id.comment_more_layout).getVisibility());
		details.findViewById(R.id.comment_more_layout).performClick();
		waitUntil(() -> listed(details, R.id.comment_listview).size() == 11);
		assertEquals("陈静技师好评1", listed(details, R.id.comment_listview).get(10));
		assertEquals(View.GONE, details.findViewById(R.id.comment_more_layout).getVisibility());
	}

	@Test
	public void stationListsItsTechnicians() {
		MainActivity main = home("杭州").get();
		BaiduMap map = ((TextureMapView) main.findViewById(R.id.bmapView)).getMap();
		waitUntil(() -> map.markers.size() == 4);
		for (Marker m : map.markers) {
			// The marker is found by its latitude. BaiduMap here holds its markers,
			// markerClickListener and infoWindow as fields, so the test calls the listeners
			// itself.
			if (m.getPosition().latitude == 30.21) { // 滨江
				map.markerClickListener.onMarkerClick(m);
			}
		}
		map.infoWindow.listener.onInfoWindowClick();
		DescriptionListActivity stations = next(main, DescriptionListActivity.class);
		waitUntil(() -> names(stations.getWindow().getDecorView(), R.id.technician_name_tx).size() == 2);
		assertEquals("滨江服务点", text(stations, R.id.title_name));
		assertEquals(List.of("王芳", "赵磊"), names(stations.getWindow().getDecorView(), R.id.technician_name_tx));
		assertFalse(texts(stations.getWindow().getDecorView()).contains("加载更多")); // one page holds them all

		tapRow(stations.getWindow().getDecorView(), "王芳");
		// The row tap starts the next screen only after an answer, so the test waits for the start
		// before taking it.
		waitUntil(() -> shadowOf(stations).peekNextStartedActivity() != null);
		TechnicianInfoFilteringActivity tech = next(stations, TechnicianInfoFilteringActivity.class);
		assertTrue(texts(tech.getWindow().getDecorView()).containsAll(List.of("1003号", "王芳", "擅长中药泡脚调理。")));
		// nobody has rated her yet: the server's empty answer is shown as its message
		tech.findViewById(R.id.text_two).performClick();
		waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(listed(tech, R.id.comment_listview).isEmpty());
	}

	@Test
	public void sortTabsAndTheEndOfPaging() {
		// the sortable list opens where a call finds no technician: an address far from all of them
		loggedIn(PHONE);
		post(Constants.DO_SAVE_MYADDRESS, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"name\":\"王五\",\"mobile\":\""
				+ PHONE + "\",\"area_code\":\"北京市\",\"detaddress\":\"东城区1号\",\"latitude\":39.9,\"longitude\":116.4,\"addrdefault\":1}");
		MainActivity main = home("杭州").get();
		main.findViewById(R.id.on_call_layout).performClick();
		// Both texts are filled from answers: the default address and an item line containing 数量.
		// Only then is on_call_btn tapped.
		waitUntil(() -> main.findViewById(R.id.user_info_tx) != null && text(main, R.id.user_info_tx).equals("北京市 东城区1号") && text(main, R.id.item_info_tx).contains("数量"));
		main.findViewById(R.id.on_call_btn).performClick();
		SearchDevicesActivity search = next(main, SearchDevicesActivity.class);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// btn2_layout on this dialog leads on to the sortable ReservationServiceActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2_layout).performClick();
		ReservationServiceActivity res = next(search, ReservationServiceActivity.class);
		waitUntil(() -> items(1).equals(listed(res, R.id.listview1)));
		assertFalse(texts(res.getWindow().getDecorView()).contains("加载更多")); // fewer than a page: no next page
		// Each tab is paired with the parms whose server order it must show: sales 2, time 3,
		// price 1. The technician tabs use 1, 2 and 3 in turn.
		int[] itemTabs = { R.id.sales_layout2, R.id.time_layout3, R.id.price_layout1 };
		int[] itemParms = { 2, 3, 1 };
		for (int i = 0; i < itemTabs.length; i++) {
			// The expected list is fetched before the tap, so the wait compares against a fixed
			// answer.
			List<String> expected = items(itemParms[i]);
			res.findViewById(itemTabs[i]).performClick();
			waitUntil(() -> expected.equals(listed(res, R.id.listview1)));
		}
		res.findViewById(R.id.engineer_btn).performClick();
		int[] techTabs = { R.id.evaluate_layout4, R.id.woman_layout5, R.id.distance_layout6 };
		for (int i = 0; i < techTabs.length; i++) {
			List<String> expected = technicians(i + 1);
			res.findViewById(techTabs[i]).performClick();
			waitUntil(() -> expected.equals(listed(res, R.id.listview2)));
		}
		assertTrue(texts(res.getWindow().getDecorView()).containsAll(List.of("张敏", "0.7km", "4.8分")));
	}

	/** Where a list is scrolled to: its first visible position and the top of that row. */
	private static List<Integer> place(ListView list) {
		// getChildAt(0) is the first drawn row. Its top is negative when the row is scrolled
		// partly out of view, as with the -30 offset below.
		return List.of(list.getFirstVisiblePosition(), list.getChildAt(0).getTop());
	}

	@Test
	public void furtherPagesKeepTheirPlaceAndANewOrderStartsAtPageOne() {
		RuntimeEnvironment.setQualifiers("+h300dp"); // a short screen: a page of rows fills it
		// page_size 2 makes the item list page after two rows. It is put back to 10 in finally.
		AppConstValues.page_size = 2;
		try {
			ReservationServiceActivity res = Robolectric.buildActivity(ReservationServiceActivity.class).setup().get();
			ListView items = res.findViewById(R.id.listview1);
			// items() always asks for 10 per page. Its first two names are what page one must
			// hold, and the whole list what the list holds after the next page.
			waitUntil(() -> items(1).subList(0, 2).equals(listed(res, R.id.listview1)));
			items.setSelectionFromTop(2, 0); // scrolled down to the second item
			idle();
			List<Integer> at = place(items);
			// mFooterHintView is the list's load-more footer, reached through reflection. After
			// page two arrives, the place captured before the tap must be unchanged, so the new
			// rows were added without moving the view.
			BookingTest.<View>field(items, "mFooterHintView").performClick();
			waitUntil(() -> items(1).equals(listed(res, R.id.listview1)));
			idle();
			assertEquals(at, place(items));
			List<String> bySales = items(2).subList(0, 2);
			// Choosing another sort starts over at page one, so only the first two names of that
			// order show.
			res.findViewById(R.id.sales_layout2).performClick();
			waitUntil(() -> bySales.equals(listed(res, R.id.listview1)));

			// page_size 1 for the station list: one row at first, then the footer brings the
			// second.
			AppConstValues.page_size = 1;
			DescriptionListActivity stations = Robolectric.buildActivity(DescriptionListActivity.class, new Intent(app(),
					DescriptionListActivity.class).putExtra("station_id", 2).putExtra("title_name", "滨江")).setup().get();
			ListView technicians = stations.findViewById(R.id.xlistview);
			waitUntil(() -> listed(stations, R.id.xlistview).size() == 1);
			technicians.setSelectionFromTop(1, -30); // the first row scrolled up a little
			idle();
			at = place(technicians);
			BookingTest.<View>field(technicians, "mFooterHintView").performClick();
			waitUntil(() -> listed(stations, R.id.xlistview).size() == 2);
			idle();
			assertEquals(at, place(technicians));
		} finally {
			AppConstValues.page_size = 10;
		}
	}

	/** Whether a location client left running gives a fix within two seconds. */
	private static boolean locatesAgain() {
		// Clears LATITUDE, lets the main looper run two seconds of posted work, and reports
		// whether anything wrote a position back. The old value is then restored.
		Double lat = AppConstValues.LATITUDE;
		AppConstValues.LATITUDE = -1.0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		boolean again = AppConstValues.LATITUDE != -1;
		AppConstValues.LATITUDE = lat;
		return again;
	}

	@Test
	public void locatingStopsAtTheFixAndWithTheScreen() {
		Double lat = AppConstValues.LATITUDE, lng = AppConstValues.LONGITUDE;
		try {
			ReservationServiceFragment res = Robolectric.buildActivity(ReservationServiceFragment.class).setup().get();
			// no position yet, as when the fix is slow: the technician tab tapped twice before it comes
			AppConstValues.LATITUDE = -1.0;
			AppConstValues.LONGITUDE = -1.0;
			res.findViewById(R.id.engineer_btn).performClick();
			res.findViewById(R.id.engineer_btn).performClick();
			waitUntil(() -> names(res.getWindow().getDecorView(), R.id.technician_name_tx).size() > 0);
			// No new fix once the list has shown, so the location client stopped after delivering
			// one, despite the double tap.
			assertFalse(locatesAgain());

			// the sortable list: its technician tab tapped twice, later once more and the screen closed
			ActivityController<ReservationServiceActivity> c = Robolectric.buildActivity(ReservationServiceActivity.class).setup();
			c.get().findViewById(R.id.engineer_btn).performClick();
			c.get().findViewById(R.id.engineer_btn).performClick();
			waitUntil(() -> listed(c.get(), R.id.listview2).size() > 0);
			assertFalse(locatesAgain());
			// A third tap, then the lifecycle down to destroy: no fix may arrive after the screen
			// is gone.
			c.get().findViewById(R.id.engineer_btn).performClick();
			c.pause().stop().destroy();
			assertFalse(locatesAgain());
			// A final 2.5 s lets requests still under way finish before the coordinates are
			// restored.
			BookingTest.settle(() -> true);
		} finally {
			AppConstValues.LATITUDE = lat;
			AppConstValues.LONGITUDE = lng;
		}
	}
}
