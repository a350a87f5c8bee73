package com.renrirex.cxpatrol.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renrirex.cxpatrol.bean.AppVersionInfoEntity;
import com.renrirex.cxpatrol.config.ServerSetting;
import com.renrirex.cxpatrol.http.updateVersion.ApiService;
import com.renrirex.cxpatrol.http.updateVersion.DataWrapper;
import com.renrirex.cxpatrol.http.updateVersion.ErrorObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the update service for the newest build. The answer reaches the observers of
 * getVersionMutableLiveData() as a DataWrapper: the entity when the service answered, an
 * ErrorObject when it did not or answered with a code other than 0.
 */
public class GetVersionViewModel extends ViewModel {
    /**
     * Placeholders for the update service account's keys.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String APP_KEY = "YOUR_APP_KEY";

    private final MutableLiveData<DataWrapper<AppVersionInfoEntity>> versionMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<DataWrapper<AppVersionInfoEntity>> getVersionMutableLiveData() {
        return versionMutableLiveData;
    }

    /**
     * Runs the check on OkHttp's thread; postValue hands the result to the main thread.
     */
    public void getAppVersion() {
        ApiService service = new Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://www.pgyer.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        service.getAppVersion(API_KEY, APP_KEY).enqueue(new Callback<AppVersionInfoEntity>() {
            @Override
            public void onResponse(Call<AppVersionInfoEntity> call, Response<AppVersionInfoEntity> response) {
                AppVersionInfoEntity entity = response.body();
                if (entity == null) {
                    post(null, "HTTP " + response.code());
                } else {
                    post(entity, entity.getCode() == 0 ? null : String.valueOf(entity.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<AppVersionInfoEntity> call, Throwable t) {
                post(null, String.valueOf(t.getMessage()));
            }
        });
    }

    private void post(AppVersionInfoEntity entity, String errorMsg) {
        versionMutableLiveData.postValue(new DataWrapper<>(entity, errorMsg == null ? null : new ErrorObject(errorMsg)));
    }
}
