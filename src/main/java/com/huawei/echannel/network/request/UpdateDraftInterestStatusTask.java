/*
 * Request task for following or unfollowing a quotation draft.
 * DraftService.updateDraftInterestStatus builds its ordered body, the constructor sets
 * MSG_CODE_UPDATE_DRAFT_REGARDFUL_STATUS, and isSuccessResult reduces the response string to a
 * Boolean.
 */
package com.huawei.echannel.network.request;

import android.content.Context;
import android.os.Handler;
import com.huawei.echannel.constant.Constants;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 报价草稿关注/取消关注(upsertInterestDraft)
 */
public class UpdateDraftInterestStatusTask extends RequestAsyncTask<Boolean> {

    public UpdateDraftInterestStatusTask(Context context, IHttpErrorHandler errorHandler, Handler handler) {
        super(context, errorHandler, handler);
        setMessageWhat(Constants.MSG_CODE_UPDATE_DRAFT_REGARDFUL_STATUS);
    }

    @Override
    protected Boolean parseRequestResult(String result) {
        return Boolean.valueOf(isSuccessResult(result));
    }
}
