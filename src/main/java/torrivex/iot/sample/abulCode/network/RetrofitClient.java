/*
 * Builds the app's one Retrofit-backed ApiService. init must run with the Application before any
 * code reads the static apiService, which stays null until then. createRetrofit chains the helpers
 * in order: Gson for JSON, a disk cache, a logging interceptor, then an OkHttp client holding the
 * cache and interceptor. The constructor hands the result to retrofit.create.
 */
package torrivex.iot.sample.abulCode.network;

import android.app.Application;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {

    public static ApiService apiService;

    private static RetrofitClient instance;

    private RetrofitClient(Application context) {
        Retrofit retrofit = createRetrofit(context);
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Only the first call builds the client. Later calls, even with a different Application,
     * change nothing.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new RetrofitClient(application);
        }
    }

    Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        // JSON keys are expected in lower_case_with_underscores form. For example, a field named
        // deviceMacId is read from and written to the key device_mac_id.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        builder.setLenient();
        return builder.create();
    }

    Cache createCache(Application context) {
        // 10 * 1024 * 1024 = 10,485,760 bytes is the limit OkHttp keeps the response cache under,
        // inside the app's cache directory.
        return new Cache(context.getCacheDir(), 10 * 1024 * 1024);
    }

    okhttp3.logging.HttpLoggingInterceptor createLoggingInterceptor() {
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();

        // BASIC logs only the request and response lines, not headers or bodies.
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
        return logging;

    }

    OkHttpClient createHttpClient(Cache cache, okhttp3.logging.HttpLoggingInterceptor logging) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(logging);
        builder.cache(cache);
        // Connecting may take up to 50 seconds and each read up to 60 seconds before the call
        // fails with a timeout.
        builder.connectTimeout(50, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        return builder.build();
    }


    Retrofit createRetrofit(Application context) {
        Gson gson = createGson();
        Cache cache = createCache(context);
        okhttp3.logging.HttpLoggingInterceptor logging = createLoggingInterceptor();
        OkHttpClient httpClient = createHttpClient(cache, logging);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        // Required for the ApiService methods to return Observable types.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.baseUrl("https://www.iot-server.example:6001/");
        builder.client(httpClient);
        return builder.build();
    }
}
