/*
 * Adapts a list of AiproMedia to grid cells and tracks a multi-selection "option" mode over them.
 * mIsOptionState marks the mode, mListSelMediaItem holds the selected positions, and mAllSelect
 * marks the state set by setAllSelect. The click handlers change these fields and return a
 * Select_State telling the caller whether the mode opened, stayed on, closed or is off. getView
 * redraws each cell's checkbox from that shared state, and clearSelect or setAllSelect reset it in
 * bulk.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevel.aiproforremote.f37.R;
import com.renvevel.aiproforremote.media.AiproMedia;

import java.util.ArrayList;
import java.util.List;

public class MediaDisplayAdapter extends ArrayAdapter<AiproMedia> {

	private LayoutInflater minflater;
	/**
	 * Holds selected adapter positions, not items, so inserting or removing media shifts which
	 * items they refer to.
	 */
	private List<Integer> mListSelMediaItem;
	
	public boolean mIsOptionState;
	private boolean mAllSelect;
	
	/**
	 * OPEN and CLOSE report a long click that entered or left option mode, ON reports a toggle
	 * inside it, and OFF reports a plain click outside it.
	 */
	public enum Select_State{
		SELECT_STATE_OPEN,
		SELECT_STATE_ON,
		SELECT_STATE_CLOSE,
		SELECT_STATE_OFF;
	}
	
	MediaDisplayAdapter(Context context, List<AiproMedia> list){
		super(context,0, list);
		minflater = LayoutInflater.from(context);
		mListSelMediaItem = new ArrayList<Integer>();
	}
	
	public View getView(int position, View view, ViewGroup viewGroup){
		ViewHolder holder;
		
		// Positions beyond the item count yield no view.
		if (position >= getCount()){
			return null;
		}
		if (view == null){
			// Cells are reused: a fresh view stores its children in a ViewHolder tag, and recycled
			// views read the tag back instead of looking the children up again.
			view = minflater.inflate(R.layout.gridview_adapter_layout, null);
			holder = new ViewHolder();
			holder.text = (TextView)view.findViewById(R.id.gridviewlayout_text);
			holder.image = (ImageView)view.findViewById(R.id.gridviewlayout_image);
			holder.imageSel = (ImageView)view.findViewById(R.id.gridviewlayout_selimage);
			holder.imageSysmbol = (ImageView)view.findViewById(R.id.gridviewlayout_selsymbol);
			view.setTag(holder);
		}else {
			holder = (ViewHolder)view.getTag();
		}
		
		AiproMedia media = getItem(position);
		Log.i("MYZ", "titile = >>>>>" + media.getTitle());
		holder.text.setText(media.getTitle());
		Bitmap bitmap = media.getPicture();
		// Without a loaded bitmap, the item's default picture resource is shown.
		if (bitmap == null){
			holder.image.setImageResource(media.getDefaultPictureResID());
		}else{
			holder.image.setImageBitmap(bitmap);
		}
		
		
		if (media.isHaveExpandPicture()){
			holder.imageSysmbol.setImageResource(media.getExpandPictureResID());
			holder.imageSysmbol.setVisibility(View.VISIBLE);			
		}else{
			holder.imageSysmbol.setVisibility(View.GONE);
		}
		
		// The check image shows "yes" when all-select is on, or in option mode for a selected
		// position; every other case shows "no".
		if (mAllSelect){
			holder.imageSel.setVisibility(View.VISIBLE);
			holder.imageSel.setBackgroundResource(R.drawable.icon_checkbox_yes);
		}else{
			if (mIsOptionState){
				if (mListSelMediaItem.contains(position)){
					holder.imageSel.setVisibility(View.VISIBLE);
					holder.imageSel.setBackgroundResource(R.drawable.icon_checkbox_yes);
				}else{
					holder.imageSel.setBackgroundResource(R.drawable.icon_checkbox_no); 
				}
			}else{
				holder.imageSel.setBackgroundResource(R.drawable.icon_checkbox_no); 
			}
		}
		
		// Visibility is decided last, by the mode alone, so any visibility set above is
		// overridden. Checkboxes show on every cell in option mode and are hidden outside it.
		if (mIsOptionState){
			holder.imageSel.setVisibility(View.VISIBLE);
		}else{
			holder.imageSel.setVisibility(View.GONE);
		}
		
		return view;
	}
	/**
	 * A long click outside option mode opens it with the pressed position selected. Inside option
	 * mode it toggles the position, and removing the last one closes the mode.
	 */
	public Select_State onItemLongClick(View v, int position){
		
		// Any toggle ends the all-select state but keeps the list it filled. With 5 items, a long
		// click on position 2 after setAllSelect leaves positions 0, 1, 3 and 4 selected.
		if (mIsOptionState){
			if (mAllSelect){
				mAllSelect = false;
			}
			
			if (mListSelMediaItem.contains(position)){
				// indexOf finds where the value sits, and remove(int) deletes at that index;
				// passing position directly would remove by index rather than by value.
				mListSelMediaItem.remove(mListSelMediaItem.indexOf(position));
				ViewHolder holder = (ViewHolder)v.getTag();
				holder.imageSel.setBackgroundResource(R.drawable.icon_checkbox_no);
				notifyDataSetChanged();
				if (mListSelMediaItem.size() == 0){
					holder.imageSel.setVisibility(View.GONE);
					mIsOptionState = false;
					return Select_State.SELECT_STATE_CLOSE;
				}
				return Select_State.SELECT_STATE_ON;
			}else{
				ViewHolder holder = (ViewHolder)v.getTag();
				holder.imageSel.setVisibility(View.VISIBLE);
				holder.imageSel.setBackgroundResource(R.drawable.icon_checkbox_yes);
				mListSelMediaItem.add(position);
				notifyDataSetChanged();
				return Select_State.SELECT_STATE_ON;
			}
		}else{
			mIsOptionState = true;
			
			ViewHolder holder = (ViewHolder)v.getTag();
			holder.imageSel.setVisibility(View.VISIBLE);
			holder.imageSel.setBackgroundResource(R.drawable.icon_checkbox_yes);
			mListSelMediaItem.add(position);
			notifyDataSetChanged();
			return Select_State.SELECT_STATE_OPEN;
		}
		
	}
	/**
	 * Works like a long click inside option mode, except that removing the last selection keeps
	 * the mode open and still returns SELECT_STATE_ON. Outside the mode nothing changes and
	 * SELECT_STATE_OFF is returned.
	 */
	public Select_State onItemClick(View v, int position){
		if (mIsOptionState){
			if (mAllSelect){
				mAllSelect = false;
			}
			
			if (mListSelMediaItem.contains(position)){
				mListSelMediaItem.remove(mListSelMediaItem.indexOf(position));
				ViewHolder holder = (ViewHolder)v.getTag();
				holder.imageSel.setBackgroundResource(R.drawable.icon_checkbox_no);
				notifyDataSetChanged();
				if (mListSelMediaItem.size() == 0){
					return Select_State.SELECT_STATE_ON;
				}
				return Select_State.SELECT_STATE_ON;
			}else{
				ViewHolder holder = (ViewHolder)v.getTag();
				holder.imageSel.setVisibility(View.VISIBLE);
				holder.imageSel.setBackgroundResource(R.drawable.icon_checkbox_yes);
				mListSelMediaItem.add(position);
				notifyDataSetChanged();
				return Select_State.SELECT_STATE_ON;
			}
			
		}else{
			return Select_State.SELECT_STATE_OFF;
		}
		
	}
	
	/**
	 * Returns the adapter's own list, so changes made by the caller alter the selection directly.
	 */
	public List<Integer> getSelectItemList(){
		return mListSelMediaItem;
	}
	public int getSelectItemNum(){
		return mListSelMediaItem.size();
	}
	class ViewHolder{
		public TextView text;
		public ImageView image;
		public ImageView imageSel;
		public ImageView imageSysmbol;
	}
	
	@Override
	public long getItemId(int position) {

		return position;
	}
	
	
	/**
	 * Has no effect outside option mode; inside it, drops all selections and leaves the mode.
	 */
	public void clearSelect(){
		if (mIsOptionState){
			mAllSelect = false;
			mIsOptionState = false;
			mListSelMediaItem.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Toggles all-select and returns the new state. Turning it on fills the list with every
	 * position from 0 to getCount() - 1, and turning it off clears the list. Option mode itself is
	 * not changed, so checkboxes stay hidden if the mode is off.
	 */
	public boolean setAllSelect(){
		if (mAllSelect){
			mAllSelect = false;
			mListSelMediaItem.clear();
			notifyDataSetChanged();
			notifyDataSetInvalidated();
			return false;
		}else{
			mAllSelect = true;
			mListSelMediaItem.clear();
			for (int i = 0;i < getCount();i ++){
				mListSelMediaItem.add(i);
			}
			notifyDataSetChanged();
			notifyDataSetInvalidated();
			return true;
		}
	}
	/**
	 * Re-inserts the item at its current position so its cell is redrawn with the new data; an
	 * item not in the adapter (position -1) is ignored.
	 */
	public synchronized void update(AiproMedia media){
		int position = this.getPosition(media);
		if (position != -1){
			remove(media);
			insert(media, position);
			notifyDataSetChanged();
		}
	}
	
}
