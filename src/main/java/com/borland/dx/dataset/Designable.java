package com.borland.dx.dataset;

/**
 * Marks the pieces a data set is put together from, such as its provider and resolver.
 */
public interface Designable {
}
