package com.telrano.kandianbao.view.customcalendar;

import android.content.Context;

/**
 * The simple Array wheel adapter
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	
	/** The default items length */
	public static final int DEFAULT_LENGTH = -1;
	
	// items
	private T items[];
	// length
	private int length;
	private Context context;
	/**
	 * Constructor
	 * @param items the items
	 * @param length the max items length
	 */
	public ArrayWheelAdapter(T items[], int length) {
		this.items = items;
		this.length = length;
	}
	public ArrayWheelAdapter(T items[]) {
		this(items, DEFAULT_LENGTH);
	}
	public ArrayWheelAdapter(T items[], Context context) {
		this(items, DEFAULT_LENGTH,context);
		
	}
	public ArrayWheelAdapter(T items[],int length, Context context) {
		this.items = items;
		this.length = length;
		this.context=context;
	}
	
	
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			// Integer[] items are read as string resource ids and resolved through the Context, so
			// such adapters must be built with a constructor that takes a Context.
			if(items instanceof Integer[]){
				return context.getString((Integer)items[index]).toString();
			}else {
				return items[index].toString();
			}
		}
		// An index outside 0..items.length-1 gives null instead of throwing.
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
	
	@Override
	public int getMaximumLength() {
		return length;
	}
}
