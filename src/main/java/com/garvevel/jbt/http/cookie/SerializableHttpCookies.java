/*
 * Wraps an OkHttp Cookie so it can go through Java serialization, because the cookie itself is
 * held only in transient fields. writeObject streams the cookie's attributes as separate values.
 * readObject reads them back in the same order to rebuild a new Cookie, and getCookies prefers
 * that rebuilt cookie over the one passed to the constructor.
 */
package com.garvevel.jbt.http.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * <pre>
 *     desc  : SerializableHttpCookies
 * </pre>
 */

public class SerializableHttpCookies implements Serializable {
    private static final long serialVersionUID = 3390063236837747021L;
    /**
     * Transient, so it is null in any instance produced by deserialization; readObject fills
     * restoredCookie instead.
     */
    private final transient Cookie cookie;
    private transient Cookie restoredCookie;

    public SerializableHttpCookies(Cookie c) {
        this.cookie = c;
    }

    /**
     * 反序列化方法
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // The reads must follow writeObject's exact order and types, because swapping any two
        // would shift every later value.
        String name = (String) stream.readObject();
        String value = (String) stream.readObject();
        long expiresAt = stream.readLong();
        String domain = (String) stream.readObject();
        String path = (String) stream.readObject();
        boolean secure = stream.readBoolean();
        boolean httpOnly = stream.readBoolean();
        boolean hostOnly = stream.readBoolean();
        // Consumes the persistent flag so the stream stays in step with the nine values
        // writeObject writes; the rebuilt cookie does not take it from here.
        stream.readBoolean();
        Cookie.Builder builder = new Cookie.Builder()
                .name(name)
                .value(value)
                .expiresAt(expiresAt);

        // Host-only cookies are rebuilt with hostOnlyDomain so they keep matching only the exact
        // host and not its subdomains.
        builder = (hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain))
                .path(path);

        if (secure) builder = builder.secure();
        if (httpOnly) builder = builder.httpOnly();

        this.restoredCookie = builder.build();
    }

    /**
     * 序列化方法
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeObject(this.cookie.name());
        stream.writeObject(this.cookie.value());
        stream.writeLong(this.cookie.expiresAt());
        stream.writeObject(this.cookie.domain());
        stream.writeObject(this.cookie.path());
        stream.writeBoolean(this.cookie.secure());
        stream.writeBoolean(this.cookie.httpOnly());
        stream.writeBoolean(this.cookie.hostOnly());
        stream.writeBoolean(this.cookie.persistent());
    }

    public Cookie getCookies() {
        Cookie bestCookies = this.cookie;
        if (this.restoredCookie != null) {
            bestCookies = this.restoredCookie;
        }

        return bestCookies;
    }

}
