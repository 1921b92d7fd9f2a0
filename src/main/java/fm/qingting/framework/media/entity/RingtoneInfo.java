package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;

/**
 * A ringtone offered for alarms, "Ringtone+id", read by BaseInfo.fromJson (id and name). All
 * ringtones are listed in "List+0+Ringtone".
 */
public class RingtoneInfo extends BaseInfo
{

   private static final long serialVersionUID = 1L;

   public String getType()
   {

      return "Ringtone";

   }

   public String getUplevelType()
   {

      return "";

   }
}
