/*
 * searchDevices posts this 1.5 s after a search starts. It refreshes the owner's cached renderer
 * list and reports 104 to searchHandler when the controller returns null. Otherwise it reports
 * 103, even for an empty list.
 */
package com.belvovia.device.client;

final class SearchTask implements Runnable {
    final DlnaController owner;
    SearchTask(DlnaController controller){
        owner = controller;
    }

    @Override
    public void run() {
        owner.rendererList = owner.mediaController.getRendererList();
        if (owner.rendererList == null)
            owner.searchHandler.sendEmptyMessage(104);
        else {
            owner.searchHandler.sendEmptyMessage(103);
        }
    }
}
