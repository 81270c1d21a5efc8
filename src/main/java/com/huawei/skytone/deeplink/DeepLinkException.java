package com.huawei.skytone.deeplink;

/**
 * URL解析中的异常
 *
 */
public class DeepLinkException extends Exception {
    /**
     * Thrown when a deep link is null, or has an empty scheme or channel.
     */
    private static final long serialVersionUID = -7763445197446334918L;

    /**
     * DeepLinkException
     *
     * @param string String
     */
    public DeepLinkException(String string) {
        super(string);
    }

    /**
     * DeepLinkException
     *
     * @param string    String
     * @param throwable Throwable
     */
    public DeepLinkException(String string, Throwable throwable)
    {
        // Keeps the underlying cause along with the message.
        super(string, throwable);
    }

    /**
     * DeepLinkException
     *
     * @param throwable Throwable
     */
    public DeepLinkException(Throwable throwable) {
        super(throwable);
    }
}
