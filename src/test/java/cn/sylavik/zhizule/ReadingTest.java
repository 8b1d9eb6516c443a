/*
 * Covers the daily reading screen opened from layout7 in the side menu: paging through the article
 * list, article details with their latest comments, posting comments, favourites and sharing.
 * articles opens the list and waits for its first adapter, and article then taps a row and waits
 * for the details screen to show a given number of comments. row shifts indexes past header views,
 * so positions count articles only. The expected texts and counts come from the test server's
 * data, which holds 12 articles over pages of 10. One test empties the server's article array
 * under its lock to make a page fail, and then restores it.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.sylavik.zhizule.activity.ADailyReadingDetailsActivity;
import cn.sylavik.zhizule.activity.LoginActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.MoreCommentActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/** Daily reading from the side menu: article list, details, comments, favourite, share. */
public class ReadingTest extends AppTestCase {
	/**
	 * Comments by this user are shown masked, as 138*******01 on the details screen and as
	 * 138****1401 in the full comment list.
	 */
	private static final String PHONE = "13800001401";
	private MainActivity main;

	/** Opens "daily reading" from the menu and waits for the first page. */
	private PullToRefreshListView articles() {
		main = startApp();
		main.findViewById(R.id.layout7).performClick();
		idle();
		PullToRefreshListView list = (PullToRefreshListView) main.getSupportFragmentManager()
				.findFragmentById(R.id.page_layout).getView().findViewById(R.id.listview);
		waitUntil(() -> list.getRefreshableView().getAdapter() != null);
		return list;
	}

	/** Taps the article at row i of the list and waits for its details screen with its comments. */
	private ADailyReadingDetailsActivity article(int i, int comments) {
		ListView rows = articles().getRefreshableView();
		row(rows, i).performClick();
		ADailyReadingDetailsActivity details = opened(main, ADailyReadingDetailsActivity.class);
		waitUntil(() -> comments(details).getChildCount() == comments);
		return details;
	}

	private static View row(ListView list, int i) {
		// Adapter positions include header rows, so i is shifted by getHeaderViewsCount.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static ViewGroup comments(Activity details) {
		return (ViewGroup) details.findViewById(R.id.comment_item_layout);
	}

	private static <T extends Activity> T opened(Activity from, Class<T> cls) {
		// Waits until some activity has been started from `from`, then takes it with next.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	private static void submit(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.reply_tx)).setText(text);
		screen.findViewById(R.id.submit_btn).performClick();
	}

	@Test
	public void articleListPagesThroughAllArticles() {
		PullToRefreshListView list = articles();
		ListView rows = list.getRefreshableView();
		// The first page has 10 articles, and pulling up loads the remaining 2 for 12.
		assertEquals(10, rows.getAdapter().getCount());
		assertEquals(List.of("2024-01-01", "每天泡脚十分钟的好处", "评论 ", "2", "收藏 ", "0"), texts(row(rows, 2)));
		list.pullUp();
		waitUntil(() -> rows.getAdapter().getCount() == 12);
		assertEquals("运动后的足部放松", texts(row(rows, 11)).get(1));
	}

	@Test
	public void pullUpKeepsTheListWhereItWasAndRetriesAFailedPage() {
		PullToRefreshListView list = articles();
		ListView rows = list.getRefreshableView();
		// Reads the server's private articles array; the deep copy keeps the contents to put back.
		JsonArray articles = BookingTest.field(server, "articles"), all = articles.deepCopy();
		// Emptying the array under the server's monitor makes the next page come back empty.
		synchronized (server) {
			while (articles.size() > 0) articles.remove(0); // the server answers "暂无数据" for now
		}
		try {
			list.pullUp();
			waitUntil(() -> !list.isRefreshing());
		} finally {
			synchronized (server) {
				articles.addAll(all);
			}
		}
		// Scrolls down so that a first visible position above 0 can show whether the retried page
		// makes the list jump.
		rows.setSelection(6);
		idle();
		int first = rows.getFirstVisiblePosition();
		assertTrue(first > 0);
		list.pullUp();
		waitUntil(() -> rows.getAdapter().getCount() == 12);
		idle();
		assertEquals(first, rows.getFirstVisiblePosition());
	}

	@Test
	public void articleOpensWithItsTextAndLatestComments() {
		ADailyReadingDetailsActivity details = article(2, 2);
		assertEquals(List.of("每天泡脚十分钟的好处", "2024-01-01", "坚持泡脚可以促进血液循环，帮助睡眠。"),
				List.of(text(details, R.id.title_tx), text(details, R.id.time_tx), text(details, R.id.introduce_tx)));
		assertEquals(List.of("137*******22", "学到了"), comment(comments(details).getChildAt(0)));
	}

	@Test
	public void postedCommentComesFirstInBothCommentLists() {
		loggedIn(PHONE);
		ADailyReadingDetailsActivity details = article(1, 5);
		// Surrounding blanks are trimmed away, and the input field is cleared after sending.
		submit(details, " 很实用 ");
		waitUntil(() -> comments(details).getChildCount() == 6);
		assertEquals(List.of("138*******01", "很实用"), comment(comments(details).getChildAt(0)));
		assertEquals("", text(details, R.id.reply_tx));

		// Article 2 then has 5 + 1 + 6 = 12 comments, more than one page of the full list.
		for (int i = 1; i <= 6; i++) {
			post(Constants.DO_SAVE_COMMENT, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"informa_id\":2,\"content\":\"第" + i + "条\"}");
		}

		// two pages of comments: after 加载更多 a comment sent here still comes first
		details.findViewById(R.id.more_layout).performClick();
		MoreCommentActivity more = next(details, MoreCommentActivity.class);
		ListView rows = (ListView) more.findViewById(R.id.listview);
		waitUntil(() -> "评论(12)".equals(text(more, R.id.title_tx)));
		assertEquals(List.of("138****1401", "第6条"), comment(row(rows, 0)));
		// The footer hint view is private to the list, so it is reached by reflection and tapped
		// to load page two.
		BookingTest.<View>field(rows, "mFooterHintView").performClick();
		// Counts only comment rows, leaving out headers and footers.
		waitUntil(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12);
		submit(more, "再说一句");
		waitUntil(() -> "评论(13)".equals(text(more, R.id.title_tx)));
		assertEquals(List.of("138****1401", "再说一句"), comment(row(rows, 0)));
	}

	@Test
	public void commentListStaysWholeWhileItReloads() {
		loggedIn(PHONE);
		// Posting one comment first gives the list a row that the reload must clear.
		post(Constants.DO_SAVE_COMMENT, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"informa_id\":7,\"content\":\"先说一句\"}");
		MoreCommentActivity more = Robolectric.buildActivity(MoreCommentActivity.class,
				new Intent(app(), MoreCommentActivity.class).putExtra("informa_id", 7)).setup().get();
		ListView rows = (ListView) more.findViewById(R.id.listview);
		waitUntil(() -> "评论(1)".equals(text(more, R.id.title_tx)));
		submit(more, "再说一句");
		waitUntil(() -> "已成功提交评论".equals(ShadowToast.getTextOfLatestToast()));
		// cleared for the reload: the list view is told at once, with no stale row left to lay out
		assertEquals(rows.getAdapter().getCount(), rows.getCount());
		waitUntil(() -> "评论(2)".equals(text(more, R.id.title_tx)));
		assertEquals(List.of("138****1401", "再说一句"), comment(row(rows, 0)));
	}

	@Test
	public void emptyCommentIsRefused() {
		loggedIn(PHONE);
		ADailyReadingDetailsActivity details = article(2, 2);
		// An empty comment starts nothing and raises no toast.
		submit(details, "");
		idle();
		assertNull(shadowOf(details).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		// blanks pass the button but are trimmed away: the server refuses them
		submit(details, "   ");
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(2, comments(details).getChildCount());
	}

	@Test
	public void notLoggedInCommentAndFavouriteLeadToLogin() {
		ADailyReadingDetailsActivity details = article(2, 2);
		submit(details, "好文");
		next(details, LoginActivity.class);
		details.findViewById(R.id.like_ico).performClick();
		next(details, LoginActivity.class);
	}

	@Test
	public void favouriteOnAndOff() {
		loggedIn(PHONE);
		ADailyReadingDetailsActivity details = article(0, 0);
		View like = details.findViewById(R.id.like_ico);
		// The icon's tag holds the favourite state: "0" when off and "1" when on.
		assertEquals("0", like.getTag());
		like.performClick();
		waitUntil(() -> "1".equals(like.getTag()));
		assertEquals("已添加收藏", ShadowToast.getTextOfLatestToast());
		like.performClick();
		waitUntil(() -> "0".equals(like.getTag()));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareRecordsWhatWasShared() throws Exception {
		ADailyReadingDetailsActivity details = article(0, 0);
		details.findViewById(R.id.share_ico).performClick();
		// The share service is fetched by the same descriptor, which gives the record of the last
		// share.
		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		assertSame(details, share.openedFrom);
		assertEquals(AppConstValues.share_content, share.shareContent);
		assertEquals(AppConstValues.share_url, share.platformContents.get(SHARE_MEDIA.WEIXIN).targetUrl);
		// The share panel lists WeChat first, then WeChat moments, then QZone.
		assertEquals(List.of(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE), share.getConfig().platformOrder);
		// WeChat answers a share by starting this screen of the app
		assertTrue(app().getPackageManager().getActivityInfo(
				new ComponentName(app(), "cn.sylavik.zzl.wxapi.WXEntryActivity"), 0).exported);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The masked phone and the text of a comment row. */
	private static List<String> comment(View row) {
		// Returns the phone and content texts in that order.
		return List.of(((TextView) row.findViewById(R.id.phone_tx)).getText().toString(),
				((TextView) row.findViewById(R.id.content_tx)).getText().toString());
	}
}
