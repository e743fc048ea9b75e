/*
 * Stand-in for libmegjb, the native game library, which can't be had here: a Robolectric shadow
 * that implements CmgameGamePayInterface's native methods. It records each call in order and
 * answers getItem from items.
 */
package megjb;

import com.hh.miaomiaofeixing.CmgameGamePayInterface;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CmgameGamePayInterface.class)
public class Megjb {
	public static final List<String> calls=new ArrayList<>();
	/** The count of items of each kind: 1 continue, 2 ice. */
	public static final int[] items=new int[3];

	@Implementation
	protected static void relifeOk(int flag){
		calls.add("relifeOk "+flag);
	}

	@Implementation
	protected static void relifeCancel(){
		calls.add("relifeCancel");
	}

	@Implementation
	protected static void quitGame(){
		calls.add("quitGame");
	}

	@Implementation
	protected static void buyStatus(int flag, String code, int rst){
		calls.add("buyStatus "+flag+" "+code+" "+rst);
	}

	@Implementation
	protected static int getItem(int kind){
		return items[kind];
	}
}
