/*
 * Robolectric tests of the favourites page, reached through menu entry layout6 as the fragment in
 * page_layout. Items and technicians are liked through the booking screens, or favourites are
 * saved straight through the server. They are then listed, opened, swiped away and paged.
 * favourites(rows) starts the app, opens the page and waits until the list holds the expected
 * number of data rows. count and row both skip header views, so indexes always name data rows. The
 * main field is set each time the app starts, and open reads it to catch the activity a tapped row
 * launches.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sylavik.zhizule.activity.ADailyReadingDetailsActivity;
import cn.sylavik.zhizule.activity.ConfirmOrderActivity;
import cn.sylavik.zhizule.activity.LoginActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.ProjectDetailsActivity;
import cn.sylavik.zhizule.activity.TechnicianInfoFilteringActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import cn.sylavik.zhizule.fragments.MyCollectFragment;
import cn.sylavik.zhizule.fragments.ProjectDetailsFragment;
import cn.sylavik.zhizule.fragments.ReservationServiceFragment;
import cn.sylavik.zhizule.fragments.TechnicianInfoFilteringFragment;
import cn.sylavik.zhizule.views.XDelListView;

/** Favourites added from the item and technician screens, listed, opened and removed from the menu. */
public class FavouritesTest extends AppTestCase {
	/**
	 * Each test logs in with its own phone, so the favourites saved in one test aren't counted in
	 * another.
	 */
	private static final String PHONE = "13800000701", PHONE_REMOVE = "13800000702";
	/**
	 * Replaced whenever the app is started; open reads it, so it must point at the current
	 * MainActivity.
	 */
	private MainActivity main;

	/** Opens "favourites" from the menu and waits for its rows. */
	private XDelListView favourites(int rows) {
		main = startApp();
		main.findViewById(R.id.layout6).performClick();
		idle();
		XDelListView list = (XDelListView) main.getSupportFragmentManager().findFragmentById(R.id.page_layout)
				.getView().findViewById(R.id.listview);
		// The adapter may still be null right after the page opens, so the wait checks it before
		// counting.
		waitUntil(() -> list.getAdapter() != null && count(list) == rows);
		return list;
	}

	private static int count(ListView list) {
		// The adapter count includes header and footer rows; for example 12 entries with one
		// header and one footer leave 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// getView is called with no convertView, so a new row view is built rather than one
		// attached to the list; i is shifted past the headers.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Taps the first row of the booking page whose rows hold rowView, and the heart of the details it opens. */
	private static void like(ReservationServiceFragment booking, int rowView, Class<?> details, int heart) {
		// The booking pager holds several my_listview pages; lists collects all of them by a
		// depth-first walk of the view tree.
		List<ListView> pages = lists(booking.findViewById(R.id.viewpage_id), new ArrayList<>());
		// A page qualifies only once its first row contains rowView, which tells the item page
		// from the technician page; the same test picks the list on the next line.
		waitUntil(() -> pages.stream().anyMatch(l -> l.getAdapter().getCount() > 0 && row(l, 0).findViewById(rowView) != null));
		ListView list = pages.stream().filter(l -> l.getAdapter().getCount() > 0 && row(l, 0).findViewById(rowView) != null).findFirst().get();
		row(list, 0).findViewById(R.id.layout_listview_item).performClick();
		// The fragment is looked up with the details class; its view must exist before the heart
		// can be found in it.
		waitUntil(() -> booking.findFragmentByTag(details) != null && booking.findFragmentByTag(details).getView() != null);
		View like = booking.findFragmentByTag(details).getView().findViewById(heart);
		like.performClick();
		// The heart's tag turns to "1" once the favourite is saved, and only then is the toast
		// checked.
		waitUntil(() -> "1".equals(like.getTag()));
		assertEquals("已添加收藏", ShadowToast.getTextOfLatestToast());
	}

	private static List<ListView> lists(View v, List<ListView> out) {
		// A my_listview is collected without searching inside it; any other group is walked child
		// by child.
		if (v.getId() == R.id.my_listview) {
			out.add((ListView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				lists(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	@Test
	public void addedItemAndTechnicianAreListedAndOpen() {
		loggedIn(PHONE);
		main = startApp();
		main.findViewById(R.id.precontract_layout).performClick();
		ReservationServiceFragment booking = next(main, ReservationServiceFragment.class);
		like(booking, R.id.project_name, ProjectDetailsFragment.class, R.id.like_ico);
		// engineer_btn switches the booking page to technicians before the second like.
		booking.findViewById(R.id.engineer_btn).performClick();
		like(booking, R.id.technician_name_tx, TechnicianInfoFilteringFragment.class, R.id.like);

		XDelListView list = favourites(2);
		// The last saved favourite is listed first: the technician row at index 0, the item at 1.
		assertEquals(List.of("1号", "张敏"), texts(row(list, 0)).subList(0, 2));
		assertEquals("修脚护理", texts(row(list, 1)).get(0));
		assertEquals("张敏", text(open(list, 0, TechnicianInfoFilteringActivity.class), R.id.technician_name));
		assertEquals("修脚护理", text(open(list, 1, ProjectDetailsActivity.class), R.id.project_name_tx));
	}

	/** Taps row i of the favourites and waits for the details screen it opens. */
	private <T extends Activity> T open(ListView list, int i, Class<T> cls) {
		row(list, i).performClick();
		// peekNextStartedActivity looks without taking the intent, so next can still pick it up.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		return next(main, cls);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void swipeDeleteRemovesOneAndLeavesTheOther() {
		BookingTest.customer(PHONE_REMOVE, 30.2800, 120.1590, false);
		post(Constants.DO_SAVE_MYCOLLEC, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"ctype\":1,\"relaid\":2}");
		post(Constants.DO_SAVE_MYCOLLEC, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"ctype\":2,\"relaid\":3}");
		post(Constants.DO_SAVE_MYCOLLEC, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"ctype\":3,\"relaid\":4}");
		// Three saved favourites are listed; the last one saved is on top and opens a reading
		// article.
		XDelListView list = favourites(3);
		assertEquals("冬季足部保暖小常识", text(open(list, 0, ADailyReadingDetailsActivity.class), R.id.title_tx));
		// getChildAt counts attached children, headers included, so headers + 1 is the second data
		// row, the one deleted below.
		View first = list.getChildAt(list.getHeaderViewsCount() + 1);
		swipeLeft(list, first);
		// A complete swipe leaves the row scrolled by exactly the width of its hidden right-hand
		// part.
		assertEquals(list.getRightViewWidth(), first.getScrollX());
		first.findViewById(R.id.item_right).performClick();
		waitUntil(() -> count(list) == 2);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// With the middle favourite gone, the first one saved moves up to index 1.
		assertEquals("中药泡脚+足底按摩", texts(row(list, 1)).get(0));

		// booking the favourite item right after the start accepts a near technician
		ProjectDetailsActivity item = open(favourites(2), 1, ProjectDetailsActivity.class);
		// The confirm button is pressed only after the details answer is stored in the activity,
		// read here by reflection.
		waitUntil(() -> BookingTest.field(item, "detailsResponse") != null);
		item.findViewById(R.id.confirm_btn).performClick();
		ConfirmOrderActivity order = next(item, ConfirmOrderActivity.class);
		// The order waits for the selected user name to be filled before a time is picked.
		waitUntil(() -> AppConstValues.SEL_USER_NAME.length() > 0);
		BookingTest.pickTime(order, 3, 3);
		BookingTest.click(order, R.id.confirm_btn);
		BookingTest.pickTechnician(order);
		// The IsGo2 flag is read by reflection; the test passes once it turns true.
		waitUntil(() -> BookingTest.<Boolean>field(order, "IsGo2"));
	}

	private static void swipeLeft(ListView list, View row) {
		// The swipe starts 10 px from the list's right edge at the row's middle height and moves a
		// quarter of the list width left per step; for a 480 px list, x goes 470, 350, 230, 110.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int k = 0; k < actions.length; k++) {
			// All events share downTime t and are 10 ms apart; each is recycled once dispatched,
			// since the list doesn't keep it.
			MotionEvent e = MotionEvent.obtain(t, t + k * 10, actions[k], x - k * list.getWidth() / 4f, y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	@Test
	public void notLoggedInLeadsToLogin() {
		main = startApp();
		main.findViewById(R.id.layout6).performClick();
		idle();
		// Without a login, the favourites entry leads to LoginActivity instead of the list.
		next(main, LoginActivity.class);
	}

	@Test
	public void deletedFavouriteStaysGoneAfterTheNextPage() {
		loggedIn("13800000703");
		// Eleven articles are saved, one more than the ten the first page shows, so the last one
		// arrives only on the next page.
		for (int id = 1; id <= 11; id++) {
			post(Constants.DO_SAVE_MYCOLLEC, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"ctype\":3,\"relaid\":" + id + "}");
		}
		try {
			XDelListView list = favourites(10);
			// The top row is the article saved last; it is deleted right away.
			assertEquals("老人足部护理要点", texts(row(list, 0)).get(0));
			row(list, 0).findViewById(R.id.item_right).performClick();
			waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
			Dialog d = ShadowDialog.getLatestDialog();
			// The progress dialog is waited out both after the delete and after the next page is
			// requested, so each answer has arrived.
			waitUntil(() -> !d.isShowing());
			((MyCollectFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_layout)).onLoadMore();
			waitUntil(() -> !d.isShowing());
			List<String> names = new ArrayList<>();
			for (int i = 0; i < count(list); i++) {
				names.add(texts(row(list, i)).get(0));
			}
			// Still ten rows: the deleted article doesn't come back, and the one saved first fills
			// the last place from the next page.
			assertEquals(10, names.size());
			assertEquals("每天泡脚十分钟的好处", names.get(9));
			assertFalse(names.contains("老人足部护理要点"));
		} finally {
			// The saved articles are deleted whether or not the assertions pass.
			for (int id = 1; id <= 11; id++) {
				post(Constants.DO_DET_MYCOLLEC, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"type\":3,\"zid\":" + id + "}");
			}
		}
	}
}
