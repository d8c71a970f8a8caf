/*
 * Retrofit endpoints, both POST: login sends cid as a query parameter with no body, and
 * idAuthentication posts a caller-built RequestBody. Both responses decode into Result wrappers.
 */
package faceauth;

import com.soldeza.faceverify.data.ResponseCTIDTokenBean;
import com.soldeza.faceverify.data.ResponseFaceAuthBean;
import com.soldeza.faceverify.network.Result;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IdAuthApi {
    @POST("oms/oms/login")
    Call<Result<ResponseCTIDTokenBean>> login(@Query("cid") String cid);

    @POST("oms/oms/ctid/certificate/idAuthentication")
    Call<Result<ResponseFaceAuthBean>> idAuthentication(@Body RequestBody body);
}
