/*
 * Prepares the HTTP task for the welcome request, with both timeouts set to 10000, the cache
 * turned off and a JSON request object.
 */
package com.garvario.caipiao.presistence.welcome;

import com.garvario.caipiao.ThreadActivity;
import com.garvario.caipiao.module.network.HttpTask;
import com.garvario.caipiao.module.network.JsonHttpRequest;

public class WelcomePresistence extends HttpTask {
    public WelcomePresistence(ThreadActivity context) {
    	this.context = context;
    	connectTimeout = 10000;
        soTimeOut = 10000;
        mUseCache = false;
        requestInstent = new JsonHttpRequest();
    }
}
