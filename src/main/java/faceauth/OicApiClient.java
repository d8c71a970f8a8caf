/*
 * Lazily builds and caches the IdAuthApi. The first getApi call creates an OkHttp client with
 * 30-second timeouts and a CtidTokenInterceptor, wraps it in Retrofit with Gson conversion, and
 * stores the result in the static api field. Every later call returns that field without
 * rebuilding.
 */
package faceauth;

import android.util.Log;

import com.soldeza.faceverify.network.CtidTokenInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OicApiClient {

    public static IdAuthApi api;

    public static List<String> ignoredParams = new ArrayList<>();

    /**
     * Retrofit requires the trailing slash. Because IdAuthApi's paths have no leading slash, they
     * resolve beneath this base's path segment.
     */
    public static String baseUrl = "https://oic.soldeza.com/prod-api/";

    static {
        ignoredParams.add("messageCode");
        ignoredParams.add("register");
        ignoredParams.add("login");

    }

    public static IdAuthApi getApi() {
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.connectTimeout(30, TimeUnit.SECONDS);
            Log.d("cpp", "create new apiconfig");
            builder.addInterceptor(new CtidTokenInterceptor());
            OkHttpClient okHttpClient = builder.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            long millis = System.currentTimeMillis();

            api = retrofit.create(IdAuthApi.class);
            Log.e("CommonApiUtils", " duration = " + (System.currentTimeMillis() - millis));
        }
        return api;
    }
}
