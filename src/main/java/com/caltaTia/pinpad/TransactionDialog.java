/*
 * Shows a pinpad transaction as a dialog whose title, body, LED row and single bottom button are
 * all driven from outside. Two broadcast receivers, registered in onStart and removed in onStop,
 * feed it: one mirrors the pinpad LED bitmask onto four views, the other turns display messages
 * into a receipt and then an OK button. Callers set the screen through setStatus and the
 * show*Button methods, and mButtonType decides what a tap on the button does. Only a tap while the
 * receipt button is shown hands the receipt and the authorized amounts back to the calling
 * activity, as both a result and a broadcast.
 */
package com.caltaTia.pinpad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mirivo.datecspaysdk.Pinpad;
import com.mirivo.datecspaysdk.app.CaltaTiaService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TransactionDialog extends Dialog
{
  private final Context ctx;
  private final PinpadReceiver mPPReceiver = new PinpadReceiver();
  private final DisplayEventReceiver mDisplayEventReceiver = new DisplayEventReceiver();
  private String mReceipt = "";
  private float messageTextSize = 14;
  private String mOperationName = "Please wait...";
  
  /**
   * Handles pinpad display broadcasts: a text message is stored as the receipt and shown in a
   * 24-column aligned layout at size 16, with the button switched to progress so it can't be
   * tapped yet.
   */
  private class DisplayEventReceiver extends BroadcastReceiver {
    
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(ACTION_PINPAD_DISPLAY)) {
        String message = intent.getStringExtra(EXTRA_PINPAD_MESSAGE);
        Log.d("MIRO", message.getBytes(StandardCharsets.UTF_8)[0] + "-" + message);
        
        // A message starting with a zero byte switches to the OK button instead of showing text
        if (message.getBytes(StandardCharsets.UTF_8)[0] != 0) {
          TransactionDialog.this.setMessageTextSize(16);
          TransactionDialog.this.mReceipt = message;
          TransactionDialog.this.setButton(BUTTON_PROGRESS);
          TransactionDialog.this.setStatus(STATUS_RECEIPT, TransactionDialog.this.mOperationName, CaltaTiaReceipt.alignToColumn(" ", mReceipt, "  ", 24));
        } else {
          TransactionDialog.this.setButton(BUTTON_OK);
        }
      }
    }
  }
  
  /**
   * Mirrors the LED bitmask from the "state" extra; a missing extra reads as 0, which turns every
   * LED off.
   */
  private class PinpadReceiver extends BroadcastReceiver {
    
    public void onReceive(Context context, Intent intent) {
      int state = intent.getIntExtra("state", 0);
      
      // Each of the lowest four bits holds the state of one LED
      TransactionDialog.this.setLed(0, (state & 1) > 0);
      TransactionDialog.this.setLed(1, (state & 2) > 0);
      TransactionDialog.this.setLed(2, (state & 4) > 0);
      TransactionDialog.this.setLed(3, (state & 8) > 0);
    }
  }
  
  /**
   * Replaces Dialog's own setCancelable without calling super, so the dialog's cancel flag is
   * untouched; instead a key listener is installed that replaces any earlier one.
   */
  public void setCancelable(final boolean isCancel) {
    this.setOnKeyListener(new Dialog.OnKeyListener() {
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; when allowed, back closes the pinpad transaction before
        // dismissing. The listener returns true for every key, so no key reaches the default
        // dialog handling.
        if ((keyCode == 4) && (isCancel)) {
          TransactionDialog.this.transactionEND();
          TransactionDialog.this.dismiss();
        }
        return true;
      }
    });
  }
  
  /**
   * Closes the pinpad transaction if a pinpad is available; any failure is only logged, so
   * dismissal still goes ahead.
   */
  private void transactionEND() {
    try {
      Pinpad pinpad = CaltaTiaService.getPinpad();
      if (pinpad != null) {
        pinpad.closeTransaction();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  protected void onStart() {
    super.onStart();
    
    // Both receivers are registered as not exported, so broadcasts from other apps don't reach
    // them.
    IntentFilter ledFilter = new IntentFilter("android.intent.action.LED_STATE_CHANGED");
    ContextCompat.registerReceiver(this.ctx, this.mPPReceiver, ledFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    ContextCompat.registerReceiver(this.ctx, this.mDisplayEventReceiver, new IntentFilter(ACTION_PINPAD_DISPLAY), ContextCompat.RECEIVER_NOT_EXPORTED);
  }
  
  protected void onStop() {
    super.onStop();
    
    // Must mirror the registrations in onStart; unregistering a receiver that was never registered
    // throws IllegalArgumentException.
    this.ctx.unregisterReceiver(this.mPPReceiver);
    this.ctx.unregisterReceiver(this.mDisplayEventReceiver);
  }
  
  /**
   * Status codes accepted by setStatus; any other value only shows the LED panel and stores the
   * operation name.
   */
  public static final int STATUS_DEFAULT = 0;
  public static final int STATUS_MESSAGE = 1;
  public static final int STATUS_RECEIPT = 5;
  public static final int STATUS_REJECTED = 6;
  public static final int STATUS_SELECT_APP = 10;
  private static final int BUTTON_PROGRESS = 0;
  private static final int BUTTON_OK = 1;
  private static final int BUTTON_RECEIPT = 2;
  /**
   * Which button is showing, and so how clickButton and longClickButton react.
   */
  private int mButtonType;
  /**
   * The one button image currently visible; setButton hides it before choosing the next, so only
   * one image shows at a time.
   */
  private View mVisibleButtonView;
  
  public TransactionDialog(Context context) {
    super(context);
    this.ctx = context;
    init();
    // Runs after init, whose setCancelable(false) would otherwise leave the back key ignored; the
    // final state is that back ends the transaction.
    setCancelable(true);
  }
  
  private void init()
  {
    setContentView(R.layout.transaction);
    Window window = getWindow();
    if (window != null) {
      // Color 0 is fully transparent, so only the layout's own drawing is visible.
      window.setBackgroundDrawable(new ColorDrawable(0));
    }
    setCancelable(true);
    
    // Starts in the progress state, matching the progress image made visible below.
    mButtonType = 0;
    mVisibleButtonView = findViewById(R.id.done_button_progress);
    mVisibleButtonView.setVisibility(View.VISIBLE);
    findViewById(R.id.done_button_image_ok).setVisibility(View.INVISIBLE);
    findViewById(R.id.done_button_image_receipt).setVisibility(View.INVISIBLE);
    
    findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view) {
        TransactionDialog.this.clickButton();
      }
    });
    findViewById(R.id.done_button).setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View view) {
        return TransactionDialog.this.longClickButton();
      }
    });
    findViewById(R.id.done_button).setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View view) {
        return TransactionDialog.this.longClickButton();
      }
    });
    
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }
  
  /**
   * The reveal starts at the view's center with a radius of hypot(cx, cy), which reaches the
   * corners; a 200×100 view gives cx 100, cy 50 and a radius of about 111.8.
   */
  private void showAnimated(final View myView) {
    int cx = myView.getWidth() / 2;
    int cy = myView.getHeight() / 2;
    
    float finalRadius = (float)Math.hypot(cx, cy);
    

    Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0.0F, finalRadius);
    myView.setVisibility(View.VISIBLE);
    anim.setDuration(500L);
    anim.start();
  }
  
  /**
   * Shrinks the same circle to zero, and only once the animation ends hides the view and runs the
   * deferred action.
   */
  private void hideAnimated(final View myView, final Runnable deffered)
  {
    int cx = myView.getWidth() / 2;
    int cy = myView.getHeight() / 2;
    

    float initialRadius = (float)Math.hypot(cx, cy);
    

    Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0.0F);
    anim.addListener(new AnimatorListenerAdapter() {
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        myView.setVisibility(View.INVISIBLE);
        deffered.run();
      }
    });
    anim.setDuration(500L);
    anim.start();
  }
  
  /**
   * Maps LED indices 0 to 3 to led1 to led4; any other index changes nothing.
   */
  private void setLed(int ledId, boolean state) {
    View itemToSetState = null;
    switch (ledId) {
      case 0: 
        itemToSetState = findViewById(R.id.led1);
        break;
      case 1: 
        itemToSetState = findViewById(R.id.led2);
        break;
      case 2: 
        itemToSetState = findViewById(R.id.led3);
        break;
      case 3: 
        itemToSetState = findViewById(R.id.led4);
    }
    if (itemToSetState != null) {
      itemToSetState.setBackgroundResource(state ? R.drawable.led_state_on : R.drawable.led_state_off);
    }
  }
  
  private void enableButton(boolean enable) {
    findViewById(R.id.done_button).setClickable(enable);
  }
  
  /**
   * An unknown type is stored in mButtonType but changes no view, so taps then do nothing.
   */
  private void setButton(int buttonType) {
    mButtonType = buttonType;
    switch (mButtonType) {
      case BUTTON_PROGRESS:
        enableButton(false);
        mVisibleButtonView.setVisibility(View.INVISIBLE);
        mVisibleButtonView = findViewById(R.id.done_button_progress);
        mVisibleButtonView.setVisibility(View.VISIBLE);
        break;
      case BUTTON_OK: 
        enableButton(true);
        mVisibleButtonView.setVisibility(View.INVISIBLE);
        mVisibleButtonView = findViewById(R.id.done_button_image_ok);
        mVisibleButtonView.setVisibility(View.VISIBLE);
        break;
      case BUTTON_RECEIPT: 
        enableButton(true);
        mVisibleButtonView.setVisibility(View.INVISIBLE);
        mVisibleButtonView = findViewById(R.id.done_button_image_receipt);
        mVisibleButtonView.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Only OK and receipt states react; in the progress state the button is also made not clickable.
   */
  private void clickButton()
  {
    switch (mButtonType) {
      case BUTTON_OK: 
        dismiss();
        break;
      case BUTTON_RECEIPT: 
        dismiss();
        
        Intent intent = new Intent("TRANSACTION_RESULT");
        intent.putExtra(this.ctx.getString(R.string.EXTRA_RECEIPT), mReceipt);
        intent.putExtra(this.ctx.getString(R.string.EXTRA_AMOUNT_AUTHORIZED), CaltaTiaReceipt.getAuthorizedAmount());
        intent.putExtra(this.ctx.getString(R.string.EXTRA_AMOUNT_OTHER_AUTHORIZED), CaltaTiaReceipt.getAuthorizedAmountOther());
        intent.putExtra(this.ctx.getString(R.string.EXTRA_AUTHORIZATION_ID), CaltaTiaReceipt.getAuthorizationID());
        intent.putExtra(this.ctx.getString(R.string.EXTRA_REFERENCE_NUMBER), CaltaTiaReceipt.getReferenceNumber());
        
        // Falls back to the dialog's context, which must then be an Activity or the cast throws
        // ClassCastException.
        Activity activity = PinpadActivity.pinpadActivity != null ? PinpadActivity.pinpadActivity : (Activity)this.ctx;
        // -1 is Activity.RESULT_OK; the same intent is also broadcast so receivers outside the
        // activity get the result.
        activity.setResult(-1, intent);
        activity.sendBroadcast(intent);
        
        if (PinpadActivity.mCloseAfter) {
          PinpadActivity.pinpadActivity.finish();
        }
        
        break;
    }
  }
  
  private boolean longClickButton()
  {
    switch (mButtonType) {
      case BUTTON_RECEIPT: 
        dismiss();
      case BUTTON_OK: 
        dismiss();
        return true;
    }
    return false;
  }
  
  /**
   * Stores info as the operation name for every status, even where the title is not changed, so
   * later receipts reuse it.
   */
  public void setStatus(int status, String info, String message)
  {
    mOperationName = info;
    View ledPanel = findViewById(R.id.led_panel);
    TextView title = (TextView)findViewById(R.id.title);
    ImageView image = (ImageView)findViewById(R.id.image);
    ledPanel.setVisibility(View.VISIBLE);
    TextView body = (TextView)findViewById(R.id.body);
    switch (status) {
      case STATUS_DEFAULT: 
        title.setTextColor(ContextCompat.getColor(this.ctx, R.color.colorTransactionDialogTitleDefault));
        image.setVisibility(View.GONE);
        body.setText("");
        break;
      case STATUS_MESSAGE: 
        title.setTextColor(ContextCompat.getColor(this.ctx, R.color.colorTransactionDialogTitleDefault));
        // A name containing "21:" shows the card image and the card information text.
        if (mOperationName.contains("21:")) {
          image.setVisibility(View.VISIBLE);
          body.setText(R.string.body_payment_card_information);
        } else {
          image.setVisibility(View.GONE);
          body.setText("");
        }
        title.setText(mOperationName);
        break;
      case STATUS_REJECTED: 
        ledPanel.setVisibility(View.GONE);
        title.setTextColor(ContextCompat.getColor(this.ctx, R.color.colorTransactionDialogTitleWarning));
        title.setText(mOperationName);
        image.setVisibility(View.GONE);
        body.setText(message);
        break;
      case STATUS_SELECT_APP: 
        ledPanel.setVisibility(View.VISIBLE);
        title.setText(mOperationName);
        image.setVisibility(View.GONE);
        body.setTypeface(Typeface.MONOSPACE);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP; the size is whatever setMessageTextSize last set,
        // 14 by default.
        body.setTextSize(2, messageTextSize);
        body.setText(message);
        break;
      case STATUS_RECEIPT: 
        ledPanel.setVisibility(View.GONE);
        title.setText(mOperationName);
        image.setVisibility(View.GONE);
        body.setTypeface(Typeface.MONOSPACE);
        body.setTextSize(2, messageTextSize);
        // Keeps the shown text as the receipt that clickButton returns to the caller.
        this.mReceipt = message;
        body.setText(this.mReceipt);
    }
  }
  
  private static final String ACTION_LED_STATE_CHANGED = "android.intent.action.LED_STATE_CHANGED";
  private static final String ACTION_PINPAD_DISPLAY = "android.intent.action.PINPAD_DISPLAY";
  private static final String EXTRA_STATE = "state";
  private static final String EXTRA_PINPAD_MESSAGE = "message";
  
  public void showReceiptButton() {
    setButton(BUTTON_RECEIPT);
  }
  
  public void showOkButton() {
    setButton(BUTTON_OK);
  }
  
  public void showProgressButton() {
    setButton(BUTTON_PROGRESS);
  }
  
  /**
   * Rebuilds the button row each call: one button per application name, in list order, then a
   * cancel button at the end.
   */
  public void setAppToSelect(ArrayList<String> appToSelect) {
    final LinearLayout ll = (LinearLayout)findViewById(R.id.ll_buttons);
    ll.removeAllViews();
    ll.setVisibility(View.VISIBLE);
    Button btnCancel = new Button(this.ctx);
    btnCancel.setText("Cancel...");
    for (int i = 0; i < appToSelect.size(); i++) {
      Button btn = new Button(this.ctx);
      btn.setText(appToSelect.get(i));
      ll.addView(btn);
      final int finalI = i;
      btn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view) {
          TransactionDialog.this.dismiss();
          ll.setVisibility(View.GONE);
          try {
            // Sends command 37 with the chosen index as a single byte; the cast wraps indices
            // above 127, so 200 becomes -56.
            CaltaTiaService.getPinpad().startCommand((byte)37, new byte[] { (byte)finalI });
          } catch (IOException e) {
            e.printStackTrace();
            TransactionDialog.this.transactionEND();
          } }
      });
    }
    ll.addView(btnCancel);
    View.OnClickListener listener = new View.OnClickListener()
    {
      public void onClick(View view) {
        // Resets the screen to the default look and stores "t" as the operation name before
        // closing the transaction.
        TransactionDialog.this.setStatus(STATUS_DEFAULT, "t", "m");
        TransactionDialog.this.dismiss();
        ll.setVisibility(View.GONE);
        try {
          CaltaTiaService.getPinpad().closeTransaction();
        } catch (IOException e) {
          e.printStackTrace();
        } }
    };
    btnCancel.setOnClickListener(listener);
  }
  
  public String getReceipt() {
    return mReceipt;
  }
  
  /**
   * Applies only on the next setStatus call for the select-app or receipt status; text already on
   * screen keeps its size.
   */
  public void setMessageTextSize(float messageTextSize) {
    this.messageTextSize = messageTextSize;
  }
}
