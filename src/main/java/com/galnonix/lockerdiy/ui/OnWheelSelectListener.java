package com.galnonix.lockerdiy.ui;

/**
 * Told which item a WheelView settled on. Extend it and override onSelected.
 */
public class OnWheelSelectListener
{
	/**
	 * selectedIndex counts the wheel's offset rows, so with an offset of 1 the first item is 1.
	 */
	public void onSelected(int selectedIndex, String item)
	{
	}
}
