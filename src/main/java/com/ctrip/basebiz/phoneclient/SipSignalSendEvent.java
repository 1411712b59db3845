/*
 * Wraps a native SIP signal-send event object reached through PhoneClientJNI. Each accessor,
 * toString and the type cast pass the stored native pointer to a JNI call. The native fields are
 * the method, status code, branch, CSeq and send time. Whether the native object is freed depends
 * on the ownership flag set at construction: delete frees it at most once and zeroes the pointer,
 * and finalize calls delete. The instance and static methods first ask PatchProxy whether a patch
 * handles the call and return that patched result if so. AppMethodBeat.i/o brackets the rest of
 * each body with matching ids.
 */
package com.ctrip.basebiz.phoneclient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SipSignalSendEvent extends AbstractPhoneEvent {
    /**
     * Hook passed to PatchProxy.proxy at the start of each method; when the returned result
     * reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Address of the native object used by every JNI call here; 0 after delete, and also what
     * getCPtr reports for a null wrapper.
     */
    private transient long swigCPtr;

    /**
     * The base class receives the upcast pointer, which is the base-class view of the same native
     * object, while this class keeps the raw cPtr for its own JNI calls; cMemoryOwn decides
     * whether delete frees native memory.
     */
    public SipSignalSendEvent(long cPtr, boolean cMemoryOwn) {
        super(PhoneClientJNI.SipSignalSendEvent_SWIGUpcast(cPtr), cMemoryOwn);
        AppMethodBeat.i(1982);
        this.swigCPtr = cPtr;
        AppMethodBeat.o(1982);
    }

    /**
     * Allocates a fresh native object and passes true, so this wrapper owns it and a later delete
     * or finalize frees it.
     */
    public SipSignalSendEvent() {
        this(PhoneClientJNI.new_SipSignalSendEvent(), true);
        AppMethodBeat.i(1996);
        AppMethodBeat.o(1996);
    }

    /**
     * A null wrapper maps to pointer value 0 instead of throwing, so callers can pass an absent
     * event straight to native code.
     */
    public static long getCPtr(SipSignalSendEvent obj) {
        if (obj == null) {
            return 0;
        }
        return obj.swigCPtr;
    }

    /**
     * Casts a generic event's native object to this type; the event is passed alongside its
     * pointer to the JNI call.
     */
    public static SipSignalSendEvent typeCastPhoneEvent(PhoneEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 870, new Class[]{PhoneEvent.class});
        if (result.isSupported) {
            return (SipSignalSendEvent) result.result;
        }
        AppMethodBeat.i(2004);
        long cPtr = PhoneClientJNI.SipSignalSendEvent_typeCastPhoneEvent(PhoneEvent.getCPtr(event), event);
        // A zero result becomes null; otherwise the wrapper is built with ownership false, so
        // deleting it never frees memory still owned by the original event.
        SipSignalSendEvent sipSignalSendEvent = cPtr == 0 ? null : new SipSignalSendEvent(cPtr, false);
        AppMethodBeat.o(2004);
        return sipSignalSendEvent;
    }

    @Override
    public synchronized void delete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 868, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(1994);
        if (this.swigCPtr != 0) {
            // The ownership flag is cleared before the native free, and the pointer is zeroed even
            // for non-owning wrappers, so a second call does nothing in this class.
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PhoneClientJNI.delete_SipSignalSendEvent(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        // Runs the base-class cleanup on every call, including repeat calls where the pointer is
        // already 0.
        super.delete();
        AppMethodBeat.o(1994);
    }

    @Override
    public void finalize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 867, new Class[0]).isSupported) {
            return;
        }
        AppMethodBeat.i(1988);
        // Because delete is idempotent here, finalizing an object that was already deleted
        // explicitly does no further native work in this class.
        delete();
        AppMethodBeat.o(1988);
    }

    public void setMethod(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 871, new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(2006);
        PhoneClientJNI.SipSignalSendEvent_method_set(this.swigCPtr, this, value);
        AppMethodBeat.o(2006);
    }

    public String getMethod() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 872, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(2008);
        String method = PhoneClientJNI.SipSignalSendEvent_method_get(this.swigCPtr, this);
        AppMethodBeat.o(2008);
        return method;
    }

    public void setStatusCode(int value) {
        // The int is boxed for the proxy argument array, and Integer.TYPE describes the primitive
        // parameter so the patch lookup matches this signature.
        if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 873, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(2012);
        PhoneClientJNI.SipSignalSendEvent_statusCode_set(this.swigCPtr, this, value);
        AppMethodBeat.o(2012);
    }

    public int getStatusCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 874, new Class[0]);
        if (result.isSupported) {
            // A patched result arrives as an Object and is unboxed back to int.
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(2015);
        int statusCode = PhoneClientJNI.SipSignalSendEvent_statusCode_get(this.swigCPtr, this);
        AppMethodBeat.o(2015);
        return statusCode;
    }

    public void setBranch(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 875, new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(2018);
        PhoneClientJNI.SipSignalSendEvent_branch_set(this.swigCPtr, this, value);
        AppMethodBeat.o(2018);
    }

    public String getBranch() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 876, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(2020);
        String branch = PhoneClientJNI.SipSignalSendEvent_branch_get(this.swigCPtr, this);
        AppMethodBeat.o(2020);
        return branch;
    }

    public void setCSeq(int value) {
        if (PatchProxy.proxy(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 877, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        AppMethodBeat.i(2023);
        PhoneClientJNI.SipSignalSendEvent_cSeq_set(this.swigCPtr, this, value);
        AppMethodBeat.o(2023);
    }

    public int getCSeq() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 878, new Class[0]);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(2026);
        int cSeq = PhoneClientJNI.SipSignalSendEvent_cSeq_get(this.swigCPtr, this);
        AppMethodBeat.o(2026);
        return cSeq;
    }

    public void setSendTime(String value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 879, new Class[]{String.class}).isSupported) {
            return;
        }
        AppMethodBeat.i(2028);
        PhoneClientJNI.SipSignalSendEvent_sendTime_set(this.swigCPtr, this, value);
        AppMethodBeat.o(2028);
    }

    public String getSendTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 880, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(2031);
        String sendTime = PhoneClientJNI.SipSignalSendEvent_sendTime_get(this.swigCPtr, this);
        AppMethodBeat.o(2031);
        return sendTime;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 869, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(2000);
        // The text is built on the native side from the native object's current field values.
        String text = PhoneClientJNI.SipSignalSendEvent_toString(this.swigCPtr, this);
        AppMethodBeat.o(2000);
        return text;
    }
}
