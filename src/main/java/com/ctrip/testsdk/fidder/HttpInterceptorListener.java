/*
 * Callback handed one intercepted HTTP exchange per call.
 */
package com.ctrip.testsdk.fidder;

import com.ctrip.testsdk.entity.HttpHookEntity;

public interface HttpInterceptorListener {

    void interceptored(HttpHookEntity hookEntity);
}
