/*
 * Describes one popup menu row: its label, view id, icon resource, badge count and selected state.
 * Rows are made through the nested Builder, and MenuPopwindow's adapter reads these values each
 * time it binds a row.
 */
package com.chinamobile.fakit.common.custom.pop;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;

public class MenuPopWindowBean {

	private String label;
	@IdRes
	private int id;
	private boolean selected;
	@DrawableRes
	private int resId;
	private int count;

	public int getCount() {
		return count;
	}

	@IdRes
	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public int getResId() {
		return resId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(@IdRes int id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Private, so Builder.build is the only way to create a row. Builder fields that are never set
	 * stay 0, false or null. In the adapter, a resId of 0 hides the icon and a count of 0 hides
	 * the badge.
	 */
	private MenuPopWindowBean(Builder builder) {
		setId(builder.id);
		setLabel(builder.label);
		setResId(builder.resId);
		setCount(builder.count);
		setSelected(builder.selected);
	}
	public static final class Builder {
		private String label;
		private int id;
		private int resId;
		private boolean selected;
		private int count;

		public Builder() {
		}

		public MenuPopWindowBean build() {
			return new MenuPopWindowBean(this);
		}

		public Builder count(int val) {
			count = val;
			return this;
		}

		public Builder id(int val) {
			id = val;
			return this;
		}

		public Builder label(String val) {
			label = val;
			return this;
		}

		public Builder resId(int val) {
			resId = val;
			return this;
		}

		public Builder selected(boolean val) {
			selected = val;
			return this;
		}
	}
}
