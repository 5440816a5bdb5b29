/*
 * Runs CommentListAct against a local API server shared by the class, opening it as a logged-in
 * flow would: the user goes into App and the same user code goes into the Intent. The logout after
 * each test clears App's user, so a login from one test does not carry into the next. Waits reuse
 * MovieDetailActTest's polling helpers.
 */
package com.velvinia.news.mobile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvinia.news.mobile.R;
import com.velvinia.news.mobile.dao.User;
import com.velvinia.news.mobile.pull_refresh_library.PullToRefreshListView;

import stub.server.ApiServer;

/**
 * CommentListAct ("我的影评") as LoginAct opens it, against the API stand-in: the refusal when logged
 * out, the user's comments, and the no-comments state.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListActTest {

	/**
	 * Started once before the class and stopped after it.
	 */
	static ApiServer server;

	@BeforeClass
	public static void up() throws Exception {
		server = ApiServer.start();
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	@After
	public void logout() {
		App.getInstance().setUser(null);
	}

	/**
	 * With null, no user is set and the extra is null; the activity answers with a toast and
	 * finishes. The comment count extra is always 0.
	 */
	static CommentListAct open(String usercode) {
		if (usercode != null) {
			User user = new User();
			user.setUsercode(usercode);
			App.getInstance().setUser(user);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListAct.class).putExtra("usercode", usercode)
				.putExtra("commentcount", 0);
		return Robolectric.buildActivity(CommentListAct.class, intent).setup().get();
	}

	@Test
	public void refusedWhenLoggedOut() {
		CommentListAct a = open(null);
		assertEquals("请先登录后，再查看", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void listsTheUsersCommentsWithTheMovieName() {
		CommentListAct a = open("100001");
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.reLvwComment)).getRefreshableView();
		// The list loads asynchronously; this user code is expected to return two rows. Data rows
		// start after the header views, so the first comment row is built at
		// getHeaderViewsCount().
		assertTrue(MovieDetailActTest.await(() -> MovieDetailActTest.rows(list) == 2));
		assertEquals("我的影评", ((TextView) a.findViewById(R.id.tvwNaviTitle)).getText().toString());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("《星河彼岸》", ((TextView) row.findViewById(R.id.tvwMovieName)).getText().toString());
		assertEquals("结尾那段回声让我哭了。", ((TextView) row.findViewById(R.id.content)).getText().toString());
		// Only the suffix of the time text is fixed here.
		assertTrue(((TextView) row.findViewById(R.id.ctime)).getText().toString().endsWith(" 评论"));
		assertEquals(View.GONE, a.findViewById(R.id.ileLoading).getVisibility());
	}

	@Test
	public void noCommentsState() {
		// A user code with no comments shows the error panel as the empty state, and the panel is
		// disabled.
		CommentListAct a = open("100999");
		View error = a.findViewById(R.id.ileNetError);
		assertTrue(MovieDetailActTest.await(() -> error.getVisibility() == View.VISIBLE));
		assertEquals("还没有评论", ((TextView) a.findViewById(R.id.tvwNetErrorNotice)).getText().toString());
		assertEquals("你还没有发表过影评哦~", ((TextView) a.findViewById(R.id.tvwNetErrorDesc)).getText().toString());
		assertEquals(false, error.isEnabled());
	}
}
