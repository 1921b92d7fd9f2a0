package fm.qingting.framework.media.entity;

import java.io.Serializable;

/**
 * One entry of a virtual program's "broadcast_time" array: a time the program goes on air.
 */
public class BroadcastTimeInfo implements Serializable
{

   private static final long serialVersionUID = 1L;
}
