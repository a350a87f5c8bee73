/*
 * A Retrofit interface whose one call posts a form-encoded request with an API key and an app key
 * to the app-check path, returning the app version info.
 */
package com.renrirex.cxpatrol.http.updateVersion;

import com.renrirex.cxpatrol.bean.AppVersionInfoEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     *  获取app版本信息
     */
    @FormUrlEncoded
    @POST("/apiv2/app/check")
    Call<AppVersionInfoEntity> getAppVersion(@Field("_api_key") String apiKey,
                                             @Field("appKey") String appKey);
}
