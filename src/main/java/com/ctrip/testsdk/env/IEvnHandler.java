package com.ctrip.testsdk.env;

/**
 * Host handler for one test-environment key; value is the key's JSON text or primitive.
 */
public interface IEvnHandler {

    void handle(String which, String value) throws Exception;
}
