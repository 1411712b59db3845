/*
 * Wraps a native loss_type object through PhoneClientJNI and exposes its burst and random values
 * as longs. Unlike the event wrappers it has no base class and keeps its own ownership flag beside
 * the native pointer. Memory is freed only when the wrapper owns it: delete frees it at most once
 * and then zeroes the pointer, and finalize calls delete. Accessors and cleanup are first offered
 * to PatchProxy, and a patched result replaces the normal body.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class loss_type {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True only when this wrapper must free the native object; delete clears it before freeing.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    /**
     * Stores the pointer and ownership flag directly; no JNI call is made, so wrapping an existing
     * pointer allocates nothing.
     */
    public loss_type(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    public loss_type() {
        // The new native object is owned by this wrapper (true).
        this(PhoneClientJNI.new_loss_type(), true);
        AppMethodBeat.i(4689);
        AppMethodBeat.o(4689);
    }

    public static long getCPtr(loss_type obj) {
        if (obj == null) {
            return 0;
        }
        return obj.swigCPtr;
    }

    @Override
    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 884, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(4675);
        delete();
        AppMethodBeat.o(4675);
    }

    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 885, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(4679);
        // Unlike SipSignalSendEvent.delete there is no base-class cleanup, so zeroing the pointer
        // is the whole teardown.
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_loss_type(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        AppMethodBeat.o(4679);
    }

    public void setBurst(long value) {
        // The long is boxed and Long.TYPE names the primitive parameter for the patch lookup.
        if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 886, new Class[]{Long.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(4680);
        PhoneClientJNI.loss_type_burst_set(this.swigCPtr, this, value);
        AppMethodBeat.o(4680);
    }

    public long getBurst() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 887, new Class[0]);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        AppMethodBeat.i(4682);
        long burst = PhoneClientJNI.loss_type_burst_get(this.swigCPtr, this);
        AppMethodBeat.o(4682);
        return burst;
    }

    public void setRandom(long value) {
        if (PatchProxy.proxy(new Object[]{new Long(value)}, this, changeQuickRedirect, false, 888, new Class[]{Long.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(4684);
        PhoneClientJNI.loss_type_random_set(this.swigCPtr, this, value);
        AppMethodBeat.o(4684);
    }

    public long getRandom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 889, new Class[0]);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        AppMethodBeat.i(4687);
        long random = PhoneClientJNI.loss_type_random_get(this.swigCPtr, this);
        AppMethodBeat.o(4687);
        return random;
    }
}
