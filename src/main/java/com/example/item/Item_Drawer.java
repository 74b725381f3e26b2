package com.example.item;

/**
 * One row of the left drawer. MainActivity's click handler keys on categoryId, not on the position.
 */
public class Item_Drawer {
	private final int categoryId;
	private final String title;
	private final int icon;

	public Item_Drawer(int categoryId, String title, int icon) {
		this.categoryId = categoryId;
		this.title = title;
		this.icon = icon;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
