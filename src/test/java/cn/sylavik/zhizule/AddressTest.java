/*
 * Drives the app's address screens end to end against the backend server. Each test logs in under
 * its own phone number, seeds addresses through direct JSON posts, and opens the address page from
 * the main menu. It then clicks through adding, editing, making a default, deleting, and choosing
 * an address for an order. The list on screen and the server's list are reduced to the same
 * one-line-per-row text, so the two can be compared with equals. Helpers wait for HTTP answers by
 * idling the main looper, and settle runs after each request so that no late answer reaches the
 * next test; some tests make the server send an empty or blank answer to the next call.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sylavik.zhizule.activity.AddAddressActivity;
import cn.sylavik.zhizule.activity.ConfirmOrderActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.MyAddressDetailsActivity;
import cn.sylavik.zhizule.activity.SelAddressActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Service addresses from the side menu (MyAddressFragment) and the booking's choice. Phones 138001100NN. */
public class AddressTest extends AppTestCase {
	/**
	 * The main activity of the current test is built in addresses and reused by back, details and
	 * openAdd; since it is only set there, each test must call addresses first.
	 */
	private ActivityController<MainActivity> main;

	/** Logs in, saves the given addresses (name, area) on the server, opens "addresses" from the menu. */
	private View addresses(String phone, String... nameAreas) {
		// Logs in before anything is posted, because every seed request needs the open_id that
		// this sets.
		loggedIn(phone);
		// Walks the varargs in pairs, name then area, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last name; every seeded address gets the same
		// detail, the same coordinates and addrdefault 0.
		for (int i = 0; i < nameAreas.length; i += 2) {
			post(Constants.DO_SAVE_MYADDRESS, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"name\":\"" + nameAreas[i]
					+ "\",\"mobile\":\"" + phone + "\",\"area_code\":\"" + nameAreas[i + 1]
					+ "\",\"detaddress\":\"1号\",\"latitude\":30.27,\"longitude\":120.15,\"addrdefault\":0}");
		}
		// Marks the launcher as already started, as startApp does, so MainActivity opens as for a
		// returning user.
		app().getSharedPreferences("itcase", Context.MODE_PRIVATE).edit().putBoolean("isStartApp", true).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		// layout5 is the menu entry that opens the address page; the idle before the click lets
		// MainActivity finish its start-up work first.
		main.get().findViewById(R.id.layout5).performClick();
		idle();
		View page = main.get().findViewById(R.id.page_layout);
		// Waits for the page's first list request to end, then polls until the rows equal the
		// server's list, so every test starts from a list that already agrees.
		settle();
		waitUntil(() -> rows(page).equals(serverList()));
		return page;
	}

	/** Waits for the progress dialog of the last request to close (no answer is left to arrive in the next test). */
	private static void settle() {
		// Captures the latest dialog once; if no dialog was ever shown, the wait ends at once.
		Dialog d = ShadowDialog.getLatestDialog();
		waitUntil(() -> d == null || !d.isShowing());
	}

	/** Comes back to the list (MainActivity resumes) and waits for it to show what the server holds. */
	private List<String> back(View page) {
		// Pausing and resuming MainActivity is how the tests come back from a child screen, and
		// they rely on the resume to reload the list from the server.
		main.pause().resume();
		settle();
		// Reads the server's list only after the reload request has settled, fixes it as the
		// expected value, polls the rows until they match, and returns it for assertions.
		List<String> held = serverList();
		waitUntil(() -> rows(page).equals(held));
		return held;
	}

	/** The rows the list shows: name phone area detail, "*" marking the default. */
	private static List<String> rows(View page) {
		List<String> out = new ArrayList<>();
		ListView list = page.findViewById(R.id.listview);
		// A list that is absent, hidden or has no adapter counts as no rows, which is how the
		// empty page shows up to the assertions.
		if (list == null || !list.isShown() || list.getAdapter() == null) {
			return out;
		}
		// Counts through the unwrapped adapter so that header and footer views are never taken as
		// rows.
		for (int i = 0; i < adapter(list).getCount(); i++) {
			View row = row(list, i);
			// A row's text is every visible text of item_layout joined by spaces, with " *" added
			// when sel_ico is visible; a default address therefore reads as name, phone, area and
			// detail followed by " *".
			out.add(String.join(" ", texts(row.findViewById(R.id.item_layout)))
					+ (row.findViewById(R.id.sel_ico).getVisibility() == View.VISIBLE ? " *" : ""));
		}
		return out;
	}

	private static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
		// returning the wrapped adapter makes position 0 the first data row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView list, int i) {
		// Builds a fresh row view from the adapter with no view to reuse, so clicks reach whatever
		// listeners getView attaches to that new view.
		return adapter(list).getView(i, null, list);
	}

	/** The user's addresses as the server lists them, in the list's form. */
	private static List<String> serverList() {
		// One page of 100 addresses covers the few that any test seeds.
		JsonObject r = JsonParser.parseString(post(Constants.GET_ADDRESS_LIST, "{\"open_id\":\"" + AppConstValues.open_id
				+ "\",\"page_index\":1,\"page_size\":100}")).getAsJsonObject();
		List<String> out = new ArrayList<>();
		// An answer without data yields an empty list, which matches an empty page.
		if (r.has("data")) {
			for (JsonElement e : r.getAsJsonArray("data")) {
				JsonObject a = e.getAsJsonObject();
				// Builds the same text as rows does, from name, mobile, area_code and detaddress,
				// with " *" added when addrdefault is 1.
				out.add(a.get("name").getAsString() + " " + a.get("mobile").getAsString() + " " + a.get("area_code").getAsString()
						+ " " + a.get("detaddress").getAsString() + (a.get("addrdefault").getAsInt() == 1 ? " *" : ""));
			}
		}
		return out;
	}

	private AddAddressActivity openAdd() {
		// add_layout on the address page opens the add screen, and next builds that screen from
		// the intent that MainActivity started.
		main.get().findViewById(R.id.add_layout).performClick();
		return next(main.get(), AddAddressActivity.class);
	}

	/**
	 * Sets the text directly without key events; any text watcher on the field still fires through
	 * setText.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Searches the area by POI and picks the first place found. */
	private static void pickPoi(AddAddressActivity add, String keyword) {
		// Typing into area_tx triggers the place search; the wait lasts until the result list
		// holds at least one entry, and clicking the first row picks that place.
		type(add, R.id.area_tx, keyword);
		ListView found = add.findViewById(R.id.address_list);
		waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		row(found, 0).performClick();
	}

	private static void save(Activity a, String toast) {
		// Clears captured toasts first, so that only a toast raised by this save can end the wait;
		// with a null toast the method returns at once, and callers wait for the activity to
		// finish instead.
		ShadowToast.reset();
		a.findViewById(R.id.right_layout).performClick();
		if (toast != null) {
			waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	/** Opens the details of the row and returns them. */
	private MyAddressDetailsActivity details(View page, int i) {
		// Clicks item_layout of a freshly built row, which makes MainActivity start the details
		// screen.
		row(page.findViewById(R.id.listview), i).findViewById(R.id.item_layout).performClick();
		return next(main.get(), MyAddressDetailsActivity.class);
	}

	@Test
	public void addTwoAddressesFoundByPoiSearch() {
		View page = addresses("13800110001");
		// A new user has no addresses, so the empty page must show before anything is added.
		waitUntil(() -> page.findViewById(R.id.unknown_page).isShown());
		AddAddressActivity add = openAdd();
		// The add screen fills the phone field with the logged-in number.
		assertEquals("13800110001", ((TextView) add.findViewById(R.id.phonenum_ed)).getText().toString());
		type(add, R.id.name_tx, "张三");
		pickPoi(add, "武林");
		type(add, R.id.detailed_address, "3幢201");
		save(add, null);
		waitUntil(add::isFinishing);
		// The area text comes from the chosen place, and the typed detail is the last field of the
		// row.
		assertEquals(Arrays.asList("张三 13800110001 浙江省杭州市下城区武林广场1号 3幢201"), back(page));

		add = openAdd();
		type(add, R.id.name_tx, "李四");
		// A contact phone other than the login number is accepted; only the count is checked
		// afterwards, since the second place's text is not fixed here.
		type(add, R.id.phonenum_ed, "13900000000");
		pickPoi(add, "西溪");
		type(add, R.id.detailed_address, "5号");
		save(add, null);
		waitUntil(add::isFinishing);
		assertEquals(2, back(page).size());
	}

	@Test
	public void emptyNameOrWrongPhoneIsRefused() {
		View page = addresses("13800110002");
		AddAddressActivity add = openAdd();
		pickPoi(add, "武林");
		type(add, R.id.detailed_address, "3幢201");
		// A save with no name is refused with a toast before the phone is checked.
		save(add, "用户名不能为空!");
		type(add, R.id.name_tx, "张三");
		// Phone numbers of 10 and of 12 digits are both refused, while the 11-digit number in the
		// first test passes.
		type(add, R.id.phonenum_ed, "1380011000");
		save(add, "请检查手机号!");
		type(add, R.id.phonenum_ed, "138001100021");
		save(add, "请检查手机号!");
		// Refused saves keep the screen open and store nothing on the server, so the list stays
		// empty.
		assertTrue(!add.isFinishing());
		assertTrue(back(page).isEmpty());
	}

	@Test
	public void editAnAddress() {
		View page = addresses("13800110003", "王五", "浙江省杭州市西湖区");
		// The seeded address is opened from its row into details, and the details screen's
		// right_layout then opens the edit form.
		MyAddressDetailsActivity details = details(page, 0);
		details.findViewById(R.id.right_layout).performClick();
		AddAddressActivity edit = next(details, AddAddressActivity.class);
		// Editing reuses AddAddressActivity with its edit title, and it shows the stored area
		// block instead of the place search.
		assertEquals("修改地址", ((TextView) edit.findViewById(R.id.titile_tx)).getText().toString());
		assertTrue(edit.findViewById(R.id.address_layout).isShown());
		assertFalse(edit.findViewById(R.id.search_layout).isShown());
		type(edit, R.id.name_tx, "王五六");
		type(edit, R.id.detailed_address, "9号");
		// Unlike adding, editing ends with a success toast, and the activity is already finishing
		// by the time that toast appears.
		save(edit, "修改成功");
		assertTrue(edit.isFinishing());
		// The phone and area stay as seeded; only the name and the detail change.
		assertEquals(Arrays.asList("王五六 13800110003 浙江省杭州市西湖区 9号"), back(page));
	}

	@Test
	public void makeAnAddressTheDefault() {
		View page = addresses("13800110004", "甲", "A区", "乙", "B区");
		// The server lists the later-saved address first, so the first seeded address is row 1,
		// and neither row carries the default mark.
		assertEquals(Arrays.asList("乙 13800110004 B区 1号", "甲 13800110004 A区 1号"), rows(page));
		MyAddressDetailsActivity details = details(page, 1);
		// bottom_layout is the make-default action, and it is shown here for an address that is
		// not the default.
		assertTrue(details.findViewById(R.id.bottom_layout).isShown());
		ShadowToast.reset();
		details.findViewById(R.id.bottom_layout).performClick();
		waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(details.isFinishing());
		// Once it becomes the default, the address moves to the top and carries the mark, so the
		// server lists the default first.
		assertEquals(Arrays.asList("甲 13800110004 A区 1号 *", "乙 13800110004 B区 1号"), back(page));
	}

	@Test
	public void deleteAnAddress() {
		View page = addresses("13800110005", "甲", "A区", "乙", "B区");
		ShadowToast.reset();
		// item_right on row 0 deletes that address straight from the list, with no confirmation
		// step.
		row(page.findViewById(R.id.listview), 0).findViewById(R.id.item_right).performClick();
		waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The list changes on screen before any reload, and the reload afterwards agrees with it.
		assertEquals(Arrays.asList("甲 13800110005 A区 1号"), rows(page));
		assertEquals(Arrays.asList("甲 13800110005 A区 1号"), back(page));
	}

	@Test
	public void chosenAddressReachesConfirmOrder1() {
		addresses("13800110006", "甲", "A区", "乙", "B区");
		// Fetches the seeded addresses directly to learn their ids; index 0 is the later-saved
		// one, as makeAnAddressTheDefault shows.
		JsonArray list0 = JsonParser.parseString(post(Constants.GET_ADDRESS_LIST, "{\"open_id\":\"" + AppConstValues.open_id
				+ "\",\"page_index\":1,\"page_size\":10}")).getAsJsonObject().getAsJsonArray("data");
		int preset = list0.get(0).getAsJsonObject().get("useradd_id").getAsInt();
		int chosen = list0.get(1).getAsJsonObject().get("useradd_id").getAsInt();
		// Makes the first-listed address the default on the server directly, then clears the
		// chosen id so that ConfirmOrderActivity has to load the default itself.
		post(Constants.EDIT_MYADDRESS, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"useradd_id\":" + preset + ",\"addrdefault\":1}");
		AppConstValues.SEL_USER_ADDRESS_ID = -1;
		Intent intent = new Intent(app(), ConfirmOrderActivity.class).putExtra("classname", "project").putExtra("items_id", 1);
		ActivityController<ConfirmOrderActivity> confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup();
		idle();
		TextView name = confirm.get().findViewById(R.id.username_tx);
		// Loading the default writes its id into SEL_USER_ADDRESS_ID and shows its name.
		waitUntil(() -> AppConstValues.SEL_USER_ADDRESS_ID == preset);
		assertEquals("乙", name.getText().toString());
		confirm.get().findViewById(R.id.user_info_layout).performClick();
		SelAddressActivity sel = next(confirm.get(), SelAddressActivity.class);
		ListView list = sel.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null && adapter(list).getCount() == 2);
		// Picking row 1 closes SelAddressActivity and writes the chosen id and that address's
		// coordinates into AppConstValues, which is how the choice reaches the order page.
		row(list, 1).findViewById(R.id.item_layout).performClick();
		assertTrue(sel.isFinishing());
		assertEquals(chosen, AppConstValues.SEL_USER_ADDRESS_ID);
		assertEquals(30.27, AppConstValues.LATITUDE, 1e-9);
		assertEquals(120.15, AppConstValues.LONGITUDE, 1e-9);
		// After a resume the order page shows the chosen name, with the area and detail joined
		// without a space.
		confirm.pause().resume();
		assertEquals("甲", name.getText().toString());
		assertEquals("A区1号", ((TextView) confirm.get().findViewById(R.id.address_tx)).getText().toString());
	}

	@Test
	public void addressSavedFromTheOrderPageClosesWhenADefaultExists() {
		addresses("13800110007");
		Intent intent = new Intent(app(), ConfirmOrderActivity.class).putExtra("classname", "project").putExtra("items_id", 1);
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
		idle();
		// Waits for the order page's own request to finish while the user still has no address,
		// and only then saves a default on the server.
		settle();
		// meanwhile a default address was saved on another phone
		int preset = JsonParser.parseString(post(Constants.DO_SAVE_MYADDRESS, "{\"open_id\":\"" + AppConstValues.open_id
				+ "\",\"name\":\"甲\",\"mobile\":\"13800110007\",\"area_code\":\"A区\",\"detaddress\":\"1号\",\"latitude\":30.27,"
				+ "\"longitude\":120.15,\"addrdefault\":1}")).getAsJsonObject().getAsJsonObject("data").get("useradd_id").getAsInt();
		// The page found no address when it loaded, so tapping the user block opens the add screen
		// rather than the address choice.
		confirm.findViewById(R.id.user_info_layout).performClick();
		AddAddressActivity add = next(confirm, AddAddressActivity.class);
		type(add, R.id.name_tx, "乙");
		pickPoi(add, "武林");
		type(add, R.id.detailed_address, "3幢201");
		save(add, null);
		waitUntil(add::isFinishing);
		// After the save, the chosen id is the default that was saved in the meantime, not the
		// address just added.
		assertEquals(preset, AppConstValues.SEL_USER_ADDRESS_ID);
	}

	@Test
	public void emptyFirstPageShowsTheEmptyPage() {
		View page = addresses("13800110009", "甲", "A区");
		// Makes only the next list request answer with an empty first page, while the server still
		// holds one address.
		server.answerNext("myaddress/getList", "{\"errcode\":0,\"errmsg\":\"成功\",\"total\":0,\"data\":[]}");
		main.pause().resume();
		settle();
		// An empty first page replaces the rows with the empty page.
		waitUntil(() -> page.findViewById(R.id.unknown_page).isShown());
		assertTrue(rows(page).isEmpty());
	}

	@Test
	public void emptyFirstPageEmptiesTheChoice() {
		addresses("13800110010", "甲", "A区", "乙", "B区");
		// Opens the choice screen directly and waits until it lists both seeded addresses.
		ActivityController<SelAddressActivity> sel = Robolectric.buildActivity(SelAddressActivity.class).setup();
		ListView list = sel.get().findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null && adapter(list).getCount() == 2);
		// Lets frames draw so that texts reads the views after layout.
		frames();
		assertTrue(texts(list).contains("甲"));
		server.answerNext("myaddress/getList", "{\"errcode\":0,\"errmsg\":\"成功\",\"total\":0,\"data\":[]}");
		sel.pause().resume();
		settle();
		frames();
		// After an empty first page, the choice list no longer shows the earlier rows.
		assertFalse(texts(list).contains("甲"));
	}

	/** Lets the screen draw its next frames. */
	private static void frames() {
		// Advances the main looper clock by 100 ms and runs whatever falls due in that time, so
		// delayed view updates take place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void unreadableAnswersLeaveTheListStanding() {
		View page = addresses("13800110011", "甲", "A区");
		// A blank answer to the delete must leave the row in place.
		server.answerNext("myaddress/doDetMyaddress", "");
		row(page.findViewById(R.id.listview), 0).findViewById(R.id.item_right).performClick();
		settle();
		assertEquals(Arrays.asList("甲 13800110011 A区 1号"), rows(page));
		// A blank answer to the list request ends with the empty page shown.
		server.answerNext("myaddress/getList", "");
		main.pause().resume();
		settle();
		assertTrue(page.findViewById(R.id.unknown_page).isShown());
	}
}
