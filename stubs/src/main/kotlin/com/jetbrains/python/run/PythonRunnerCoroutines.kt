// Stand-in for the Python plug-in's API: not the real implementation.
package com.jetbrains.python.run

import com.intellij.execution.ExecutionResult
import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture
import org.jetbrains.concurrency.Promise

/** Runs the launch on a background thread. */
fun runAsync(project: Project, launch: () -> ExecutionResult?): Promise<ExecutionResult?> = Promise(CompletableFuture.supplyAsync(launch))
