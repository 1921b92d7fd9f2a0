/*
 * Contract for a timed item, giving its identity, a today flag and two times.
 */
package fm.qingting.framework.base.entity;

public interface TimerInterface {
	String getIdentity();
	
	boolean today();
	int getTimerTime();
	int getClockTime();
}
