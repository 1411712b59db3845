/*
 * Stand-in for the hot-fix engine's dispatch result (com.meituan.robust, served by no registry).
 */
package com.meituan.robust;

public class PatchProxyResult {

    public boolean isSupported;

    public Object result;
}
