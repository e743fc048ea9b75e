/*
 * Drives CmgameGamePayInterface's static entry points while the Megjb shadow records each native
 * callback as a string, and GameInterface's static fields choose music and billing outcomes. A
 * test opens a dialog through the interface and drives it with press or cancel, which idle the
 * main looper so any work posted by the click runs. It then compares the recorded callbacks in
 * order with expectCalls, which clears them for the next step. Setup resets every shared static so
 * each test starts from the same state.
 */
package megjb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import cn.cmgame.billing.api.GameInterface;
import com.hh.miaomiaofeixing.CmgameGamePayInterface;
import com.hh.miaomiaofeixing.MiaoMiaoFeiXing;
import com.hh.miaomiaofeixing.MiaoMiaoFeiXingTest;
import java.security.Permission;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Drives CmgameGamePayInterface as the native game calls it; placed outside the instrumented package for System.exit. */
@RunWith(RobolectricTestRunner.class)
public class CmgameGamePayInterfaceTest {
	/**
	 * Kept so tests can check whether a confirmed exit finished the activity.
	 */
	MiaoMiaoFeiXing activity;

	@Before
	public void start() {
		activity = MiaoMiaoFeiXingTest.start();
		Megjb.calls.clear();
		Arrays.fill(Megjb.items, 0);
		// 2 makes every purchase fail unless a test changes it.
		GameInterface.billingResult = 2;
		GameInterface.musicEnabled = true;
		// Cleared so tests can see getFlag(0) and buy set it.
		CmgameGamePayInterface.isinit = false;
	}

	/**
	 * Returns the latest dialog shown, even one already dismissed, which is why the shopDlg(0)
	 * check resets first.
	 */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void cancel() {
		dialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Compares the whole ordered list, so an extra or missing callback fails; expectCalls() with
	 * no arguments asserts none happened.
	 */
	static void expectCalls(String... calls) {
		assertEquals(Arrays.asList(calls), Megjb.calls);
		Megjb.calls.clear();
	}

	@Test
	public void getFlag0InitializesBillingAndReportsMusic() {
		// Music on gives 1 and off gives 0; an unknown flag such as 4 gives -1.
		assertEquals(1, CmgameGamePayInterface.getFlag(0));
		assertTrue(CmgameGamePayInterface.isinit);
		GameInterface.musicEnabled = false;
		assertEquals(0, CmgameGamePayInterface.getFlag(0));
		assertEquals(-1, CmgameGamePayInterface.getFlag(4));
	}

	@Test
	public void getFlag1ShowsMoreGames() {
		assertEquals(2, CmgameGamePayInterface.getFlag(1));
		assertTrue(dialog().isShowing());
	}

	@Test
	public void getFlag2ExitsOnlyWhenConfirmed() {
		CmgameGamePayInterface.getFlag(2);
		press(DialogInterface.BUTTON_NEGATIVE);
		expectCalls();
		assertFalse(activity.isFinishing());
		CmgameGamePayInterface.getFlag(2);
		// Turns System.exit into a SecurityException so the test JVM survives; checkPermission
		// allows everything else, including the reset in finally.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			press(DialogInterface.BUTTON_POSITIVE);
			// Reached only if confirming did not call System.exit.
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// quitGame is recorded and the activity finishes before exit is attempted.
		expectCalls("quitGame");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void getFlag3AsksToActivate() {
		assertEquals(2, CmgameGamePayInterface.getFlag(3));
		assertEquals("激活", shadowOf(dialog()).getTitle());
		assertEquals("游戏需要激活，是否激活游戏？", shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_NEGATIVE);
		expectCalls();
		CmgameGamePayInterface.getFlag(3);
		// Confirming bills code 001; with result 2 this gives the failure toast, buyStatus with
		// rst 2, then relifeCancel.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		expectCalls("buyStatus 2 001 2", "relifeCancel");
	}

	@Test
	public void buyReportsEachResult() {
		// Result 1 is a paid purchase; items[2]=3 and daojuKind=2 make the follow-up item dialog
		// report three ice items.
		GameInterface.billingResult = 1;
		Megjb.items[2] = 3;
		CmgameGamePayInterface.daojuKind = 2;
		CmgameGamePayInterface.buy("005", 0);
		assertTrue(CmgameGamePayInterface.isinit);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		expectCalls("buyStatus 2 005 1");
		assertEquals("目前拥有3个冰击道具，是否增加时间？", shadowOf(dialog()).getMessage());
		// Result 3, a cancellation, is reported as rst 0, unlike failure, which keeps 2, and it is
		// followed by relifeCancel.
		GameInterface.billingResult = 3;
		CmgameGamePayInterface.buy("005", 0);
		assertEquals("取消购买", ShadowToast.getTextOfLatestToast());
		expectCalls("buyStatus 2 005 0", "relifeCancel");
	}

	@Test
	public void shopBuysEachItemByItsCode() {
		CmgameGamePayInterface.shop();
		assertEquals("购买道具", shadowOf(dialog()).getTitle());
		assertEquals(12, shadowOf(dialog()).getItems().length);
		for (int i = 0; i < 12; i++) {
			CmgameGamePayInterface.shop();
			shadowOf(dialog()).clickOnItem(i);
			// Item i bills code i+1 padded to three digits, so index 11 bills 012.
			expectCalls(String.format("buyStatus 2 %03d 2", i + 1), "relifeCancel");
		}
		// Both the negative button and cancelling the shop call relifeCancel once.
		CmgameGamePayInterface.shop();
		press(DialogInterface.BUTTON_NEGATIVE);
		CmgameGamePayInterface.shop();
		cancel();
		expectCalls("relifeCancel", "relifeCancel");
	}

	@Test
	public void shopDlgUsesAnItemOrOffersTheShop() {
		Megjb.items[1] = 2;
		CmgameGamePayInterface.shopDlg(1);
		assertEquals("道具使用", shadowOf(dialog()).getTitle());
		assertEquals("目前拥有2个继续游戏道具，是否继续游戏？", shadowOf(dialog()).getMessage());
		// With two continue items, confirming calls relifeOk with kind 1.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("道具使用成功", ShadowToast.getTextOfLatestToast());
		expectCalls("relifeOk 1");
		CmgameGamePayInterface.shopDlg(2);
		assertEquals("目前拥有0个冰击道具，是否增加时间？", shadowOf(dialog()).getMessage());
		// With no ice items, confirming shows a shortage dialog, and its positive button opens the
		// shop without a callback.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("冰击道具不足！", shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("购买道具", shadowOf(dialog()).getTitle());
		CmgameGamePayInterface.shopDlg(1);
		// The neutral button opens the shop directly.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("购买道具", shadowOf(dialog()).getTitle());
		CmgameGamePayInterface.shopDlg(2);
		press(DialogInterface.BUTTON_POSITIVE);
		press(DialogInterface.BUTTON_NEGATIVE);
		expectCalls("relifeCancel");
		// Refusing or cancelling either dialog ends in relifeCancel each time.
		CmgameGamePayInterface.shopDlg(1);
		press(DialogInterface.BUTTON_NEGATIVE);
		CmgameGamePayInterface.shopDlg(2);
		cancel();
		CmgameGamePayInterface.shopDlg(2);
		press(DialogInterface.BUTTON_POSITIVE);
		cancel();
		expectCalls("relifeCancel", "relifeCancel", "relifeCancel");
		// Clears earlier dialogs so a null result proves shopDlg(0) showed nothing.
		ShadowAlertDialog.reset();
		CmgameGamePayInterface.shopDlg(0);
		assertNull(dialog());
	}

	@Test
	public void cLogLogsAtErrorLevel() {
		// C_Log(7) writes wcj7 at error level with an empty tag.
		CmgameGamePayInterface.C_Log(7);
		ShadowLog.LogItem last = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
		assertEquals(Log.ERROR, last.type);
		assertEquals("", last.tag);
		assertEquals("wcj7", last.msg);
	}
}
