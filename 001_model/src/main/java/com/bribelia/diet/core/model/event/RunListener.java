/*
 * Told as an agent's run starts, ends, crashes with a RuntimeException, is suspended, resumes or
 * fails to resume.
 */
package com.bribelia.diet.core.model.event;

import java.util.EventListener;

public interface RunListener extends EventListener {

    void runStarted(RunEvent e);

    void runTerminated(RunEvent e);

    void runCrashed(RunEvent e, RuntimeException crash);

    void runSuspended(RunEvent e);

    void runResumed(RunEvent e);

    void runResumeFailed(RunEvent e);
}
