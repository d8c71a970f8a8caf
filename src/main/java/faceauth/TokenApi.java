/*
 * One POST endpoint that sends the client secret and id as URL query parameters, with no request
 * body.
 */
package faceauth;

import com.soldeza.faceverify.data.ResponseTokenBean;
import com.soldeza.faceverify.network.Result;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TokenApi {
    @POST("api/auth/getAuth")
    Call<Result<ResponseTokenBean>> getAuth(@Query("clientSecret") String clientSecret, @Query("clientId") String clientId);
}
