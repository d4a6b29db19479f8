/*
 * Item click listener set on the room's player list; its handler is empty, so tapping a player has
 * no effect.
 */
package c.k.wolf.activity;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final RoomActivity activity;
	ItemClickListener(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
	
	}
}
