/*
 * Keeps strong references to recently added objects in a fixed number of slots, reusing slots from
 * the start once the end is reached; clear() empties every slot.
 */
package com.incors.plaf;

import java.util.Arrays;

final class RingBuffer {
	private final Object[] elements;
	private int cursor = -1;

	public RingBuffer(int capacity) {
		this.elements = new Object[capacity];
	}

	public void add(Object element) {
		if (this.cursor >= this.elements.length - 1) {
			this.cursor = 0;
			if (BaseColorScheme.toggle != 0) {
				this.cursor += 1;
			}
		} else {
			this.cursor += 1;
		}
		this.elements[this.cursor] = element;
	}

	public void clear() {
		Arrays.fill(this.elements, null);
	}
}
