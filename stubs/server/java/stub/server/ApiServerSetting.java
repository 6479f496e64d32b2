// Part of the stand-in for the app's server: the "api.server" setting that points the app's hosts at it.
package stub.server;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The app names placeholder hosts (*.example). The setting api.server=http://127.0.0.1:PORT points
 * them all at the stand-in: the start command and the tests add this interceptor to the OkHttp
 * client that the app builds. Path and query are kept; other hosts are left alone.
 */
public final class ApiServerSetting {

    public static final String PROPERTY = "api.server";

    private ApiServerSetting() {
    }

    /** The interceptor for the address in the api.server system property. */
    public static Interceptor interceptor() {
        String address = System.getProperty(PROPERTY);
        if (address == null) {
            throw new IllegalStateException("system property " + PROPERTY + " is not set");
        }
        return interceptor(address);
    }

    public static Interceptor interceptor(String address) {
        HttpUrl target = HttpUrl.parse(address);
        if (target == null) {
            throw new IllegalArgumentException(PROPERTY + " is not an http(s) address: " + address);
        }
        return chain -> {
            HttpUrl url = chain.request().url();
            if (!url.host().endsWith(".example")) {
                return chain.proceed(chain.request());
            }
            HttpUrl moved = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(chain.request().newBuilder().url(moved).build());
        };
    }
}
