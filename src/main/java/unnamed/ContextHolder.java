package unnamed;

/**
 * A Holder of a BaseReport
 */

public class ContextHolder
{
   private BaseReport  context;

   /**
    * Creates the holder
    * @param context   the BaseReport
    */

   public ContextHolder(BaseReport context)
   {
      this.context = context;
   }

   /**
    * Answer with the BaseReport
    * @return the BaseReport
    */

   public BaseReport getContext()
   {
      return context;
   }
}
