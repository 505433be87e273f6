/*
 * Keeps a stack of BaseView pages inside one container ViewGroup, and the top of the stack is the
 * visible page. showView builds a page by reflection, pauses the old top, detaches the page below
 * it, then pushes the new page and adds it to the container. popView and the back handlers remove
 * the top and resume the page beneath it. setContainer must be called before showView or popView,
 * since both use the container. A show or back call within 500 ms of the last one is dropped, and
 * navigateTo trims the stack back to an earlier page.
 */
package com.belvovia.ui.view.manager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belvovia.activity.DMBaseActivity;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.SlidingDialogView;
import com.belvovia.volley.cache.ImageRequestQueue;
import com.garvolio.util.dmimage.NetworkBitmapLoader;
import com.garvolio.util.dmimage.loader.ImageRequest;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Stack;

public final class DMViewManager {

	long lastShowTime;
	long lastBackTime = 0;
	/**
	 * Pages in show order, with the current page on top. Several methods also act on the entry
	 * just below the top, the page a sliding top uncovers.
	 */
	private Stack viewStack = new Stack();
	private boolean isBusy = false;
	private Context context;
	private ViewGroup container;

	/**
	 * Same as instantiateView, but uses the given context. The class needs a constructor taking
	 * only a Context. Any failure in construction, setViewParam or init is printed and returns
	 * null.
	 */
	public static BaseView createView(Class viewClazz, Context context,
			ViewParam params) {
		BaseView view = null;
		try {
			Constructor ctor = viewClazz
					.getDeclaredConstructor(new Class[] { Context.class });
			ctor.setAccessible(true);
			view = (BaseView) ctor.newInstance(new Object[] { context });
			view.setViewParam(params);
			view.init();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * context must be a DMBaseActivity. Example: stack [A,B,C,D], navigate to B. The search finds
	 * B at index 1, C is removed, and B is made visible, giving [A,B,D]. Then removePreviousView
	 * drops B, popView drops D, and showView pushes a new B, giving [A,B]. If no match exists,
	 * [A,B,C] becomes [A] and then the new page is pushed.
	 */
	public static void navigateTo(Context context, Class clazz) {

		DMBaseActivity act = (DMBaseActivity) context;
		ViewParam param = new ViewParam();
		DMViewManager manager = act.getViewManager();
		if (manager.viewStack.size() > 1) {
			int index = -1;
			for (int i = manager.viewStack.size() - 2; i >= 0; i--) {
				if (((BaseView) manager.viewStack.get(i)).getClass().getName()
						.equals(clazz.getName())) {
					index = i;
					break;
				}
			}
			Logger.logDebug("viewmanager", "index:" + index);
			if (index != -1) {

				ArrayList list = new ArrayList();
				// Walks from just below the top down to the found index, leaving out the top and
				// the match itself. Views of the requested class in between are kept.
				for (int i = manager.viewStack.size() - 2; i > index; i--) {
					if (!((BaseView) manager.viewStack.get(i)).getClass()
							.getName().equals(clazz.getName()))
						list.add(((BaseView) manager.viewStack.get(i)));
				}
				for (int i = 0; i < list.size(); i++) {

					Logger.logDebug("viewmanager", "i:" + i);

					manager.viewStack.remove(list.get(i));

					manager.container.removeView((View) list.get(i));

				}
				BaseView tempView = (BaseView) manager.viewStack
						.get(manager.viewStack.size() - 2);
				if (tempView != null) {
					tempView.setVisibility(View.VISIBLE);
					tempView.OnAttached();
				}
			}
		}
		manager.removePreviousView();
		manager.popView();
		act.showView(clazz, param);
	}

	/**
	 * Recursively clears drawable callbacks so detached views are not called back. Children are
	 * handled before removeAllViews empties each group, and errors from removeAllViews are
	 * ignored.
	 */
	private static void recycleViews(View view, boolean recycle) {
		if (view.getBackground() != null) {
			view.getBackground();
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {

			ImageView iv = (ImageView) view;
			if (iv.getDrawable() != null) {
				// A bitmap is recycled only when recycle is true, the drawable is a BitmapDrawable
				// and the view is not an ImageButton. popView passes false, so it only clears
				// callbacks.
				if ((recycle) && (iv.getDrawable() instanceof BitmapDrawable)
						&& (!(iv instanceof ImageButton))) {
					// only bitmaps loaded through an image request are recycled
					BitmapDrawable bd = (BitmapDrawable) iv.getDrawable();
					if ((bd.getBitmap() != null) && (iv.getTag() != null)
							&& (iv.getTag() instanceof ImageRequest)) {
						bd.getBitmap().recycle();
					}
				}
				iv.getDrawable().setCallback(null);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleViews(((ViewGroup) view).getChildAt(i), recycle);
			}

			try {
				((ViewGroup) view).removeAllViews();
			} catch (Exception localException) {
			}
		}
	}

	private BaseView instantiateView(Class viewClazz, ViewParam params) {
		BaseView view = null;
		try {
			Constructor ctor = viewClazz
					.getDeclaredConstructor(new Class[] { Context.class });
			ctor.setAccessible(true);
			view = (BaseView) ctor.newInstance(new Object[] { this.context });
			view.setViewParam(params);
			view.init();
			Logger.logDebug("chat", "create init");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	public DMViewManager(Context paramContext) {

		this.context = paramContext;
	}

	/**
	 * Moves the page just below the top, and only when it is a SlidingDialogView.
	 * HorizontalAnimView.onScrollChanged calls this to make that page follow the slide.
	 */
	public final void scrollBackgroundView(final int translateX) { 
		if (viewStack.size() > 1) {
			BaseView afterView = (BaseView) viewStack.elementAt(viewStack
					.size() - 2);
			if (afterView != null && afterView instanceof SlidingDialogView) {
				SlidingDialogView dlgView = (SlidingDialogView) afterView;
				dlgView.scrollTo(translateX, 0);
			}
		}
	}

	public final void setContainer(ViewGroup paramViewGroup) {
		this.container = paramViewGroup;
	}

	public final void showView(Class viewClazz, ViewParam params) {
		// Debounce: a call within 500 ms of the last accepted show is dropped without notice.
		// lastShowTime is updated only when a call gets past this check.
		if (System.currentTimeMillis() - lastShowTime >= 500) {
			BaseView view = instantiateView(viewClazz, params);

			if (view != null) {
				BaseView beforeAnimView = null;
				BaseView afterAnimView = null;
				if (viewStack.empty()) {
					viewStack.push(view);
					// The first page cannot be slid away, because nothing lies beneath it.
					if (view instanceof SlidingDialogView) {
						((SlidingDialogView) view).setCanScroll(false);
					}
				} else {
					beforeAnimView = (BaseView) this.viewStack.peek();
					beforeAnimView.onPause();
					if (this.viewStack.size() >= 2) {
						// The top is popped briefly to reach the page under it and call
						// onDetached, then pushed back. This keeps the stack order unchanged.
						afterAnimView = (BaseView) this.viewStack.pop();
						BaseView localView3 = (BaseView) this.viewStack.peek();
						if (localView3 != null)
							localView3.onDetached();
						this.viewStack.push(afterAnimView);
					}

					// The new view is pushed only if it does not equal the current top.
					if (!beforeAnimView.equals(view)) {
						this.viewStack.push(view);
					}
				}
				// Keeps at most two earlier entries of the new page's class below it. Example:
				// [A,B,B,C] plus a new B. Scanning down from C finds B at index 2 (count 1), then
				// B at index 1 (count 2), which is removed, giving [A,B,C,B]. Only one entry is
				// removed per call.
				if (viewStack.size() > 1 && view != null) {
					String className = view.getClass().getName();
					int countCached = 0;
					BaseView tempView = null;
					for (int j = this.viewStack.size() - 2; j >= 0; j--) {
						if (className.equals(((BaseView) this.viewStack.get(j))
								.getClass().getName())) {
							countCached++;
							if (countCached >= 2) {
								tempView = ((BaseView) this.viewStack.get(j));
								this.viewStack.remove(tempView);
								this.container.removeView(tempView);
								break;
							}
						}
					}

				}

				view.setViewParam(params);
				// A view already in the container is not added again. A SlidingDialogView is also
				// shown without animation between refreshTitle and refresh.
				if (this.container.indexOfChild(view) == -1) {
					if (view instanceof SlidingDialogView) {
						this.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						view.refreshTitle();
						((SlidingDialogView) view).show(false);
						view.refresh();
					} else {
						this.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
						view.refreshTitle();
						view.refresh();
					}
				}

			}
			// Passes the page's animate flag to the owning activity. If the view is null,
			// instanceof is false and this step is skipped.
			if (view instanceof SlidingDialogView) {
				ViewParam localViewParam = view.getViewParam();
				if (localViewParam != null) {
					view.getAttachActivity().setAnimate(localViewParam.animate);
				}
			}

			lastShowTime = System.currentTimeMillis();
		}
	}

	/**
	 * Returns true when the press is consumed, including presses swallowed by the 500 ms debounce.
	 * It returns false with zero or one page so the activity can handle the press itself. The top
	 * page may intercept the press first.
	 */
	public final boolean handleBackPressed() {
		boolean ret = false;
		if (System.currentTimeMillis() - lastBackTime < 500) {
			return true;
		}
		lastBackTime = System.currentTimeMillis();
		if ((!viewStack.empty()) && (viewStack.size() != 1)) {
			BaseView backView = (BaseView) this.viewStack.peek();
			if (backView != null) {
				if (backView.interceptBackPressed()) {
					return true;
				}

				if (backView instanceof SlidingDialogView) {
					((SlidingDialogView) backView).dismiss();
				} else {
					popView();
				}
			}

			return true;

		}

		return ret;
	}

	/**
	 * Like handleBackPressed, but the top page cannot intercept. It shares lastBackTime, so either
	 * call debounces the other.
	 */
	public final boolean handleBackDismiss() {
		boolean ret = false;
		if (System.currentTimeMillis() - lastBackTime < 500) {
			return true;
		}
		lastBackTime = System.currentTimeMillis();
		if ((!viewStack.empty()) && (viewStack.size() != 1)) {
			BaseView backView = (BaseView) viewStack.peek();
			if (backView != null) {
				if (backView instanceof SlidingDialogView) {
					((SlidingDialogView) backView).dismiss();
				} else {
					popView();
				}
			}
			return true;
		} else {
			return ret;
		}
	}

	public final BaseView getCurrentView() {
		if (this.viewStack.isEmpty()) {
			return null;
		}
		return (BaseView) this.viewStack.peek();
	}

	public final void popView() {
		if (!this.viewStack.empty()) {
			BaseView backView = (BaseView) viewStack.pop();
			// Cleanup runs only for a page that is still in the container. It stops the page's
			// image fetcher, and clears the shared image request cache when the page has a loader.
			if (this.container.indexOfChild(backView) != -1) {

				this.container.removeView(backView);
				if (backView != null) {

					recycleViews(backView, false);
					backView.removeAllViews();

					NetworkBitmapLoader fetcher = backView.getImageFetcher();
					if (fetcher != null) {
						fetcher.stop();
						fetcher.exit();
					}
					if (backView.getVImageLoader() != null) {
						ImageRequestQueue.clearCache();
					}
				}

			}
			// The new top is resumed, and the page under it is re-attached, reversing the
			// onDetached call in showView.
			if (!this.viewStack.empty()) {
				((BaseView) this.viewStack.peek()).onResume();
				if (this.viewStack.size() >= 2) {
					BaseView previousView = (BaseView) this.viewStack
							.get(this.viewStack.size() - 2);
					if (previousView != null) {
						previousView.OnAttached();
					}
				}
			}
		}
	}

	/**
	 * Removes the entry just below the top. If only one page is left, that page loses scrolling,
	 * as the first page does in showView. Otherwise the new entry below the top is made visible so
	 * a slide can reveal it.
	 */
	public final void removePreviousView() {
		if (viewStack.size() > 1) {
			BaseView previousView = (BaseView) viewStack.get(viewStack.size()
					- 2);
			if (previousView != null) {
				viewStack.remove(previousView);
				if (container.indexOfChild(previousView) != -1) {
					container.removeView(previousView);
				}
				if (viewStack.size() == 1) {
					BaseView topView = (BaseView) viewStack.get(0);
					if (topView instanceof SlidingDialogView) {
						((SlidingDialogView) topView).setCanScroll(false);
					}
				} else {
					if (viewStack.size() > 1) {
						BaseView topView = (BaseView) viewStack
								.get(viewStack.size() - 2);
						if (topView != null) {
							topView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * Simple container class to hold the information.
	 * 
	 */
	public static class ViewRecord implements Parcelable {
		public Class viewClass;
		public ViewParam viewParam;
		public Bundle extras;

		public ViewRecord() {
			extras = new Bundle(4);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Equal only when both records hold the same class object and non-null params that match.
		 * Two records with null params are equal only if they are the same object.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o instanceof ViewRecord) {
				ViewRecord r = (ViewRecord) o;
				return (r.viewClass == viewClass && r.viewParam != null
						&& viewParam != null && (r.viewParam == viewParam || r.viewParam.equals(viewParam)));

			} else {
				return false;
			}
		}

		@Override
		public String toString() {
			return viewClass.getName();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes the class name, then the param, then the extras. ViewRecordCreator reads them
			// back in this same order.
			dest.writeString(viewClass.getName());
			dest.writeParcelable(viewParam, flags);
			dest.writeBundle(extras);
		}

		public static final Parcelable.Creator CREATOR = new ViewRecordCreator();

	}
}
