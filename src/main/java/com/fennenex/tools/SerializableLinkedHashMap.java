package com.fennenex.tools;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Insertion-ordered map that can travel in a Bundle or a Serializable model.
 */
public class SerializableLinkedHashMap<K, V> extends LinkedHashMap<K, V> implements Serializable {
    private static final long serialVersionUID = 1L;
}
