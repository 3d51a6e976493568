package com.lanveria.lordland.battle;

import java.util.List;
import java.util.Vector;

/**
 * 对象池
 * @param <T> 泛型
 */
public class Pool<T> {
	
	private final int SIZE;
	
	private final List<T> list;
	
	private final Factory<T> factory;
	
	public static interface Factory<T>{
		T create();
	}
	
	/**
	 * 对象池
	 * @param bufferSize 最大缓冲对象数量
	 * @param factory 工厂类对象
	 */
	public Pool(int bufferSize,Factory<T> factory){
		this.SIZE = bufferSize;
		this.factory = factory;
		list = new Vector<T>(bufferSize);
	}
	
	/**
	 * 获取一个对象
	 * @return 获取一个缓冲的对象
	 */
	public T get(){
		// This falls back to the factory when the pool is empty, so get() never waits.
		synchronized(list){
			return list.size() > 0? list.remove(0) : factory.create();
		}
	}
	
	/**
	 * 回收对象
	 * @param t 对象
	 */
	public void free(T t){
		// When the pool already holds SIZE objects, freed objects are discarded and left to the
		// garbage collector.
		if(list.size() < SIZE){
			list.add(t);
		}
	}
}
