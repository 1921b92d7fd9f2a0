package fm.qingting.framework.media.entity;

/**
 * A live broadcast channel, "LiveChannel+id". Its programs are LiveProgramInfo entries, listed per
 * weekday. Server data calls it type "Channel".
 */
public class LiveChannelInfo extends ChannelInfo
{

   private static final long serialVersionUID = 1L;

   public String getType()
   {

      return "LiveChannel";

   }

   public String getListIdentity()
   {

      return getIdentity() + "+" + "LiveProgram";

   }

   /**
    * The schedule of one weekday, for example "LiveChannel+3+LiveProgram+2". The fourth part is
    * the day that goes into the schedule request.
    */
   public String getListIdentityOfDay(int dayOfWeek)
   {

      return getListIdentity() + "+" + dayOfWeek;

   }
}
