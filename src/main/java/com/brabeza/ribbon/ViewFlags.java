package com.brabeza.ribbon;

// Flag of the TimelineView; stays false
public class ViewFlags {
	public static boolean enabled = false;
}
