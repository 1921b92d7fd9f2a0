package fm.qingting.framework.media.entity;

/**
 * An on-demand channel, "VirtualChannel+id". It is listed under a category and its programs are
 * VirtualProgramInfo entries.
 */
public class VirtualChannelInfo extends ChannelInfo
{

   private static final long serialVersionUID = 1L;

   public String getType()
   {

      return "VirtualChannel";

   }

   /**
    * For example "VirtualChannel+5+VirtualProgram", the list the network request fills page by
    * page.
    */
   public String getListIdentity()
   {

      return getIdentity() + "+" + "VirtualProgram";

   }

   /**
    * The name of the drawable shown for this channel on the discovery list; the caller falls back
    * to a default when there is no drawable of that name.
    */
   public String getNavigationImage()
   {

      return "virtualchannel_navigation_" + getId();

   }
}
