/*
 * Plain bean holding one network measurement as four floats (delay, total time, size and speed),
 * filled all at once by the four-argument constructor or one by one through setters.
 */
package com.huawei.ichannel.common.bean;

public class NetWorkState {
	
	private float delayMillSeconds;
	private float totalTime;
	private float size;
	private float speed;
	
	public NetWorkState() {
		super();
	}
	
	/**
	 * Each value is stored as given; none is derived from another, so speed is not computed from
	 * size and time.
	 */
	public NetWorkState(float delayMillSeconds,float totalTime,float size,float speed){
		this.delayMillSeconds = delayMillSeconds ;
		this.totalTime = totalTime;
		this.size = size;
		this.speed = speed;
	}
	
	
	public float getDelayMillSeconds() {
		return delayMillSeconds;
	}
	public void setDelayMillSeconds(float delayMillSeconds) {
		this.delayMillSeconds = delayMillSeconds;
	}
	
	public float getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(float totalTime) {
		this.totalTime = totalTime;
	}
	
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public float getSize() {
		return size;
	}
	public void setSize(float size) {
		this.size = size;
	}
}
