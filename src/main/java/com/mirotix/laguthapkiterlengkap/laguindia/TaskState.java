/*
 * Lists the five states a task can take, from pending to failed.
 */
package com.mirotix.laguthapkiterlengkap.laguindia;

public enum TaskState {
    PENDING, RUNNING, FINISHED, CANCELLED, FAILED
}
