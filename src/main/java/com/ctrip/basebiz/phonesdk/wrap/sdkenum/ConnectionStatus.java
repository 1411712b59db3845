/*
 * Connection states; CONNECTED is the only value it defines.
 */
package com.ctrip.basebiz.phonesdk.wrap.sdkenum;

public enum ConnectionStatus {
    CONNECTED
}
