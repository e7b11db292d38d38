package unnamed;

/**
 *  Trivial EventAdapter
 */

public abstract class EventAdapter implements EventListener
{
   @Override
   public void onEvent(ContextHolder context)
   {
      // do nothing...
   }
}
