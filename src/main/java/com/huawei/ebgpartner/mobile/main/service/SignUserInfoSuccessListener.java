/*
 * Callback through which SignUserInfoSuccessReceiver passes on a received user score entity.
 */
package com.huawei.ebgpartner.mobile.main.service;

import com.huawei.ebgpartner.mobile.main.model.UserScoreListEntity;

public interface SignUserInfoSuccessListener {
	void success(UserScoreListEntity.UserScoreEntity entity);
}
