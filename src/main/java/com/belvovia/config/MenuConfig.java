/*
 * Parallel arrays describing context menus: within one menu the labels, icons and actions arrays
 * share indexes, so entry i of each belongs together and all must keep the same length. Action
 * arrays map a shown position to a code, so position and code differ, e.g. the third track entry
 * (index 2) carries 4. Codes 2, 3, 5 and 6 keep the same labels across the track, playlist, alarm
 * and local menus, while the sync, sleep, edit and message menus reuse small codes for other
 * labels, so a code only has meaning within its own menu.
 */
package com.belvovia.config;

import com.belvovia.bbting.R;

public final class MenuConfig {
    /**
     * Extending this menu means extending trackMenuIcons and trackMenuActions too, or index
     * lookups past the shorter array fail.
     */
    public static final String[] trackMenuLabels = {"下载", "收藏", "分享", "贝比猫播放",
            "手机播放", "添加到播放队列"};
    public static final int[] trackMenuIcons = {R.drawable.slidemenu_button, R.drawable.slidemenu_button,
            R.drawable.slidemenu_button, R.drawable.slidemenu_button,
            R.drawable.slidemenu_button, R.drawable.slidemenu_button};
    public static final int[] trackMenuActions = {
            0,
            1,
            4,
            2,
            3,
            6};
    public static final String[] playlistMenuLabels = {"删除", "分享", "贝比猫播放",
            "手机播放", "添加到播放队列"};
    public static final int[] playlistMenuIcons = {R.drawable.slidemenu_button, R.drawable.slidemenu_button,
            R.drawable.slidemenu_button, R.drawable.slidemenu_button, R.drawable.slidemenu_button};
    public static final int[] playlistMenuActions = {
            5,
            4,
            2,
            3,
            6};
    /**
     * The alarm and local menus have no icon arrays in this class.
     */
    public static final String[] alarmMenuLabels = {"删除", "贝比猫播放", "手机播放",
            "设为起床铃音", "添加到播放队列"};
    public static final int[] alarmMenuActions = {
            5,
            2,
            3,
            7,
            6};
    public static final String[] localMenuLabels = {"删除", "收藏", "贝比猫播放",
            "手机播放", "添加到播放队列"};
    public static final int[] localMenuActions = {
            5,
            1,
            2,
            3,
            6};
    public static final String[] syncMenuLabels = {"同步到贝比猫", "与服务器同步", "编辑"};
    public static final int[] syncMenuIcons = {R.drawable.slidemenu_button, R.drawable.slidemenu_button,
            R.drawable.slidemenu_button};
    public static final int[] syncMenuActions = {
            1,
            2,
            3};
    /**
     * Labels run in time order while codes do not: index 1 maps to 5 and index 2 to 1.
     */
    public static final String[] sleepTimerLabels = {"无", "1分钟", "15分钟", "30分钟", "45分钟",
            "60分钟"};
    public static final int[] sleepMenuIcons = {R.drawable.slidemenu_button, R.drawable.slidemenu_button,
            R.drawable.slidemenu_button, R.drawable.slidemenu_button, R.drawable.slidemenu_button, R.drawable.slidemenu_button};
    public static final int[] sleepMenuActions = {
            0,
            5,
            1,
            2,
            3,
            4};
    public static final String[] editMenuLabels = {"编辑", "排序"};
    public static final int[] editMenuIcons = {R.drawable.slidemenu_button, R.drawable.slidemenu_button};
    public static final int[] editMenuActions = {
            1,
            2
    };
    public static final String[] messageMenuLabels = {"清空消息", "全部标为已读", "管理留言用户", "问题处理"};
    public static final int[] messageMenuIcons = {R.drawable.slidemenu_button, R.drawable.slidemenu_button,
            R.drawable.slidemenu_button, R.drawable.slidemenu_button};
    public static final int[] messageMenuActions = {
            1,
            2,
            3,
            4
    };
}
