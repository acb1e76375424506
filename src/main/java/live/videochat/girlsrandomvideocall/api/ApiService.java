/*
 * Retrofit description of the backend's form-encoded POST endpoints. Every call is keyed by device
 * id and returns the same MainLogin envelope, so callers read status, ban flag and message the
 * same way for each call.
 */
package live.videochat.girlsrandomvideocall.api;

import live.videochat.girlsrandomvideocall.model.login.MainLogin;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("login")
    Call<MainLogin> login(@Field("device_id") String deviceId, @Field("username") String username, @Field("gender") int gender);

    @FormUrlEncoded
    @POST("update_qb_id")
    Call<MainLogin> updateQbId(@Field("device_id") String deviceId, @Field("qb_id") int qbId, @Field("username") String username);

    @FormUrlEncoded
    @POST("check_status")
    Call<MainLogin> checkUserStatus(@Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("logout")
    Call<MainLogin> logout(@Field("device_id") String deviceId);
}
