package com.huawei.fastmessage.api;

/**
 * URL matcher, used to judge whether a url is self-handling or not
 */
public interface URLMatcher {

    /**
     * judge if the url should be intercepted
     */
    boolean matches(String url);
}
