package com.ixlenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlenor.Activity.BuyInfoActivity;
import com.ixlenor.Activity.InfoActivity;
import com.ixlenor.Activity.MainActivity;
import com.ixlenor.Activity.UpdateActivity;
import com.ixlenor.animation.ClipInfo;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.Utils;
import com.ixlenor.billing.BillingManager;
import com.selectsoft.talkypathdfree.R;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.a_2;
import net.robotmedia.billing.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop, buying through the billing stand-in, the rows' lock states and the billing routing. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Test
	public void unpaidPurchaseKeepsTheItemLockedPaidOneUnlocksItsTalkGroup() {
		MainActivity main = Host.start();
		main.findViewById(R.id.info).performClick();
		Activity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		info.findViewById(R.id.info_update).performClick();
		UpdateActivity shop = Robolectric.buildActivity(UpdateActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		ListView list = shop.findViewById(R.id.update_content_list);
		// Eight rows, one for each talk entry, so row n opens entry n.
		assertEquals(8, list.getCount());
		assertTrue(locked(list, 3));
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent page = shadowOf(shop).getNextStartedActivity();
		BuyInfoActivity buy = Robolectric.buildActivity(BuyInfoActivity.class, page).setup().get();
		// Row 3 shows entry 3. Its path is the title, and its duration is the price shown after
		// "$".
		ClipInfo item = (ClipInfo) TalkLoader.talkEntries.get(3);
		assertEquals(item.path, ((TextView) buy.findViewById(R.id.buy_info_title_name)).getText().toString());
		View buyButton = buy.findViewById(R.id.buy_info_button);
		assertEquals("$" + item.duration, ((TextView) buyButton).getText().toString());
		buyButton.performClick();
		// The first OK, with no purchase result set, leaves the item locked and the buy button
		// visible.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		Host.idle(100);
		assertFalse(GameSave.achievement3);
		assertEquals(View.VISIBLE, buyButton.getVisibility());
		a_2.setPurchaseResult(true);
		// Cleared so that the paid purchase must add group 2 to a list that is null.
		GameSave.unlockedIds = null; // "All" switched off in the text settings
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		Host.idle(100);
		assertTrue(GameSave.achievement3);
		// Item n unlocks talk group n - 1, so item 3 gives group 2.
		assertTrue(GameSave.unlockedIds.contains((byte) 2));
		assertEquals(View.INVISIBLE, buyButton.getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		buy.findViewById(R.id.buy_info_done).performClick();
		// Returns the buy page's result to the shop as Android would. Only after that does row 3
		// redraw as unlocked.
		shadowOf(shop).receiveResult(page, shadowOf(buy).getResultCode(), null);
		Host.idle(10);
		assertFalse(locked(list, 3));
	}

	@Test
	public void rowsShowTheSavedAchievementsAndAnUnlockedItemHasNoBuyButton() {
		Host.start();
		// Set before the shop is built. Row i is locked unless achievement i is set.
		GameSave.achievement1 = true;
		GameSave.achievement6 = true;
		UpdateActivity shop = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		ListView list = shop.findViewById(R.id.update_content_list);
		for (int i : new int[] {1, 2, 4, 5, 6}) {
			assertEquals("row " + i, i != 1 && i != 6, locked(list, i));
		}
		// a recycled row shows its new item's state
		View reused = list.getAdapter().getView(2, list.getChildAt(1), list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.update_item_button).getVisibility());
		list.performItemClick(list.getChildAt(6), 6, 6);
		Activity page = Robolectric.buildActivity(BuyInfoActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		assertEquals(View.INVISIBLE, page.findViewById(R.id.buy_info_button).getVisibility());
		// the paid build sells no ad removal: item 0 is not listed, the first row opens item 1
		Utils.isMuted = true;
		shop = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		list = shop.findViewById(R.id.update_content_list);
		assertEquals(7, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		page = Robolectric.buildActivity(BuyInfoActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		assertEquals(((ClipInfo) TalkLoader.talkEntries.get(1)).path,
				((TextView) page.findViewById(R.id.buy_info_title_name)).getText().toString());
	}

	@Test
	public void purchaseStatesOutsideAPurchaseReachTheMainScreenOnlyWhenPaid() {
		MainActivity main = Host.start();
		View ads = main.findViewById(R.id.adlayout);
		BillingManager billing = BillingManager.getInstance();
		// A cancelled state and a user-cancelled response change nothing: no achievement, and the
		// ad layout stays visible.
		billing.onPurchaseStateChanged(Utils.itemNames[0], d.CANCELLED);
		billing.onRequestResponse(Utils.itemNames[0], k.RESULT_USER_CANCELED);
		Host.idle(100);
		assertFalse(GameSave.achievement0);
		assertEquals(View.VISIBLE, ads.getVisibility());
		// After the paid state for item 0 and RESULT_OK for item 7, both items are recorded. The
		// ad layout is gone, and item 7 unlocks group 6.
		billing.onPurchaseStateChanged(Utils.itemNames[0], d.PURCHASED);
		billing.onRequestResponse(Utils.itemNames[7], k.RESULT_OK);
		Host.idle(100);
		assertTrue(GameSave.achievement0);
		assertEquals(View.GONE, ads.getVisibility());
		assertTrue(GameSave.achievement7);
		assertTrue(GameSave.unlockedIds.contains((byte) 6));
	}

	/**
	 * The child index is offset by the first visible position. A locked row shows the buy button
	 * and hides imageView1; an unlocked row does the reverse, and both must agree.
	 */
	private static boolean locked(ListView list, int row) {
		View view = list.getChildAt(row - list.getFirstVisiblePosition());
		boolean locked = view.findViewById(R.id.update_item_button).getVisibility() == View.VISIBLE;
		assertEquals(locked, view.findViewById(R.id.imageView1).getVisibility() != View.VISIBLE);
		return locked;
	}
}
