/*
 * Wraps one lazily built Coil image loader behind static helpers that queue image requests for an
 * ImageView, for a drawable callback, for a caller-configured builder, or for a bare sized load.
 * The Coil loader, the application context and the placeholder height are each computed on first
 * use by a lazy value. The loader and placeholder-height initializers read the context back
 * through this class's getAppContext accessor. Requests from loadImageAsync, and from
 * loadImageInto when no listener is given, carry the shared retry listener. The ImageView path
 * also rewrites the view's layout size at start and on success when adjustLayout is set.
 */
package it.nbf.jalvoro.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import app.util.CardImageListener;
import app.util.CrashLog;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.ImageRequest.Listener;
import coil.size.Dimension;
import coil.size.Size;
import coil.target.ImageViewTarget;
import coil.target.Target;

import java.net.ProtocolException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

public final class ImageLoader {

    /**
     * Must stay above the static block: static initializers run in source order, and the block
     * reads INSTANCE to compute tag, so moving this below it would leave INSTANCE null there.
     */
    public static final ImageLoader INSTANCE = new ImageLoader();
    private static final String tag;
    private static final RetryListener retryListener;
    /**
     * The three lazies are assigned in the static block; each runs its provider on the first
     * getValue call, so no context or Coil loader is touched until one is needed.
     */
    private static final Lazy appContext;
    private static final Lazy placeholderHeight;
    private static final Lazy loader;


    /**
     * Default-argument form of loadSized: when bit 4 of mask is set, the lazily resolved
     * application context replaces the context argument; other bits and the last parameter are
     * ignored.
     */
    public static void loadSizedWithDefaults(
        ImageLoader imageLoader,
        Object obj, Size size,
        Context context,
        int mask,
        Object unused
    ) {
        imageLoader.loadSized(obj, size, (mask & 4) != 0 ? imageLoader.resolveAppContext() : context);
    }


    // Re-enqueues a request that failed with a protocol error once, after three seconds.
    public static class RetryListener implements Listener {
        /**
         * Static, so every RetryListener shares this single thread, and retries from all failing
         * requests run one after another on it.
         */
        private static final ScheduledExecutorService retryScheduler =
            Executors.newSingleThreadScheduledExecutor();

        @Override
        public void onError(ImageRequest request, ErrorResult result) {
            Intrinsics.checkNotNullParameter(request, "request");
            Intrinsics.checkNotNullParameter(result, "result");
            Listener.super.onError(request, result);

            // Only a ProtocolException leads to a retry; any other failure cause leaves the
            // request in error.
            if (result.getThrowable() instanceof ProtocolException) {
                // The retry runs on one shared scheduler, once: the retried request goes without
                // this listener.
                retryScheduler
                    .schedule(() -> retryRequest(request), 3000L, TimeUnit.MILLISECONDS);
            }
        }

        private static final void retryRequest(ImageRequest request) {
            Intrinsics.checkNotNullParameter(request, "$request");
            // The retry re-enqueues the request without this listener, so it does not retry again.
            ImageLoader.getImageLoader(INSTANCE).enqueue(request.newBuilder().listener((Listener) null).build());
        }
    }

    private ImageLoader() {
    }

    /**
     * Each resolve method forces its lazy value: the first call runs the matching provider, and
     * later calls return the cached result.
     */
    private final Context resolveAppContext() {
        return (Context)appContext.getValue();
    }

    private final coil.ImageLoader resolveImageLoader() {
        return (coil.ImageLoader)loader.getValue();
    }

    /**
     * The lazy holds a boxed Float read from a dimension resource in pixels, unboxed here through
     * Number.
     */
    private final float resolvePlaceholderHeight() {
        return ((Number)placeholderHeight.getValue()).floatValue();
    }

    /**
     * Loads data with the given context and hands the resulting drawable to onResourceLoaded
     * instead of to a view. Both adapters wrap the same consumer, so it is called with the loaded
     * drawable on success and with the error drawable on failure, while onStart does nothing.
     */
    public static final void loadImageAsync(Object data, Context context, Consumer onResourceLoaded) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onResourceLoaded, "onResourceLoaded");
        coil.ImageLoader imageLoader = INSTANCE.resolveImageLoader();
        ImageRequest.Builder builder = new ImageRequest.Builder(context);
        builder.data(data);
        CardImageListener cardImageListener = new CardImageListener(context, null, 2, null);
        builder.transformations(cardImageListener);
        builder.placeholder((Drawable)null);
        final Function1 success = new SuccessConsumerAdapter(onResourceLoaded);
        final Function1 error = new ErrorConsumerAdapter(onResourceLoaded);
        builder.target((new Target() {
            @Override
            public void onError(Drawable drawable) {
                error.invoke(drawable);
            }

            @Override
            public void onStart(Drawable drawable) {
            }

            @Override
            public void onSuccess(Drawable drawable) {
                success.invoke(drawable);
            }
        }));
        // Attaching the shared retry listener means a protocol failure re-enqueues this request
        // once after three seconds, keeping the same target.
        builder.listener(retryListener);
        imageLoader.enqueue(builder.build());
    }


    public static final void loadImage(Object data, ImageView image) {
        Intrinsics.checkNotNullParameter(image, "image");
        // Mask 60 sets bits 4, 8, 16 and 32, so every optional argument takes its default:
        // original size, FIT_CENTER scaling, layout adjustment on, and a null listener that
        // loadImageInto turns into the shared retry listener.
        loadImageIntoWithDefaults$default(data, image, null, null, false, null, 60, null);
    }

    /**
     * Queues data for image using the view's own context; the view shows nothing while loading, is
     * cleared and hidden on failure, and gets the drawable on success. A non-null listener
     * replaces the shared retry listener, so such requests are not retried. With adjustLayout set,
     * the view must already have layout parameters, since onStart and onSuccess write into them.
     */
    public static final void loadImageInto(Object data, final ImageView image, Size size, ScaleType scaling, boolean adjustLayout, Listener listener) {
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(scaling, "scaling");
        coil.ImageLoader imageLoader = INSTANCE.resolveImageLoader();
        Context context = image.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        ImageRequest.Builder builder = (new ImageRequest.Builder(context)).data(data);
        Context context2 = image.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        // The caller's size is both passed to the request and used for the layout, and a null
        // listener falls back to the shared retry listener.
        imageLoader.enqueue(builder.transformations(new CardImageListener(context2, null, 2, null))
               .placeholder((Drawable)null).target(new ImageViewTarget(image) {
                   @Override
                   public void onError(Drawable error) {
                       // Hiding with GONE means a failed image takes no space in the layout; the
                       // failing data is then logged under this class's simple name.
                       this.getView().setImageDrawable((Drawable)null);
                       this.getView().setVisibility(View.GONE);
                       String logTag = ImageLoader.tag;
                       Intrinsics.checkNotNullExpressionValue(logTag, "access$getTag$p(...)");
                       String message = "Failed to load resource: '" + data + '\'';
                       CrashLog.warn(logTag, message);
                   }

                   @Override
                   public void onStart(Drawable placeholder) {
                       // Before loading, a pixel width is copied into the layout, otherwise width
                       // becomes -2, which is WRAP_CONTENT, and height falls back to the
                       // placeholder height. Example: Size.ORIGINAL has no pixel dimensions, so
                       // the view wraps its width and reserves the placeholder height.
                       if (adjustLayout) {
                           ViewGroup.LayoutParams layoutParams = this.getView().getLayoutParams();
                           Dimension dimension = size.getWidth();
                           int value;
                           if (dimension instanceof Dimension.Pixels) {
                               value = ((Dimension.Pixels)dimension).px;
                           } else {
                               value = -2;
                           }

                           layoutParams.width = value;
                           layoutParams = this.getView().getLayoutParams();
                           dimension = size.getHeight();
                           if (dimension instanceof Dimension.Pixels) {
                               value = ((Dimension.Pixels)dimension).px;
                           } else {
                               // The float dimension is truncated, so a placeholder height of
                               // 120.75 px gives 120.
                               value = (int)ImageLoader.INSTANCE.resolvePlaceholderHeight();
                           }

                           layoutParams.height = value;
                       }

                       // The request sets no placeholder, so this receives null and clears
                       // whatever the view showed before.
                       this.getView().setImageDrawable(placeholder);
                   }

                   @Override
                   public void onSuccess(Drawable result) {
                       Intrinsics.checkNotNullParameter(result, "result");
                       // Scale type is applied only when the result arrives, so during loading the
                       // view keeps its previous scale type.
                       this.getView().setScaleType(scaling);
                       // On success a non-pixel height switches from the placeholder height to
                       // WRAP_CONTENT so the view fits the loaded image; the width set at start is
                       // kept.
                       if (adjustLayout) {
                           ViewGroup.LayoutParams layoutParams = this.getView().getLayoutParams();
                           Dimension dimension = size.getHeight();
                           int value;
                           if (dimension instanceof Dimension.Pixels) {
                               value = ((Dimension.Pixels)dimension).px;
                           } else {
                               value = -2;
                           }

                           layoutParams.height = value;
                       }

                       this.getView().setImageDrawable(result);
                   }
               }).size(size).listener(listener == null ? ImageLoader.retryListener : listener).build());

    }

    // Each set bit of mask replaces the matching argument with its default value.
    public static void loadImageIntoWithDefaults$default(Object data, ImageView image, Size size, ScaleType scaling, boolean adjustLayout, Listener listener, int mask, Object unused) {
        // Bits 1 and 2 would belong to data and image and are not tested; bit 4 gives
        // Size.ORIGINAL, 8 FIT_CENTER, 16 adjustLayout true and 32 a null listener.
        if ((mask & 4) != 0) {
            size = Size.ORIGINAL;
        }

        if ((mask & 8) != 0) {
            scaling = ScaleType.FIT_CENTER;
        }

        if ((mask & 16) != 0) {
            adjustLayout = true;
        }

        if ((mask & 32) != 0) {
            listener = null;
        }

        ImageLoader.loadImageInto(data, image, size, scaling, adjustLayout, listener);
    }

    /**
     * Hands a fresh builder on the given context to set, then builds and queues it; nothing else
     * is added, so no transformation, placeholder override or retry listener applies unless set
     * adds it.
     */
    public static final void loadWithBuilder(Context context, final Consumer set) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(set, "set");
        coil.ImageLoader imageLoader = INSTANCE.resolveImageLoader();
        ImageRequest.Builder builder = new ImageRequest.Builder(context);
        // set must finish configuring synchronously, because the builder is built as soon as
        // accept returns.
        set.accept(builder);
        imageLoader.enqueue(builder.build());
    }

    /**
     * Queues data at the given size on the given context with no target, listener or
     * transformation.
     */
    public final void loadSized(Object data, Size size, Context context) {
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(context, "context");
        coil.ImageLoader imageLoader = this.resolveImageLoader();
        ImageRequest.Builder builder = new ImageRequest.Builder(context);
        builder.data(data);
        builder.size(size);
        imageLoader.enqueue(builder.build());
    }

    static {
        // Gives "ImageLoader", the tag used when loadImageInto logs a failed load.
        tag = INSTANCE.getClass().getSimpleName();
        retryListener = new RetryListener();
        // The placeholder-height and loader providers read the context through getAppContext, so
        // running either one first resolves this appContext lazy.
        appContext = LazyKt.lazy(AppContextProvider.INSTANCE);
        placeholderHeight = LazyKt.lazy(PlaceholderHeightProvider.INSTANCE);
        loader = LazyKt.lazy(ImageLoaderProvider.INSTANCE);
    }

    /**
     * Adapts a Consumer to a Kotlin Function1 for the target: invoke casts its argument to
     * Drawable, passes it to accept and returns Unit. ErrorConsumerAdapter below works the same
     * way and serves the failure path.
     */
    private static final class SuccessConsumerAdapter extends FunctionReference implements Function1 {
        SuccessConsumerAdapter(Object consumer) {
            super(1, consumer, Consumer.class, "accept", "accept(Ljava/lang/Object;)V", 0);
        }

        public final void acceptDrawable(Drawable drawable) {
            ((Consumer) this.receiver).accept(drawable);
        }

        @Override
        public Object invoke(Object p1) {
            acceptDrawable((Drawable)p1);
            return Unit.INSTANCE;
        }

    }
    private static final class ErrorConsumerAdapter extends FunctionReference implements Function1 {
        ErrorConsumerAdapter(Object consumer) {
            super(1, consumer, Consumer.class, "accept", "accept(Ljava/lang/Object;)V", 0);
        }

        public final void acceptDrawable(Drawable drawable) {
            ((Consumer) this.receiver).accept(drawable);
        }

        @Override
        public Object invoke(Object p1) {
            acceptDrawable((Drawable)p1);
            return Unit.INSTANCE;
        }

    }



    /**
     * These static accessors expose the private resolve methods to other classes: the two
     * providers call getAppContext, and RetryListener calls getImageLoader.
     */
    public static final Context getAppContext(ImageLoader $this) {
        return $this.resolveAppContext();
    }

    public static final coil.ImageLoader getImageLoader(ImageLoader $this) {
        return $this.resolveImageLoader();
    }

    public static final float getPlaceholderHeight(ImageLoader $this) {
        return $this.resolvePlaceholderHeight();
    }

    public static final String getTag() {
        return tag;
    }
}
