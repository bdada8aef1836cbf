/*
 * Declares the HTTP endpoints the app posts to, and RetrofitClient turns this interface into its
 * shared apiService. Through the RxJava2 call adapter, each method returns an Observable that
 * sends the request only when subscribed. Every endpoint uses POST and passes its arguments as
 * query parameters. insertDeviceMap is the one exception, also sending a request body serialized
 * by the Gson converter.
 */
package torrivex.iot.sample.abulCode.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;

import torrivex.iot.sample.abulCode.model.Report;
import torrivex.iot.sample.abulCode.model.ReportTemplate;
import torrivex.iot.sample.older.activity.AddDeviceFragment;

public interface ApiService {
    @POST("/api/user/ConfirmPhone")
    Observable<ResponseBody> confirmPhone(@Query("PhoneNumber") String phoneNumber, @Query("Email") String email, @Query("TokenCode") String tokenCode);

    @POST("/api/user/Send2FACode")
    Observable<ReportTemplate> sendTwoFactorCode(@Query("PhoneNumber") String phoneNumber, @Query("Email") String email);

    @POST
    Observable<ResponseBody> sendToDynamicUrl(@Url String dynamicUrl, @Query("Email") String email);

    /**
     * Wrapping the result in Response exposes the status code and headers. Non-2xx replies then
     * arrive as values rather than as errors.
     */
    @POST
    Observable<Response<Object>> sendToDynamicUrlForObject(@Url String dynamicUrl, @Query("Email") String email);

    @POST
    Observable<Response<ResponseBody>> sendToDynamicUrlForResponse(@Url String dynamicUrl, @Query("Email") String email);


    @POST("/api/user/UserDeviceDelete")
    Observable<ResponseBody> deleteUserDevice(@Query("DeviceMacAddress") String DeviceMacAddress, @Query("Email") String email);

    @POST("/api/Device/InsertDeviceMap")
    Observable<Response<ResponseBody>> insertDeviceMap(@Query("Email") String email, @retrofit2.http.Body AddDeviceFragment.DeviceDetail deviceDetail);


    /**
     * The date strings go to the server unformatted, and Gson maps the returned JSON array to
     * Report objects.
     */
    @POST("/api/Report/DeviceReport")
        Observable<List<Report>> getDeviceReport(@Query("dtFrom") String dateFrom, @Query("dtTo") String dateTo, @Query("DeviceMacId") String deviceMacId, @Query("Email") String email);


}
