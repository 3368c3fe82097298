/*
 * Hands ViewModelLazy the activity's default ViewModelProvider.Factory, fetched each time invoke
 * runs rather than when this object is built.
 */
package it.nbf.jalvoro.view.events;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultFactoryProvider extends Lambda implements Function0 {
   final ComponentActivity activity;

   @Override
   public final ViewModelProvider.Factory invoke() {
      return this.activity.getDefaultViewModelProviderFactory();
   }

   public DefaultFactoryProvider(final ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }
}
