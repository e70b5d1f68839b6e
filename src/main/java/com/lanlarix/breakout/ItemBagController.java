/*
 * Keeps a count for each of six item kinds and mirrors it in a row of counter labels and icons.
 * Counts live in map, keyed by the DataConstants item ids. addItem and removeItem change one count
 * by one and rewrite its label as "x" plus the count; removeAllItems sets every count to 0.
 * setCountColor colours each label with colorRed for counts of 0 or less and colorGreen above. The
 * labels are Android views, so calls must come from the UI thread.
 */
package com.lanlarix.breakout;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ItemBagController {
	
	/**
	 * The constructor puts all six ids at 0, so map.get never returns null for them and the
	 * unboxing in addItem and removeItem works.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	private LinearLayout mLayout;
	private TextView dinamiteCount;
	private TextView redCount;
	private TextView yellowCount;
	private TextView greenCount;
	private TextView scubeCount;
	private TextView tntCount;
	private ImageView dinamiteCountIcon;
	private ImageView redCountIcon;
	private ImageView yellowCountIcon;
	private ImageView greenCountIcon;
	private ImageView scubeCountIcon;
	private ImageView tntCountIcon;
	private int mSize;
	
	private static final int colorRed = Color.parseColor("#c9acac");
	private static final int colorGreen = Color.parseColor("#95b095");
	

	/**
	 * mSize sets the minimum height, the label text size (mSize/2, in scaled pixels) and the icon
	 * maximum height; e.g. size 60 gives text size 30. The labels are only coloured here, so their
	 * text stays as in the layout until the first change.
	 */
	ItemBagController(LinearLayout layout, int size){
		mLayout = layout;
		mSize = size;
		mLayout.setMinimumHeight(mSize);
		
		// item ids: 104 red key, 105 green key, 106 yellow key, 107 dynamite, 113 scuba, 117 tnt
		map.put(DataConstants.CUBE_KEY_DINAMIT, 0);
		map.put(DataConstants.CUBE_KEY_RED, 0);
		map.put(DataConstants.CUBE_KEY_YELLOW, 0);
		map.put(DataConstants.CUBE_KEY_GREEN, 0);
		map.put(DataConstants.CUBE_KEY_SCUBA, 0);
		map.put(DataConstants.CUBE_KEY_TNT, 0);
		
		// Each view must exist in the given layout under these ids, and the casts assume TextView
		// and ImageView.
		dinamiteCount = (TextView)mLayout.findViewById(R.id.item_bag_layout_dinamite);
		dinamiteCount.setTextSize(mSize/2);
		setCountColor(dinamiteCount, 0);
		
		redCount = (TextView)mLayout.findViewById(R.id.item_bag_layout_key_red);
		redCount.setTextSize(mSize/2);
		setCountColor(redCount, 0);
		
		yellowCount = (TextView)mLayout.findViewById(R.id.item_bag_layout_key_yellow);
		yellowCount.setTextSize(mSize/2);
		setCountColor(yellowCount, 0);
		
		greenCount = (TextView)mLayout.findViewById(R.id.item_bag_layout_key_green);
		greenCount.setTextSize(mSize/2);
		setCountColor(greenCount, 0);
		
		scubeCount = (TextView)mLayout.findViewById(R.id.item_bag_layout_scube);
		scubeCount.setTextSize(mSize/2);
		setCountColor(scubeCount, 0);
		
		tntCount = (TextView)mLayout.findViewById(R.id.item_bag_layout_tnt);
		tntCount.setTextSize(mSize/2);
		setCountColor(tntCount, 0);
		
		dinamiteCountIcon = (ImageView)mLayout.findViewById(R.id.item_bag_layout_dinamite_icon);
		dinamiteCountIcon.setMaxHeight(mSize);
		
		redCountIcon = (ImageView)mLayout.findViewById(R.id.item_bag_layout_key_red_icon);
		redCountIcon.setMaxHeight(mSize);
		
		yellowCountIcon = (ImageView)mLayout.findViewById(R.id.item_bag_layout_key_yellow_icon);
		yellowCountIcon.setMaxHeight(mSize);
		
		greenCountIcon = (ImageView)mLayout.findViewById(R.id.item_bag_layout_key_green_icon);
		greenCountIcon.setMaxHeight(mSize);
		
		scubeCountIcon = (ImageView)mLayout.findViewById(R.id.item_bag_layout_scube_icon);
		scubeCountIcon.setMaxHeight(mSize);
		
		tntCountIcon = (ImageView)mLayout.findViewById(R.id.item_bag_layout_tnt_icon);
		tntCountIcon.setMaxHeight(mSize);
	}

	/**
	 * Ids other than the six are ignored. For example, a red key at count 1 becomes 2, and its
	 * label reads x2 in colorGreen.
	 */
	public void addItem(int item) {
		switch (item){
			case DataConstants.CUBE_KEY_RED:{
				Integer count = map.get(DataConstants.CUBE_KEY_RED);
				count = count + 1;
				map.put(DataConstants.CUBE_KEY_RED, count);
				
				redCount.setText("x" + count);
				setCountColor(redCount, count);
				break;
			}
				
			case DataConstants.CUBE_KEY_GREEN:{
				Integer count = map.get(DataConstants.CUBE_KEY_GREEN);
				count = count + 1;
				map.put(DataConstants.CUBE_KEY_GREEN, count);
				
				greenCount.setText("x" + count);
				setCountColor(greenCount, count);
				break;
			}
			
			
			case DataConstants.CUBE_KEY_YELLOW: {
				Integer count = map.get(DataConstants.CUBE_KEY_YELLOW);
				count = count + 1;
				map.put(DataConstants.CUBE_KEY_YELLOW, count);
				
				yellowCount.setText("x" + count);
				setCountColor(yellowCount, count);
				break;
			}
				
			case DataConstants.CUBE_KEY_DINAMIT: {
				Integer count = map.get(DataConstants.CUBE_KEY_DINAMIT);
				count = count + 1;
				map.put(DataConstants.CUBE_KEY_DINAMIT, count);
				
				dinamiteCount.setText("x" + count);
				setCountColor(dinamiteCount, count);
				break;
			}
				
			case DataConstants.CUBE_KEY_SCUBA:{
				Integer count = map.get(DataConstants.CUBE_KEY_SCUBA);
				count = count + 1;
				map.put(DataConstants.CUBE_KEY_SCUBA, count);
				
				scubeCount.setText("x" + count);
				setCountColor(scubeCount, count);
				break;
			}
			case DataConstants.CUBE_KEY_TNT:{
				Integer count = map.get(DataConstants.CUBE_KEY_TNT);
				count = count + 1;
				map.put(DataConstants.CUBE_KEY_TNT, count);
				
				tntCount.setText("x" + count);
				setCountColor(tntCount, count);
				break;
			}
		}
	}
	
	/**
	 * Unlike the constructor, this also writes "x0" to every label.
	 */
	public void removeAllItems() {
		map.put(DataConstants.CUBE_KEY_DINAMIT, 0);
		map.put(DataConstants.CUBE_KEY_RED, 0);
		map.put(DataConstants.CUBE_KEY_YELLOW, 0);
		map.put(DataConstants.CUBE_KEY_GREEN, 0);
		map.put(DataConstants.CUBE_KEY_SCUBA, 0);
		map.put(DataConstants.CUBE_KEY_TNT, 0);
		
		setCountColor(dinamiteCount, 0);
		setCountColor(redCount , 0);
		setCountColor(yellowCount, 0);
		setCountColor(greenCount, 0);
		setCountColor(scubeCount, 0);
		setCountColor(tntCount, 0);
		
		dinamiteCount.setText("x" + 0);
		redCount.setText("x" + 0);
		yellowCount.setText("x" + 0);
		greenCount.setText("x" + 0);
		scubeCount.setText("x" + 0);
		tntCount.setText("x" + 0);
	}

	/**
	 * There is no lower bound: removing from 0 stores -1 and shows x-1, which setCountColor still
	 * paints with colorRed.
	 */
	public void removeItem(int item) {
		switch (item){
			case DataConstants.CUBE_KEY_RED:{
				Integer count = map.get(DataConstants.CUBE_KEY_RED);
				count = count - 1;
				map.put(DataConstants.CUBE_KEY_RED, count);
				
				redCount.setText("x" + count);
				setCountColor(redCount, count);
				break;
			}
				
			case DataConstants.CUBE_KEY_GREEN:{
				Integer count = map.get(DataConstants.CUBE_KEY_GREEN);
				count = count - 1;
				map.put(DataConstants.CUBE_KEY_GREEN, count);
				
				greenCount.setText("x" + count);
				setCountColor(greenCount, count);
				break;
			}
			
			case DataConstants.CUBE_KEY_YELLOW: {
				Integer count = map.get(DataConstants.CUBE_KEY_YELLOW);
				count = count - 1;
				map.put(DataConstants.CUBE_KEY_YELLOW, count);
				
				yellowCount.setText("x" + count);
				setCountColor(yellowCount, count);
				break;
			}
				
			case DataConstants.CUBE_KEY_DINAMIT: {
				Integer count = map.get(DataConstants.CUBE_KEY_DINAMIT);
				count = count - 1;
				map.put(DataConstants.CUBE_KEY_DINAMIT, count);
				
				dinamiteCount.setText("x" + count);
				setCountColor(dinamiteCount, count);
				break;
			}
				
			case DataConstants.CUBE_KEY_SCUBA:{
				Integer count = map.get(DataConstants.CUBE_KEY_SCUBA);
				count = count - 1;
				map.put(DataConstants.CUBE_KEY_SCUBA, count);
				
				scubeCount.setText("x" + count);
				setCountColor(scubeCount, count);
				break;
			}
			
			case DataConstants.CUBE_KEY_TNT:{
				Integer count = map.get(DataConstants.CUBE_KEY_TNT);
				count = count - 1;
				map.put(DataConstants.CUBE_KEY_TNT, count);
				
				tntCount.setText("x" + count);
				setCountColor(tntCount, count);
				break;
			}
		}
	}
	
	/**
	 * Zero and negative counts share colorRed.
	 */
	private void setCountColor(TextView view, int count) {
		if(count <= 0) {
			view.setTextColor(colorRed);
		} else {
			view.setTextColor(colorGreen);
		}
	}
}
