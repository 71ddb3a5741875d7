/*
 * Retrofit callback for an avatar change request. On success the body is cast to CommonResponse,
 * and only a non-null response whose code is "0" passes the avatarUrl given at construction to
 * MXXXXUserA.onAvatarModified.
 */
package com.lorridor.finance.account.ui;

import com.lorridor.finance.a0000.network.RestModel.CommonResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserAvatarCallback implements Callback {
    private final MXXXXUserA owner;
    private final String avatarUrl;

    UserAvatarCallback(MXXXXUserA owner, String avatarUrl) {
        this.owner = owner;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void success(Object o, Response response) {
        onAvatarResponse((CommonResponse) o, response);
    }

    @Override
    public void failure(RetrofitError error) {
    }

    public void onAvatarResponse(CommonResponse commonResponse, Response response) {
        if (commonResponse != null && "0".equals(commonResponse.getCode())) {
            MXXXXUserA.onAvatarModified(owner, avatarUrl);
        }
    }
}
