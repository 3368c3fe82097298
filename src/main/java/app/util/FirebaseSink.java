/*
 * Four-argument sink used by the FIREBASE backend. It null-checks tag, message and level, appends
 * one formatted line to the Crashlytics log and, when an exception is given, records that
 * exception too.
 */
package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FirebaseSink extends Lambda implements Function4 {
    public static final FirebaseSink INSTANCE = new FirebaseSink();

    FirebaseSink() {
        super(4);
    }

    public final void write(String tag, String message, CrashLog.LogLevel channel, Exception exception) {
        Intrinsics.checkNotNullParameter(tag,"tag");
        Intrinsics.checkNotNullParameter(message,"message");
        Intrinsics.checkNotNullParameter(channel,"channel");
        // The line format is LEVEL/tag: message; for example, level WARNING, tag Net and message
        // timeout give WARNING/Net: timeout.
        CrashLog.crashlyticsOf(CrashLog.INSTANCE).log(channel.name() + "/" + tag + ": " + message);
        // The exception may be null, and only a non-null one is recorded, as a non-fatal event.
        if (exception != null) CrashLog.crashlyticsOf(CrashLog.INSTANCE).recordException(exception);
    }

    @Override
    public Object invoke(Object tag, Object message, Object channel, Object exception) {
        this.write((String)tag, (String)message, (CrashLog.LogLevel)channel, (Exception)exception);
        return Unit.INSTANCE;
    }
}
