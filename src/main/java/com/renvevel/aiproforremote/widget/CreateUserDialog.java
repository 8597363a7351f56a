/*
 * Shows a dialog with one text field for editing either a Wi-Fi network name or its key, and
 * checks each keystroke so the save button is enabled only for acceptable input. The constructor
 * stores the title, initial value, button label, mode and maximum length. onCreate builds the
 * views, installs the watcher that iSSIDorKEY selects, and then applies those stored values. The
 * watcher reports problems through the field's error tip and toggles the save button through
 * setBtnEnable and setBtnUnable. The caller's click listener goes on the save button and decides
 * what saving does.
 */
package com.renvevel.aiproforremote.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.f37.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateUserDialog extends Dialog{
	Activity context;
	public TextView tv_title;
	public EditText text_name;
	public EditText text_mobile;
	public EditText text_info;
	public String mTitle;
	public String mHint;
	public String mEditValue;
	public String mButtonTip;
	/**
	 * Zero selects the network-name checks in onCreate; any other value selects the key checks.
	 */
	public  int iSSIDorKEY;
	/**
	 * Maximum number of characters the field accepts, applied as an InputFilter.LengthFilter.
	 */
	public  int mLengthFilter; 
	private Button btn_save;
	private View.OnClickListener mClickListener;

	public CreateUserDialog(Activity context) {
		super(context);
		this.context = context;
	}

	public CreateUserDialog(Activity context, int theme, View.OnClickListener clickListener ,
							String mTitle , String mEditValue ,
							String mButtonTip , int iSSIDorKEY , int mLengthFilter) {
		super(context, theme);
		this.context = context;
		this.mClickListener = clickListener;
		this.mTitle = mTitle;
		this.mEditValue = mEditValue;
		this.mButtonTip = mButtonTip;
		this.iSSIDorKEY = iSSIDorKEY;
		this.mLengthFilter = mLengthFilter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_user_dialog);
		
		tv_title =  (TextView)findViewById(R.id.tv_title);
		text_name = (EditText)findViewById(R.id.text_name);
		// Installed before setEditValue runs, so the initial value passed to setText is cut to
		// this length as well.
		text_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mLengthFilter) });
		if (iSSIDorKEY == 0) {
			text_name.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int length = s.toString().length();
                    // A special character shows its tip. Otherwise a length over 27 shows a length
                    // tip, 1 to 27 clears the tip, and an empty field keeps whatever tip it had.
                    // The length tip plays no part in the button decision below.
                    if (CreateUserDialog.this.isSSIDSpecialChar(s.toString())) {
						CreateUserDialog.this.setErrorTip(
							Application.getAppString(R.string.xf_tip_wifi_check_special_char));
					} else if (length >= 1) {
                        if (length > 27) {
                            CreateUserDialog.this.setErrorTip(
                            	Application.getAppString(R.string.xf_tip_wifi_enter_ssid));
                        } else {
							CreateUserDialog.this.setErrorTip(null);
                        }
					}

					// Any non-empty SSID without special characters enables save.
					if (length > 0 && !CreateUserDialog.this.isSSIDSpecialChar(s.toString()))
						CreateUserDialog.this.setBtnEnable();
					else
						CreateUserDialog.this.setBtnUnable();

					// Runs last, so text equal to Application.WifiName disables save even after
					// the check above enabled it.
					if (Application.WifiName.equals(s.toString())){
						CreateUserDialog.this.setBtnUnable();
					}
				}
				
				@Override
				public void afterTextChanged(Editable s) {

				}
				
			});
		} else {
			text_name.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int length = s.toString().length();
					// A key with a special character shows its tip and disables save.
					if (CreateUserDialog.this.isKEYSpecialChar(s.toString())) {
						CreateUserDialog.this.setErrorTip(
							Application.getAppString(R.string.xf_tip_wifi_check_special_char));
						CreateUserDialog.this.setBtnUnable();
					} else {
						// An empty key shows the enter-password tip. Lengths 1 to 7 and above 16
						// leave the current tip unchanged, but save stays disabled below. Example:
						// 7 characters disables save and 8 enables it.
						if (length == 0) {
							CreateUserDialog.this.setErrorTip(
								Application.getAppString(R.string.xf_tip_wifi_enter_pwd));
						} else if (8 <= length && length <= 16) {
							CreateUserDialog.this.setErrorTip(null);
						}

						// A key of 8 to 16 characters enables save, as it clears the error tip.
						if (8 <= length && length <= 16)
							CreateUserDialog.this.setBtnEnable();
						else
							CreateUserDialog.this.setBtnUnable();

						// Checked after the length rule, so a key equal to Application.WifiPwd
						// keeps save disabled even at a valid length.
						if (Application.WifiPwd.equals(s.toString())){
							CreateUserDialog.this.setBtnUnable();
						}
					}
				}
				
				@Override
				public void afterTextChanged(Editable s) {

				}
				
			});
		}
		text_mobile = (EditText)findViewById(R.id.text_mobile);
		text_info = (EditText)findViewById(R.id.text_info);
		// dialog takes 80% of the screen width
		Window window = this.getWindow();
		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Example: a display 1080 pixels wide gives 864; the cast drops any fraction.
		layoutParams.width = (int) (display.getWidth() * 0.8);
		window.setAttributes(layoutParams);
		// Must be assigned before setEditValue, because setText fires the watcher, which calls
		// setBtnEnable or setBtnUnable on this button.
		btn_save = (Button)findViewById(R.id.btn_save_pop);
		btn_save.setOnClickListener(mClickListener);
		this.setCancelable(true);

		this.setTipTitle();
		// Setting the initial value fires the watcher once, so the error tip reflects that value.
		this.setEditValue();
		this.setButtonTip();
		// Runs after setEditValue and overrides whatever the watcher chose, so save starts
		// disabled until the user edits the text.
		this.setBtnUnable();
	}

	public void setTipTitle () {
		tv_title.setText(mTitle);
	}
	
	/**
	 * Unlike setTipTitle(), this also recolours the title with a fixed color, and later calls to
	 * setTipTitle() do not reset that color.
	 */
	public void setTipTitle (String str) {
		tv_title.setText(str);
		tv_title.setTextColor(Color.rgb(183,23,66));
	}

	public void setHint () {
		text_name.setHint(mHint);
	}
	
	public void setEditValue () {
		text_name.setText(mEditValue);
	}
	
	public void setButtonTip () {
		btn_save.setText(mButtonTip);
	}

	/**
	 * Passing null removes the error tip from the name field.
	 */
	public void setErrorTip (String str) {
		text_name.setError(str);
	}

	/**
	 * True when the text contains at least one character from the pattern: a space, ASCII or
	 * full-width punctuation, a newline, a carriage return or a tab. find() needs only one match
	 * anywhere, so "my wifi" is true because of its space. The pattern is compiled again on every
	 * call, which means every keystroke.
	 */
	public static boolean isSSIDSpecialChar(String str) {
		String regEx="[ `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(str);
		boolean isSpecial = matcher.find();
		
		return isSpecial;
	}
	
	/**
	 * Uses the same pattern as isSSIDSpecialChar, so names and keys reject the same characters.
	 */
	public static boolean isKEYSpecialChar(String str) {
		String regEx="[ `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(str);
		boolean isSpecial = matcher.find();
		return isSpecial;
	}

	public void setBtnEnable () {
		btn_save.setEnabled(true);
		btn_save.setBackgroundResource(R.drawable.btn_shape);
	}

	/**
	 * Disables the button and replaces its drawable background with a flat color; setBtnEnable
	 * restores the btn_shape drawable.
	 */
	public void setBtnUnable () {
		btn_save.setEnabled(false);
		btn_save.setBackgroundColor(Color.parseColor("#C6C6C6"));
	}
}
