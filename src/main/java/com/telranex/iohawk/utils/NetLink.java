package com.telranex.iohawk.utils;

import com.telranex.iohawk.bean.HomepageInfoData;
import com.telranex.iohawk.bean.ResultListResponse;
import com.telranex.iohawk.bean.ResultResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Retrofit calls to the server. Every call posts a form with the operation in the "method" field.
 */
public interface NetLink {

    // 首页轮播图
    @FormUrlEncoded
    @POST("vehicle")
    Observable<ResultListResponse> getCarousel(@Field("method") String method, @Field("count") String count);

    // 用户的车辆列表
    @FormUrlEncoded
    @POST("vehicle")
    Call<HomepageInfoData> getPageInfoData(@Field("token") String token, @Field("userId") String userId,
                                           @Field("method") String method);

    // 保存连接过的车辆
    @FormUrlEncoded
    @POST("vehicle")
    Observable<ResultResponse> saveVehicleInfo(@Field("method") String method, @Field("token") String token,
                                               @Field("model") String model, @Field("bluetooth") String bluetooth,
                                               @Field("mileage") String mileage, @Field("timelog") String timelog,
                                               @Field("version") String version, @Field("bleuuid") String bleuuid,
                                               @Field("mac") String mac, @Field("maxSpeed") String maxSpeed);
}
