/*
 * Builds the about page: init inflates the about layout, sets the page title, then fills the
 * content text with the app's label in curly quotes followed by a fixed introductory paragraph,
 * and calls the parent's init last.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.belvovia.bbting.R;

public class AboutView extends TitledPageView {

	private TextView contentText;
	private String slogan = "是星禾教育科技有限公司（以下简称星禾）开发的一款针对儿童早教的教育软件，星禾致力于成为中国最好的儿童早教服务平台，由幼教专家精心挑选适合0-6岁年龄段宝宝的儿歌、童谣、音乐、童话、寓言、故事、绘本、英语儿歌、益智、科普、常识等内容，让每位家长都能方便的找到适合自己宝宝的早教内容，让宝宝的每一次聆听都有收获。星禾在手，早教无忧！";

	public AboutView(Context context) {
		super(context);
	}
	
	/**
	 * 返回应用程序名
	 * 
	 * @return 应用程序名
	 */
	private String getAppName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			// The label comes from this package's own ApplicationInfo, looked up with flags 0, and
			// is cast to String.
			packageManager = getContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(getContext()
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}
	
	@Override
	public void init() {
		setContentView(R.layout.setting_about_view);
		setTitle("关于我们");
		contentText = (TextView)findViewById(R.id.about_content);
		contentText.setText("    \u201c" + getAppName() + "\u201d" + slogan);
		super.init();
	}

}
