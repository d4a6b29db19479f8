/*
 * Dialog where the host types a phone number to add a player. Each press of add appends the
 * trimmed number to the number list and the shown list, then tells the screen's handler to
 * refresh.
 */
package c.k.wolf.phonedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import c.k.wolf.R;
import c.k.wolf.global.MyApp;

/***
 * 输入手机号码添加玩家的对话框
 * 
 */
public class AddPhoneDialog extends Dialog implements View.OnClickListener {

	private final MyApp app;
	private final EditText phoneText;

	public AddPhoneDialog(Context context, MyApp app) {
		super(context);
		this.app = app;
		setTitle(R.string.addPhoneNum);
		setContentView(R.layout.dialog);
		phoneText = (EditText) findViewById(R.id.phoneNum);
		findViewById(R.id.add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String number = phoneText.getText().toString().trim();
		// Blank or all-space input is ignored and the field is left as it is; repeated numbers are
		// not checked.
		if (number.length() > 0) {
			app.getPhoneNumbers().add(number);
			app.getPhoneDisplayList().add(number);
			// RoomActivityTest sees this message as the list count and title updating once the
			// looper runs.
			app.getHandler().sendEmptyMessage(1);
			phoneText.setText("");
		}
	}
}
