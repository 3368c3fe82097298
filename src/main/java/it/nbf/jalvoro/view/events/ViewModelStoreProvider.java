/*
 * Gives ViewModelLazy the activity's ViewModelStore when invoked, so the ViewModel it builds is
 * held in that activity's store.
 */
package it.nbf.jalvoro.view.events;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
   final ComponentActivity activity;

   @Override
   public final ViewModelStore invoke() {
      return this.activity.getViewModelStore();
   }

   public ViewModelStoreProvider(final ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }
}
