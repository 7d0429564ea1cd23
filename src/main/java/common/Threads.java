/*
 * Starts a new thread per task. Nothing tracks or joins it.
 */
package common;

public class Threads {

    /**
     * Runs the task off the main thread.
     */
    public static void run(Runnable task) {
        new Thread(task).start();
    }
}
