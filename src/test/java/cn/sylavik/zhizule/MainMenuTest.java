/*
 * Robolectric tests of the main menu and of the generated resource ids. The first test taps each
 * menu entry twice and checks which fragment fills page_layout. It then checks that a drag across
 * the home map leaves the sliding menu where it was, and that leaving home right away still lets
 * settings open. The second test compares every R field with the id the packaged resources give
 * for the same type and name.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;

import cn.sylavik.zhizule.activity.LoginActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.SettingActivity;
import cn.sylavik.zhizule.fragments.ADailyReadingFragment;
import cn.sylavik.zhizule.fragments.DiscountCouponFragment;
import cn.sylavik.zhizule.fragments.IndexFragment;
import cn.sylavik.zhizule.fragments.MoneyFragment;
import cn.sylavik.zhizule.fragments.MyAddressFragment;
import cn.sylavik.zhizule.fragments.MyCollectFragment;
import cn.sylavik.zhizule.fragments.MyOrderFragment;
import cn.sylavik.zhizule.views.SlidingMenu;

public class MainMenuTest extends AppTestCase {

	@Test
	public void eachMenuEntryOpensItsScreen() {
		MainActivity main = startApp();
		// logged out, the menu head opens the login
		main.findViewById(R.id.name_tx).performClick();
		next(main, LoginActivity.class);

		// entries and screens pair up by index; layout1 is last, so the loop ends on home, whose
		// map the drag below needs.
		int[] entries = { R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7,
				R.id.layout1 };
		Class<?>[] screens = { MyOrderFragment.class, MoneyFragment.class, DiscountCouponFragment.class,
				MyAddressFragment.class, MyCollectFragment.class, ADailyReadingFragment.class, IndexFragment.class };
		for (int i = 0; i < entries.length; i++) {
			// an entry tapped twice keeps its page
			main.findViewById(entries[i]).performClick();
			idle();
			main.findViewById(entries[i]).performClick();
			idle();
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.page_layout);
			assertEquals(screens[i], shown.getClass());
			assertTrue(shown.isVisible());
		}
		// a drag on the home map is the map's, not the menu's
		SlidingMenu menu = (SlidingMenu) main.findViewById(R.id.id_menu);
		View map = main.findViewById(R.id.test_layout);
		int[] at = new int[2];
		map.getLocationInWindow(at);
		int scroll = menu.getScrollX();
		// The touch starts 20 px inside the map's left edge at its middle height, then moves 100
		// px and 200 px right.
		float x = at[0] + 20, y = at[1] + map.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 100, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + 200, y, 0));
		// The scroll is checked before ACTION_UP, while the drag is still in progress.
		assertEquals(scroll, menu.getScrollX());
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 200, y, 0));

		// home left at once, before its map shows (500 ms after resuming)
		main.findViewById(R.id.layout6).performClick();
		// One second of looper time lets the delayed map step run after home has already been
		// replaced.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		main.findViewById(R.id.setting_layout).performClick();
		next(main, SettingActivity.class);
	}

	@Test
	public void everyShippedResourceHasItsRJavaId() throws Exception {
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			// styleable fields are attribute arrays and indexes, not resource ids, so they are
			// skipped.
			if (type == R.styleable.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				int shipped = app().getResources().getIdentifier(field.getName(), type.getSimpleName(),
						app().getPackageName());
				// getIdentifier returns 0 for a name the package doesn't ship, so such fields are
				// not compared.
				if (shipped != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), shipped);
					checked++;
				}
			}
		}
		// More than 500 matches show that the lookups found real resources instead of skipping
		// nearly everything.
		assertTrue(checked > 500);
	}
}
