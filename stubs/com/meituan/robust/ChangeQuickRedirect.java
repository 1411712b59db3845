/*
 * Stand-in for the hot-fix engine's patch hook (com.meituan.robust, served by no registry).
 * A patch class implements it; none is ever installed here.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {

    boolean isSupport(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
