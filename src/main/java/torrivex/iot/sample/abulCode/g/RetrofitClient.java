package torrivex.iot.sample.abulCode.g;

import android.app.Application;

import c.c.b.d_2;
import c.c.b.f_2;
import c.c.b.g_2;

import f.c_2;
import f.x;

import i.n;
import i.q.a.h_2;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {

    public static ApiService apiService;

    private static RetrofitClient instance;

    private RetrofitClient(Application context) {
        n retrofit = createRetrofit(context);
        apiService = retrofit.d(ApiService.class);
    }

    public static void init(Application application) {
        if (instance == null) {
            instance = new RetrofitClient(application);
        }
    }

    f_2 createGson() {
        g_2 builder = new g_2();
        builder.c(d_2.LOWER_CASE_WITH_UNDERSCORES);
        builder.d();
        return builder.b();
    }

    c_2 createCache(Application context) {
        c_2 cache = new c_2(context.getCacheDir(), 10 * 1024 * 1024);
        return cache;
    }

    f.h0.a_2 createLoggingInterceptor() {
        f.h0.a_2 logging = new f.h0.a_2();

        logging.d(f.h0.a_2.a_3.BASIC);
        return logging;

    }

    x createHttpClient(c_2 cache, f.h0.a_2 logging) {
        x.b_2 builder = new x.b_2();
        builder.a(logging);
        builder.c(cache);
        builder.d(50, TimeUnit.SECONDS);
        builder.e(60, TimeUnit.SECONDS);
        return builder.b();
    }


    n createRetrofit(Application context) {
        f_2 gson = createGson();
        c_2 cache = createCache(context);
        f.h0.a_2 logging = createLoggingInterceptor();
        x httpClient = createHttpClient(cache, logging);
        n.b_2 builder = new n.b_2();
        builder.b(i.r.a.a_2.d(gson));
        builder.a(h_2.d());
        builder.c("http://www.iot-server.example:6001/");
        builder.g(httpClient);
        return builder.e();
    }
}
