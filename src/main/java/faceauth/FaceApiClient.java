/*
 * Requests an auth token. On first use, fetchToken builds an OkHttp client with 30-second write,
 * read and connect timeouts and a TokenInterceptor, then creates TokenApi through Retrofit with
 * Gson conversion. It keeps the result in the static tokenApi field for later calls. Each call
 * enqueues getAuth, and the reply reaches the caller's callback through CallbackAdapter.
 */
package faceauth;

import android.util.Log;

import com.soldeza.faceverify.data.ResponseTokenBean;
import com.soldeza.faceverify.network.CallbackAdapter;
import com.soldeza.faceverify.network.Result;
import com.soldeza.faceverify.network.TokenInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FaceApiClient {

    public static TokenApi tokenApi;

    public static List<String> ignoredParams = new ArrayList<>();

    /**
     * Retrofit requires a base URL that ends in a slash; TokenApi's path has no leading slash, so
     * it is appended to this base.
     */
    public static String baseUrl = "https://face.soldeza.com/";

    static {
        ignoredParams.add("messageCode");
        ignoredParams.add("register");
        ignoredParams.add("login");

    }

    public static void fetchToken(Callback<Result<ResponseTokenBean>> callback){
        if (tokenApi == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.addInterceptor(new TokenInterceptor());
            OkHttpClient okHttpClient = builder.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            long millis = System.currentTimeMillis();

            tokenApi = retrofit.create(TokenApi.class);
            // The logged duration covers only retrofit.create, not the client build.
            Log.e("FaceApiUtils", " duration = " + (System.currentTimeMillis() - millis));
        }
        // enqueue returns at once; the request runs on OkHttp's dispatcher threads.
        tokenApi.getAuth("YOUR_CLIENT_SECRET", "YOUR_CLIENT_ID").enqueue(new CallbackAdapter<>(callback));
    }
}
