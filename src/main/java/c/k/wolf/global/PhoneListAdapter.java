/*
 * Shows each player string as one row of the platform's simple one-line layout, backed by the
 * given list.
 */
package c.k.wolf.global;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/***
 * 房间的玩家列表，每行一个玩家
 * 
 */
public class PhoneListAdapter extends ArrayAdapter<String> {

	public PhoneListAdapter(Context context, List<String> players, MyApp app) {
		super(context, android.R.layout.simple_list_item_1, players);
	}
}
