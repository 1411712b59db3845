package ctrip.android.service.clientinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import ctrip.foundation.FoundationContextHolder;

/**
 * Stand-in for the platform's client-id service. No id server is asked: the id is made once on
 * this install and kept in SharedPreferences.
 */
public class ClientID {

    private static String clientId;

    public static synchronized String getClientID() {
        if (clientId == null) {
            Context context = FoundationContextHolder.getContext();
            if (context == null) {
                return "";
            }
            SharedPreferences sp = context.getSharedPreferences("ctrip_client_id", Context.MODE_PRIVATE);
            clientId = sp.getString("clientId", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("clientId", clientId).apply();
            }
        }
        return clientId;
    }
}
