/*
 * Supplies the CreationExtras used to build a ViewModel. It returns whatever the optional supplier
 * gives, and falls back to the activity's default extras when there is no supplier or the supplier
 * yields null.
 */
package it.nbf.jalvoro.view.events;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
   final Function0 extrasSupplier;
   final ComponentActivity activity;

   public CreationExtrasProvider(final Function0 extrasSupplier, final ComponentActivity activity) {
      super(0);
      this.extrasSupplier = extrasSupplier;
      this.activity = activity;
   }

   @Override
   public final CreationExtras invoke() {
      Function0 supplier = this.extrasSupplier;
      CreationExtras extras;
      if (supplier != null) {
         extras = (CreationExtras)supplier.invoke();
         if (extras != null) {
            return extras;
         }
      }

      // Reached directly when the supplier is null, as EventDetailActivity passes it, so that
      // caller always gets the activity's defaults.
      extras = this.activity.getDefaultViewModelCreationExtras();
      return extras;
   }
}
