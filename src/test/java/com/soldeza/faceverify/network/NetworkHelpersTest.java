package com.soldeza.faceverify.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.session.SessionState;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {
    private final List<Object> got = new ArrayList<>();
    private final CallbackAdapter<String> adapter = new CallbackAdapter<>(new Callback<String>() {
        public void onResponse(Call<String> c, Response<String> r) { got.add(r); }
        public void onFailure(Call<String> c, Throwable t) { got.add(t.getMessage()); }
    });
    private HttpServer server;
    private volatile String auth;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            auth = x.getRequestHeaders().getFirst("Authorization");
            x.sendResponseHeaders(204, -1);
            x.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private static Call<String> call(boolean canceled) {
        return (Call<String>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                (p, m, a) -> m.getName().equals("isCanceled") ? canceled : null);
    }

    @Test
    public void callbackAdapterMapsFailures() {
        adapter.onFailure(call(true), new Exception("x"));
        adapter.onFailure(call(false), new Exception("x"));
        assertEquals(List.of("网络不给力，请检查网络设置", "无法连接到服务器"), got);
    }

    @Test
    public void callbackAdapterPassesResponse() {
        Response<String> r = Response.success("ok");
        adapter.onResponse(call(false), r);
        assertSame(r, got.get(0));
    }

    @Test
    public void interceptorsSendBearerFromSession() throws Exception {
        SessionState.authToken = "auth1";
        SessionState.ctidToken = "ctid1";
        assertEquals("Bearer auth1", send(new TokenInterceptor()));
        assertEquals("Bearer ctid1", send(new CtidTokenInterceptor()));
    }

    private String send(Interceptor i) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        new OkHttpClient.Builder().addInterceptor(i).build().newCall(new Request.Builder().url(url).build()).execute().close();
        return auth;
    }
}
