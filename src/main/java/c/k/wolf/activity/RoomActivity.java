/*
 * Room screen where players gather: it shows the shared player list with a count in the title and
 * lets the user add phone entries through AddPhoneDialog. Before roles are dealt by
 * YesRoleListener or NoRoleListener, it asks in a yes/no dialog whether this phone is the judge.
 * It registers its RoomHandler in the app object, so threads such as ClientHandler refresh the
 * list by sending message 1. Orientation follows the flag GameActivity stored in the app object.
 */
package c.k.wolf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.k.wolf.R;
import c.k.wolf.global.MyApp;
import c.k.wolf.global.PhoneListAdapter;
import c.k.wolf.phonedialog.AddPhoneDialog;

import com.ixvarex.AdView;

import java.util.List;

/***
 * 进入房间等待玩家加入的界面
 *
 */
public class RoomActivity extends Activity {

	private final int initialCode = 1, secondCode = 2;

	private Button addPhoneButton;
	Button roleButton;
	private ListView playerList;
	TextView titleText;

	AlertDialog confirmDialog;
	AddPhoneDialog addPhoneDialog;

	ImageView roleImage;
	MyApp app;
	List<String> players;
	SmsManager smsManager;
	PendingIntent sentIntent;
	PhoneListAdapter adapter;

	/**
	 * Created on the UI thread with the activity, so refreshes posted from socket threads run
	 * where views may be touched.
	 */
	private Handler handler = new RoomHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room);

		AdView adView = new AdView(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(adView, lp);

		app = (MyApp) getApplication();

		if (app.isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Replaces any handler registered earlier, so only the most recently created room screen
		// receives refresh messages.
		app.setHandler(handler);
		players = app.getPhoneDisplayList();
		roleButton = (Button) findViewById(R.id.btn_startGame);
		addPhoneButton = (Button) findViewById(R.id.addPhoneNum);
		playerList = (ListView) findViewById(R.id.lv_player_inline);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getString(R.string.prepared_player, players.size()));
		roleImage = (ImageView) findViewById(R.id.role);
		// The adapter wraps the same list object the app holds, so names added by other threads
		// show up after notifyDataSetChanged.
		adapter = new PhoneListAdapter(this, players, app);

		playerList.setAdapter(adapter);
		playerList.setOnItemClickListener(new ItemClickListener(this));

		View.inflate(this, R.layout.dialog, null);
		Display display = this.getWindowManager().getDefaultDisplay();
		app.setScreenHeight(display.getHeight());
		app.setScreenWidth(display.getWidth());
		addPhoneDialog = new AddPhoneDialog(this, app);

		confirmDialog = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.isLawMessage))
				.setNegativeButton(getString(R.string.no), new NoRoleListener(this))
				.setPositiveButton(getString(R.string.yes),
						new YesRoleListener(this)).create();

		roleButton.setOnClickListener(new ShowConfirmListener(this));

		addPhoneButton.setOnClickListener(new ShowAddPhoneDialogListener(this));
	}

	@Override
	protected void onDestroy() {
		// Dismissing dialogs that are still showing keeps their windows from outliving the
		// activity.
		if (addPhoneDialog.isShowing()) {
			addPhoneDialog.dismiss();
		}
		if (confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Goes through the app's handler, which onCreate set to this screen's RoomHandler, to
		// refresh list and title each time the screen returns to the front.
		app.getHandler().sendEmptyMessage(1);
	}
}
