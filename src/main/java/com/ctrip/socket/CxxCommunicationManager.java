package com.ctrip.socket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the socket businesses: one BusinessManager (threads and socket factory) per biz type.
 */
public class CxxCommunicationManager {

    private static final CxxCommunicationManager INSTANCE = new CxxCommunicationManager();

    private final Map<String, BusinessManager> businesses = new ConcurrentHashMap<>();

    public static CxxCommunicationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the business; a later config for the same biz type replaces it.
     */
    public BusinessManager addBusiness(BusinessConfig config) {
        BusinessManager manager = new BusinessManager(config);
        businesses.put(config.getBizType(), manager);
        return manager;
    }

    public BusinessManager getBusiness(String bizType) {
        return businesses.get(bizType);
    }
}
