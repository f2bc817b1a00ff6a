/*
 * Shows the talk entry at UpdateActivity.selectedItemId: its path as the title, its label as the
 * text, and a price button when the entry's enabled flag is false. A confirmation dialog is built
 * once in onCreate. Tapping the price button fills the dialog's text and shows it again. OK asks
 * BillingManager to buy the item, passing handler for the reply, and Cancel only closes the
 * dialog. Done and Back both leave through finishWithResult.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnKeyListener;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixlenor.animation.ClipInfo;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.Utils;
import com.ixlenor.billing.BillingManager;
import com.selectsoft.talkypathdfree.R;

public class BuyInfoActivity extends Activity implements View.OnClickListener {
    private TextView titleName = null;
    private TextView infoText = null;
    Button buyButton = null;
    private Button doneButton = null;
    AlertDialog confirmDialog = null;
    private Button okButton = null;
    private Button cancelButton = null;
    private TextView dialogText = null;
    private String itemName = null;
    private String itemPrice = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setVolumeControlStream(AudioManager.STREAM_MUSIC);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.buy_info_layout);

	// Assumes UpdateActivity.selectedItemId indexes a ClipInfo in TalkLoader.talkEntries; a wrong
	// index or type throws here.
	ClipInfo clip = (ClipInfo) TalkLoader.talkEntries.get(UpdateActivity.selectedItemId);
	titleName = (TextView) findViewById(R.id.buy_info_title_name);
	titleName.setText(clip.path);
	infoText = (TextView) findViewById(R.id.buy_info_text);
	infoText.setText(clip.label);
	buyButton = (Button) findViewById(R.id.buy_info_button);
	// When the entry is enabled, the button is hidden with INVISIBLE, so it still takes layout
	// space. It also gets no click listener, so the buyButton branch of onClick cannot run.
	if (clip.enabled) {
	    buyButton.setVisibility(View.INVISIBLE);
	} else {
	    // The price is the text "$" followed by clip.duration. onClick later reads this same text
	    // back as itemPrice.
	    buyButton.setText("$" + clip.duration);
	    buyButton.setEnabled(!clip.enabled);
	    buyButton.setOnClickListener(this);
	}
	doneButton = (Button) findViewById(R.id.buy_info_done);
	doneButton.setOnClickListener(this);

	confirmDialog = (new AlertDialog.Builder(this)).create();
	confirmDialog.setCanceledOnTouchOutside(false);
	// The dialog is shown before setContentView because an AlertDialog builds its window content
	// during show(). The findViewById calls below need that layout in place, and the dismiss()
	// afterwards hides the dialog again until Buy is pressed.
	confirmDialog.show();
	confirmDialog.setContentView(R.layout.two_button_dialog);
	dialogText = (TextView) confirmDialog.findViewById(R.id.dialog_text);
	okButton = (Button) confirmDialog.findViewById(R.id.button_ok);
	okButton.setText(R.string.button_Buy);
	okButton.setOnClickListener(this);
	cancelButton = (Button) confirmDialog.findViewById(R.id.button_no);
	cancelButton.setText(R.string.button_Cancel);
	cancelButton.setOnClickListener(this);
	confirmDialog.dismiss();
	// The key listener is attached to the dialog, so it receives keys only while the confirmation
	// is showing.
	OnKeyListener listener = new BuyInfoKeyListener(this);
	confirmDialog.setOnKeyListener(listener);
    }

    public void onClick(View v) {
	if (v.equals(buyButton)) {
	    // The message is buy_start + title + buy_middle + price text + " ?". It is rebuilt on each
	    // tap, so it always matches the fields currently shown.
	    itemName = titleName.getText().toString();
	    itemPrice = buyButton.getText().toString();
	    StringBuilder strBuilder = new StringBuilder(Utils.getString((Context) this,
		    R.string.buy_start));
	    strBuilder.append(itemName);
	    strBuilder.append(Utils.getString((Context) this, R.string.buy_middle));
	    strBuilder.append(itemPrice);
	    strBuilder.append(" ?");
	    dialogText.setText(strBuilder.toString());
	    confirmDialog.show();
	} else if (v.equals(doneButton)) {
	    finishWithResult();
	} else if (v == okButton) {
	    // If billing is not supported, nothing happens and the dialog stays open. The purchase
	    // reply goes to handler, not back to this method.
	    if (BillingManager.getInstance().checkBillingSupported(this)) {
		BillingManager.getInstance().purchaseItem(
			UpdateActivity.selectedItemId, handler);
	    }
	} else if (v == cancelButton) {
	    // Cancel leaves the activity open, so the user can tap Buy again.
	    confirmDialog.dismiss();
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean handled = false;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finishWithResult();
	    handled = true;
	} else {
	    handled = super.onKeyDown(keyCode, event);
	}
	return handled;
    }

    /**
     * Done and Back both report RESULT_OK, whether or not a purchase was made.
     */
    private void finishWithResult() {
	setResult(RESULT_OK);
	finish();
    }

    /**
     * The handler is created as the activity is constructed, before onCreate, so it already exists
     * when purchaseItem receives it.
     */
    private Handler handler = new BuyInfoHandler(this);
}
