/*
 * Stand-in for the hot-fix engine's method guard (com.meituan.robust, served by no registry).
 * Each guarded method asks it first; a patch installed in the method's static changeQuickRedirect
 * would answer instead. No patch is ever installed here, so the answer is "not supported" and
 * every method runs its own body.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClass) {
        return proxy(args, current, redirect, isStatic, methodNumber, paramsClass, Object.class);
    }

    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClass,
                                         Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        String method = String.valueOf(methodNumber);
        if (redirect != null && redirect.isSupport(method, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(method, args);
        }
        return result;
    }
}
