/*
 * Connects the game to the GameInterface billing library and to the native side, which gets
 * results through buyStatus, relifeOk, relifeCancel and quitGame. Every dialog and billing call
 * uses MiaoMiaoFeiXing.context and runs on its UI thread, so that activity must exist before any
 * method here runs. A purchase goes from shop's list to buy. buy's callback reports the result,
 * and on success it calls shopDlg again, which reads the item count through getItem. Declining,
 * cancelling or a failed purchase ends the game through relifeCancel. The static isinit flag lets
 * buy initialize the library only if init and getFlag(0) have not run yet.
 */
package com.hh.miaomiaofeixing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

public class CmgameGamePayInterface {
	/**
	 * Set true by init and getFlag(0). buy reads it to decide whether to initialize first. Nothing
	 * in this class sets it back to false.
	 */
	public static boolean isinit=false;
	public static int flag=2;
	/**
	 * Logs "wcj" followed by c at error level, with an empty tag.
	 */
	public static void C_Log(int c){
		Log.e("","wcj"+c);
	}
	/**
	 * Runs one command per code. 0 initializes billing and returns 1 or 0 from the library's music
	 * setting. 1 opens more games, 2 shows the exit prompt, and 3 asks to activate; these three
	 * return 2. Any other code returns -1. The parameter hides the static field of the same name.
	 */
	public static int getFlag(final int flag)
	{
		// 2 is the result for commands that return no value of their own.
		int rtn=2;
		switch(flag)
		{
			case 0:	//初始化并返回音效开关
				GameInterface.initializeApp(MiaoMiaoFeiXing.context);
				isinit=true;
				if(GameInterface.isMusicEnabled()){
					rtn = 1;
				}
				else{
					rtn = 0;
				}
				break;
			case 1:	//更多游戏
				GameInterface.viewMoreGames(MiaoMiaoFeiXing.context);
				break;
			case 2:
				// On confirm, native quitGame runs first, then the activity finishes and
				// System.exit ends the process. On cancel nothing happens and play goes on.
				GameInterface.exit(MiaoMiaoFeiXing.context, new GameInterface.GameExitCallback() {
						public void onConfirmExit() { // 用户选择不再继续游戏
							quitGame();
							MiaoMiaoFeiXing.context.finish();
		        			System.exit(0);
		        		}
	
		        		public void onCancelExit() { // 用户继续游戏
		        			
		        		}
				});
				break;
			case 3:	//激活
				// Dialogs must be built on the UI thread. getFlag returns 2 at once, without
				// waiting for the player's answer.
				MiaoMiaoFeiXing.context.runOnUiThread(new Runnable() {
					public void run() {
						new AlertDialog.Builder(MiaoMiaoFeiXing.context).setTitle("激活")
						.setMessage("游戏需要激活，是否激活游戏？")
						.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// Activation buys code "001" with EnableSms, so
												// isRepeated is false. Shop item 0 buys the same
												// code with EnableOkCancel, so isRepeated is true
												// there.
												buy("001",EnableSms);
											}
										}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int whichButton) {

											}
										}).show();
	
					}
				});
				break;
			default :
				rtn=-1;
				break;
		}
		return rtn;
	}
	/**
	* 游戏初始化
	*/
	public static void init(){
		GameInterface.initializeApp(MiaoMiaoFeiXing.context);
		isinit=true;
	}

	/**
	* 购买接口
	* @param code  00x 计费点对应代码
	*/
	public static void buy(final String code,final int flag){
		// The work is posted to the UI thread, so buy returns before billing starts. The result
		// arrives later in the callback.
		MiaoMiaoFeiXing.context.runOnUiThread(new Runnable() {
			public void run() {

				boolean isRepeated=false;
				// EnableOkCancel (0) gives isRepeated true and EnableSms (1) gives false. Any
				// other flag also leaves it false.
				if(flag==EnableOkCancel){
					isRepeated=true;
				}
				else if(flag==EnableSms)
				{
					isRepeated=false;
				}
				// Initializes lazily so that a purchase still works when neither init nor
				// getFlag(0) has run.
				if(!isinit){
					init();
				}
				GameInterface.doBilling(MiaoMiaoFeiXing.context, true, isRepeated, code, null,
						new GameInterface.IPayCallback() {
					
							public void onResult(int resultCode, String billingIndex, Object obj) {
								String result = null;
								// Code 1 is success and 2 is failure. Every other code counts as a
								// cancel. buyStatus always gets category 2 and then rst 1, 2 or 0
								// to match.
								switch (resultCode) {
								case 1: //购买成功
									result = "购买成功";
									Toast.makeText(MiaoMiaoFeiXing.context, result, Toast.LENGTH_SHORT).show();
									buyStatus(2, code, 1);
									// Reopens the dialog for the last kind so the new items can be
									// used at once. If shopDlg was never called, daojuKind is 0
									// and shopDlg shows nothing.
									shopDlg(daojuKind);
									break;
									
								case 2: //购买失败
									result = "购买失败";
									Toast.makeText(MiaoMiaoFeiXing.context, result, Toast.LENGTH_SHORT).show();
									buyStatus(2, code, 2);
									//游戏逻辑:输掉游戏
									relifeCancel();
									break;
									
								default:
									result = "取消购买";
									Toast.makeText(MiaoMiaoFeiXing.context, result, Toast.LENGTH_SHORT).show();
									buyStatus(2, code, 0);
									//游戏逻辑:输掉游戏
									relifeCancel();
									break;
								}
							}
						});
			}
		});
	}
	/**
	 * Values for buy's flag argument. They choose the isRepeated value passed to doBilling.
	 */
	static final int EnableOkCancel = 0;
	static final int EnableSms = 1;
	/**
	* 购买对话框
	*/
	public static void shop()
	{
		MiaoMiaoFeiXing.context.runOnUiThread(new Runnable() {
			public void run() {
				// List position i buys a zero-padded code for i+1, so item 0 gives "001" and item
				// 9 gives "010". Tapping "取消" or backing out ends the game through relifeCancel.
				new AlertDialog.Builder(MiaoMiaoFeiXing.context).setTitle("购买道具") 
				.setItems(new String[] { "购买1个继续游戏道具","购买11个继续游戏道具","购买24个继续游戏道具","购买52个继续游戏道具","购买70个继续游戏道具","购买90个继续游戏道具","购买128个继续游戏道具","购买170个继续游戏道具","购买216个继续游戏道具","购买285个继续游戏道具","购买400个继续游戏道具","购买630个继续游戏道具" }, new DialogInterface.OnClickListener() {  

				public void onClick(DialogInterface dialog, int item) { 

				switch (item) { 
					case 0: 
						buy("001",EnableOkCancel);
						break; 
					case 1: 
						buy("002",EnableOkCancel);
						break; 
					case 2: 
						buy("003",EnableOkCancel);
						break; 
					case 3: 
						buy("004",EnableOkCancel);
						break;
					case 4: 
						buy("005",EnableOkCancel);
						break;
					case 5: 
						buy("006",EnableOkCancel);
						break; 
					case 6: 
						buy("007",EnableOkCancel);
						break; 
					case 7: 
						buy("008",EnableOkCancel);
						break;
					case 8: 
						buy("009",EnableOkCancel);
						break; 
					case 9: 
						buy("010",EnableOkCancel);
						break; 
					case 10: 
						buy("011",EnableOkCancel);
						break; 
					case 11:
						buy("012",EnableOkCancel);
						break; 
					// Cannot be reached from the twelve-entry list. It only guards positions
					// outside 0–11.
					default: 
						break; 
				} 
				} 
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {  

				public void onClick(DialogInterface dialog, int whichButton) { 
					relifeCancel();
				} 

				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						relifeCancel();
					}
				}).show(); 
			}
		});
	}
	/**
	 * Kind of the last item dialog: 1 for continue-game, 2 for ice strike. shopDlg and buy's
	 * success callback share it.
	 */
	public static int daojuKind=0;
	
	/**
	* 购买对话框，根据dlgKind 属性进行对话框提示
	* @param dlgKind 对话框类型 1：继续游戏 2：冰击
	*/
	public static void shopDlg(int dlgKind){
		// Stored before posting so that the Runnable and later purchase callbacks see this kind.
		daojuKind=dlgKind;
		// Read once, on the calling thread. The dialog shows and tests this snapshot, and a
		// purchase reopens shopDlg to get a fresh count.
		final int item = getItem(daojuKind);		//道具数量
		MiaoMiaoFeiXing.context.runOnUiThread(new Runnable() {
			public void run() {
	
			// A kind other than 1 or 2 shows no dialog. In that case neither relifeOk nor
			// relifeCancel is called.
			if(daojuKind==1) //继续游戏
			{
					new AlertDialog.Builder(MiaoMiaoFeiXing.context).setTitle("道具使用")
					.setMessage("目前拥有" + item + "个继续游戏道具，是否继续游戏？")
					.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
										// If item > 0, native relifeOk resumes play with this
										// kind. If it is 0, a second dialog offers shop or ends
										// the game.
										public void onClick(DialogInterface dialog, int whichButton) {
							//游戏逻辑:重新激活
							if(item>0){
								relifeOk(daojuKind);
								Toast.makeText(MiaoMiaoFeiXing.context, "道具使用成功", Toast.LENGTH_SHORT).show();
							}
							else{
								new AlertDialog.Builder(MiaoMiaoFeiXing.context).setMessage("继续游戏道具不足！")
								.setPositiveButton("购买",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int whichButton) {
												shop();
											}
										}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int whichButton) {
												//游戏逻辑:输掉游戏
												relifeCancel();
											}
										}).setOnCancelListener(new DialogInterface.OnCancelListener() {
											public void onCancel(DialogInterface dialog) {
												relifeCancel();
											}
										}).show();
							}
										}
									}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int whichButton) {
											//游戏逻辑:输掉游戏
											relifeCancel();
										}
									}).setNeutralButton("购买", new DialogInterface.OnClickListener(){
										// Goes straight to the shop without using an item. This
										// first dialog then closes, and its cancel listener does
										// not fire.
										public void onClick(DialogInterface dialog,int whichButton) {
												shop();
											}
									}).setOnCancelListener(new DialogInterface.OnCancelListener() {
										// Backing out of the dialog counts the same as "取消" and
										// ends the game.
										public void onCancel(DialogInterface dialog) {
											//游戏逻辑:输掉游戏
											relifeCancel();
										}
									}).show();
			}
			else if(daojuKind==2)	//冰击道具
			{
						// Follows the kind 1 flow exactly but uses ice-strike wording. relifeOk
						// gets 2.
						new AlertDialog.Builder(MiaoMiaoFeiXing.context).setTitle("道具使用")
						.setMessage("目前拥有" + item + "个冰击道具，是否增加时间？")
						.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
								//游戏逻辑:重新激活
								if(item>0){
									relifeOk(daojuKind);
									Toast.makeText(MiaoMiaoFeiXing.context, "道具使用成功", Toast.LENGTH_SHORT).show();
								}
								else{
									new AlertDialog.Builder(MiaoMiaoFeiXing.context).setMessage("冰击道具不足！")
									.setPositiveButton("购买",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int whichButton) {
													shop();
												}
											}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int whichButton) {
													//游戏逻辑:输掉游戏
													relifeCancel();
												}
											}).setOnCancelListener(new DialogInterface.OnCancelListener() {
												public void onCancel(DialogInterface dialog) {
													relifeCancel();
												}
											}).show();
								}
	
											}
										}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int whichButton) {
												//游戏逻辑:输掉游戏
												relifeCancel();
											}
										}).setNeutralButton("购买", new DialogInterface.OnClickListener(){
											// This kind shares shop with continue-game, so every
											// purchase offered here is a continue-game item.
											public void onClick(DialogInterface dialog,int whichButton) {
													shop();
												}
										}).setOnCancelListener(new DialogInterface.OnCancelListener() {
											public void onCancel(DialogInterface dialog) {
												//游戏逻辑:输掉游戏
												relifeCancel();
											}
										}).show();
			}
			}
		});
	}
	/**
	* 重生激活游戏	
	* @param flag 激活类型
	* 
	*/
	native static void relifeOk(int flag);
	
	/**
	* 拒绝使用道具，游戏结束
	* 
	*/
	native static void relifeCancel();

	
	/**
	 * 退出游戏
	 * 
	 */
	private native static void quitGame();

	/**
	* 购买状态反馈
	* @param flag 购买分类
	* @param code 计费点编号
	* @param rst 0:取消 1:成功 2:失败
	*/
	native static void buyStatus(int flag, String code, int rst);
	
	/**
	* 获取道具数量
	* @param kind 道具类型
	* @return item 道具数量
	* 
	*/
	private static native int getItem(int kind);
}
