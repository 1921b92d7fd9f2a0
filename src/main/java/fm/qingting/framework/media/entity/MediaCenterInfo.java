package fm.qingting.framework.media.entity;

import fm.qingting.framework.base.entity.BaseInfo;

/**
 * A media center entry, "MediaCenter+id". The media center addresses themselves are kept in
 * RelationInfo lists under "List+0+MediaCenter".
 */
public class MediaCenterInfo extends BaseInfo
{

   private static final long serialVersionUID = 1L;

   public String getType()
   {

      return "MediaCenter";

   }

   public String getUplevelType()
   {

      return "";

   }
}
