package com.ctrip.base.init;

/** Stand-in for the business TurboModule registry (no React Native runtime to register into). */
public class CRNTurboModuleInit {

    public static void registerCRNBusinessTurboModule() {
    }
}
