/*
 * Lists the phases of the Bbc update that UpdateManager tracks in its bbcState field.
 */
package com.belvovia.update;

public enum BbcUpdateState {
    WAIT,               //还未检测更新
    DOWNLOADING,        //正在下载
    UPDATING,           //正在升级
    UPDATE_SUCCESS,     //升级成功
    UPDATE_FAIL         //升级失败
}
