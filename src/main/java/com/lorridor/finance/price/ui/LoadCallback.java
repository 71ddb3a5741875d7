/*
 * Handles one page of alert messages for MessageBoxA. Mode "0" replaces alertPrices with the page,
 * any other mode appends to it, and both then rebuild the groups. The footer text tells whether
 * more pages may follow, and the refresh spinner is stopped on every reply, success or failure.
 */
package com.lorridor.finance.price.ui;

import android.view.View;

import com.lorridor.finance.R;
import com.lorridor.finance.a0000.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoadCallback implements Callback<RestModel.WarnNotice> {
    final MessageBoxA outer;
    final String mode;

    LoadCallback(MessageBoxA messageBoxA, String mode) {
        this.outer = messageBoxA;
        this.mode = mode;
    }

    @Override
    public void success(RestModel.WarnNotice warnNotice, Response response) {
        outer.refreshLayout.setRefreshing(false);
        if (warnNotice.code.equals("0") && warnNotice.notice != null && warnNotice.notice.size() != 0) {
            outer.footerView.setVisibility(View.VISIBLE);
            // A full page of 30 or more items suggests more remain, so the footer offers to load
            // more; a shorter page, say 12 items, shows loading complete.
            if (warnNotice.notice.size() >= 30) {
                outer.showLoadError(outer.getResources().getString(R.string.loading_more));
            } else {
                outer.showLoadError(outer.getResources().getString(R.string.loading_complete));
            }
            // "0" 为重新加载,其他为加载更多
            if ("0".equals(mode)) {
                // Reload replaces the list object while load more appends, so alertPrices must
                // already exist in that mode.
                outer.alertPrices = warnNotice.notice;
            } else {
                outer.alertPrices.addAll(warnNotice.notice);
            }
            outer.buildGroups();
        } else if ("0".equals(mode)) {
            outer.showLoadError("暂无消息记录");
        } else {
            outer.showLoadError(outer.getResources().getString(R.string.loading_complete));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        outer.refreshLayout.setRefreshing(false);
        outer.showLoadError(outer.getResources().getString(R.string.loading_fail));
    }
}
