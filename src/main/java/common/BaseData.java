package common;

/**
 * Cache data of a server reply that carries the reply's result code; 0 means success.
 */
public abstract class BaseData implements Storable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, so data that is never given a code reads as success.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
