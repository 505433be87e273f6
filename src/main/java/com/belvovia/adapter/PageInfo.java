/*
 * Pairs a page's view class with its optional ViewParam; ViewPagerAdapter builds each page from
 * one of these.
 */
package com.belvovia.adapter;

import com.belvovia.ui.view.manager.ViewParam;

/**
 * @ClassName: PageInfo
 * @Description: 记录页面信息
 * 
 */
public final class PageInfo {
	public Class viewClass;
	public ViewParam viewParam;

	public PageInfo(Class paramClass) {
		this.viewClass = paramClass;
	}

	public PageInfo(Class paramClass, ViewParam paramObject) {
		this.viewClass = paramClass;
		this.viewParam = paramObject;
	}
}
