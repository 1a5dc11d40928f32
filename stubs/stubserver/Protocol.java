/* Stand-in for the app's server (not to be had here): reads a request's parameters the way the
 * app sends them (ParamsEncryptionInterceptor): query and form body, with the encrypted parameter
 * "p" decrypted by the app's own DesUtils and its form-encoded pairs added. */
package stubserver;

import com.evdeza.papa.utils.DesUtils;
import com.evdeza.xchat_core.interceptor.ParamsEncryptionInterceptor;

import java.util.LinkedHashMap;
import java.util.Map;

final class Protocol {
    private Protocol() {
    }

    static Map<String, String> params(String rawQuery, String body) {
        Map<String, String> params = new LinkedHashMap<>();
        parse(rawQuery, params);
        // A multipart or other non-form body has line breaks; only a form body is read.
        if (body != null && body.indexOf('\n') < 0) {
            parse(body, params);
        }
        String cipher = params.remove(ParamsEncryptionInterceptor.PARAM);
        if (cipher != null) {
            try {
                parse(DesUtils.decrypt(cipher), params);
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot decrypt the parameters", e);
            }
        }
        return params;
    }

    /** Adds the pairs of a form-encoded string "a=1&b=2"; a later pair wins. */
    private static void parse(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = StubServer.decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(name, eq < 0 ? "" : StubServer.decode(pair.substring(eq + 1)));
        }
    }
}
