/*
 * Four-argument sink for the INTERNAL backend. After null-checking tag, message and level, it
 * forwards each call to the android Log writer tied to the given level.
 */
package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InternalSink extends Lambda implements Function4 {
    public static final InternalSink INSTANCE = new InternalSink();

    InternalSink() {
        super(4);
    }

    public final void write(String tag, String message, CrashLog.LogLevel channel, Exception exception) {
        Intrinsics.checkNotNullParameter(tag,"tag");
        Intrinsics.checkNotNullParameter(message,"message");
        Intrinsics.checkNotNullParameter(channel,"channel");
        // Tags are prefixed with FA/, so tag Net at ERROR becomes a Log.e call with tag FA/Net.
        // The exception may be null and is passed on as the throwable.
        channel.getSink().invoke("FA/" + tag, message, exception);
    }

    @Override
    public Object invoke(Object tag, Object message, Object channel, Object exception) {
        this.write((String)tag, (String)message, (CrashLog.LogLevel)channel, (Exception)exception);
        return Unit.INSTANCE;
    }
}
