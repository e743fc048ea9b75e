/*
 * Stand-in for the carrier's game billing SDK, which can't be had here. It shows plain dialogs for
 * its more-games page and exit confirmation, and answers every purchase with billingResult:
 * 2 (failed, unpaid) unless a test sets it.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;

public class GameInterface {
	public static boolean musicEnabled=true;
	/** 1 paid, 2 failed, 3 cancelled. */
	public static int billingResult=2;

	public interface GameExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity){
	}

	public static boolean isMusicEnabled(){
		return musicEnabled;
	}

	public static void viewMoreGames(Activity activity){
		new AlertDialog.Builder(activity).setTitle("更多游戏").setPositiveButton("关闭", null).show();
	}

	public static void exit(Activity activity, final GameExitCallback callback){
		new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏？")
		.setPositiveButton("退出", (dialog, which) -> callback.onConfirmExit())
		.setNegativeButton("取消", (dialog, which) -> callback.onCancelExit()).show();
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback){
		callback.onResult(billingResult, billingIndex, null);
	}
}
