/*
 * Loads cities from a raw XML resource, sorts them by pinyin and flattens them into rows, where a
 * String is a letter header and a City is selectable. The search box rebuilds rows on every edit,
 * and the letter bar maps a touch height to a letter and jumps to that header in the current rows.
 * cityList, rows and letters are shared by the adapter, the filter and the bar, so setRows runs
 * only after the adapter exists.
 */
package cn.sylavik.zhizule.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.models.City;
import cn.sylavik.zhizule.scott.xml.parser.PullCityParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市：raw/city 的城市按拼音首字母分组，右侧字母索引，输入城市名或拼音筛选。
 * 选中的城市写入 AppConstValues.current_gps_city 后关闭。
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout title_lift_layout;
	private EditText search_ed;
	private ListView listView;
	/**
	 * Centered overlay that shows the letter being touched.
	 */
	private TextView tv;

	/** 全部城市，按拼音排序 */
	private List<City> cityList = new ArrayList<City>();
	/** 列表行：String 为字母标题，City 为城市 */
	private ArrayList<Object> rows = new ArrayList<Object>();
	/** 索引栏的字母 */
	private ArrayList<String> letters = new ArrayList<String>();
	private CityAdapter adapter;
	/** 当前城市，由调用者传入，可为空 */
	private String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selelctcity_activity);
		// Read once; a missing extra keeps the empty string, which hides the current-city section.
		if (getIntent().getStringExtra("city") != null) {
			city = getIntent().getStringExtra("city");
		}
		findViews();
		initDate();
	}

	private void findViews() {
		title_lift_layout = (RelativeLayout) findViewById(R.id.title_lift_layout);
		search_ed = (EditText) findViewById(R.id.search_ed);
		listView = (ListView) findViewById(R.id.listView);
		tv = (TextView) findViewById(R.id.tv);
		title_lift_layout.setOnClickListener(this);
		search_ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Lowercased so pinyin matching ignores case; Chinese characters are unaffected.
				setRows(s.toString().trim().toLowerCase());
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object row = rows.get(position);
				// The current-city row is a City as well, so tapping it writes the city that was
				// passed in.
				if (row instanceof City) {
					AppConstValues.current_gps_city = ((City) row).getName();
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_lift_layout:
			finish();
			break;
		}
	}

	private void initDate() {
		try {
			InputStream is = getResources().openRawResource(R.raw.city);
			// If parsing throws, cityList keeps the empty list from its field and the screen shows
			// no cities.
			cityList = new PullCityParser().parse(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(cityList, new Comparator<City>() {

			@Override
			public int compare(City c1, City c2) {
				// Lowercased on both sides so case does not split groups; setRows relies on this
				// order to emit each header once.
				return c1.getPinyin().toLowerCase().compareTo(c2.getPinyin().toLowerCase());
			}
		});
		for (City c : cityList) {
			// letters keeps first-seen order, so the bar follows the sorted list.
			String letter = getLetter(c);
			if (!letters.contains(letter)) {
				letters.add(letter);
			}
		}
		adapter = new CityAdapter();
		listView.setAdapter(adapter);
		setRows("");
		initLetterBar();
	}

	private String getLetter(City c) {
		// Empty pinyin, or a first character outside A-Z after uppercasing, gives "#"; e.g. "xian"
		// gives "X" and "2abc" gives "#".
		String letter = c.getPinyin().length() > 0 ? c.getPinyin().substring(0, 1).toUpperCase() : "#";
		return letter.matches("[A-Z]") ? letter : "#";
	}

	/** 按关键字（城市名或拼音）重建列表，空关键字显示全部 */
	private void setRows(String key) {
		rows.clear();
		// The current-city section appears only on the unfiltered list and only when a city was
		// passed in.
		if (key.length() == 0 && city.length() > 0) {
			rows.add("当前城市");
			City current = new City();
			current.setName(city);
			rows.add(current);
		}
		String letter = null;
		for (City c : cityList) {
			// A city is kept if its name contains key or its lowercased pinyin starts with key;
			// e.g. key "sh" keeps pinyin "shanghai" but drops "yushu".
			if (key.length() > 0 && !c.getName().contains(key) && !c.getPinyin().toLowerCase().startsWith(key)) {
				continue;
			}
			// A header is added whenever the letter changes, which gives one header per letter
			// only because cityList is sorted.
			if (!getLetter(c).equals(letter)) {
				letter = getLetter(c);
				rows.add(letter);
			}
			rows.add(c);
		}
		// The adapter reads rows directly, so it must be notified after every rebuild.
		adapter.notifyDataSetChanged();
	}

	/** 右侧字母索引：按住或滑过字母，列表跳到该字母，中间显示所按字母 */
	private void initLetterBar() {
		final LinearLayout letterBar = new LinearLayout(mContext);
		letterBar.setOrientation(LinearLayout.VERTICAL);
		for (String letter : letters) {
			TextView letterTv = new TextView(mContext);
			letterTv.setText(letter);
			letterTv.setTextColor(Color.parseColor("#2CAECD"));
			letterTv.setGravity(Gravity.CENTER);
			letterTv.setPadding(12, 0, 12, 0);
			// Height 0 with weight 1 splits the bar equally among letters, which the touch math
			// below assumes.
			letterBar.addView(letterTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1));
		}
		letterBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting or cancelling hides the overlay; the bar consumes every touch.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					tv.setVisibility(View.GONE);
					return true;
				}
				// Example: 20 letters on a 1000 px bar and a touch at y=430 give 430/1000*20 =
				// 8.6, so index 8; dragging above or below the bar gives an index out of range,
				// which is ignored.
				int index = (int) (event.getY() / letterBar.getHeight() * letters.size());
				if (index >= 0 && index < letters.size()) {
					String letter = letters.get(index);
					tv.setText(letter);
					tv.setVisibility(View.VISIBLE);
					// Searches the current, possibly filtered rows; a letter with no visible
					// cities leaves the list where it is.
					int position = rows.indexOf(letter);
					if (position >= 0) {
						listView.setSelection(position);
					}
				}
				return true;
			}
		});
		((FrameLayout) listView.getParent()).addView(letterBar, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/**
	 * Two view types keep header rows (index layout) and city rows (item layout) from being
	 * recycled into each other, and header rows are not clickable.
	 */
	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return rows.get(position) instanceof City ? 1 : 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return rows.get(position) instanceof City;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Object row = rows.get(position);
			if (row instanceof City) {
				// A recycled view always has this row's type, so it already has the right layout.
				if (view == null) {
					view = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
				}
				((TextView) view.findViewById(R.id.itemTv)).setText(((City) row).getName());
			} else {
				if (view == null) {
					view = LayoutInflater.from(mContext).inflate(R.layout.index, parent, false);
				}
				((TextView) view.findViewById(R.id.indexTv)).setText((String) row);
			}
			return view;
		}
	}
}
