package duia.living.sdk.core.net;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit services of the living SDK's backends, answering with RxJava Observables and Gson. */
public class ServiceGenerator {

    public static <S> S getCustomService(String baseUrl, Class<S> service) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(service);
    }

    /** The question bank's service (same build as the others). */
    public static <S> S getLivingQBankCustomService(String baseUrl, Class<S> service) {
        return getCustomService(baseUrl, service);
    }
}
