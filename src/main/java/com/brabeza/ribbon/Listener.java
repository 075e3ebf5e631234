package com.brabeza.ribbon;

/**
 * A listener kept in Decoder's listener lists.
 */
public interface Listener {
}
