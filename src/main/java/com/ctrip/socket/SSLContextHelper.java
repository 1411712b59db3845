/*
 * Registers a business type with the shared CxxCommunicationManager, using a default SSLContext
 * from SSLContextProvider. If creating the context throws, the error is printed and the business
 * is still registered, with a null context.
 */
package com.ctrip.socket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SSLContextHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 给指定的业务线设置默认的SSLContext
     */
    public static void setDefaultSSLContext(String bizType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bizType}, null, changeQuickRedirect, true, 11769, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return;
        }
        // Stays null if either exception below is caught. A BusinessManager built from such a
        // config throws from createSocket for any SSL request.
        SSLContext sslContext = null;
        try {
            sslContext = SSLContextProvider.createDefaultSSLContext();
        } catch (NoSuchAlgorithmException e) {
            System.err.println("[Wrap] setDefaultSSLContext: NoSuchAlgorithmException : " + e.getMessage());
        } catch (KeyManagementException e) {
            System.err.println("[Wrap] setDefaultSSLContext: KeyManagementException : " + e.getMessage());
        }
        // The business type is passed through unchecked, so a null bizType gives thread names
        // ending in "null".
        BusinessConfig config = new BusinessConfig.Builder()
                .setBizType(bizType)
                .setSSLContext(sslContext)
                .build();
        CxxCommunicationManager.getInstance().addBusiness(config);
    }

}
