/*
 * Mutable holder for recognized text, null until setResult is called.
 */
package com.ctrip.lib.speechrecognizer.model;

public class RecognizerResult {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
