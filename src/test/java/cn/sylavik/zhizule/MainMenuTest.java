package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import java.lang.reflect.Field;

import org.junit.Test;

import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.SettingActivity;
import cn.sylavik.zhizule.fragments.ADailyReadingFragment;
import cn.sylavik.zhizule.fragments.DiscountCouponFragment;
import cn.sylavik.zhizule.fragments.IndexFragment;
import cn.sylavik.zhizule.fragments.MoneyFragment;
import cn.sylavik.zhizule.fragments.MyAddressFragment;
import cn.sylavik.zhizule.fragments.MyCollectFragment;
import cn.sylavik.zhizule.fragments.MyOrderFragment;

public class MainMenuTest extends AppTestCase {

	@Test
	public void eachMenuEntryOpensItsScreen() {
		MainActivity main = startApp();
		int[] entries = { R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7,
				R.id.layout1 };
		Class<?>[] screens = { MyOrderFragment.class, MoneyFragment.class, DiscountCouponFragment.class,
				MyAddressFragment.class, MyCollectFragment.class, ADailyReadingFragment.class, IndexFragment.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			idle();
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.page_layout);
			assertEquals(screens[i], shown.getClass());
			assertTrue(shown.isVisible());
		}
		main.findViewById(R.id.setting_layout).performClick();
		next(main, SettingActivity.class);
	}

	@Test
	public void everyShippedResourceHasItsRJavaId() throws Exception {
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			if (type == R.styleable.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				int shipped = app().getResources().getIdentifier(field.getName(), type.getSimpleName(),
						app().getPackageName());
				if (shipped != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), shipped);
					checked++;
				}
			}
		}
		assertTrue(checked > 500);
	}
}
