/*
 * Carries a failure message in place of a parsed result, so there is nothing for parseData to do.
 */
package com.garvario.caipiao.module.network;

public class ErrorModule extends AbsModule
{
    public String errorMessage;
    
    public ErrorModule(String errorMessage){
        this.errorMessage = errorMessage;
    }

    @Override
    public void parseData()
    {
        
    }

}
