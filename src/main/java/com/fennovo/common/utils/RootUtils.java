/*
 * Runs shell commands in a child sh or su process, and combines that with file checks to judge
 * whether the device is rooted. execCommand writes the commands to the process's stdin, can drain
 * its output into a callback and wait, and then reports the exit code. isRooted calls it with a
 * no-op callback and waits for the result.
 */
package com.fennovo.common.utils;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

class RootUtils {


    public static Process execCommand(Process process, String[] commands, ShellCallback callback,
                                      boolean runAsRoot, boolean waitTillFinished
                                      ) throws Exception {
        // A process passed in is reused; otherwise su is started when runAsRoot is set, else sh.
        if (process == null) {
            if (runAsRoot) {
                process = Runtime.getRuntime().exec("su");
            } else {
                process = Runtime.getRuntime().exec("sh");
            }
        }

        OutputStreamWriter osw = new OutputStreamWriter(process.getOutputStream());
        for (int i = 0; i < commands.length; i++) {
            osw.write(commands[i]);
            osw.write("\n");
        }

        osw.flush();
        // Appending exit ends the shell after the commands, which lets the read loops reach end of
        // stream and lets waitFor return.
        osw.write("exit\n");
        osw.flush();

        if (waitTillFinished) {

            // Output is delivered in chunks of at most 20 chars, so a callback may receive one
            // line split across several calls.
            char[] buf = new char[20];

            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            int read;
            while ((read = isr.read(buf)) != -1) {
                if (callback != null) {
                    callback.onOutput(new String(buf, 0, read));
                }
            }

            // stderr is read only after stdout ends, and through the same onOutput callback, so
            // callers cannot tell the two streams apart.
            isr = new InputStreamReader(process.getErrorStream());
            while ((read = isr.read(buf)) != -1) {
                if (callback != null) {
                    callback.onOutput(new String(buf, 0, read));
                }
            }

            process.waitFor();
        }

        // Without waiting, exitValue only succeeds if the shell has already ended; otherwise it
        // throws IllegalThreadStateException.
        if (callback != null) {
            callback.onExit(process.exitValue());
        }
        return process;
    }

    public static boolean isRooted() {
        try {
            // Any one of the three checks is enough. Any exception, such as sh failing to start,
            // falls through to false.
            if ((new File("/system/app/Superuser.apk")).exists()) {
                return true;
            } else if ((new File("/system/bin/su")).exists()) {
                return true;
            } else if (0 == execCommand(null, new String[]{"which su"}, new ShellCallback() {
                @Override
                public void onExit(int exitCode) {

                }

                @Override
                public void onOutput(String output) {

                }
            }, false, true).exitValue()) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    public interface ShellCallback {
        void onExit(int exitCode);

        void onOutput(String output);
    }


}
