/*
 * Builds one-element iterators, each holding a newly constructed Android coroutine provider: an
 * exception pre-handler or a main-dispatcher factory.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class ServiceProviders {

   public static Iterator loadExceptionHandlers() {
      try {
         return Arrays.asList(new AndroidExceptionPreHandler()).iterator();
      } catch (Throwable e) {
         // Any Throwable from the constructor is rethrown as ServiceConfigurationError, keeping
         // the cause, the error type that ServiceLoader iteration also uses.
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }

   public static Iterator loadMainDispatcherFactories() {
      try {
         return Arrays.asList(new AndroidDispatcherFactory()).iterator();
      } catch (Throwable e) {
         throw new ServiceConfigurationError(e.getMessage(), e);
      }
   }
}
