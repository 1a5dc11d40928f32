/*
 * Collects the base URL, interceptors, certificates and timeouts, and build() turns them into an
 * OkHttpClient and a Retrofit with Gson conversion and RxJava2 call adapters. build() stores the
 * Retrofit in a static field that ServiceCreator reads, so the last build serves every later
 * service. baseUrl must be set first, since Retrofit rejects a null one.
 */
package com.evdeza.papa.libcommon.net.http.client.builder;

import com.evdeza.papa.libcommon.net.NetConfig;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Configures and builds the app's one OkHttpClient and Retrofit. Interceptors run in the order
 * they were added. Calls run on the io scheduler unless the caller subscribes them elsewhere.
 */
public class HttpRequestBuilder {
    /**
     * Shared by all builders and replaced on each build; services created earlier keep the
     * instance they were made from.
     */
    private static Retrofit retrofit;

    private String baseUrl;
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * An empty array keeps the system trust store.
     */
    private InputStream[] certificates = new InputStream[0];
    private NetConfig config = new NetConfig();

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public HttpRequestBuilder baseUrl(String baseUrl) {
        // Retrofit requires base URLs to end in a slash, so "…/api" becomes "…/api/"; a null
        // argument throws here.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return this;
    }

    public HttpRequestBuilder addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    /**
     * Server certificates to trust instead of the system's; none keeps the system's.
     */
    public HttpRequestBuilder certificates(InputStream[] certificates) {
        this.certificates = certificates;
        return this;
    }

    public HttpRequestBuilder config(NetConfig config) {
        this.config = config;
        return this;
    }

    public Retrofit build() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS);
        // Interceptors are added in list order, which is the order OkHttp runs them.
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        // Only with certificates does the client get its own SSL socket factory; otherwise OkHttp
        // keeps the platform default.
        if (certificates.length > 0) {
            X509TrustManager trustManager = trustManager(certificates);
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered, and a null random
                // source means the default one is used.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                // The trust manager is passed with the factory so OkHttp can check certificate
                // chains with it.
                client.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (Exception e) {
                // Any TLS setup failure makes build() throw IllegalStateException before a
                // Retrofit is stored.
                throw new IllegalStateException(e);
            }
        }
        // The client is built here, after all settings, so later builder calls do not affect this
        // Retrofit.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        return retrofit;
    }

    private static X509TrustManager trustManager(InputStream[] certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls creates an empty in-memory store, so only the given certificates
            // end up trusted.
            keyStore.load(null, null);
            for (int i = 0; i < certificates.length; i++) {
                // Each stream is read into one certificate; the caller keeps ownership of the
                // streams, and this method does not close them.
                Certificate certificate = factory.generateCertificate(certificates[i]);
                // Aliases are cert0, cert1 and so on in array order; they only need to be unique
                // within this store.
                keyStore.setCertificateEntry("cert" + i, certificate);
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(keyStore);
            // The first trust manager from a PKIX-style default factory is its X509 one, built
            // over the loaded store.
            return (X509TrustManager) trustFactory.getTrustManagers()[0];
        } catch (Exception e) {
            // A stream that does not parse as X.509 ends build() with IllegalStateException.
            throw new IllegalStateException("bad certificate", e);
        }
    }
}
