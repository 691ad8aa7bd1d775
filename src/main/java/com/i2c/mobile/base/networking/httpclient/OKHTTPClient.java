/*
 * Builds one shared OkHttp setup whose requests pass through a chain of interceptors: they log,
 * retype responses as JSON, serve cached responses, attach a SafetyNet attestation token and
 * append device and session fields to each request body. init must be called with an
 * HttpClientConfig before getClient, because the TLS setup and the parameter interceptor both read
 * that config. updateCertificates can refresh the certificate material in that config from storage
 * before the next getClient call. getClient builds a new OkHttpClient each time from the current
 * config and picks one of three trust modes: platform defaults, a keystore of server certificates
 * plus a client key pair, or public-key pins. The SafetyNet step blocks the network thread on a
 * latch-backed Future until the attestation callback fires.
 */
package com.i2c.mobile.base.networking.httpclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.i2c.mobile.R;
import com.i2c.mobile.base.application.BaseApplication;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.GoogleAnalyticCallBackHandler;
import com.i2c.mobile.base.networking.cookie.CookieManagerCustom;
import com.i2c.mobile.base.networking.cookie.NetworkCookieHandler;
import com.i2c.mobile.base.util.BaseMethods;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import network.security.tls.provider.TlsProviderUpdater;

import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import security.safetynet.attestation.SafetyNetRequest;

public class OKHTTPClient {
    /**
     * Set only by init and read by the TLS setup, the logger and the request interceptor, so it
     * must be non-null before getClient runs.
     */
    private HttpClientConfig clientConfig;
    /**
     * Created lazily by getInstance; the private constructor makes that method the only way to
     * obtain an instance.
     */
    private static OKHTTPClient okHttpClientInstance;
    /**
     * Preference key under which raw Set-Cookie header values are kept as a string set in
     * "base_pref"; ReceivedCookiesInterceptor writes it and AddCookiesInterceptor reads it.
     */
    public static final String KEY_SHARED_PREFERENCE_COOKIES = "COOKIES";
    /**
     * Storage key for the list of encoded server certificates that updateCertificates copies into
     * the config's scs value.
     */
    public static final String SERVER_CERTIFICATE_LIST_KEY = "scsKey";
    /**
     * Storage key for the client certificate content (loaded as PKCS12 in two-way mode), copied
     * into the config's cc value.
     */
    public static final String CC_KEY="ccKey";
    /**
     * Storage key for the client certificate password, copied into the config's cp value and used
     * when the PKCS12 key pair is loaded.
     */
    public static final String KEY_CP="keyCp";
    /**
     * Form field name that carries the SafetyNet JWS result appended by SafetyNetInterceptor.
     */
    public static final String KEY_SRI="sri";
    public static final String UNSIGNATURE="UNSIGNATURE";
    /**
     * Header name placed on every multipart part the request interceptor adds.
     */
    public static final String CONTENT_DESCRIPTION = "Content-Disposition";

    private OKHTTPClient() {

    }

    public static OKHTTPClient getInstance() {
        if (okHttpClientInstance == null) {
            okHttpClientInstance = new OKHTTPClient();
        }
        return okHttpClientInstance;
    }

    /**
     * Starts with a 1000-second timeout. When the cached prelogin response has an app request
     * timeout string, that string is parsed as whole seconds, so "30" gives 30-second connect and
     * read timeouts. A non-numeric value makes parseInt throw NumberFormatException, and getClient
     * then fails. TLS settings are applied after the timeouts, on the same builder.
     */
    private OkHttpClient.Builder getOkHttpBuilder() {

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        long timeOut = 1000;
        if (AppManager.getCacheManager()!=null && AppManager.getCacheManager().getPreloginInfoResponse() != null
                && AppManager.getCacheManager().getPreloginInfoResponse().getAppReqTimeout()!= null){
            timeOut=Integer.parseInt(AppManager.getCacheManager().getPreloginInfoResponse().getAppReqTimeout());
        }

        // The same value is used for connect and read timeouts; the write timeout is left at
        // OkHttp's default.
        okHttpClientBuilder.connectTimeout(timeOut, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(timeOut, TimeUnit.SECONDS);

        configureSSLPinning(okHttpClientBuilder);
        return okHttpClientBuilder;

    }

    /**
     * Chooses one of three trust modes from the config: platform default trust with no pins, a
     * custom keystore plus a client certificate, or the default trust store with public-key pins
     * added.
     */
    private void configureSSLPinning(OkHttpClient.Builder okHttpClientBuilder) {

        if (clientConfig.isSSLPiningSkipped()) {
            disableSSlPinning(okHttpClientBuilder);

        }else {

            // In two-way mode the server is trusted only through the certificates listed in scs,
            // and the client presents its own PKCS12 key pair.
            if (clientConfig != null && clientConfig.isTwoWaySSLPinningEnabled()) {

                // The PKCS12 content comes from cc and is opened with the cp password; loadKeyPair
                // below turns it into the key managers that answer the server's client-certificate
                // request.
                Cert clientCertificate = new Cert.Builder()
                        .setContent(clientConfig.getCc())
                        .setPassword(clientConfig.getCp())
                        .setType("PKCS12")
                        .build();

                List<Cert> serverCertificates = new ArrayList<>();

                // scs must be non-null here; it holds several encoded certificates joined by the
                // character 'ñ'.
                String combinedCertificates = clientConfig.getScs();

                // Splitting yields one entry per certificate, so "AñB" gives two certificates and
                // a value with no separator gives one.
                String[] encodedCertificates = combinedCertificates.split(String.valueOf('ñ'));

                for (String encodedCertificate : encodedCertificates) {
                    serverCertificates.add(new Cert.Builder()
                            .setContent(encodedCertificate)
                            .build());
                }


                try {

                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

                    // Loading with null creates an empty in-memory keystore, so it holds only the
                    // server certificates added below.
                    keyStore.load(null);

                    int i = 0;

                    // Each certificate is stored under an alias "cert_0", "cert_1" and so on.
                    // These become the only trust anchors, so a server chain must end in one of
                    // them.
                    for (Cert cert : serverCertificates) {
                        X509Certificate currentCertificate = cert.loadCert(BaseApplication.getContext(), certificateFactory);
                        keyStore.setCertificateEntry("cert_" + i, currentCertificate);
                        i++;
                    }

                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

                    trustManagerFactory.init(keyStore);

                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                    // Key managers come from the client certificate, while the trust managers come
                    // from the server-certificate keystore built above.
                    KeyManager[] keyManagers = clientCertificate.loadKeyPair(BaseApplication.getContext());

                    SSLContext sslContext = SSLContext.getInstance("TLS");

                    // A null SecureRandom lets the SSLContext use its default randomness source.
                    sslContext.init(keyManagers, trustManagers, null);

                    // OkHttp's sslSocketFactory overload needs the X509TrustManager that matches
                    // the factory, so exactly one trust manager of that type is required here.
                    if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                        throw new IllegalStateException("Unexpected default trust managers");
                    }

                    X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];

                    okHttpClientBuilder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);

                } catch (Exception ex) {

                    // Any failure while loading certificates or keys is logged and rethrown as a
                    // RuntimeException. getClient then fails instead of returning a client without
                    // the requested TLS setup.
                    BaseMethods.debugLogE(OKHTTPClient.class.getSimpleName(),
                            Log.getStackTraceString(ex));
                    throw new RuntimeException(ex);
                }


            } else {
                // The pins are checked on top of normal chain validation against the platform
                // trust store.
                okHttpClientBuilder.certificatePinner(createCertificatePinner());
            }
        }

    }

    /**
     * Pins two SHA-256 public-key hashes for one wildcard host pattern. A connection to a matching
     * host is accepted when any certificate in its chain matches either hash. In OkHttp the "*."
     * prefix covers exactly one subdomain level, not the bare domain.
     */
    private CertificatePinner createCertificatePinner() {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();

        builder.add("*.paymentportal.example", "sha256/RGivQ/OkaGug//yfpN4kbvtNC2OxhO+vMC0ttGbcDcM=");
        builder.add("*.paymentportal.example", "sha256/BI8/aqyurhHeX/sL+e42RyMJCazkLNfMLnAWmGnrx2U=");


        return  builder.build();
    }


    /**
     * Initializing the factory with a null keystore selects the platform's default CA store. No
     * pinner is added, so any chain the system trusts is accepted.
     */
    private void disableSSlPinning(OkHttpClient.Builder okHttpClientBuilder) {
        try {
            // Use the platform's default trust managers, without certificate pinning
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] defaultTrustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, defaultTrustManagers, new java.security.SecureRandom());
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Only the first default trust manager is passed, cast to X509TrustManager. Any
            // failure in this setup is rethrown as a RuntimeException.
            okHttpClientBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager) defaultTrustManagers[0]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * A new client is built on every call, so timeout, certificate and config changes take effect
     * on the next call. Application interceptors run in the order they are added. Logging sees the
     * request before the others change it, and the response after EncodingInterceptor has retyped
     * it. CacheInterceptor builds its key from the original body and returns hits before SafetyNet
     * or the parameter fields are applied. The final body order is therefore: original fields,
     * then sri, then the common device fields.
     */
    public OkHttpClient getClient() {
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpBuilder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new OkHttpLogger());
        CookieManagerCustom cookieHandler = new CookieManagerCustom();
        // BODY level passes headers and full bodies of requests and responses to OkHttpLogger.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The interceptor keeps its own reference to the config at the moment getClient runs; a
        // later init does not change clients that are already built.
        RequestParametersInterceptor requestParametersInterceptor = new RequestParametersInterceptor(clientConfig);
        okHttpClientBuilder.addInterceptor(logging);
        okHttpClientBuilder.addInterceptor(new EncodingInterceptor());
        okHttpClientBuilder.addInterceptor(new CacheInterceptor());
        okHttpClientBuilder.addInterceptor(new SafetyNetInterceptor());
        okHttpClientBuilder.addInterceptor(requestParametersInterceptor);
        NetworkCookieHandler customCookieJar = new NetworkCookieHandler(cookieHandler, clientConfig);
        okHttpClientBuilder.cookieJar(customCookieJar);
        // Runs after the timeout and TLS settings above, so it receives a builder that already has
        // them applied.
        TlsProviderUpdater.updateProvider(okHttpClientBuilder);

        return okHttpClientBuilder.build();
    }


    /**
     * Must be called before getClient; it replaces the config used by later clients and by
     * updateCertificates.
     */
    public void init(HttpClientConfig httpClientConfig) {
        this.clientConfig = httpClientConfig;
    }

    /**
     * Adds the config's device and application fields, plus a session token when one exists, to
     * every request. Multipart requests get them as parts; all other requests are rewritten as
     * URL-encoded form POSTs.
     */
    class RequestParametersInterceptor implements Interceptor {

        private final HttpClientConfig clientConfig;

        RequestParametersInterceptor(HttpClientConfig httpClientConfig) {
            this.clientConfig = httpClientConfig;
        }

        /**
         * Serializes a request body to a UTF-8 string. A null body gives "". An IOException gives
         * the literal "did not work", which callers concatenate like any other body text.
         */
        private String bodyToString(final RequestBody request) {
            try {
                final Buffer buffer = new Buffer();
                if (request != null)
                    request.writeTo(buffer);
                else
                    return "";
                return buffer.readUtf8();
            } catch (final IOException e) {
                return "did not work";
            }
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request newRequestOriginal = chain.request();

            if (this.clientConfig == null) {
                throw new IllegalStateException("Please init the client");
            }
            Request.Builder requestBuilder = newRequestOriginal.newBuilder();

            // The multipart branch is chosen when the top-level content type contains "multipart",
            // for example "multipart/form-data".
            if (chain != null && chain.request() != null && chain.request().body() != null &&
                    chain.request().body().contentType() != null && chain.request().body().contentType().type() != null
                    && chain.request().body().contentType().type().contains("multipart")) {
                MultipartBody.Builder requestBodyBuilder = null;
                MultipartBody originalMultiPartBody = null;

                // The body is cast only when it really is a MultipartBody; the loop further down
                // reads its parts.
                if (newRequestOriginal.body() instanceof MultipartBody) {
                    originalMultiPartBody = (MultipartBody) newRequestOriginal.body();
                }

                // A new FORM multipart body is built with the common fields first and the caller's
                // parts after them.
                requestBodyBuilder = new MultipartBody.Builder();
                requestBodyBuilder.setType(MultipartBody.FORM);

                // Each common field becomes its own form-data part with no content type of its
                // own.
                requestBodyBuilder.addPart(Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"mobileApplicationId\""),

                        RequestBody.create(null, clientConfig.getMobileApplicationId()));

                // In this branch IMEI is left out only when it is null; the form branch also
                // leaves it out when it is empty.
                if (clientConfig.getIMEI() != null) {
                    requestBodyBuilder.addPart(
                            Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"IMEI\""),
                            RequestBody.create(null, clientConfig.getIMEI()));
                }

                requestBodyBuilder.addPart(
                        Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"mobileApplicationVersion\""),
                        RequestBody.create(null, clientConfig.getMobileApplicationVersion()));

                requestBodyBuilder.addPart(
                        Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"mobileVendor\""),
                        RequestBody.create(null, clientConfig.getMobileVendor()));

                requestBodyBuilder.addPart(
                        Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"mobileOSVersion\""),
                        RequestBody.create(null, clientConfig.getMobileOSVersion()));

                requestBodyBuilder.addPart(
                        Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"deviceOsId\""),
                        RequestBody.create(null, clientConfig.getDeviceOsId()));

                requestBodyBuilder.addPart(
                        Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"deviceModel\""),
                        RequestBody.create(null, clientConfig.getDeviceModel()));
                requestBodyBuilder.addPart(
                        Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"request_locale\""),
                        RequestBody.create(null, clientConfig.getRequest_locale()));
                requestBodyBuilder.addPart(
                        Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"mobileModel\""),
                        RequestBody.create(null, clientConfig.getMobileModel()));
                requestBodyBuilder.addPart(
                        Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"deviceId\""),
                        RequestBody.create(null, clientConfig.getDeviceId()));
                // A non-empty security token is sent twice, as mobileSecurityToken and as
                // JSESSIONID. The null fallbacks never apply here because the guard has already
                // excluded null.
                if (!BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getSecurityToken())) {
                    requestBodyBuilder.addPart(
                            Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"mobileSecurityToken\""),
                            RequestBody.create(null, AppManager.getCacheManager().getSecurityToken() == null ? "" : AppManager.getCacheManager().getSecurityToken()));
                    requestBodyBuilder.addPart(
                            Headers.of(CONTENT_DESCRIPTION, "form-data; name=\"JSESSIONID\""),
                            RequestBody.create(null, AppManager.getCacheManager().getSecurityToken() == null ? "" : AppManager.getCacheManager().getSecurityToken()));
                }

                // The caller's parts are appended after the common fields, in their original
                // order.
                for (MultipartBody.Part additionalPart : originalMultiPartBody.parts()) {
                    requestBodyBuilder.addPart(additionalPart);
                }

                // The HTTP method of the original request is kept in the multipart branch.
                requestBuilder.method(newRequestOriginal.method(), requestBodyBuilder.build());

                // When a callback object is registered, the last piece of the URL is reported as
                // the request name. For example, ".../app/login" reports "login"; with a trailing
                // slash split drops the empty piece, so ".../login/" also gives "login".
                if (GoogleAnalyticCallBackHandler.getInstance().getInterfaceObj() != null) {
                    if (newRequestOriginal != null && newRequestOriginal.url() != null) {
                        String requestUrl = newRequestOriginal.url().toString();
                        String[] urlParts = requestUrl.split("/");
                        if (urlParts != null && urlParts.length > 0) {
                            String requestName = urlParts[urlParts.length - 1];
                            GoogleAnalyticCallBackHandler.getInstance().getInterfaceObj().requestCallBack("Network Call", requestName,
                                    newRequestOriginal.method());
                        }

                    }
                }
                return chain.proceed(requestBuilder.build());

            } else {
                // Every request that is not multipart takes this path, including ones with no
                // body, and leaves as a POST. FormBody.add requires each of these config values to
                // be non-null.
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("mobileApplicationId", this.clientConfig.getMobileApplicationId());
                bodyBuilder.add("mobileApplicationVersion", this.clientConfig.getMobileApplicationVersion());
                bodyBuilder.add("mobileVendor", this.clientConfig.getMobileVendor());
                bodyBuilder.add("mobileOSVersion", this.clientConfig.getMobileOSVersion());
                bodyBuilder.add("deviceOsId", this.clientConfig.getDeviceOsId());
                bodyBuilder.add("deviceModel", this.clientConfig.getDeviceModel());
                bodyBuilder.add("deviceId", this.clientConfig.getDeviceId());
                bodyBuilder.add("request_locale", this.clientConfig.getRequest_locale());
                bodyBuilder.add("mobileModel", this.clientConfig.getMobileModel());
                if (!BaseMethods.isNullOrEmptyString(clientConfig.getIMEI())) {
                    bodyBuilder.add("IMEI",
                            this.clientConfig.getIMEI());
                }

                // Token precedence: the cached security token when it is non-empty. Otherwise, for
                // apps where isAppVersionMCP is false, the cookie handler's static jSessionId when
                // non-empty. If neither applies, no token field is sent.
                if (!BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getSecurityToken())) {
                    bodyBuilder
                            .add("mobileSecurityToken", AppManager.getCacheManager().getSecurityToken());

                } else if (!clientConfig.isAppVersionMCP() && !BaseMethods.isNullOrEmptyString(NetworkCookieHandler.jSessionId)) {
                    bodyBuilder
                            .add("mobileSecurityToken", NetworkCookieHandler.jSessionId);

                }
                FormBody commonRequestBody = bodyBuilder.build();
                // The original body bytes are copied as they are, so a body that was not
                // form-encoded, such as JSON, is joined raw.
                String bodyOriginalRequest = bodyToString(newRequestOriginal.body());
                String bodyAppendingRequest = bodyToString(commonRequestBody);

                // "&" is inserted only when the original body is non-empty. Original "a=1" gives
                // "a=1&mobileApplicationId=...", and an empty original gives just the common
                // fields.
                String completeBody = bodyOriginalRequest + (bodyOriginalRequest.length() > 0 ? "&" : "") + bodyAppendingRequest;

                this.clientConfig.isShowRequestLogs();
                // post always sets the method to POST with a form-urlencoded UTF-8 content type,
                // replacing the original method and content type.
                requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), completeBody));


                return chain.proceed(requestBuilder.build());
            }

        }
    }

    /**
     * Reads the outer client's config, so logging depends on the config set by init.
     */
    class OkHttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {

            // Cuts the message into 1000-character chunks. The loop runs length/1000 + 1 times:
            // 2500 characters give 0–1000, 1000–2000 and 2000–2500, and exactly 2000 characters
            // end with an empty 2000–2000 chunk.
            int maxLogSize = 1000;
            for (int i = 0; i <= message.length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > message.length() ? message.length() : end;
                if (clientConfig.isShowRequestLogs()) {
                    message.substring(start, end);
                }
            }
        }
    }

    /**
     * Sends every stored cookie string as a separate Cookie header. An empty set is the default
     * when nothing is stored.
     */
    class AddCookiesInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();

            // The preference file name and key must match the ones ReceivedCookiesInterceptor
            // writes.
            Set<String> preferences = BaseApplication.getContext().getSharedPreferences(
                    "base_pref", Context.MODE_PRIVATE).getStringSet(OKHTTPClient.KEY_SHARED_PREFERENCE_COOKIES, new HashSet<>());

            for (String cookie : preferences) {
                builder.addHeader("Cookie", cookie);
                String re = "Adding Header: " + cookie;
            }

            return chain.proceed(builder.build());
        }
    }

    /**
     * Replaces the stored cookie set with all Set-Cookie values of a response that has at least
     * one. Responses without any Set-Cookie leave the stored set unchanged.
     */
    class ReceivedCookiesInterceptor implements Interceptor {

        //store received cookie
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());

            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                // Values are stored whole, attributes included, and the set drops exact
                // duplicates.
                HashSet<String> cookies = new HashSet<>();

                for (String header : originalResponse.headers("Set-Cookie")) {
                    cookies.add(header);
                }

                SharedPreferences.Editor memes = BaseApplication.getContext().getSharedPreferences(
                        "base_pref", Context.MODE_PRIVATE).edit();
                // apply writes asynchronously, so a request sent straight afterwards may still
                // read the earlier set.
                memes.putStringSet(KEY_SHARED_PREFERENCE_COOKIES, cookies).apply();
            }
            return originalResponse;
        }
    }

    //Interceptor for plain JSon Response
    class EncodingInterceptor implements Interceptor {

        /**
         * Reads the whole body into memory, which consumes the original body. It then re-wraps the
         * bytes with a JSON UTF-8 media type whatever the server sent. The response headers,
         * including any Content-Type header, are copied unchanged.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            ResponseBody body = ResponseBody.create(MediaType
                    .parse("application/json; charset=utf-8"), originalResponse.body().bytes());
            Response.Builder newBuilder = originalResponse.newBuilder();
            newBuilder.body(body);
            return newBuilder.build();
        }
    }

    /**
     * Serves responses for services that BaseMethods marks as cacheable from CacheManager's
     * services cache, and stores new successful responses there.
     */
    class CacheInterceptor implements Interceptor {

        /**
         * Builds a synthetic 200 HTTP/1.1 response whose body and status message are both the
         * given string. Cache hits and fresh successes therefore reach callers in the same shape.
         */
        private Response buildResponse(String responseString, Request originalRequest) {
            Response.Builder builder = new Response.Builder();
            builder.code(200);
            builder.message(responseString);
            builder.request(originalRequest);
            builder.protocol(Protocol.HTTP_1_1);
            builder.body(ResponseBody.create(MediaType.parse("application/json"), responseString));
            builder.addHeader("content-type", "application/json");
            return builder.build();
        }

        /**
         * The key is the full URL followed by "?" and the encoded name=value pairs of a form body,
         * with no separator between pairs. URL U with fields a=1 and b=2 gives "U?a=1b=2". For a
         * body that is not a FormBody, the key is just the URL.
         */
        private String getServiceKey(Request request) {
            String key = request.url().uri().toString();
            if (request.body() instanceof FormBody) {
                FormBody multipartBody = (FormBody) request.body();
                if (null != multipartBody && multipartBody.size() > 0) {
                    key = key + "?";
                    for (int i = 0; i < multipartBody.size(); i++) {
                        key = key + multipartBody.encodedName(i) + "=" + multipartBody.encodedValue(i);
                    }
                }
            }
            return key;
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            List<String> urlPaths = request.url().pathSegments();
            // With no path segments there is no service name to check, so the request passes
            // through uncached.
            if (urlPaths.isEmpty()) {
                return chain.proceed(request);
            }
            // The last path segment names the service. Caching needs both the global switch and a
            // per-service check to allow it.
            String requestKey = urlPaths.get(urlPaths.size() - 1);
            boolean isCacheAble = BaseMethods.isServiceCacheAble(requestKey);
            if (BaseMethods.isCacheAllowed() && isCacheAble) {

                String cacheKey = getServiceKey(request);
                String cachedResp = CacheManager.getInstance().getServicesCache().get(cacheKey);
                // A non-empty cached string is returned without calling the network; an empty
                // string counts as a miss.
                if (!TextUtils.isEmpty(cachedResp)) {
                    return buildResponse(cachedResp, request);
                }

                Response response = chain.proceed(request);
                // Only successful (2xx) responses are stored. Reading string() consumes the body,
                // so the response is rebuilt from the string; a 201, for example, comes back as
                // 200 with the original headers dropped. Failed responses are returned as they are
                // and not cached.
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    CacheManager.getInstance().getServicesCache().put(cacheKey, responseString);
                    response = buildResponse(responseString, request);
                }
                return response;
            }
            return chain.proceed(request);
        }
    }

    /**
     * Builds a socket factory from an SSLContext initialized with the platform's default trust
     * managers, and wraps any setup failure in a RuntimeException.
     */
    class SSLBypassSocketFactory {
        public SSLSocketFactory createSSLBypassSocketFactory() {
            SSLSocketFactory sslSocketFactory = null;
            try {
                // Use the platform's default trust managers to validate certificate chains
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                final TrustManager[] defaultTrustManagers = trustManagerFactory.getTrustManagers();

                // Install the default trust managers
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, defaultTrustManagers, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return sslSocketFactory;
        }
    }

    /**
     * Copies each of the three certificate values from storage into the config only when the
     * stored value is non-empty, so a missing key keeps the previous value. Changes take effect on
     * the next getClient call, since TLS is configured there, and init must have run first.
     */
    public void updateCertificates(Context context) {
        String scsValue = BaseMethods.readFromStorage(context, SERVER_CERTIFICATE_LIST_KEY);
        if (!BaseMethods.isNullOrEmptyString(scsValue)) {
            this.clientConfig.setScs(scsValue);
        }
        // Storage is read once for the check and once more for the value.
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.readFromStorage(context, CC_KEY))) {
            this.clientConfig.setCc(BaseMethods.readFromStorage(context, CC_KEY));
        }
        if (!BaseMethods.isNullOrEmptyString(BaseMethods.readFromStorage(context, KEY_CP))) {
            this.clientConfig.setCp(BaseMethods.readFromStorage(context, KEY_CP));
        }
    }


    /**
     * For secured actions, fetches a SafetyNet attestation and appends it to the form body as the
     * sri field before the request continues down the chain.
     */
    class SafetyNetInterceptor implements Interceptor {

        private String bodyToString(final RequestBody request) {
            try {
                final Buffer buffer = new Buffer();
                if (request != null)
                    request.writeTo(buffer);
                else
                    return "";
                return buffer.readUtf8();
            } catch (final IOException e) {
                return "did not work";
            }
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request newRequestOriginal = chain.request();
            Request.Builder requestBuilder = newRequestOriginal.newBuilder();
            /* GENERATE TOKEN HERE */
            /**
             * here we are generating the safetyNetCode
             *
             * */

            List<String> urlPaths = newRequestOriginal.url().pathSegments();
            // With no path segments there is no action name, so the request passes through
            // unchanged.
            if (urlPaths.isEmpty()) {
                return chain.proceed(newRequestOriginal);
            }
            String name = urlPaths.get(urlPaths.size() - 1);
            // Attestation runs only for action names that BaseMethods.actionSecured accepts and
            // only when Google Play Services reports SUCCESS on the device.
            if (BaseMethods.actionSecured(name) && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BaseApplication.getContext()) == ConnectionResult.SUCCESS) {
                String code = null;
                try {
                    // get blocks this network thread with no time limit until the SafetyNet
                    // callback resolves the future. An error resolves it with null, and an
                    // interruption or execution failure leaves code null, so the request then
                    // continues unmodified.
                    code = generateCode(BaseApplication.getContext(), name).get();
                } catch (InterruptedException | ExecutionException e) {
                    e.getLocalizedMessage();
                }

                // Only a non-empty token is appended. FormBody URL-encodes it, so original "a=1"
                // becomes "a=1&sri=<encoded token>", and the request is forced to a POST.
                if (!BaseMethods.isNullOrEmptyString(code)) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    bodyBuilder.add(KEY_SRI, code);
                    String bodyOriginalRequest = bodyToString(newRequestOriginal.body());
                    String bodyAppendingRequest = bodyToString(bodyBuilder.build());
                    String completeBody = bodyOriginalRequest + (bodyOriginalRequest.length() > 0 ? "&" : "") + bodyAppendingRequest;
                    requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), completeBody));
                    return chain.proceed(requestBuilder.build());
                }
            }

            return chain.proceed(newRequestOriginal);
        }

    }

    /**
     * a callback that gives the result of the safety call as a token via the call back interface
     */
    private GenerateSafetyNetToken generateCode(Context context, String actionName) {
        // Returns the future at once; the SafetyNet callback completes it later. The nonce is
        // derived from the action name and the API key comes from a string resource. An error
        // resolves the future with null, and success resolves it with the JWS string regardless of
        // the ctsProfileMatch and basicIntegrity flags.
        GenerateSafetyNetToken generateSafetyNetToken = new GenerateSafetyNetToken();
        String nonce = BaseMethods.generateNonce(actionName);
        String APIKEY = BaseApplication.getContext().getString(R.string.google_services_api_key);
        SafetyNetRequest request = new SafetyNetRequest(APIKEY, nonce);
        request.sendRequest(context, new SafetyNetRequest.Callback() {
            @Override
            public void error(int code, String message) {
                generateSafetyNetToken.onResult(null);
            }

            @Override
            public void success(boolean ctsProfileMatch, boolean basicIntegrity, String jwsResult) {
                generateSafetyNetToken.onResult(jwsResult);
            }
        });
        return generateSafetyNetToken;
    }

    /**
     * Creates Future<String> which waits for the request to resolve calls wait and gets the resolved string
     */


    private class GenerateSafetyNetToken implements Future<String> {

        /**
         * Written before the latch is counted down in onResult; together with the latch await this
         * makes the value visible to the thread blocked in get.
         */
        private volatile String result = null;
        private volatile boolean cancelled = false;

        /**
         * A count of one means the first call to onResult or cancel completes the future. Later
         * countDown calls leave the latch at zero, but onResult still overwrites result.
         */
        private final CountDownLatch countDownLatch = new CountDownLatch(1);

        /**
         * Call the cancel function on the generator to cancel further calls from the wrapper implementing function
         *
         * @param mayInterruptIfRunning no implementation required
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Cancelling releases any thread waiting in get. That thread then receives the current
            // result, which is null unless onResult has already run.
            if (isDone()) {
                return false;
            }
            //countdown so the task is only completed when the generator class wants it to
            countDownLatch.countDown();
            cancelled = true;
            return !isDone();
        }

        /**
         * @return returns whether the task has been cancelled or not
         */
        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        /**
         * @return whether the task is completed or not
         */
        @Override
        public boolean isDone() {
            // Done means the latch has reached zero through either onResult or cancel.
            return countDownLatch.getCount() == 0;
        }

        /**
         * to return the result received by the safety net request
         *
         * @param result can be a token or a code
         */
        public void onResult(String result) {
            this.result = result;
            countDownLatch.countDown();
        }


        /**
         * @return the resolved string
         * @throws InterruptedException exception implements the future interface
         * @throws ExecutionException   exception implements the future interface
         */
        @Override
        public String get() throws InterruptedException, ExecutionException {
            // Waits with no time limit until onResult or cancel releases the latch.
            countDownLatch.await();
            return result;

        }


        /**
         * @param timeout  timeout value
         * @param unit     the time unit of the timeout argument. Must not be null.
         * @return the resolved string
         * @throws InterruptedException exception implements the future interface
         * @throws ExecutionException   exception implements the future interface
         * @throws TimeoutException     the exception if task goes beyond the given timeout period
         */
        @Override
        public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            // Returns whatever result holds when the wait ends, which is null if the time runs out
            // before onResult is called.
            countDownLatch.await(timeout, unit);
            return result;
        }
    }

}
