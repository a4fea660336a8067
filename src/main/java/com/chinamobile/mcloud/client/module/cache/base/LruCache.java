/*
 * Stores key-value pairs in an insertion-ordered LinkedHashMap; put first evicts the
 * earliest-inserted entry when a new key arrives and more than count entries are already held.
 */
package com.chinamobile.mcloud.client.module.cache.base;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> {
	private LinkedHashMap<K, V> map;

	private int count = 12;

	public LruCache() {
		map = new LinkedHashMap<K, V>();
	}

	private void calculateSize(K data) {
		// With count 12, a new key added to 13 entries evicts one, so the size settles at 13.
		if (map.size() > count && !map.containsKey(data)) {
			Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
			if (iterator.hasNext()) {
				Map.Entry<K, V> next = iterator.next();
				map.remove(next.getKey());
			}
		}
	}

	public void clear() {
		map.clear();
	}

	public boolean containsKey(K data) {
		return map.containsKey(data);
	}

	public V get(K data) {
		return map.get(data);
	}

	public void put(K data, V data2) {
		calculateSize(data);
		map.put(data, data2);
	}

	public void remove(K data) {
		map.remove(data);
	}

	public void setCount(int count) {
		this.count = count;
	}
}
