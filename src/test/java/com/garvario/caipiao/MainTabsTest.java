/*
 * Checks MainActivity's bottom tabs by clicking their views and then looking up the fragment shown
 * under tags "tid1" to "tid4" through tab. When signed out, each click on a guarded tab is
 * expected to start LoginActivity. When SignIn has run first, each tab is expected to show its
 * fragment, and the Me tab's tiles are followed to the activities they start.
 */
package com.garvario.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.garvario.guangguang.LoginActivity;
import com.garvario.guangguang.fragment.my.setup.AttentionFragment;

import standin.AppTestRunner;
import xyz.belnenix.cloudpos.p.activitys.GeneralSubActivity;
import xyz.belnenix.cloudpos.p.activitys.MyOrdersActivity;
import xyz.belnenix.cloudpos.p.fragment.HomePageFragment;
import xyz.belnenix.cloudpos.p.fragment.LifeServiceFragment;
import xyz.belnenix.cloudpos.p.fragment.MsgListFragment;
import xyz.belnenix.cloudpos.p.fragment.MyStrollFragment;

/** MainActivity's four bottom tabs: home for everyone, the other three for a signed-in user. */
@RunWith(AppTestRunner.class)
public class MainTabsTest {

	@Test
	public void signedOutUserIsSentToLoginFromGuardedTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(tab(main, "tid1") instanceof HomePageFragment);
		int[] guarded = { R.id.tv_attention, R.id.tv_life_service, R.id.tv_my };
		for (int id : guarded) {
			// getNextStartedActivity takes the intent off the queue, so each pass of the loop
			// reads the start caused by its own click.
			main.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void signedInUserOpensEachTab() throws Exception {
		// Sign-in runs before MainActivity is built, so the tabs are clicked with a stored login
		// token already present.
		SignIn.asSeedUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_attention).performClick();
		assertTrue(tab(main, "tid2") instanceof AttentionFragment);
		main.findViewById(R.id.tv_life_service).performClick();
		assertTrue(tab(main, "tid3") instanceof LifeServiceFragment);
		main.findViewById(R.id.tv_my).performClick();
		Fragment me = tab(main, "tid4");
		assertTrue(me instanceof MyStrollFragment);
		// the Me tab's 订单 and 消息 tiles open the life and store orders and the messages
		me.getView().findViewById(R.id.ll_dingdan).performClick();
		assertEquals(MyOrdersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		me.getView().findViewById(R.id.tv_message).performClick();
		Intent messages = shadowOf(main).getNextStartedActivity();
		assertEquals(GeneralSubActivity.class.getName(), messages.getComponent().getClassName());
		// GeneralSubActivity is told which fragment to host by class name, in the "key_class"
		// extra.
		assertEquals(MsgListFragment.class.getName(), messages.getStringExtra("key_class"));
		main.findViewById(R.id.tv_homepage).performClick();
		assertTrue(tab(main, "tid1") instanceof HomePageFragment);
	}

	private static Fragment tab(MainActivity main, String tag) {
		// Clicks commit fragment transactions asynchronously, and executing them here lets the
		// lookup see the tab just chosen. A fragment counts as shown only when it is added, not
		// detached, and has a view.
		main.getSupportFragmentManager().executePendingTransactions();
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag + " shown", f != null && f.isAdded() && !f.isDetached() && f.getView() != null);
		return f;
	}
}
