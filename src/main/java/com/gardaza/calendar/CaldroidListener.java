package com.gardaza.calendar;

import android.view.View;

import java.util.Date;

/**
 * The listeners to caldroidData click event. User should extend this class and
 * implement onSelectDate function. In case there are multiple view for the same
 * dateTime, just get the first one
 * 
 */
public abstract class CaldroidListener {
	/**
	 * Only onSelectDate must be implemented. The other callbacks do nothing by default.
	 */
	public abstract void onSelectDate(Date date, View view);
	public void onChangeMonth(int month, int year) {
	};
	public void onLongClickDate(Date date, View view) {
	};
	public void onCaldroidViewCreated() {

	};
	public void onDismissListener(){
	    
	}

};
