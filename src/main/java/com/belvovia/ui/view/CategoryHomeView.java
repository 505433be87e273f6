/*
 * Shows the category home page: a search box and nine category images. Tapping an image records an
 * analytics event and opens RecommendListView with a category id, display name and key packed into
 * a ViewParam. Tapping the search box opens SearchView. On init it also estimates the screen
 * diagonal in inches, and for screens between 6 and 7 inches it overrides the category panel's
 * height.
 */
package com.belvovia.ui.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvovia.bbting.R;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.AppHelper;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.manager.AnalyticsHelper;
import com.belvovia.ui.view.manager.ViewParam;

import java.util.HashMap;

/**
 * 分类首页
 */
public class CategoryHomeView extends BaseView implements View.OnClickListener {
    private EditText searchInput;
    private ImageView childrenSongButton, musicButton, functionalMusicButton,
            poetryButton, pictureBookButton, growthButton, englishButton,
            storyButton, scienceButton;

    /**
     * Panel holding the category images; init may override its height depending on screen size.
     */
    private View categoryPanel;

    public CategoryHomeView(Context c) {
        super(c);
    }



    /* 跳转到分类主页面 */
    private void openCategory(int cateId, String cateName, int key) {
        // The analytics map and the ViewParam get the same id and name, both as strings.
        // RecommendListView reads extraData back as its category id and pageName as its title.
        Logger.logDebug("--->", "分类---title==" + cateName);

        HashMap map = new HashMap();
        map.put("_id", cateId + "");
        map.put("title", cateName);
        AnalyticsHelper.trackEventWithParams("Classify", map);
        // Assumes this view's context is a DMBaseActivity; any other context throws
        // ClassCastException here.
        DMBaseActivity activity = (DMBaseActivity) getContext();
        ViewParam param = new ViewParam();
        param.extraData = String.valueOf(cateId);
        param.pageName = cateName;
        param.key = key + "";
        activity.showView(RecommendListView.class, param);
    }

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.reb);

        searchInput = (EditText) findViewById(R.id.edittext);

        childrenSongButton = (ImageView) findViewById(R.id.children);
        musicButton = (ImageView) findViewById(R.id.music);
        functionalMusicButton = (ImageView) findViewById(R.id.musicFun);
        poetryButton = (ImageView) findViewById(R.id.poetry);
        pictureBookButton = (ImageView) findViewById(R.id.pictureB);
        growthButton = (ImageView) findViewById(R.id.growth);
        englishButton = (ImageView) findViewById(R.id.english);
        storyButton = (ImageView) findViewById(R.id.story);
        scienceButton = (ImageView) findViewById(R.id.science);

        categoryPanel = findViewById(R.id.category_panel);

        // One listener covers the search box and all nine images; onClick tells them apart by view
        // id.
        setViewOnClickListener(searchInput, childrenSongButton, musicButton,
                functionalMusicButton, poetryButton, pictureBookButton,
                growthButton, englishButton, storyButton, scienceButton);
        Logger.logDebug("aa", "sousuo ");
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();

        // Diagonal from pixel counts over density. For example, 1080x1920 px at 400 dpi on both
        // axes gives 2.7 and 4.8 inches. Squared, these are 7.29 and 23.04, so sqrt(30.33) is
        // about 5.5 inches. The int pixel counts are divided by float dpi, so nothing is
        // truncated.
        DisplayMetrics dm = new DisplayMetrics();
        this.getAttachActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);// 算出了屏幕尺寸。。。inch
        Logger.logDebug("SV", "init:" + AppHelper.playCount + ","
                + categoryPanel.getLayoutParams().height+",inch:"+screenInches);

        // 6-7英寸屏幕调整分类选项面板的高度
        if (screenInches > 6 && screenInches < 7) {
            // The bounds are strict, so exactly 6.0 or 7.0 inches keeps the layout's own height.
            // LayoutParams height is in pixels.
            categoryPanel.getLayoutParams().height = 902;
        }

    }

    @Override
    public void onClick(View v) {
        // Each image maps to a fixed category id, its display name and a key of 1, 2 or 3, which
        // openCategory forwards as ViewParam.key. Ids 92 through 100 are each used once.
        switch (v.getId()) {
            case R.id.children:// 儿歌童谣
                openCategory(92, "儿歌童谣", 1);
                break;
            case R.id.music:// 天籁之音
                openCategory(93, "天籁之音", 1);
                break;
            case R.id.musicFun:// 功能音乐
                openCategory(94, "功能音乐", 1);
                break;
            case R.id.story:// 经典故事
                openCategory(95, "经典故事", 3);
                break;
            case R.id.pictureB:// 精品绘本
                openCategory(96, "精品绘本", 3);
                break;
            case R.id.english:// 英语之声
                openCategory(99, "英语之声", 2);
                break;
            case R.id.poetry:// 诗词国学
                openCategory(98, "诗词国学", 2);
                break;
            case R.id.growth:// 成长培养
                openCategory(97, "成长培养", 3);
                break;
            case R.id.science:// 科普益智
                openCategory(100, "科普益智", 2);
                break;
            // The search box works as a button here: a click logs some image drawable widths and
            // opens SearchView with an empty ViewParam.
            case R.id.edittext:// 搜索
                Logger.logDebug("aa", "跳转到搜索结果");
                AnalyticsHelper.trackEvent("SearchView");

                Logger.logDebug(
                        "zhaoliu",
                        "pictureBook.width=="
                                + pictureBookButton.getDrawable().getBounds()
                                .width() + "----childrenSong.width=="
                                + childrenSongButton.getDrawable().getBounds()
                                .width() + "----poem.width=="
                                + poetryButton.getDrawable().getBounds()
                                .width() + "---sciwidth.width=="
                                + scienceButton.getDrawable().getBounds()
                                .width() + "----englishWidth=="
                                + englishButton.getDrawable().getBounds()
                                .width());
                ((DMBaseActivity) getContext()).showView(SearchView.class,
                        new ViewParam());
                break;
        }
    }
}
