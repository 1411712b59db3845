/*
 * Immutable per-business socket settings: a business type name and an optional SSLContext. They
 * are set through a fluent Builder whose build copies both values into a new instance. Either
 * value may be null; a null SSLContext only causes a failure when a secure socket is later
 * requested.
 */
package com.ctrip.socket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.net.ssl.SSLContext;

public class BusinessConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String mBizType;
    private final SSLContext sslContext;

    public String getBizType() {
        return mBizType;
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    /**
     * Values are copied at build time, so later builder calls do not change an already built
     * config.
     */
    private BusinessConfig(Builder builder) {
        this.sslContext = builder.sslContext;
        this.mBizType = builder.mBizType;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String mBizType;
        private SSLContext sslContext;

        public Builder setSSLContext(SSLContext sslContext) {
            this.sslContext = sslContext;
            return this;
        }

        public Builder setBizType(String bizType) {
            mBizType = bizType;
            return this;
        }

        public BusinessConfig build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11731, new Class[0]);
            // Uses the private constructor unless the patch proxy supplies a result.
            return proxyResult.isSupported ? (BusinessConfig) proxyResult.result : new BusinessConfig(this);
        }
    }
}
