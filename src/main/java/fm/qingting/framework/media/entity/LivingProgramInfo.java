package fm.qingting.framework.media.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live program as the listen guide lists it: an entry with air times that tell whether it is
 * on air now. Its parent is the live channel that carries it.
 */
public class LivingProgramInfo extends LiveProgramInfo
{

   private static final long serialVersionUID = 1L;

   @Override
   public String getType()
   {

      return "LivingProgram";

   }

   /**
    * A listen-guide entry names its own channel in "parentid", since no caller sets the parent
    * first.
    */
   @Override
   public void fromJson(JSONObject jsonObject) throws JSONException
   {

      super.fromJson(jsonObject);

      setUplevelId(jsonObject.optInt("parentid", getUplevelId()));

   }
}
