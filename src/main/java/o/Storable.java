package o;

import java.io.Serializable;

/**
 * Model that is kept as a string: store writes it, restore reads it back.
 */
public interface Storable extends Serializable {
    String store();

    void restore(String data);
}
