package common;

/**
 * Model that is kept as a string: store writes it, restore reads it back (the framework's Storable).
 */
public interface Storable extends com.huawei.skytone.framework.ability.persistance.Storable {
}
