/*
 * Shows a titled list of strings as radio buttons, with an optional checkbox, and reports which
 * item was picked. The chained setters store the title, checkbox visibility and listener. They
 * must be called before the dialog is first shown, because onCreate reads them while building the
 * view. Picking an item cancels the dialog and passes the item's list index together with the
 * checkbox state.
 */
package com.renvevel.aiproforremote.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvevel.aiproforremote.f37.R;

import java.util.ArrayList;

public class ItemListDialog extends Dialog{
	ArrayList<String> itemList;
    Context mContext;
    public interface ItemListDialogListener{
    	void onItemListClick(int index, boolean isCheck);
	}
    ItemListDialogListener itemListDialogListener;
    RadioGroup radioGroupItem;
    CheckBox checkBox;
    String title;
    String tip;
    TextView tvTitle;
    boolean bShowCheck;
	/**
	 * Leaves itemList null and uses the default dialog style.
	 */
	public ItemListDialog(Context context) {
		super(context);
		 
	}
    public ItemListDialog(Context context,ArrayList<String> slist, String strTip){   
        super(context, R.style.ItemListDialog);   
        this.itemList = slist;
        this.mContext = context;
        this.tip = strTip;
    }  
	       
    public ItemListDialog setTitle(String strTitle) {
    	this.title = strTitle;
    	return this;    	
    }
    
    
    public ItemListDialog setCheckShow(boolean showCheck) {
    	this.bShowCheck = showCheck;
    	return this;
    }
    public ItemListDialog setItemListDialogListener(ItemListDialogListener itemListDialogListener) {
    	this.itemListDialogListener = itemListDialogListener;
    	return this;
    }
    
    /**
     * setContentView must come first, since findWidget looks the views up in that layout and
     * initWidget then fills them.
     */
    @Override   
    protected void onCreate(Bundle savedInstanceState) {   
        setContentView(R.layout.item_list_dialog);   
        findWidget();
        initWidget();
        super.onCreate(savedInstanceState);   
    }   

    void findWidget() {
    	radioGroupItem = (RadioGroup) findViewById(R.id.radiogroup);
    	checkBox = (CheckBox) findViewById(R.id.checkbox);
    	tvTitle= (TextView) findViewById(R.id.title);
    }
    void initWidget() {
    	int i = 0;
    	for (String item : itemList){
    		RadioButton rb = new RadioButton(mContext); 
    		rb.setPadding(80, 0, 0, 0);
    		rb.setText(item);    		
    		// Radio ids equal the list positions, so the id reported to the listener is the index
    		// into itemList.
    		rb.setId(i );
    		rb.setTextColor(Color.BLACK);
    		radioGroupItem.addView(rb);
    		rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only the newly checked button reports; the RadioGroup unchecking the
					// previous one arrives with isChecked false and is ignored.
					if (isChecked) {
						cancel();
						itemListDialogListener.onItemListClick(buttonView.getId(), checkBox.isChecked());
					}
				}
			});
    		i ++;
    	}
    	
    	if (bShowCheck) {
    		checkBox.setText(tip);
    		checkBox.setTextColor(Color.BLACK);
    	} else {
    		// When hidden, the checkbox is still read on selection, so the listener receives its
    		// current state, which the user cannot change.
    		checkBox.setVisibility(View.GONE);
    	}
    	tvTitle.setText(title);
    }
    
 
}
