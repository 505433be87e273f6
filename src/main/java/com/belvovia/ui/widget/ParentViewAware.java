/*
 * Lets a page hand itself down to the views and adapters it contains through one setter.
 */
package com.belvovia.ui.widget;

import com.belvovia.ui.view.BaseView;

/**
 * Implemented by views and adapters that are told which page holds them.
 */
public interface ParentViewAware {
	void setParentView(BaseView parentView);
}
