/*
 * Tracks the Bbc update done through the connected renderer and the Bbt file download, keeping
 * their state in a singleton whose public fields other code reads directly. checkVersion sends a
 * command to the renderer, and the reply arrives over UDP at handleUpdateCallback. That method
 * parses the update JSON, sets updateType, bbcState and the info objects, posts event 65 with a
 * status string, and may show a dialog or open UpdateView. downloadBbting starts a BbtDownloadTask
 * from bbtUpdateInfo, and startUpdate sends the update command. The idle flag set by checkVersion
 * decides whether showUpdateDialog opens a dialog or goes straight to UpdateView.
 */
package com.belvovia.update;

import android.content.pm.PackageManager;

import com.belvovia.bbting.R;
import com.valbelor.MainActivity;
import com.belvovia.activity.DMBaseActivity;
import com.belvovia.config.AppConfig;
import com.belvovia.device.client.DlnaController;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.ui.view.BaseView;
import com.belvovia.ui.view.UpdateView;
import com.belvovia.ui.view.manager.ViewParam;
import com.belvovia.util.Md5Util;
import com.belvovia.util.StorageUtil;
import com.belvovia.util.StringUtil;
import com.belvovia.util.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateManager {
    private static final String TAG = "ver_update";

    // 单例
    private static UpdateManager instance = null;

    // 贝比猫升级状态
    public BbcUpdateState bbcState = BbcUpdateState.WAIT;

    // 贝比听下载状态
    public BbtDownloadState bbtState = BbtDownloadState.WAIT;

    // 是否在升级过程中
    public boolean updateRunning = false;

    // 是否处于空闲状态
    private boolean idle = true;

    // 新的贝比猫版本号
    public String newVersionCode = null;

    // 更新类型 0：无更新 1：贝比听更新 2：贝比猫更新
    public int updateType = 0;

    // bbc升级json
    public JSONObject bbcUpdateInfo = null;

    // bbt升级json
    public JSONObject bbtUpdateInfo = null;

    private int versionCheckId = 1987654;

    /**
     * Creates the single instance on first use. All state lives in this one object for the life of
     * the process.
     */
    public static UpdateManager getInstance() {
        if (UpdateManager.instance == null) {
            UpdateManager.instance = new UpdateManager();
        }

        return UpdateManager.instance;
    }

    private UpdateManager() {
    }

    // 开始检查版本
    public final void checkVersion() {
        // With no renderer, only a toast is shown and idle keeps its value. Otherwise idle turns
        // false, which tells showUpdateDialog to open UpdateView instead of a dialog until a reply
        // branch resets it.
        if (DlnaController.getInstance().getRenderer() != null) {
            DlnaController.getInstance().getRenderer().commonInterface("checkVersion", null);
            this.idle = false;
        } else {
            ToastManager.showToast(AppConfig.appContext.getResources().getString(R.string.not_connect_equipment));
        }
    }

    public final void handleUpdateCallback(final JSONObject json) {
        if (json == null) {
            return;
        }

        // A missing updateState matches none of the branches below, so only the parsing step takes
        // effect.
        final String updateState = json.optString("updateState");
        final String newVerCode = json.optString("newVerCode");
        String updateContentJson = json.optString("updateContentJson");

        try {
            // The info fields are replaced only when updateContentJson is non-blank. Otherwise the
            // branches below use the values kept from an earlier reply. parseBbtInfo returns null
            // unless a newer Bbt version is listed.
            if (!StringUtil.isBlank(updateContentJson)) {
                this.bbcUpdateInfo = new JSONObject(updateContentJson);
                this.bbtUpdateInfo = UpdateManager.parseBbtInfo(this.bbcUpdateInfo.optJSONObject("bbting"));
                this.newVersionCode = newVerCode;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // notUpdate means there is no Bbc update. bbtUpdateInfo then decides between no update at
        // all (type 0) and a Bbt-only update (type 1).
        if ("notUpdate".equals(updateState)) {
            if (this.bbtUpdateInfo == null) {
                // 如果sdk和贝比听都没有升级
                EventBus.getInstance().post(65, "notUpdate");

                // 当前无更新
                this.updateType = 0;
                this.bbcUpdateInfo = null;
                this.bbtUpdateInfo = null;
                this.updateRunning = false;

                Logger.logDebug(UpdateManager.TAG, "updateBBCCallBack() hasn't update!");
            } else {
                // 如果只有贝比听需要更新
                EventBus.getInstance().post(65, "hasBBTingUpdate");

                // 有贝比听更新，没有贝比猫更新
                this.updateType = 1;
                this.bbcUpdateInfo = null;
                this.updateRunning = false;
                // updateType must already be 1 here, because showUpdateDialog reads it to choose
                // forceType.
                this.showUpdateDialog("\u8d1d\u6bd4\u542c\u5347\u7ea7", this.bbtUpdateInfo.optString("update_title"));

                Logger.logDebug(UpdateManager.TAG, "updateBBCCallBack() has bbting update!");
            }

            // idle is reset only after the dialog call. showUpdateDialog therefore still sees
            // false for a reply to checkVersion and opens UpdateView directly.
            this.idle = true;
        } else if ("checkFail".equals(updateState)) {
            this.idle = true;

            EventBus.getInstance().post(65, "checkFail");

            Logger.logDebug(UpdateManager.TAG, "updateBBCCallBack() check fail!");
        } else if ("downloading".equals(updateState)) {
            // Setting DOWNLOADING lets the downloadFinish branch tell a download it has followed
            // from one seen only at its end.
            if (this.bbcUpdateInfo != null) {
                this.bbcState = BbcUpdateState.DOWNLOADING;

                EventBus.getInstance().post(65, "hasUpdate");

                // 有sdk更新
                this.updateType = 2;
                this.showUpdateDialog(this.bbcUpdateInfo.optString("title"), this.bbcUpdateInfo.optString("desc"));

                Logger.logDebug(UpdateManager.TAG, "updateBBCCallBack() bbc downloading!");
            }

            this.idle = true;
        } else if ("downloadFinish".equals(updateState)) {
            if (this.bbcUpdateInfo != null) {
                // If DOWNLOADING was seen first, the dialog was already shown, so only the state
                // moves on. Otherwise the dialog is shown now, with updateType set first, and the
                // state jumps straight to UPDATING.
                if (this.bbcState == BbcUpdateState.DOWNLOADING) {
                    this.bbcState = BbcUpdateState.UPDATING;

                    EventBus.getInstance().post(65, "downloadFinish");

                    Logger.logDebug(UpdateManager.TAG, "updateBBCCallBack() bbc download finish, updating!");
                } else {
                    this.updateType = 2;
                    this.showUpdateDialog(this.bbcUpdateInfo.optString("title"), this.bbcUpdateInfo.optString("desc"));
                    this.bbcState = BbcUpdateState.UPDATING;

                    EventBus.getInstance().post(65, "hasUpdate");

                    Logger.logDebug(UpdateManager.TAG, "updateBBCCallBack() bbc updating!");
                }
            }

            this.idle = true;
        } else if ("updateFinish".equals(updateState)) {
            // updateFinish clears both info objects, so any later dialog or download needs a new
            // check. Unlike the branches above, it leaves idle unchanged.
            this.bbcState = BbcUpdateState.UPDATE_SUCCESS;

            // 当前不再有sdk可以更新
            this.updateType = 0;
            this.bbcUpdateInfo = null;
            this.bbtUpdateInfo = null;

            EventBus.getInstance().post(65, "updateFinish");

            Logger.logDebug(UpdateManager.TAG, "updateBBCCallBack() bbc update success!");
        } else if ("updateFail".equals(updateState)) {
            this.bbcState = BbcUpdateState.UPDATE_FAIL;

            EventBus.getInstance().post(65, "updateFail");

            Logger.logDebug(UpdateManager.TAG, "updateBBCCallBack() bbc update fail!");
        }
    }

    // 下载贝比听
    public final void downloadBbting(final String saveDir, final String fileName) {
        // Needs a non-blank file name and a parsed bbtUpdateInfo. A blank down_url also returns
        // silently, leaving bbtState unchanged.
        if (StringUtil.isBlank(fileName) || this.bbtUpdateInfo == null) {
            return;
        }

        final String downloadUrl = this.bbtUpdateInfo.optString("down_url");
        final String fileMd5 = this.bbtUpdateInfo.optString("down_md5");

        Logger.logDebug(UpdateManager.TAG, "downloadBBTing() download url=" + downloadUrl);

        if (!StringUtil.isBlank(downloadUrl)) {
            // bbtState is set before the thread starts, so readers see DOWNLOADING at once.
            // BbtDownloadTask later writes the final state.
            this.bbtState = BbtDownloadState.DOWNLOADING;
            new Thread(new BbtDownloadTask(this, saveDir, fileName, fileMd5, downloadUrl)).start();
        }
    }

    // 解析json
    private static JSONObject parseBbtInfo(final JSONObject json) {
        JSONObject bbtUpdateInfo = null;

        if (json == null) {
            return null;
        }

        try {
            final JSONObject androidJson = json.optJSONObject("android");
            if (androidJson == null) {
                return null;
            }

            String h_version = "";
            String l_version = "";

            bbtUpdateInfo = androidJson.optJSONObject("app_h");
            if (bbtUpdateInfo != null) {
                h_version = bbtUpdateInfo.optString("version");
            }

            final JSONObject bbtLoInfo = androidJson.optJSONObject("app_l");
            if (bbtLoInfo != null) {
                l_version = bbtLoInfo.optString("version");
            }

            if (!StringUtil.isBlank(h_version) && UpdateManager.compareVersion(h_version) > 0) {
                // bbtUpdateInfo is non-null here, because h_version can only be non-blank when
                // app_h exists.
                final String forceStr = bbtUpdateInfo.optString("force");
                if (!StringUtil.isBlank(forceStr) && "1".equals(forceStr)) {
                    // 如果后台配置为强制更新，则强制更新
                    bbtUpdateInfo.put("isForce", true);
                } else {
                    // 如果后台配置为不强制更新
                    if (StringUtil.isBlank(l_version)) {
                        bbtUpdateInfo.put("isForce", false);
                    } else {
                        // 如果当前版本太低，低于低版本要求
                        if (UpdateManager.compareVersion(l_version) > 0) {
                            bbtUpdateInfo.put("isForce", true);
                        } else {
                            bbtUpdateInfo.put("isForce", false);
                        }
                    }
                }

                return bbtUpdateInfo;
            }
        } catch (final JSONException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    // 比较版本大小 1：上层版本大 0：版本一致或解析失败 -1：上层版本小或为空
    private static int compareVersion(final String versionName) {
        int result = -1;

        if (StringUtil.isBlank(versionName)) {
            return result;
        }

        try {
            final String[] versionArray = versionName.split("\\.");

            final String currentVerName = StorageUtil.getAppVersionName(AppConfig.appContext);
            final String[] currentVerArray = currentVerName.split("\\.");

            final int length = Math.max(versionArray.length, currentVerArray.length);

            for (int i = 0; i < length; i++) {
                int topInt = 0;
                int currentInt = 0;

                if (versionArray.length > i) {
                    topInt = Integer.parseInt(versionArray[i]);
                }

                if (currentVerArray.length > i) {
                    currentInt = Integer.parseInt(currentVerArray[i]);
                }

                if (topInt > currentInt) {
                    return 1;
                } else if (topInt < currentInt) {
                    return result;
                }
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (PackageManager.NameNotFoundException ex1) {
            ex1.printStackTrace();
        }

        // Reached when all parts are equal or parsing threw. A part such as 2-beta therefore
        // yields 0, unless an earlier part had already differed.
        result = 0;

        return result;
    }

    // 显示升级对话框
    private void showUpdateDialog(final String title, final String details) {
        // Does nothing unless MainActivity is the current activity and UpdateView is not already
        // on top.
        if (!(DMBaseActivity.current instanceof MainActivity)) {
            return;
        }

        final BaseView currentView = DMBaseActivity.current.getViewManager().getCurrentView();
        if (currentView instanceof UpdateView) {
            //当前view正在升级 不显示框和推升级界面
            return;
        }

        final JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("details", details);

            // forceType comes from isForce for a Bbt update, and from the Bbc info's force field
            // equalling 1 for a Bbc update. UpdateDialogListener reads it to decide whether
            // declining disables DLNA.
            if (this.updateType == 1 && this.bbtUpdateInfo.optBoolean("isForce", false)) {
                // bbt强制更新
                json.put("forceType", "bbt");
            } else if (this.updateType == 2 && "1".equals(this.bbcUpdateInfo.optString("force"))) {
                // bbc强制更新
                json.put("forceType", "bbc");
            } else {
                // 不强制更新
                json.put("forceType", "");
            }

            // idle is still false when this runs for a reply to checkVersion, because
            // handleUpdateCallback resets it only after this call.
            if (this.idle) {
                // 如果当前处于空闲状态
                final BaseView mainView = DMBaseActivity.current.getViewManager().getCurrentView();

                if (mainView != null) {
                    // The old dialog is dismissed and a new one of type 37 is shown, unless a
                    // type-37 dialog is already showing. Repeated replies therefore do not stack
                    // dialogs.
                    if (MainActivity.dialog == null || !MainActivity.dialog.isShowing() || MainActivity.dialog.popType != 37) {
                        MainActivity.dismissDialog();
                        mainView.getAttachActivity().showDialog(37, null, null, new UpdateDialogListener(this, json), json);
                    }
                }
            } else {
                // 如果当前处于非空闲状态
                // 强制关闭对话框
                MainActivity.dismissDialog();

                final ViewParam param = new ViewParam();
                param.pageName = "\u8d1d\u6bd4\u732b\u5347\u7ea7";
                currentView.getAttachActivity().showView(UpdateView.class, param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 发送升级命令
    public static void startUpdate() {
        // Does nothing when no renderer is connected, and no state changes here.
        if (DlnaController.getInstance().getRenderer() != null) {
            DlnaController.getInstance().getRenderer().commonInterface("update", null);
        }
    }

    // 验证文件md5是否正确
    public static boolean verifyFileMd5(final String originalMd5, final String filePath) {
        final String fileMd5 = Md5Util.fileMd5(filePath);
        // Succeeds only when the expected hash is non-blank and equals the file's hash, ignoring
        // case. A null hash from Md5Util counts as a mismatch.
        if (fileMd5 != null && !StringUtil.isBlank(originalMd5) && originalMd5.equalsIgnoreCase(fileMd5)) {
            Logger.logDebug(UpdateManager.TAG, "downloadBBTing() check file succeed.");
            return true;
        }

        Logger.logDebug(UpdateManager.TAG, "downloadBBTing() check file fail.");
        return false;
    }
}
