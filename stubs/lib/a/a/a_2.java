// Stand-in for a logging library the code calls only in shrunk form (a.a.a_2; unidentified, so
// no registry serves it). Written from its caller LoginWxFragment: a("tag") gives a tagged
// logger whose a(String) logs the message; here it goes to android.util.Log at debug level.
package a.a;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    public static Tagged a(String tag) {
        return new Tagged(tag);
    }

    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void a(String message) {
            Log.d(tag, message);
        }
    }
}
