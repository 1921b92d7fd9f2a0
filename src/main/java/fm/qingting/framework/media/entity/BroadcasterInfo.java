package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;

/**
 * A presenter of live programs, "Broadcaster+id", read from a program's "broadcasters" array by
 * BaseInfo.fromJson (id and name). A program's broadcasters are listed in the relation named by
 * LiveProgramInfo.getListIdentityOfBroadcaster(); a broadcaster has no single parent.
 */
public class BroadcasterInfo extends BaseInfo
{

   private static final long serialVersionUID = 1L;

   public String getType()
   {

      return "Broadcaster";

   }

   public String getUplevelType()
   {

      return "";

   }
}
