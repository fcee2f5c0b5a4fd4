// Bukkit API stand-in.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = () -> Byte.class;

    /**
     * Bukkit also has conversion methods.
     */
    Class<C> getComplexType();
}
