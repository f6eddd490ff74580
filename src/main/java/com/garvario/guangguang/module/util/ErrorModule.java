/*
 * Wraps an error text as an AbsModule; parseData does nothing because the constructor already sets
 * the message.
 */
package com.garvario.guangguang.module.util;

import com.garvario.guangguang.module.network.AbsModule;

public class ErrorModule extends AbsModule {

    public String errorMessage;

    public ErrorModule(String s) {
        errorMessage=s;
    }

    @Override
    public void parseData() {
    }
}
